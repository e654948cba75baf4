/*
 * An exercise: a scale type on a root over an octave span, with a whole-octave shift and a marked
 * flag. It gives a starting MIDI note for an instrument (toMidiNote), semitone offsets running up
 * and back down (buildNotes), and per-note weights for those offsets (computeWeights). Display
 * text comes from NoteName and ScaleType spellings. stamp starts at -1 and is only stored and
 * returned here.
 */
package uk.co.galvalia.scalehelpercore.model;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvalia.scalehelpercore.AppEdition;

public class Scale {

	private ScaleType type;
	private NoteName root;
	private OctaveSpan range;
	private long stamp = -1;
	private int octaveShift = 0;

	private boolean marked = false;

	public Scale(ScaleType type, NoteName root, OctaveSpan range) {
		this.type = type;
		this.root = root;
		this.range = range;
	}
	
	public Scale(ScaleType type, NoteName root, OctaveSpan range, int octaveShift) {
		this.type = type;
		this.root = root;
		this.range = range;
		this.octaveShift = octaveShift;
	}

	public static String formatNote(Instrument instrument, int offset) {
		return NoteName.nameWithOctave(instrument.getKeyOffset() + offset);
	}
	
	public String describe(Translations texts) {
		return root.nameFor(type) + " " +
				type.displayName(texts);
	}
	
	/**
	 * Finds the first pitch of the root at or above the instrument's lowest note, subtracts the
	 * key-offset pitch class and the type offset, then lifts by octaves back into range; lowest
	 * 40, root G (7), no offsets: shift 3, note 43.
	 */
	public int toMidiNote(Instrument instrument) {
		int lowest = instrument.getLowestNote();
		int shift = root.ordinal() - lowest % 12;
		int note = lowest + shift;
		if (shift < 0)
			note += 12;
		// Adding 60 keeps the remainder in 0 to 11 for offsets down to -60; an offset of -2 gives
		// 10, which the next step turns back into -2.
		int keyOffset = (instrument.getKeyOffset() + 60) % 12;
		// Negative key offsets are kept negative
		if (instrument.getKeyOffset() < 0 && keyOffset > 0)
			keyOffset -= 12;
		note = note - keyOffset - type.getOffset();
		while (note < lowest)
			note += 12;

		// IN_3RDS never starts on the lowest note itself.
		if (type == ScaleType.IN_3RDS && note == lowest)
			note += 12;

		// Each octaveShift step moves the result by 12 semitones.
		return note+(octaveShift*12);
	}

	/**
	 * Returns a list of weightings for the passed in notes.
	 */
	public List computeWeights(List notes, boolean longTonic) {
		// Notes must be Integer offsets such as buildNotes produces, because the non-jazz branch
		// casts them.
		List weights = new ArrayList();
		float weight;
		// Outside the jazz edition a long tonic only applies to major or minor family scales.
		if (!AppEdition.isJazz())
			longTonic = longTonic && isMajorOrMinorFamily();
		
		for (int i=0; i < notes.size(); ++i) {
			if (AppEdition.isJazz()) {
				weight = 1;
				if (longTonic) {
					// Alternates 4/3 and 2/3 from the first note, so each pair sums to 2.
					weight = (i%2==0 ? 4f/3f : 2f/3f);
				}
				
				if (i==notes.size()-1)
					weight = (!longTonic && isWide() ? 3 : 2);
			}
			else {
				weight = 1;
				if (longTonic) {
					// Tonic offsets (multiples of 12) get 2, except index 7 of a TWE1 span or
					// index 14 of OCT2P5, which stay at 1.
					if (((Integer)notes.get(i)) % 12 == 0) {
						weight = ((range==OctaveSpan.TWE1 && i==7) || (range==OctaveSpan.OCT2P5 && i==14)
								? 1 : 2);
					}
				}
	
				if (i==notes.size()-1)
					weight = (isWide() ? 3 : 2);
			}
			weights.add(weight);
		}

		return weights;
	}
	
	public boolean hasType(ScaleType patternType) {
		return type == patternType;
	}
	
	/**
	 * Returns a list of notes according to the supplied specification.
	 */
	public List buildNotes(boolean topNoteTwice, boolean allowD7) {
		return buildNotes(topNoteTwice, allowD7, range); 
	}
	
