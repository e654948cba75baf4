/*
 * Holds a practice syllabus as a map from scale type to a map from root note to Scale. It is built
 * either by parsing a key/value XML asset or by adding exercises one at a time. addExercise and
 * removeExercise keep the minor and diminished variants in step with their base entry, so adding
 * one MINOR scale stores three more entries for the same root. listExercises filters and orders
 * the stored scales for a User, and pickRandomExercise draws from that list with weights that
 * favour unmarked scales with a low practice percentage.
 */
package uk.co.galvalia.scalehelpercore.model;

import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import uk.co.galvalia.scalehelpercore.AppEdition;

public class Syllabus {

    /**
     * Stays -1 until setTimestamp is called; neither the parser nor copy sets it.
     */
    private long timestamp;
    private String title;
    /**
     * Keys are ScaleType and values are EnumMap<NoteName, Scale>; a type key is present only while
     * its submap holds at least one scale, because removeExercise drops emptied submaps.
     */
    private Map exercises;
    /**
     * When true, listExercises ignores the stored map and generates every available type and note
     * instead.
     */
    private boolean custom;
    private int requiredBpm;
    private int requiredArpeggioBpm;
    private boolean domStyle;

    /**
     * Shared by all instances for weighted and uniform picks.
     */
    private static final Random random = new Random();

    public Syllabus() {
        timestamp = -1;
        custom = false;
        title = null;
        requiredBpm = 0;
        requiredArpeggioBpm = 0;
        domStyle = false;

        exercises = new EnumMap<>(ScaleType.class);
    }


    public Syllabus(String title) {
        this();
        this.title = title;
    }

    public Syllabus(String title, boolean custom) {
        this();
        this.custom = custom;
        this.title = title;
    }

    /**
     * Returns null instead of throwing when the asset is missing or any parse or number error
     * occurs; try-with-resources closes the stream on every path.
     */
    public static Syllabus loadFromAssets(Context context, String name) {
        Syllabus s = new Syllabus();
        try (InputStream is = context.getAssets().open(name)) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);

            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(is, "UTF-8");

