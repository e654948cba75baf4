/*
 * Enumerates the scale and arpeggio kinds the app practises. It maps each kind to a name key, to
 * classification flags and to a semitone pattern. availableScales and defaultScales build lists
 * for the running edition by testing the AppEdition flags (junior first, then lite, then jazz);
 * availableScales also consults the User's choice of minor and diminished forms. fromName and
 * displayName use the same 30 string keys, so a key produced for a constant parses back to that
 * constant. getIntervals gives offsets from the root in semitones, and getDisplayIntervals
 * replaces those for two kinds when they are shown.
 */
package uk.co.galvalia.scalehelpercore.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.galvalia.scalehelpercore.AppEdition;

public enum ScaleType {
              
    MAJOR, MINOR, MINOR_H, MINOR_M, MINOR_N, CHROMATIC, MAJOR_ARPEGGIO, MINOR_ARPEGGIO,
    AUGMENTED_ARPEGGIO, DOMINANT_7TH, DIMINISHED_7TH, IN_3RDS, WHOLE_TONE, MAJOR_PENT,
    DORIAN, LYDIAN, MIXOLYDIAN, MINOR_PENT, BLUES, DIM_SCALE, DIM_SCALE_W, DIM_SCALE_S,
    MAJOR7, MINOR7, MAJOR7_MINOR, MINOR7_MAJOR, MINOR_JM, PHRYGIAN, LOCRIAN, AEOLIAN;

    /**
     * Builds a new mutable list on each call, always starting with MAJOR, in the insertion order
     * shown. Plain MINOR and DIM_SCALE appear in none of the branches; the user's flags pick
     * specific minor and diminished forms instead. For example, in the full non-jazz edition, a
     * user with isMinorH and isMinorN set gets MAJOR, MINOR_H, MINOR_N followed by the nine fixed
     * kinds, twelve in all.
     */
    public static List<ScaleType> availableScales(User u) {

        final List scales = new ArrayList();
        scales.add(MAJOR);
                
        // Junior is tested before lite and jazz, so an edition flagged as both junior and jazz
        // gets the junior list.
        if (AppEdition.isJunior()) {
            if (u.isMinorH()) { scales.add(MINOR_H); }
            if (u.isMinorM()) { scales.add(MINOR_M); }
            if (u.isMinorN()) { scales.add(MINOR_N); }
            scales.addAll(Arrays.asList(CHROMATIC, MAJOR_ARPEGGIO, MINOR_ARPEGGIO, DOMINANT_7TH, WHOLE_TONE));
        } else if (AppEdition.isLite()) {
            if (AppEdition.isJazz()) { scales.add(BLUES); }
            scales.add(MAJOR_ARPEGGIO);
        } else  {
            // In the jazz list, the user-chosen minor forms sit between the modes and the
            // pentatonics, and the diminished forms come after BLUES.
            if (AppEdition.isJazz()) {
                scales.addAll(Arrays.asList(DORIAN, LYDIAN, MIXOLYDIAN));
                if (u.isMinorJM()) { scales.add(MINOR_JM); }
                if (u.isMinorM()) { scales.add(MINOR_M); }
                if (u.isMinorH()) { scales.add(MINOR_H); }
                scales.addAll(Arrays.asList(MAJOR_PENT, MINOR_PENT, BLUES));
                if (u.isDimWhole()) { scales.add(DIM_SCALE_W); }
                if (u.isDimSemi()) { scales.add(DIM_SCALE_S); }
                scales.addAll(Arrays.asList(CHROMATIC, WHOLE_TONE, PHRYGIAN, LOCRIAN, AEOLIAN,
                        MAJOR_ARPEGGIO, MINOR_ARPEGGIO, AUGMENTED_ARPEGGIO,
                        MAJOR7, MINOR7, DIMINISHED_7TH, MAJOR7_MINOR, MINOR7_MAJOR));
            } else {
                if (u.isMinorH()) { scales.add(MINOR_H); }
                if (u.isMinorM()) { scales.add(MINOR_M); }
                if (u.isMinorN()) { scales.add(MINOR_N); }
                scales.addAll(Arrays.asList(CHROMATIC, MAJOR_ARPEGGIO, MINOR_ARPEGGIO, AUGMENTED_ARPEGGIO,
                        DOMINANT_7TH, DIMINISHED_7TH, IN_3RDS, WHOLE_TONE, MAJOR_PENT));
            }
        }
                
        return scales;
    }
            