	/**
	 * Returns a list of notes according to the supplied specification.
	 */
	public List buildNotes(boolean topNoteTwice, boolean allowD7, OctaveSpan span) {
		// Builds semitone offsets from the root: ascending intervals up to range steps, then
		// descending display intervals, ending with descending[0]. With seven intervals over one
		// octave, range is 7: indices 0 to 7 give eight values going up and seven come down, 15 in
		// all.
		List values = new ArrayList();
		int[] ascending = type.getIntervals();
		int[] descending = type.getDisplayIntervals();
		int notesPerOctave = ascending.length;
		// The cast truncates any fraction before the fractional-span adjustments below.
		int range = (int)(notesPerOctave*span.getOctaves());
		int i;
		boolean wantRepeat = false;
		
		// Fractional ranges adjust the number of notes and may repeat the top note
		if (span.isFractional()) {
			if (type == ScaleType.IN_3RDS) {
				--range;
			} else {
				if (type != ScaleType.DOMINANT_7TH && type != ScaleType.DIMINISHED_7TH &&
						type != ScaleType.WHOLE_TONE && !type.isSeventh())
					++range;

				if (type.isArpeggio())
					wantRepeat = true;
			}
		}
		
		// Move up
		for (i=0; i <= range; ++i)
			values.add(ascending[i%notesPerOctave] + i/notesPerOctave*12);

		// A repeated top shifts every descending insertion one place right, keeping the copy
		// beside the top.
		if (topNoteTwice || wantRepeat)
			values.add(values.get(values.size()-1));

		// Move down: each note is inserted straight after the top, so the last one inserted comes first
		for (i=0; i < range; ++i)
			values.add((topNoteTwice || wantRepeat ? 1 : 0) + range+1,
					descending[i%notesPerOctave] + i/notesPerOctave*12);
				
		// Arpeggios on a fractional span also repeat their final note.
		if (wantRepeat)
			values.add(values.get(values.size()-1));
		
		// With allowD7 the final offset becomes 5.
		if (hasType(ScaleType.DOMINANT_7TH) && allowD7)
			values.set(values.size()-1,5);

		return values;
	}

	public Scale copy() {
		Scale copy = new Scale(type, root, range, octaveShift);
		copy.setMarked(marked);
		return copy;
	}

	public void setRootIndex(int root) {
		// Wraps any non-negative index to a pitch class.
		this.root = NoteName.fromIndex(root%12);
	}

	public void setRange(OctaveSpan range) {
		this.range = range;
	}

	public void setStamp(long stamp) {
		this.stamp = stamp;
	}

	public boolean sameAs(Scale other) {
		// Compares type, root, range and octave shift; marked and stamp are ignored.
		return this.type == other.getType() && root==other.getRoot() && range==other.getRange() &&
				octaveShift==other.getOctaveShift();
	}

	public String toString() {
		return "("+type+","+root+","+range+","+octaveShift+","+marked+")";
	}

	@Override
	public Object clone() {
		return copy();
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public String formatTitle(Translations texts) {
		// Translated formats use "%@" placeholders, and "%g" for the span count, rewritten to "%s"
		// before String.format; OCT1 and TWE1 have their own formats.
		if (range == OctaveSpan.OCT1)
			return String.format(texts.translate("OctaveFormat").replace("%@", "%s"),
					root.nameFor(type), type.displayName(texts));
		if (range == OctaveSpan.TWE1)
			return String.format(texts.translate("TwelfthFormat").replace("%@", "%s"),
					root.nameFor(type), type.displayName(texts));
		return String.format(texts.translate("OctavesFormat").replace("%@", "%s").replace("%g", "%s"),
				root.nameFor(type), type.displayName(texts), range.toNumberString());
	}

	public String formatNoteOctave(Instrument instrument, int offset) {
		// Same octave numbering as NoteName.nameWithOctave, so key offset 0 and offset 60 give
		// octave 4.
		return root.spellNote(instrument,type,offset)+((instrument.getKeyOffset()+offset-12)/12);
	}

	public String describeWithRange(Translations texts) {
		return root.nameFor(type) + " " +
				type.displayName(texts) + ", "+range.localName(texts);
	}

	public long getStamp() {
		return stamp;
	}

	public NoteName getRoot() {
		return root;
	}

	public int getOctaveShift() {
		return octaveShift;
	}

	public OctaveSpan getRange() {
		return range;
	}

	public ScaleType getType() {
		return type;
	}

	public boolean isMinor() {
		return type.isMinor();
	}

	public boolean isWide() {
		// Only arpeggios on a fractional span count as wide, which gives their last note weight 3
		// in computeWeights.
		return range.isFractional() && isArpeggio();
	}

	public boolean isMajorOrMinorFamily() {
		return type.isMajorOrMinorFamily();
	}

	public boolean isDiatonic() {
		return type.isDiatonicCompatible();
	}

	public boolean isArpeggio() {
		return type.isArpeggio();
	}

	public boolean isMarked() {
		return marked;
	}

	public void setOctaveShift(int octaveShift) {
		this.octaveShift = octaveShift;
	}

	public void setType(ScaleType type) {
		this.type = type;
	}

	public String getRootName() {
		return root.nameFor(type);
	}

	public int getOffset() {
		return type.getOffset();
	}	
	
}