            // Read a single entry of an array into a list and then add it to the syllabus
            List<OctaveSpan> octaves = new ArrayList<>();
            // Index into octaves for the current start-note array; it starts at -1 so the first
            // array moves it to 0.
            int octNum = -1;
            ScaleType exerciseToLoad = null;
            boolean insideArray = false;
            String key = "";
            String tag = "";
            // The first minor or diminished variant in the document is loaded as its base type,
            // and later variants are skipped because addExercise regenerates them; the two enabled
            // flags stay false for the rest of the document.
            boolean selected = true;
            boolean minorEnabled = true;
            boolean dimEnabled = true;
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    tag = xpp.getName();
                    if (tag.equals("array")) {
                        insideArray = true;
                    }

                } else if (eventType == XmlPullParser.TEXT) {
                    // Whitespace-only text between tags becomes empty and is ignored below.
                    String text = xpp.getText().replaceAll("[\n\t]", "").trim();
                    if (text.length() > 0) {
                        // A value tag is read against the most recent key text, so a key must come
                        // before its value.
                        if (tag.equals("key")) {
                            key = text;
                        }
                        if (tag.equals("string") || tag.equals("integer") || tag.equals("real")) {
                            if (key.equals("Title")) {
                                s.setTitle(text);
                            } else if (key.equals("halfOctaves")) {
                                // Ignored
                            } else if (key.equals("requiredBPM")) {
                                s.setRequiredBpm(Integer.parseInt(text));
                            } else if (key.equals("requiredArpeggioBPM")) {
                                s.setRequiredArpeggioBpm(Integer.parseInt(text));
                            } else if (key.equals("exerciseName")) {
                                // Each exerciseName starts a fresh exercise, so the spans and the
                                // array index from the previous one are discarded.
                                octaves.clear();
                                octNum = -1;
                                exerciseToLoad = ScaleType.fromName(text);
                                selected = true;
                                // For example, with MINOR_H followed by MINOR_M, the first is
                                // loaded as MINOR and the second gets selected false, so its start
                                // notes are skipped.
                                if (exerciseToLoad == ScaleType.MINOR_H || exerciseToLoad == ScaleType.MINOR_M
                                        || exerciseToLoad == ScaleType.MINOR_N || exerciseToLoad == ScaleType.MINOR_JM) {
                                    exerciseToLoad = ScaleType.MINOR;
                                    if (minorEnabled) {
                                        selected = true;
                                        minorEnabled = false;
                                    } else {
                                        selected = false;
                                    }
                                }
                                if (exerciseToLoad == ScaleType.DIM_SCALE_W || exerciseToLoad == ScaleType.DIM_SCALE_S) {
                                    exerciseToLoad = ScaleType.DIM_SCALE;
                                    if (dimEnabled) {
                                        selected = true;
                                        dimEnabled = false;
                                    } else {
                                        selected = false;
                                    }
                                }
                            } else if (key.equals("selectedDomStyle")) {
                                s.setDomStyle(text.equals("1"));
                            } else if (key.equals("numOctaves")) {
                                OctaveSpan span = OctaveSpan.fromLabel(text);
                                octaves.add(span);
                            } else if (key.equals("validStartNotes")) {
                                NoteName note = NoteName.fromOrdinalText(text);
                                // insideArray is reset after every value, so only the first value
                                // of each array advances octNum: with spans [a, b] and two
                                // start-note arrays, notes in the first array use a and those in
                                // the second use b.
                                if (insideArray) {
                                    octNum += 1;
                                }
                                if (selected) {
                                    // Dominant 7th start notes are shifted by the scale type's offset
                                    if (exerciseToLoad == ScaleType.DOMINANT_7TH) {
                                        // The modulo wraps past the last note: an ordinal of 10
                                        // with an offset of 5 gives index 3.
                                        note = NoteName.fromIndex((note.ordinal() + exerciseToLoad.getOffset()) % 12);
                                    }
                                    // If no start-note array came first (octNum -1) or there are
                                    // fewer spans than arrays, get throws; the generic catch then
                                    // makes the whole load return null.
                                    s.addExercise(new Scale(exerciseToLoad, note, octaves.get(octNum)));
                                }
                            } else {
                                // Unknown keys are only logged and do not stop the load.
                                Log.e("Syllabus", "KEY(" + key + ") Text(" + text + ") " + insideArray);
                            }
                            insideArray = false;
                        }
                    }
                }
                eventType = xpp.next();
            }

        } catch (FileNotFoundException e) {
            Log.e("Syllabus", "File not found " + e.getMessage());
            return null;
        }  catch (Exception e) {
            // valueOf is used because getMessage can be null.
            Log.e("Syllabus", String.valueOf(e.getMessage()));
            for (StackTraceElement element : e.getStackTrace()) {
                Log.e("Syllabus", element.toString());
            }
            return null;
        }
        return s;
    }

    /**
     * Counts each variant separately, so a single added MINOR scale counts as four.
     */
    private int countExercises() {
        int count = 0;
        for (ScaleType type : (Set<ScaleType>) exercises.keySet()) {
            Map submap = (Map) exercises.get(type);
            count += submap.size();
        }
        return count;
    }

    /**
     * Each unmarked candidate gets weight min(50 / percent, 10), or 10 when the percent is 0: 25%
     * gives 2, 80% gives 0.625 and 4% is capped at 10. Marked candidates get 0. neverPlayed
     * collects every unmarked candidate, whatever its history.
     */
    public Scale pickRandomExercise(User user) {
        List<PracticeStats> practiceHistory = user.listAllResults();
        List<Scale> candidates = listExercises(user);
        List<Scale> neverPlayed = new ArrayList<>();
        List<Double> weighting = new ArrayList<>();
        double totalWeight = 0.0d;
        double max = 10.0d;
        double threshold = 50.0d;
        for (Scale scale : candidates) {
            if (!scale.isMarked()) {
                PracticeStats stats = PracticeStats.aggregate(practiceHistory, scale);
                double weight;
                if (stats.getPercent() == 0) {
                    weight = max;
                } else {
                    weight = Math.min(threshold / stats.getPercent(), max);
                }
                neverPlayed.add(scale);
                weighting.add(weight);
                totalWeight += weight;
            } else {
                weighting.add(0.0d);
            }
        }
        // Roulette walk: with weights [10, 0, 2] and a choice of 11, the first step leaves 1, the
        // zero weight is skipped, and 1 <= 2 returns the third scale.
        double choice = totalWeight * random.nextDouble();
        for (int i = 0 ; i < candidates.size() ; i++) {
            double weight = weighting.get(i);
            if (weight > 0 && choice <= weight) {
                return candidates.get(i);
            }
            choice -= weight;
        }
        // This is reached only when no positive weight absorbed the choice, such as when all
        // candidates are marked; the pick is then uniform over unmarked scales if there are any,
        // otherwise over all candidates. An empty candidate list makes nextInt(0) throw
        // IllegalArgumentException.
        if (!neverPlayed.isEmpty()) {
            candidates = neverPlayed;
        }
        return candidates.get(random.nextInt(candidates.size()));
    }

    /**
     * custom and timestamp keep the constructor defaults. Because addExercise regenerates
     * variants, those entries may be written twice, but put replaces by note, so the type and note
     * keys match the source.
     */
    public Syllabus copy() {
        Syllabus s = new Syllabus();
        s.title = title;
        s.requiredBpm = requiredBpm;
        s.requiredArpeggioBpm = requiredArpeggioBpm;
        s.domStyle = domStyle;

        for (ScaleType type : (Set<ScaleType>) exercises.keySet()) {
            Map submap = (Map) exercises.get(type);
            for (NoteName note : (Set<NoteName>) submap.keySet()) {
                s.addExercise(((Scale) submap.get(note)).copy());
            }
        }
        return s;
    }

    public void setRequiredArpeggioBpm(int bpm) {
        requiredArpeggioBpm = bpm;
    }

    public void setTimestamp(long when) {
        timestamp = when;
    }

    public void setTitle(String text) {
        title = text;
    }

    /*
     * For a minor exercise add alternatives
     */
    public void addExercise(Scale scale) {
        ScaleType type = scale.getType();
        Map submap;
        if (exercises.containsKey(type)) {
            submap = (Map) exercises.get(type);
        } else {
            submap = new EnumMap<>(NoteName.class);
            exercises.put(type, submap);
        }
        // put replaces any scale already stored for this root, so each type holds at most one
        // scale per note, whatever its range.
        submap.put(scale.getRoot(), scale);
        // The recursion ends because no variant type is MINOR or DIM_SCALE. The jazz edition adds
        // MINOR_JM and the diminished variants; other editions add MINOR_N instead.
        if (type == ScaleType.MINOR) {
            Scale minorM = scale.copy();
            minorM.setType(ScaleType.MINOR_M);
            addExercise(minorM);
            Scale minorH = scale.copy();
            minorH.setType(ScaleType.MINOR_H);
            addExercise(minorH);
            if (AppEdition.isJazz()) {
                Scale minorJM = scale.copy();
                minorJM.setType(ScaleType.MINOR_JM);
                addExercise(minorJM);
            } else {
                Scale minorN = scale.copy();
                minorN.setType(ScaleType.MINOR_N);
                addExercise(minorN);
            }
        }
        if (AppEdition.isJazz() && type == ScaleType.DIM_SCALE) {
            Scale dimS = scale.copy();
            dimS.setType(ScaleType.DIM_SCALE_S);
            addExercise(dimS);
            Scale dimW = scale.copy();
            dimW.setType(ScaleType.DIM_SCALE_W);
            addExercise(dimW);
        }
    }

    /*
     * Remove specific exercise
     */
    public void removeExercise(ScaleType type, NoteName note) {
        // Absent entries are a no-op, but the variant cascade below still runs.
        if (exercises.containsKey(type)) {
            Map submap = (Map) exercises.get(type);
            if (submap.containsKey(note)) {
                submap.remove(note);
                // Dropping the empty submap keeps lacksType and the key iteration in step with the
                // actual content.
                if (submap.isEmpty()) {
                    exercises.remove(type);
                    Log.d("Syllabus", "Syllabus submap no longer needed " + type);
                }
            }
        }
        // If minor then delete the alternatives
        if (type == ScaleType.MINOR) {
            // The edition checks mirror addExercise so that the same set of variants is removed.
            removeExercise(ScaleType.MINOR_M, note);
            removeExercise(ScaleType.MINOR_H, note);
            if (AppEdition.isJazz()) {
                removeExercise(ScaleType.MINOR_JM, note);
            } else {
                removeExercise(ScaleType.MINOR_N, note);
            }
        }
        if (AppEdition.isJazz() && type == ScaleType.DIM_SCALE) {
            removeExercise(ScaleType.DIM_SCALE_W, note);
            removeExercise(ScaleType.DIM_SCALE_S, note);
        }
    }

    public void setCustom(boolean is) {
        custom = is;
    }

    public boolean lacksType(ScaleType type) {
        return !exercises.containsKey(type);
    }

    public long getTimestamp() {
        return timestamp;
    }

    /*
     * Select the exercises suitable for this user and in a sensible order
     */
    public List listExercises(User user) {
        List<Scale> exerciseList;
        // Custom syllabi return a freshly generated list, so scales stored through addExercise are
        // not consulted.
        if (isCustom()) {
            return listAllExercises(user);
        } else {
            exerciseList = new ArrayList<>();
            // The order is by available type, then by span for the user's half-octave setting,
            // then by the instrument's notes. A stored scale is listed only when its root is among
            // those notes and its range equals one of those spans; with a single range per scale,
            // it appears at most once.
            for (ScaleType type : ScaleType.availableScales(user)) {
                if (exercises.containsKey(type)) {
                    for (OctaveSpan octave : OctaveSpan.valuesFor(user.isHalfOctaves(), type)) {
                        Map submap = (Map) exercises.get(type);
                        for (NoteName note : NoteName.notesFor(user.getInstrument(), type)) {
                            if (submap.containsKey(note)) {
                                Scale scale = (Scale) submap.get(note);
                                if (scale.getRange() == octave) {
                                    exerciseList.add(scale);
                                }
                            }
                        }
                    }
                }
            }
            return exerciseList;
        }
    }

    /**
     * Returns a new map, so adding or removing entries in it leaves the syllabus unchanged,
     * although the Scale objects themselves are shared.
     */
    public Map getExercisesOfType(ScaleType type) {
        Map out = new EnumMap<>(NoteName.class);
        if (exercises.containsKey(type)) {
            Map submap = (Map) exercises.get(type);
            for (NoteName note : (Set<NoteName>) submap.keySet()) {
                out.put(note, (Scale) submap.get(note));
            }
        }
        return out;
    }

    public void setRequiredBpm(int bpm) {
        requiredBpm = bpm;
    }

    public void setDomStyle(boolean is) {
        domStyle = is;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Builds new OCT1 scales on every call, one for each available type and note, independent of
     * the stored map.
     */
    @Deprecated
    public List listAllExercises(User user) {
        List<Scale> exerciseList;
        exerciseList = new ArrayList<>();
        for (ScaleType type : ScaleType.availableScales(user)) {
            for (NoteName note : NoteName.notesFor(user.getInstrument(), type)) {
                exerciseList.add(new Scale(type, note, OctaveSpan.OCT1));
            }
        }
        return exerciseList;
    }

    @Override
    public Object clone() {
        // Delegates to copy and not to super.clone, so no CloneNotSupportedException can arise.
        return copy();
    }

    /**
     * Includes the generated variants, ordered by type and then by note, following the EnumMap key
     * order.
     */
    public List getAllExercises() {
        List<Scale> exerciseList = new ArrayList<>();
        for (ScaleType type : (Set<ScaleType>) exercises.keySet()) {
            Map submap = (Map) exercises.get(type);
            for (NoteName note : (Set<NoteName>) submap.keySet()) {
                exerciseList.add((Scale) submap.get(note));
            }
        }
        return exerciseList;
    }

    public boolean isCustom() {
        return custom;
    }

    public boolean isEmpty() {
        return countExercises() == 0;
    }

    public boolean isExhausted() {
        // Uses the global Prefs user, and also returns true when that user's list is empty.
        for (Scale scale : (List<Scale>) listExercises(Prefs.get().getUser())) {
            if (!scale.isMarked()) {
                return false;
            }
        }
        return true;
    }

    public int getRequiredArpeggioBpm() {
        return requiredArpeggioBpm;
    }

    public int getRequiredBpm() {
        return requiredBpm;
    }

    public boolean isDomStyle() {
        return domStyle;
    }

    @Override
    public String toString() {
        // The size counts variant entries, as countExercises does.
        return title + " size(" + countExercises() + ")";
    }

}
