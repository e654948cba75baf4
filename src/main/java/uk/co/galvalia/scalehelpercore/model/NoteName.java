/*
 * Names the twelve pitch classes in semitone order from C and turns them into text in several
 * spellings. Static helpers map MIDI numbers or stored ordinal text to a constant. They also
 * choose, per app edition, which roots a scale may start on, and notesFor rotates that root list
 * so it begins at the instrument's lowest playable pitch class. nameFor spells a scale's root.
 * spellNote spells a note inside a scale: it first tries fixed enharmonic exceptions keyed on the
 * nameFor root, then asks isInScale whether the sharp or flat form applies.
 */
package uk.co.galvalia.scalehelpercore.model;

import uk.co.galvalia.scalehelpercore.AppEdition;

public enum NoteName {

	C, CS, D, DS, E, F, FS, G, GS, A, AS, B;
	
	/**
	 * Every name table has twelve entries indexed by ordinal, so index 0 is C and index 11 is B;
	 * the tables differ only in how the five black keys are spelt.
	 */
	private static final String[] slashNames = new String[] { 
		"C", "C#/Db", "D", "D#/Eb", "E", "F", "F#/Gb", "G", "G#/Ab", "A", "A#/Bb", "B" };
	private static final String[] sharpNames = new String[] { 
		"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };
	private static final String[] flatNames = new String[] { 
		"C", "Db", "D", "Eb", "E", "F", "Gb", "G", "Ab", "A", "Bb", "B" };
	private static final String[] mixedNames = new String[] { 
		"C", "Db", "D", "Eb", "E", "F", "F#", "G", "Ab", "A", "Bb", "B" };
	private static final String[] minorLeadingNames = 
			new String[] { "C", "C#", "D", "Eb", "E", "F", "F#", "G", "G#", "A", "Bb", "B" };
	private static final String[] flatNamesB = new String[] {
		"C", "Db", "D", "Eb", "E", "F", "Gb", "G", "Ab", "A", "Bb", "B" };
	private static final String[] mixedNamesB = new String[] {
		"C", "C#", "D", "Eb", "E", "F", "F#", "G", "Ab", "A", "Bb", "B" }; // (for Mixolydian)
	private static final String[] sharpsAndFlats = new String[] {
		"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };

	/**
	 * Reduces a non-negative number such as a MIDI note to a pitch class, so 61 % 12 = 1 gives CS;
	 * a negative number leaves a negative remainder and fails the array lookup.
	 */
	public static NoteName fromIndex(int tone) {
		return NoteName.values()[tone % 12];
	}

	/**
	 * Parses a decimal ordinal, so "7" gives G; non-numeric text raises NumberFormatException and
	 * a value outside 0 to 11 an array index exception.
	 */
	public static NoteName fromOrdinalText(String text) {
		int index = Integer.parseInt(text);
		return values()[index];
	}

	/**
	 * Decides whether spellNote uses the sharp spelling: the tested index is shifted by
	 * diminishChroma and counts as natural unless it lands on 1, 3, 5, 8 or 10, after which
	 * type-specific rules override the result.
	 */
	private boolean isInScale(int halfSteps, ScaleType type, int diminishChroma) {
		int index = (ordinal() + diminishChroma) % 12;
		boolean isNatural = (index != 1 && index != 3 && index != 5 && index != 8 && index != 10);
		
		if (type.isMinor()) {
			if (index == 6)
				isNatural = false;
			
			// The expression is the distance in semitones from this root up to the tested chroma,
			// with +24 keeping it positive; root A (9) and chroma 8 give (8+24-9)%12 = 11, so that
			// note is spelt sharp for minor types other than natural minor and Aeolian.
			if ((halfSteps + 24 - ordinal()%12) % 12 == 11 && (type != ScaleType.MINOR_N && type != ScaleType.AEOLIAN))
				isNatural = true;
		} else {
			if (type == ScaleType.AUGMENTED_ARPEGGIO) {
				// Augmented arpeggio: the note 8 semitones above the root is forced to the sharp
				// spelling.
				if ((halfSteps + 24 - ordinal()%12) % 12 == 8)
					isNatural = true;
			} else if (type == ScaleType.MAJOR7_MINOR) {
				// The note 10 semitones above the root is forced to the flat spelling.
				if ((halfSteps + 24 - ordinal()%12) % 12 == 10)
					isNatural = false;
			} else if (type == ScaleType.BLUES) {
				if (index == 6)
					isNatural = false;
				// Runs after the index-6 rule, so the note 6 semitones above the root ends up
				// sharp even when that rule cleared it.
				if ((halfSteps + 24 - ordinal()%12) % 12 == 6)
					isNatural = true;
			} else if (type == ScaleType.LOCRIAN && index == 6) {
				isNatural = false;
			}
			
		}
		

		return isNatural;
	}

	/**
	 * Returns the edition's allowed roots, rotated to start at the first root whose ordinal is at
	 * or above the pitch class of the instrument's lowest note plus the type and key offsets; full
	 * edition, lowest note 40, no offsets: 40%12 = 4, so the result runs E, F, ... B, C, ... DS.
	 */
	public static NoteName[] notesFor(Instrument instrument, ScaleType scaleOrType) {
		NoteName[] notes = notesForType(scaleOrType);

		// This routine works out the lowest note and matches it to an entry in notes
		int firstNote = instrument.getLowestNote() + scaleOrType.getOffset();
		firstNote += instrument.getKeyOffset();
		// IN_3RDS starts the search one semitone higher.
		if (scaleOrType == ScaleType.IN_3RDS)
			++firstNote;

		NoteName[] result = new NoteName[notes.length];
		int found = 0;
		while (found < notes.length) {
			if (notes[found].ordinal() < firstNote%12) {
				found += 1;
			} else {
				for (int i=0; i < notes.length; ++i)
					result[i] = notes[(found+i)%notes.length];
				return result;
			}
		}
		// Reached when every allowed root lies below the start pitch class, so the list wraps
		// round to its lowest root and keeps its original order.
		System.arraycopy(notes, 0, result, 0, notes.length);
		return result;
	}

	/**
	 * The Junior edition limits roots per scale type and accepts a null type; Lite offers only C,
	 * F and G; any other edition gets every constant through values(), which returns a new array
	 * each call.
	 */
	public static NoteName[] notesForType(ScaleType scaleOrType) {
		NoteName[] notes;

		if (AppEdition.isJunior()) {
			if (scaleOrType == null)
				notes = new NoteName[] { C };
			else switch(scaleOrType) {
			case MAJOR:
			case MAJOR_ARPEGGIO:
				notes = new NoteName[] { C, CS, D, DS, E, F, G, GS, A, AS };
				break;
			case MINOR:
			case MINOR_H:
			case MINOR_M:
			case MINOR_N:
			case MINOR_ARPEGGIO:
				notes = new NoteName[] { C, D, E, G, A, B };
				break;
			case CHROMATIC:
				notes = new NoteName[] { C, D, F, G };
				break;
			case DOMINANT_7TH:
				notes = new NoteName[] { C, D, G, A };
				break;
			case WHOLE_TONE:
				notes = new NoteName[] { C };
				break;
			default:
				notes = new NoteName[] { C };
				break;
			}
		} else if (AppEdition.isLite())
			notes = new NoteName[] { C, F, G };
		else
			notes = values();
		return notes;
	}

	/**
	 * Uses minorLeadingNames, so 63 gives "Eb".
	 */
	public static String defaultName(int midiNote) {
		return minorLeadingNames[midiNote % 12];
	}

	/**
	 * Appends the octave number (midiNote-12)/12, so 60 gives "C4" and 63 gives "Eb4".
	 */
	public static String nameWithOctave(int midiNote) {
		return defaultName(midiNote) +
				Integer.toString((midiNote-12)/12);
	}

	/**
	 * Lite and Junior show single flat names; other editions show both spellings, such as "C#/Db".
	 */
	public String getPreferredName() {
		if (AppEdition.isLite() || AppEdition.isJunior())
			return flatNames[ordinal()];
		else
			return slashNames[ordinal()];
	}

	/**
	 * chroma is halfStepsPlus shifted by the instrument's key offset, so key offset 0 and 66 give
	 * 6. Diminished and chromatic types use a fixed table. Others go through the exception list,
	 * which yields spellings such as E# and F##. Anything left is decided by isInScale with this
	 * constant as the root.
	 */
	public String spellNote(Instrument instrument, ScaleType type, int halfStepsPlus) {
		int chroma = (instrument.getKeyOffset()+halfStepsPlus)%12;
		String name = sharpNames[chroma];

		if (type == ScaleType.DIMINISHED_7TH || type == ScaleType.CHROMATIC || 
				type == ScaleType.DIM_SCALE_W || type == ScaleType.DIM_SCALE_S)
			return minorLeadingNames[chroma];

		String rootName = nameFor(type);
		// This F#-root rule applies to every remaining type, ahead of the type-specific checks.
		if (rootName.equals("F#") && name.equals("F"))
			return "E#";
		if (type.isMinor()) {
			if (rootName.equals("C#") && name.equals("C"))
				return "B#";
			if (rootName.equals("Eb") && name.equals("B"))
				return "Cb";
			if (rootName.equals("G#") && name.equals("G"))
				return "F##";
			if (rootName.equals("G#") && name.equals("F"))
				return "E#";
		} else if (type == ScaleType.AUGMENTED_ARPEGGIO) {
			if (rootName.equals("E") && name.equals("C"))
				return "B#";
			if (rootName.equals("F#") && name.equals("D"))
				return "C##";
			if (rootName.equals("A") && name.equals("F"))
				return "E#";
			if (rootName.equals("B") && name.equals("G"))
				return "F##";
		} else if (type == ScaleType.DORIAN) {
			if (rootName.equals("G#") && name.equals("F"))
				return "E#";
		} else if (type == ScaleType.LYDIAN) {
			if (rootName.equals("B") && name.equals("F"))
				return "E#";
		} else if (type == ScaleType.MIXOLYDIAN) {
			if (rootName.equals("C#") && name.equals("F"))
				return "E#";
		} else if (type == ScaleType.PHRYGIAN) {
			if (rootName.equals("A#") && name.equals("F"))
				return "E#";
		} else if (type == ScaleType.LOCRIAN) {
			if (rootName.equals("F") && name.equals("B"))
				return "Cb";
		} else if (type == ScaleType.BLUES) {
			if (rootName.equals("C#") && name.equals("G"))
				return "F##";
			if (rootName.equals("F#") && name.equals("C"))
				return "B#";
			if (rootName.equals("G#") && name.equals("D"))
				return "C##";
			if (rootName.equals("B") && name.equals("F"))
				return "E#";
		} else if (type == ScaleType.MAJOR7_MINOR) {
			if (rootName.equals("Db") && name.equals("B"))
				return "Cb";
		}

		// diminish becomes isInScale's diminishChroma; DOMINANT_7TH and unlisted non-minor types
		// keep 0, and BLUES is matched before the general minor branch.
		int diminish = 0;
		if (type == ScaleType.DOMINANT_7TH);
		else if (type == ScaleType.DORIAN)
			diminish = 10;
		else if (type == ScaleType.PHRYGIAN)
			diminish = 8;
		else if (type == ScaleType.LOCRIAN)
			diminish = 1;
		else if (type == ScaleType.AEOLIAN)
			diminish = 3;
		else if (type == ScaleType.LYDIAN)
			diminish = 7;
		else if (type == ScaleType.MIXOLYDIAN)
			diminish = 5;
		else if (type == ScaleType.BLUES)
			diminish = 3;
		else if (type.isMinor()) {
			diminish = 3;
		}

		// Root C with type MAJOR and chroma 10: diminish 0, index 10 is not natural, so flatNames
		// gives "Bb"; natural notes read the same in both tables.
		return isInScale(chroma, type, diminish) ? sharpNames[chroma] : flatNames[chroma];
	}

	/**
	 * Chooses a spelling table by scale type: major-family types use mixedNames, so CS reads "Db"
	 * and FS reads "F#"; every unlisted type, minor scales included, falls to minorLeadingNames,
	 * where CS reads "C#".
	 */
	public String nameFor(ScaleType type) {
		int rootName = ordinal();
		String name;
		switch (type) {
		case LYDIAN: name = flatNamesB[rootName];
		break;
		case MIXOLYDIAN: name = mixedNamesB[rootName];
		break;
		case PHRYGIAN: name = sharpsAndFlats[rootName];
		break;
		case LOCRIAN: name = sharpsAndFlats[rootName];
		break;
		case AUGMENTED_ARPEGGIO:
		case DOMINANT_7TH:
		case WHOLE_TONE:
		case MAJOR_ARPEGGIO:
		case MAJOR_PENT:
		case MAJOR:
		case MAJOR7:
		case MAJOR7_MINOR:
		case IN_3RDS:
			name = mixedNames[rootName];
			break;
		default: name = minorLeadingNames[rootName];
		}
		return name;
	}
}
