package uk.co.galvalia.scalehelpercore.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.galvalia.scalehelpercore.AppEdition;

/**
 * Enumeration of octave span options available in the app.
 *
 * <p>Defines the available range (in octaves) used to generate scales.
 * Some spans are fractional ({@link #TWE1} and {@link #OCT2P5}).
 */
public enum OctaveSpan {

    /** 1 octave. */
    OCT1,
    /** A twelfth (1.5 octaves, one semitone added to the count). */
    TWE1,
    /** 2 octaves. */
    OCT2,
    /** 2.5 octaves (one semitone added to the count). */
    OCT2P5,
    /** 3 octaves. */
    OCT3;

    // -------------------------------------------------------------------------
    // Public static methods
    // -------------------------------------------------------------------------

    /**
     * Returns a mutable list of selectable values for the given scale type.
     *
     * @param hasBigSelection when {@code true}, include larger octave spans
     * @param scaleType the current scale type
     * @return list of values safe to mutate
     */
    public static List<OctaveSpan> valuesFor(final boolean hasBigSelection, final ScaleType scaleType) {
        // Edition checks come before hasBigSelection, so Junior and Lite ignore that flag
        // entirely.
        if (AppEdition.isJunior()) {
            // Junior app offers 1 octave, a twelfth and 2 octaves, or only 1 octave for some scale types
            if (scaleType != ScaleType.CHROMATIC
                    && scaleType != ScaleType.WHOLE_TONE
                    && scaleType != ScaleType.DOMINANT_7TH) {
                // Every scale type other than CHROMATIC, WHOLE_TONE and DOMINANT_7TH gets the
                // twelfth here but never OCT2P5 or OCT3.
                return new ArrayList<>(
                        Arrays.asList(
                                OctaveSpan.OCT1,
                                OctaveSpan.TWE1,
                                OctaveSpan.OCT2));
            }
            // CHROMATIC, WHOLE_TONE and DOMINANT_7TH are limited to a single octave in Junior.
            return new ArrayList<>(
                    Arrays.asList(
                            OctaveSpan.OCT1));
        } else if (AppEdition.isLite()) {
            // Lite app restricts octave span options to 1 octave only
            return new ArrayList<>(
                    Arrays.asList(
                            OctaveSpan.OCT1));
        } else {
            // Default app offers whole octave spans, or all spans with a big selection
            if (!hasBigSelection) {
                // Without a big selection only whole-octave spans are offered, so no fractional
                // span can be chosen.
                return new ArrayList<>(
                        Arrays.asList(
                                OctaveSpan.OCT1,
                                OctaveSpan.OCT2,
                                OctaveSpan.OCT3));
            }
            // The list follows declaration order, so reordering the constants changes the order of
            // the offered options.
            return new ArrayList<>(
                    Arrays.asList(OctaveSpan.values()));
        }
    }

    /**
     * Parses an {@link OctaveSpan} from its numeric label.
     *
     * @param str numeric label (e.g. "1", "1.5")
     * @return matching {@link OctaveSpan}, or {@code null} when unknown
     */
    public static OctaveSpan fromLabel(final String str) {
        // The accepted labels are exactly the strings toNumberString() returns, so the two must
        // change together. A null str throws NullPointerException, and any other text, such as
        // "1.0", yields null.
        return (str.equals("1") ? OCT1
                : (
                str.equals("1.5") ? TWE1
                        : (
                        str.equals("2") ? OCT2
                                : (
                                str.equals("2.5") ? OCT2P5
                                        : (
                                        str.equals("3") ? OCT3
                                                : null)))));
    }


    // -------------------------------------------------------------------------
    // Public methods
    // -------------------------------------------------------------------------

    /**
     * Returns a localised label for the span.
     *
     * @param translations translations helper
     * @return localised label
     */
    public String localName(final Translations translations) {
        String localName = null;
        // Every constant has a case, so null is returned only if a new constant is added without a
        // case here.
        switch (this) {
            case OCT1:
                localName = translations.translate("1Oct");
                break;
            case TWE1:
                localName = translations.translate("1Twe");
                break;
            case OCT2:
                localName = translations.translate("2Oct");
                break;
            case OCT2P5:
                localName = translations.translate("2p5Oct");
                break;
            case OCT3:
                localName = translations.translate("3Oct");
                break;
        }
        return localName;
    }

    /**
     * Indicates whether this span is a fractional number of octaves.
     *
     * @return {@code true} for {@link #TWE1} and {@link #OCT2P5}
     */
    public boolean isFractional() {
        return (this == TWE1) || (this == OCT2P5);
    }

    /**
     * Returns a compact numeric string for this span (e.g. "2.5").
     *
     * @return numeric string
     */
    public String toNumberString() {
        // The "0" default survives only for a constant with no case, and fromLabel does not accept
        // it.
        String str = "0";
        switch (this) {
            case OCT1:
                str = "1";
                break;
            case TWE1:
                str = "1.5";
                break;
            case OCT2:
                str = "2";
                break;
            case OCT2P5:
                str = "2.5";
                break;
            case OCT3:
                str = "3";
                break;
        }
        return str;
    }

    /**
     * Returns a human-friendly name using localisation.
     *
     * @param translations translations helper
     * @return localised name
     */
    public String toDisplayName(final Translations translations) {
        // Only OCT1 and TWE1 have their own keys; every other span fills the "%g" placeholder of
        // the short format with toNumberString(), e.g. "2.5" for OCT2P5.
        return (this == OCT1 ? translations.translate("1Octave")
                : (this == TWE1 ? translations.translate("1Twelfth")
                : (translations.translate("OctavesFormatShort").replace("%g", toNumberString()))));
    }

    /**
     * Returns the number of octaves for this span.
     *
     * @return octave count (e.g. 2.5)
     */
    public double getOctaves() {
        // Adding a constant without a case here leaves 0 octaves and therefore 0 semitones.
        double octaves = 0;
        switch (this) {
            case OCT1:
                octaves = 1;
                break;
            case TWE1:
                octaves = 1.5;
                break;
            case OCT2:
                octaves = 2;
                break;
            case OCT2P5:
                octaves = 2.5;
                break;
            case OCT3:
                octaves = 3;
                break;
        }
        return octaves;
    }

    /**
     * Returns the number of semitones for this span.
     *
     * @return semitone count, plus one for fractional spans
     */
    public int getSemitones() {
        // Fractional spans get one extra semitone on top of octaves * 12, so TWE1 gives 1.5 * 12 +
        // 1 = 19 and OCT2P5 gives 2.5 * 12 + 1 = 31, while OCT3 gives 36. The cast truncates, but
        // every product here is already a whole number.
        return (int) ((getOctaves() * 12) + (isFractional() ? 1 : 0));
    }

}