    /**
     * Parses a key with exact, case-sensitive matching. An unknown key returns null, and a null
     * name throws NullPointerException at the first equals call. For example, "MinorScaleJM" gives
     * MINOR_JM, while "minorscalejm" gives null.
     */
    public static ScaleType fromName(String name) {
        return name.equals("MajorScale")? MAJOR :
               name.equals("MinorScale")? MINOR :
               name.equals("MinorScaleH")? MINOR_H :
               name.equals("MinorScaleM")? MINOR_M :
               name.equals("MinorScaleN")? MINOR_N :  
               name.equals("MajorArpeggio")? MAJOR_ARPEGGIO :
               name.equals("MinorArpeggio")? MINOR_ARPEGGIO :    
               name.equals("AugmentedArpeggio")? AUGMENTED_ARPEGGIO :      
               name.equals("DominantSeventh")? DOMINANT_7TH : 
               name.equals("DiminishedSeventh")? DIMINISHED_7TH : 
               name.equals("ChromaticScale")? CHROMATIC :   
               name.equals("ScaleInThirds")? IN_3RDS :
               name.equals("WholeToneScale")? WHOLE_TONE :
               name.equals("MajorPent")? MAJOR_PENT :   
               name.equals("MinorScaleJM")? MINOR_JM :  
               name.equals("Dorian")? DORIAN :
               name.equals("Lydian")? LYDIAN :
               name.equals("Mixolydian")? MIXOLYDIAN :
               name.equals("Phrygian")? PHRYGIAN :
               name.equals("Locrian")? LOCRIAN :
               name.equals("Aeolian")? AEOLIAN :
               name.equals("MinorPent")? MINOR_PENT :
               name.equals("Blues")? BLUES :
               name.equals("DiminishedScale")? DIM_SCALE :
               name.equals("DiminishedScaleW")? DIM_SCALE_W :
               name.equals("DiminishedScaleS")? DIM_SCALE_S :
               name.equals("MajorSeventh")? MAJOR7 :
               name.equals("MinorSeventh")? MINOR7 :
               name.equals("MajorSeventhWithMinor")? MAJOR7_MINOR :
               name.equals("MinorSeventhWithMajor")? MINOR7_MAJOR : null;
    }
    
    
    /**
     * Returns a fresh mutable list on each call, using the same junior, then lite, then jazz
     * precedence as availableScales. Unlike availableScales, it includes plain MINOR and, in full
     * jazz, DIM_SCALE, and it reads no user flags. For example, lite with jazz gives MAJOR, BLUES,
     * MAJOR_ARPEGGIO.
     */
    public static List<ScaleType> defaultScales() {
    
        return (AppEdition.isJunior()) ?
                    new ArrayList(Arrays.asList(MAJOR, MINOR, CHROMATIC, MAJOR_ARPEGGIO, MINOR_ARPEGGIO, 
                                DOMINANT_7TH, WHOLE_TONE)) :
            
                (AppEdition.isLite()) ?
                    (AppEdition.isJazz()) ?
                        new ArrayList(Arrays.asList(MAJOR, BLUES, MAJOR_ARPEGGIO)) :
                        new ArrayList(Arrays.asList(MAJOR, MAJOR_ARPEGGIO))
                            :
                    (AppEdition.isJazz()) ?
                        new ArrayList(Arrays.asList(MAJOR, DORIAN, LYDIAN, MIXOLYDIAN, MINOR, 
                                MAJOR_PENT, MINOR_PENT, BLUES, DIM_SCALE, 
                                CHROMATIC, WHOLE_TONE, PHRYGIAN, LOCRIAN, AEOLIAN, 
                                MAJOR_ARPEGGIO, MINOR_ARPEGGIO, AUGMENTED_ARPEGGIO,
                                MAJOR7, MINOR7, DIMINISHED_7TH, MAJOR7_MINOR, MINOR7_MAJOR)) :
            
                        new ArrayList(Arrays.asList(MAJOR, MINOR, CHROMATIC, MAJOR_ARPEGGIO, MINOR_ARPEGGIO, 
                                AUGMENTED_ARPEGGIO, DOMINANT_7TH, DIMINISHED_7TH, IN_3RDS, 
                                    WHOLE_TONE, MAJOR_PENT));
    }
    
