/*
 * Kinds of timeline entry a Note records, from energy changes to detected pitches.
 */
package uk.co.galvalia.scalehelpercore.model;

public enum EventType {

	HOLE,
	ENERGY_LOST,
	ENERGY_SEEN,
	NEW_NOTE,
	NOTE_LOST,
	ONSET,
	OFFSET,
	MIN_ENERGY;

}
