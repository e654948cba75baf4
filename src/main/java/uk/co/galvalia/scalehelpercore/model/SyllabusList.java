/*
 * Keeps an ordered list of Syllabus entries with lookups by title and a choice of default.
 * Insertion order matters: insertFirst puts a syllabus at the front, and both getSelected and the
 * fallback of getDefaultSyllabus return the first custom entry they meet.
 */
package uk.co.galvalia.scalehelpercore.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import uk.co.galvalia.scalehelpercore.AppEdition;

/*
 * List wrapper
 */
public class SyllabusList {

    private List entries = new ArrayList<>();

    public List getEntries() {
        return entries;
    }

    public void addSyllabus(Syllabus syllabus) {
        entries.add(syllabus);
    }

    public boolean hasSyllabus(String title) {
        // Every entry needs a non-null title, since getTitle().equals is called on each one.
        for (Syllabus syllabus : (List<Syllabus>) entries) {
            if (syllabus.getTitle().equals(title)) {
                return true;
            }
        }
        return false;

    }

    /**
     * The Lite edition prefers an entry titled "Example"; otherwise, or if there is none, the
     * first custom entry is returned, or null when no entry is custom.
     */
    public Syllabus getDefaultSyllabus() {
        if (AppEdition.isLite()) {
            for (Syllabus syllabus : (List<Syllabus>) entries) {
                if (syllabus.getTitle().equals("Example")) {
                    return syllabus;
                }
            }
        }
        // Falls back to the first custom syllabus
        for (Syllabus syllabus : (List<Syllabus>) entries) {
            if (syllabus.isCustom()) {
                return syllabus;
            }
        }
        return null;
    }

    public Syllabus findSyllabus(String title) {
        for (Syllabus s : (List<Syllabus>) entries) {
            if (s.getTitle().equals(title)) {
                return s;
            }
        }
        return null;
    }

    public void insertFirst(Syllabus customExercises) {
        entries.add(0, customExercises);
    }

    public Syllabus getSelected() {
        for (Syllabus syllabus : (List<Syllabus>) entries) {
            if (syllabus.isCustom()) {
                return syllabus;
            }
        }
        return null;
    }

    public void removeSyllabus(Syllabus toDelete) {
        // Syllabus does not override equals, so only this exact instance is removed.
        entries.remove(toDelete);
    }
}