    /**
     * Passes the constant's key, the same one fromName accepts, to Translations. Each of the 30
     * constants has a branch.
     */
    public String displayName(Translations translate) {
        return 
            (this == MAJOR) ? translate.translate("MajorScale") :
            (this == MINOR) ? translate.translate("MinorScale") :
            (this == MINOR_H) ? translate.translate("MinorScaleH") :
            (this == MINOR_M) ? translate.translate("MinorScaleM") :
            (this == MINOR_N) ? translate.translate("MinorScaleN") :
            
            (this == MAJOR_ARPEGGIO) ? translate.translate("MajorArpeggio") :
            (this == MINOR_ARPEGGIO) ? translate.translate("MinorArpeggio") :
            (this == AUGMENTED_ARPEGGIO) ? translate.translate("AugmentedArpeggio") :
            
            (this == DOMINANT_7TH) ? translate.translate("DominantSeventh") :
            (this == DIMINISHED_7TH) ? translate.translate("DiminishedSeventh") :
            
            (this == CHROMATIC) ? translate.translate("ChromaticScale") :
            (this == IN_3RDS) ? translate.translate("ScaleInThirds") :
            (this == WHOLE_TONE) ? translate.translate("WholeToneScale") :
            
            (this == MAJOR_PENT) ? translate.translate("MajorPent") :
            (this == MINOR_JM) ? translate.translate("MinorScaleJM") :
            
            (this == DORIAN) ? translate.translate("Dorian") :
            (this == LYDIAN) ? translate.translate("Lydian") :
            (this == MIXOLYDIAN) ? translate.translate("Mixolydian") :
            (this == PHRYGIAN) ? translate.translate("Phrygian") :
            (this == LOCRIAN) ? translate.translate("Locrian") :
            (this == AEOLIAN) ? translate.translate("Aeolian") :
            (this == MINOR_PENT) ? translate.translate("MinorPent") :
            (this == BLUES) ? translate.translate("Blues") :
            (this == DIM_SCALE) ? translate.translate("DiminishedScale") :
            (this == DIM_SCALE_W) ? translate.translate("DiminishedScaleW") :
            (this == DIM_SCALE_S) ? translate.translate("DiminishedScaleS") :
            
            (this == MAJOR7) ? translate.translate("MajorSeventh") :
            (this == MINOR7) ? translate.translate("MinorSeventh") :
            (this == MAJOR7_MINOR) ? translate.translate("MajorSeventhWithMinor") :
            (this == MINOR7_MAJOR) ? translate.translate("MinorSeventhWithMajor") : null;
    }

    /**
     * True for ten constants. MINOR7_MAJOR counts as minor, and MAJOR7_MINOR does not.
     */
    public boolean isMinor() {
        return (this == MINOR) || (this == MINOR_H) || (this == MINOR_M) ||
                (this == AEOLIAN) || (this == MINOR_N) || (this == MINOR_JM) || (this == MINOR_ARPEGGIO) ||
                (this == MINOR7) || (this == MINOR7_MAJOR) || (this == MINOR_PENT);
    }
    
    public boolean isArpeggio() {
        return (this == MAJOR_ARPEGGIO) || (this == MINOR_ARPEGGIO) || (this == AUGMENTED_ARPEGGIO);
    }
    
    public boolean isSeventh() {
        return (this == MAJOR7) || (this == MINOR7) || (this == MAJOR7_MINOR) || (this == MINOR7_MAJOR);
    }
    
    public boolean isMajorOrMinorFamily() {
        return (this == MAJOR) || (this == MINOR) || (this == MINOR_H) ||  (this == MINOR_M) || (this == MINOR_N);
    }
    
    /**
     * Excludes thirteen constants. Every other kind returns true, including MAJOR, the minor
     * forms, both pentatonics, the seventh chords, IN_3RDS and DIM_SCALE.
     */
    public boolean isDiatonicCompatible() {
        return (this != DIMINISHED_7TH) && (this != DIM_SCALE_W) && (this != DIM_SCALE_S) && 
               (this != WHOLE_TONE) && (this != CHROMATIC) && (this != BLUES) &&
               (this != DORIAN) && (this != PHRYGIAN) && (this != LOCRIAN) && (this != AEOLIAN) &&
               (this != LYDIAN) && (this != MIXOLYDIAN) && (this != AUGMENTED_ARPEGGIO);
    }
    
    /**
     * Only DOMINANT_7TH gives a nonzero value, 5; every other constant gives 0.
     */
    public int getOffset() {
        switch (this) {
            default: 
                    return 0;
            case DOMINANT_7TH:
                    return 5;
        }
    }
    
