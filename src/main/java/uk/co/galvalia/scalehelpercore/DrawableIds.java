/*
 * Maps names to fixed int values through public static final fields of one final class, so other
 * code reads a value by name, as DrawableIds.staff, and never needs an instance. Fields given a
 * literal where declared are constant variables under Java rules, and the rest are blank finals
 * that the static block sets once when the class is initialized. Both kinds give a reader the same
 * value. Only the first kind can serve as a switch case label, and only the second kind is read
 * from this class at run time rather than fixed into the calling code.
 */
package uk.co.galvalia.scalehelpercore;

/**
 * Declared final, so the table cannot be extended by subclassing; it holds no state beyond these
 * constants.
 */
public final class DrawableIds {
	/**
	 * Blank final with no value here; it gets 2130837504 in the static block below, so it is not a
	 * constant variable and cannot be used as a switch case label, unlike altoclef1 just after it.
	 */
	public static final int altoclef;
	/**
	 * Constant variable: code that uses it keeps the literal 2130837505 inside itself, so after a
	 * change here any class built against the old value keeps using that value until it is rebuilt
	 * too.
	 */
	public static final int altoclef1 = 2130837505;
	public static final int an_icon;
	public static final int analysis;
	public static final int analysis_background = 2130837508;
	public static final int arrowflat = 2130837509;
	public static final int arrowsharp = 2130837510;
	public static final int banner = 2130837511;
	public static final int bassclef;
	public static final int bassclef1 = 2130837513;
	public static final int bluearrowflat = 2130837514;
	public static final int bluearrowsharp = 2130837515;
	public static final int button_anyscale;
	public static final int button_anyscale_disabled;
	public static final int button_bar_text = 2130837518;
	/**
	 * button_blue, button_blue_glow, button_blue_pressed and button_blue_selector take 2130837519
	 * to 2130837522 in that order; the brown, green, red and white sets below repeat the order
	 * plain, glow, pressed, selector in steps of one.
	 */
	public static final int button_blue = 2130837519;
	public static final int button_blue_glow = 2130837520;
	public static final int button_blue_pressed = 2130837521;
	public static final int button_blue_selector = 2130837522;
	public static final int button_brown = 2130837523;
	public static final int button_brown_glow = 2130837524;
	public static final int button_brown_pressed = 2130837525;
	public static final int button_brown_selector = 2130837526;
	public static final int button_challengeme;
	public static final int button_challengeme_disabled;
	public static final int button_green = 2130837529;
	public static final int button_green_glow = 2130837530;
	public static final int button_green_pressed = 2130837531;
	public static final int button_green_selector = 2130837532;
	public static final int button_list = 2130837533;
	public static final int button_list_glow = 2130837534;
	public static final int button_list_pressed = 2130837535;
	public static final int button_list_selector = 2130837536;
	public static final int button_list_selector_focus = 2130837537;
	public static final int button_list_selector_none;
	public static final int button_red = 2130837539;
	public static final int button_red_glow = 2130837540;
	public static final int button_red_pressed = 2130837541;
	public static final int button_red_selector = 2130837542;
	public static final int button_selectscale = 2130837543;
	public static final int button_text = 2130837544;
	public static final int button_transp = 2130837545;
	public static final int button_white = 2130837546;
	public static final int button_white_glow = 2130837547;
	public static final int button_white_pressed = 2130837548;
	public static final int button_white_selector = 2130837549;
	public static final int button_white_text = 2130837550;
	public static final int challenge_me = 2130837551;
	public static final int challenge_me_background;
	public static final int challenge_me_disabled = 2130837553;
	public static final int challenge_me_disabled_glow = 2130837554;
	public static final int challenge_me_glow = 2130837555;
	public static final int challenge_me_selected = 2130837556;
	public static final int challenge_me_selected_glow = 2130837557;
	public static final int choose_a_scale = 2130837558;
	public static final int choose_a_scale_background;
	public static final int choose_a_scale_glow = 2130837560;
	public static final int choose_a_scale_selected = 2130837561;
	public static final int choose_a_scale_selected_glow = 2130837562;
	public static final int doubleflat = 2130837563;
	public static final int doublesharp;
	public static final int down = 2130837565;
	public static final int files = 2130837566;
	public static final int files_background = 2130837567;
	public static final int flat;
	public static final int flatarrowblue;
	public static final int flatarrowred;
	public static final int gradient_blue = 2130837571;
	public static final int gradient_brown = 2130837572;
	public static final int gradient_green = 2130837573;
	public static final int gradient_red = 2130837574;
	public static final int greydoublesharp;
	public static final int greyflat;
	public static final int greynatural;
	public static final int greysharp;
	public static final int happyface;
	public static final int heading_gradient = 2130837580;
	public static final int home = 2130837581;
	public static final int home_background = 2130837582;
	public static final int information;
	public static final int jazz_word = 2130837584;
	public static final int jazz_word_small = 2130837585;
	/**
	 * junior_word takes 2130837587 right after jazz_word_small at 2130837585, and no name in this
	 * class holds 2130837586, so code must not assume that every number between two neighbouring
	 * values has a name here.
	 */
	public static final int junior_word = 2130837587;
	public static final int list_view = 2130837588;
	public static final int listview;
	public static final int lite_word = 2130837590;
	public static final int metronome;
	public static final int microphone = 2130837592;
	public static final int n8va = 2130837593;
	public static final int natural;
	public static final int ndoublesharp = 2130837595;
	public static final int nflat = 2130837596;
	public static final int nnatural = 2130837597;
	public static final int note;
	public static final int noteview;
	public static final int play_any_scale = 2130837600;
	public static final int play_any_scale_background;
	public static final int play_any_scale_disabled = 2130837602;
	public static final int play_any_scale_disabled_glow = 2130837603;
	public static final int play_any_scale_glow = 2130837604;
	public static final int play_any_scale_selected = 2130837605;
	public static final int play_any_scale_selected_glow = 2130837606;
	public static final int preferences_background = 2130837607;
	public static final int prefs = 2130837608;
	public static final int progress_background = 2130837609;
	public static final int progress_black;
	public static final int progress_blue = 2130837611;
	public static final int progress_gradient_red = 2130837612;
	public static final int progress_green;
	public static final int progress_grey;
	public static final int progress_orange;
	public static final int progress_progress = 2130837616;
	public static final int progress_red = 2130837617;
	public static final int progress_red2;
	public static final int redarrowflat = 2130837619;
	public static final int redarrowsharp = 2130837620;
	public static final int reddoublesharp;
	public static final int redflat;
	public static final int rednatural;
	public static final int redsharp;
	public static final int repeat_files_background = 2130837625;
	public static final int repeat_preferences_background = 2130837626;
	public static final int repeat_scores_background = 2130837627;
	public static final int sadface;
	public static final int scores = 2130837629;
	public static final int scores_background = 2130837630;
	public static final int sharp;
	public static final int sharparrowblue;
	public static final int sharparrowred;
	public static final int slurover;
	public static final int slurunder;
	public static final int staff = 2130837637;
	public static final int staffend;
	public static final int staffend1 = 2130837639;
	public static final int start_up_background = 2130837640;
	public static final int tab_bar_button = 2130837641;
	public static final int tab_bar_gradient = 2130837642;
	public static final int trebleclef;
	/**
	 * In each of the pairs altoclef/altoclef1, bassclef/bassclef1, staffend/staffend1 and
	 * trebleclef/trebleclef1, the plain name is a blank final and the name ending in 1 is set
	 * where declared to the next value up, e.g. trebleclef 2130837643 and trebleclef1 2130837644.
	 */
	public static final int trebleclef1 = 2130837644;
	public static final int up = 2130837645;
	public static final int waves;
	/**
	 * waves holds 2130837646 through the static block, and waves0 to waves3 follow at 2130837647
	 * to 2130837650, one apart.
	 */
	public static final int waves0 = 2130837647;
	public static final int waves1 = 2130837648;
	public static final int waves2 = 2130837649;
	public static final int waves3 = 2130837650;

