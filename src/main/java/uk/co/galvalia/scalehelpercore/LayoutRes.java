/*
 * Fixed int ids for layout resources, passed to LayoutInflater.inflate and ArrayAdapter
 * constructors by the list adapters. These are literals, not references to generated R fields, so
 * each must stay equal to the id the build gives the layout of the same name. A mismatch inflates
 * the wrong layout or fails at runtime.
 */
package uk.co.galvalia.scalehelpercore;

// Layout resource ids
public final class LayoutRes {
	public static final int buy         = 0x7f030000;
	public static final int details     = 0x7f030001;
	public static final int dialog_file = 0x7f030002;
	public static final int files       = 0x7f030003;
	public static final int home        = 0x7f030004;
	public static final int instruments = 0x7f030005;
	/**
	 * Row layouts for list adapters; the octave spinner uses item_tickrow for drop-down rows and
	 * item_tickrow_spinner for its closed view.
	 */
	public static final int item_buttonpair           = 0x7f030006;
	public static final int item_heading              = 0x7f030007;
	public static final int item_note                 = 0x7f030008;
	public static final int item_prefrow              = 0x7f030009;
	public static final int item_scalerow             = 0x7f03000a;
	public static final int item_scalerow2            = 0x7f03000b;
	public static final int item_scalerow_focus       = 0x7f03000c;
	public static final int item_score                = 0x7f03000d;
	public static final int item_score_list           = 0x7f03000e;
	public static final int item_score_total          = 0x7f03000f;
	public static final int item_text                 = 0x7f030010;
	public static final int item_tickrow              = 0x7f030011;
	public static final int item_tickrow_focus        = 0x7f030012;
	public static final int item_tickrow_spinner      = 0x7f030013;
	public static final int item_togglebutton         = 0x7f030014;
	/**
	 * The ids jump from 0x7f030014 to 0x7f030016, so a value cannot be derived from a name's
	 * position in this list.
	 */
	public static final int name        = 0x7f030016;
	public static final int prefs       = 0x7f030017;
	public static final int scale       = 0x7f030018;
	public static final int scaleall    = 0x7f030019;
	public static final int scalealljnr = 0x7f03001a;
	public static final int scalekey    = 0x7f03001b;
	public static final int scaletype   = 0x7f03001c;
	public static final int scaletypejnr = 0x7f03001d;
	public static final int scores      = 0x7f03001e;
	public static final int show        = 0x7f03001f;
	public static final int signin      = 0x7f030020;
	public static final int style       = 0x7f030021;
	public static final int syllabi     = 0x7f030022;
	public static final int syllabiview = 0x7f030023;
	public static final int tab_activity =0x7f030024;
	public static final int tempo       = 0x7f030025;
	public static final int top         = 0x7f030026;
	public static final int topten      = 0x7f030027;
	public static final int users       = 0x7f030028;
}
