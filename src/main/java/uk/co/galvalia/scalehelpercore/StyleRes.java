/*
 * Fixed int ids for style resources. Each literal must equal the id the build gives the style of
 * that name. Declarations are grouped by purpose and do not follow id order: the lowest ids, from
 * 0x7f090000, belong to the Title groups further down.
 */
package uk.co.galvalia.scalehelpercore;

// Style resource ids
public final class StyleRes {
	public static final int ColumnHeading = 0x7f090010;

	public static final int H1 = 0x7f090011;
	public static final int H1Medium = 0x7f090012;
	public static final int H1Button = 0x7f090013;
	public static final int H1ButtonBlack = 0x7f090014;
	public static final int H1ButtonShort = 0x7f090015;
	public static final int H1Close = 0x7f090016;
	public static final int H1ButtonClose = 0x7f090017;

	public static final int Button = 0x7f090018;
	public static final int ListButton = 0x7f090019;

	public static final int ListView = 0x7f09001a;

	public static final int Spinner = 0x7f09001b;
	public static final int SpinnerDummy = 0x7f09001c;

	public static final int TabButton = 0x7f09001d;

	public static final int TextM = 0x7f09001e;
	public static final int TextL = 0x7f09001f;
	public static final int TextS = 0x7f090020;

	public static final int ButtonFrame = 0x7f090021;

	public static final int ProgressBar = 0x7f090023;
	/**
	 * ProgressBarSize (0x7f090022) is numerically below ProgressBar (0x7f090023) although it is
	 * declared after it.
	 */
	public static final int ProgressBarSize = 0x7f090022;
	public static final int ProgressBarS = 0x7f090024;
	public static final int ProgressBarNum = 0x7f090025;
	
	public static final int FullHeightDialog = 0x7f090026;

	public static final int Score = 0x7f090027;
	public static final int ButtonText = 0x7f090028;
	
	public static final int Title = 0x7f090000;
	public static final int TitleShow = 0x7f090001;
	public static final int TitleScores = 0x7f090002;
	public static final int TitleFiles = 0x7f090003;
	/**
	 * TitleImage is 0x7f090005, between TitleButton (0x7f090004) and TitleButtonFiles (0x7f090006)
	 * of the next group.
	 */
	public static final int TitleImage = 0x7f090005;
	
	public static final int TitleButton = 0x7f090004;
	public static final int TitleButtonFiles = 0x7f090006;
	public static final int TitleButtonScores = 0x7f090007;
	public static final int TitleButtonShow = 0x7f090008;
	
	public static final int bg = 0x7f090009;
	public static final int bg_signin = 0x7f09000a;
	public static final int bg_home = 0x7f09000b;
	public static final int bg_prefs = 0x7f09000c;
	public static final int bg_files = 0x7f09000d;
	public static final int bg_scores = 0x7f09000e;
	public static final int bg_show = 0x7f09000f;
}
