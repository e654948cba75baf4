package uk.co.galvalia.scalehelpercore.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.galvalia.scalehelpercore.AppUtils;

/**
 * The note lists are raw lists of Integer MIDI numbers, so casts are unchecked.
 */
@SuppressWarnings("unchecked")
public enum Clef {

    TREBLE, BASS, ALTO, TENOR;

    // Treble clef notes, highest first
    private static final List TREBLE_NOTES = new ArrayList<>(Arrays.asList(103, 101, 100, 98, 96, 95, 93, 91, 89, 88,
            86, 84, 83, 81, 79, 77, 76, 74, 72, 71, 69, 67, 65, 64, 62, 60, 59, 57, 55, 53, 52, 50, 48, 47, 45));

    // Alto clef notes, highest first
    private static final List ALTO_NOTES = new ArrayList<>(Arrays.asList(93, 91, 89, 88, 86, 84, 83, 81, 79, 77, 76, 74,
            72, 71, 69, 67, 65, 64, 62, 60, 59, 57, 55, 53, 52, 50, 48, 47, 45, 43, 41, 40, 38, 36, 35));

    // Bass clef notes, highest first
    private static final List BASS_NOTES = new ArrayList<>(Arrays.asList(83, 81, 79, 77, 76, 74, 72, 71, 69, 67, 65, 64,
            62, 60, 59, 57, 55, 53, 52, 50, 48, 47, 45, 43, 41, 40, 38, 36, 35, 33, 31, 29, 28, 26, 24));

    /**
     * Delegates to the shared enum parser.
     */
    public static Clef parse(String name)
    {
        return (Clef) AppUtils.parseEnum(Clef.class, name);
    }

    /**
     * Returns the ordered notelist for this clef, highest note first.
     *
     * @return list of numeric note IDs form MIDI-NUMBER = 12 * (octave + 1) + note where note is 0-11 from C->B, or
     * null if the clef has no list.
     */
    private List getNotes()
    {
        List notelist = null;
        // TENOR has no list, so every lookup treats it as empty.
        switch (this) {
            case TREBLE:
                notelist = TREBLE_NOTES;
                break;
            case ALTO:
                notelist = ALTO_NOTES;
                break;
            case BASS:
                notelist = BASS_NOTES;
                break;
        }
        return notelist;
    }

    /**
     * Returns the position of the default starting note in this clef's notelist.
     */
    @SuppressWarnings("unchecked")
    public int getDefaultNote()
    {
        // TENOR gets 0, the first position of the list, not -1.
        int defaultNote = 0;
        switch (this) {
            case TREBLE:
                // These are MIDI numbers 77, 65 and 53, which are found in their lists at index
                // 15, 11 and 17.
                defaultNote = indexOf(77);
                break;
            case ALTO:
                defaultNote = indexOf(65);
                break;
            case BASS:
                defaultNote = indexOf(53);
                break;
        }
        return defaultNote;
    }

    /**
     * Find the position of the specified note in this clef.
     *
     * @param note MIDI note number
     * @return 0-based index of note in clef or -1 if not found
     */
    public int indexOf(int note)
    {
        List notelist = getNotes();
        int index = -1;
        int counter;

        if (notelist != null) {
            for (counter = 0; counter < notelist.size(); counter++) {
                // Unboxes the stored element and compares it as an int, not by reference.
                if (note == (Integer) notelist.get(counter)) {
                    index = counter;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Returns the number of notes in this clef.
     */
    public int getNoteCount()
    {
        List notelist = getNotes();
        return notelist != null ? notelist.size() : 0;
    }

    /**
     * Returns the last note of this clef's notelist, which is its lowest.
     *
     * @return MIDI number of the last note, or 0 if clef is not defined.
     */
    public int getLowestNote()
    {
        List notelist = getNotes();
        return notelist != null ? (Integer) notelist.get(notelist.size() - 1) : 0;
    }
}