    /**
     * Returns a new array on each call, so callers may change it. Values are semitone offsets from
     * the root, in playing order. DIM_SCALE has no case and falls through to null, so callers must
     * handle a null result.
     */
    public int[] getIntervals() {
        
        switch (this) {
            
            // steps: T T S T T T S
            // intervals: 2 2 1 2 2 2 1
            case MAJOR: return new int[] {0, 2, 4, 5, 7, 9, 11};
            
            // Plain MINOR shares the harmonic minor pattern, with a raised seventh at 11.
            case MINOR: case MINOR_H: return new int[] {0, 2, 3, 5, 7, 8, 11};
            
            // steps: T S T T T T S
            // intervals: 2 1 2 2 2 2 1
            case MINOR_M: return new int[] {0, 2, 3, 5, 7, 9, 11};
            
            // steps: T S T T S T T
            // intervals: 2 1 2 2 1 2 2
            case MINOR_N: return new int[] {0, 2, 3, 5, 7, 8, 10};
            
            // MINOR_JM gives the same pattern as MINOR_M.
            case MINOR_JM: return new int[] {0, 2, 3, 5, 7, 9, 11};
            
            case MINOR_PENT: return new int[] {0, 3, 5, 7, 10};
            
            case MAJOR_PENT: return new int[] {0, 2, 4, 7, 9};
                    
            case BLUES:
                    return new int[] {0, 3, 5, 6, 7, 10};   
                    
            // steps: T S T S T S T S 
            case DIM_SCALE_W: return new int[] {0, 2, 3, 5, 6, 8, 9, 11};  
                    
            // steps: S T S T S T S T 
            // intervals: 1 2 1 2 1 2 1 2
            case DIM_SCALE_S: return new int[] {0, 1, 3, 4, 6, 7, 9, 10};
                    
            case CHROMATIC: return new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
                    
            case WHOLE_TONE: return new int[] {0, 2, 4, 6, 8, 10};
                    
            case MAJOR_ARPEGGIO: return new int[] {0, 4, 7};
                            
            case MINOR_ARPEGGIO: return new int[] {0, 3, 7};
                    
            case AUGMENTED_ARPEGGIO: return new int[] {0, 4, 8};
                    
            case DOMINANT_7TH: return new int[] {0, 4, 7, 10};
                    
            case MAJOR7: return new int[] {0, 4, 7, 11};
            
            case MINOR7: return new int[] {0, 3, 7, 10};
            
            // MAJOR7_MINOR gives the same offsets as DOMINANT_7TH, {0, 4, 7, 10}.
            case MAJOR7_MINOR: return new int[] {0, 4, 7, 10};
            
            case MINOR7_MAJOR: return new int[] {0, 3, 7, 11};
            
            case DIMINISHED_7TH: return new int[] {0, 3, 6, 9};
            
            // Pairs of major-scale degrees, each followed by the degree a third above it: (0,4),
            // (2,5), (4,7), (5,9), (7,11), (9,12), (11,14). Values above 11 run into the next
            // octave.
            case IN_3RDS: return new int[] { 0, 4, 2, 5, 4, 7, 5, 9, 7, 11, 9, 12, 11, 14 };
            
            
            // DORIAN          T S T T T S T
            // LYDIAN          T T T S T T S
            // MIXOLYDIAN      T T S T T S T
            
            // PHRYGIAN        S T T T S T T
            // LOCRIAN         S T T S T T T
            // AEOLIAN         T S T T S T T
            
            case DORIAN: return new int[] {0, 2, 3, 5, 7, 9, 10};
                    
            case LYDIAN: return new int[] {0, 2, 4, 6, 7, 9, 11};
                    
            case MIXOLYDIAN: return new int[] {0, 2, 4, 5, 7, 9, 10};
                    
            case PHRYGIAN: return new int[] {0, 1, 3, 5, 7, 8, 10};
                    
            case LOCRIAN: return new int[] {0, 1, 3, 5, 6, 8, 10};
                    
            case AEOLIAN: return new int[] {0, 2, 3, 5, 7, 8, 10};
            
            // Reached only by DIM_SCALE.
            default: return null;
        }
    }
    
    /**
     * For all constants except the two listed, the display pattern is the playing pattern from
     * getIntervals.
     */
    public int[] getDisplayIntervals() {
        
        switch (this) {
            
            // For display, MINOR_M uses {0, 2, 3, 5, 7, 8, 10}, the same offsets getIntervals
            // gives MINOR_N, instead of its own raised sixth and seventh.
            case MINOR_M: return new int[] {0, 2, 3, 5, 7, 8, 10};
                    
            // Seven pairs, each a major-scale degree followed by the degree just below it: (0,-1),
            // (2,0), (4,2) and so on up to (11,9). Here -1 stands for the note below the root.
            case IN_3RDS: return new int[] { 0, -1, 2, 0, 4, 2, 5, 4, 7, 5, 9, 7, 11, 9 };
            
            default: return getIntervals();
        }
    }
}