	static {
		// Runs once, when the class is first initialized; under Java's definite assignment rule
		// each blank final above must be set here exactly once or the class does not compile, so a
		// new blank field needs its own line in this block.
		altoclef = 2130837504;
		an_icon = 2130837506;
		analysis = 2130837507;
		bassclef = 2130837512;
		button_anyscale = 2130837516;
		button_anyscale_disabled = 2130837517;
		button_challengeme = 2130837527;
		button_challengeme_disabled = 2130837528;
		button_list_selector_none = 2130837538;
		challenge_me_background = 2130837552;
		choose_a_scale_background = 2130837559;
		// doublesharp gets 2130837564, between doubleflat at 2130837563 and down at 2130837565,
		// which are both set where declared, so a value's place in the number order does not tell
		// which kind of field holds it.
		doublesharp = 2130837564;
		flat = 2130837568;
		flatarrowblue = 2130837569;
		flatarrowred = 2130837570;
		greydoublesharp = 2130837575;
		greyflat = 2130837576;
		greynatural = 2130837577;
		greysharp = 2130837578;
		happyface = 2130837579;
		information = 2130837583;
		listview = 2130837589;
		metronome = 2130837591;
		natural = 2130837594;
		note = 2130837598;
		noteview = 2130837599;
		play_any_scale_background = 2130837601;
		progress_black = 2130837610;
		progress_green = 2130837613;
		progress_grey = 2130837614;
		progress_orange = 2130837615;
		progress_red2 = 2130837618;
		reddoublesharp = 2130837621;
		redflat = 2130837622;
		rednatural = 2130837623;
		redsharp = 2130837624;
		sadface = 2130837628;
		sharp = 2130837631;
		sharparrowblue = 2130837632;
		sharparrowred = 2130837633;
		slurover = 2130837634;
		slurunder = 2130837635;
		staffend = 2130837638;
		trebleclef = 2130837643;
		waves = 2130837646;
	}
}
