/*
 * Pairs a ScaleScorer with an octave span and an index, held in mutable fields.
 */
package uk.co.galvalia.scalehelpercore.model;

class Selection {
	public int index;
	public OctaveSpan span;
	final ScaleScorer source;

	public Selection(ScaleScorer scorer, OctaveSpan span, int index) {
		super();
		source = scorer;
		this.span = span;
		this.index = index;
	}

}
