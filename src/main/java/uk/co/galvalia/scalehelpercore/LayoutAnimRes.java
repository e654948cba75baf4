/*
 * Holds eight integer constants named for sliding in and out from each side, numbered
 * consecutively from one shared base value.
 */
package uk.co.galvalia.scalehelpercore;

public final class LayoutAnimRes {
    public static final int slide_in_bottom = 0x7f040000;
    public static final int slide_in_left = 0x7f040001;
    public static final int slide_in_right = 0x7f040002;
    public static final int slide_in_top = 0x7f040003;
    public static final int slide_out_bottom = 0x7f040004;
    public static final int slide_out_left = 0x7f040005;
    public static final int slide_out_right = 0x7f040006;
    public static final int slide_out_top = 0x7f040007;
}
