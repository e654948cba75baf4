/*
 * Maps each instrument to one syllabus in a raw HashMap; assign replaces any earlier entry, and
 * syllabusFor returns null when there is none.
 */
package uk.co.galvalia.scalehelpercore.model;

import java.util.HashMap;
import java.util.Map;

public class SyllabusMap
{
    public Map entries = new HashMap();

    public Syllabus syllabusFor(Instrument instrument)
    {
        return entries.containsKey(instrument) ? (Syllabus) entries.get(instrument) : null;
    }

    public void assign(Instrument instrument, Syllabus syllabus)
    {
        entries.put(instrument, syllabus);
    }
}
