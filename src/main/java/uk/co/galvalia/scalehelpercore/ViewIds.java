/*
 * Gives int values to names through public static final fields of a final class, for other code to
 * read by name, such as ViewIds.home_play. A handful of fields carry their literal where declared
 * and so are constant variables; all others are blank finals set once in the static block when the
 * class is initialized. The numbers do not follow the order of the names. Names sharing a prefix
 * mostly sit in one short run of values, while the unprefixed names files, home, prefs, scores and
 * show sit together from 2131361989 to 2131361993, so no value can be worked out from a
 * neighbour's name.
 */
package uk.co.galvalia.scalehelpercore;

/**
 * Final, so no subclass can add to or hide these names; every member is a static field read
 * through the class name.
 */
public final class ViewIds {
	/**
	 * buy_back is a blank final set to 2131361793 in the static block, while buy_banner beside it
	 * is set where declared to 2131361792; only buy_banner can be a switch case label, though both
	 * read the same way.
	 */
	public static final int buy_back;
	public static final int buy_banner = 2131361792;
	public static final int buy_list;
	/**
	 * details_banner gets 2131361795 and details_back gets 2131361796, so in this group the values
	 * run in a different order from the names.
	 */
	public static final int details_back;
	public static final int details_banner;
	/**
	 * details_box is set where declared to 2131361800, between details_right at 2131361799 and
	 * details_score at 2131361801.
	 */
	public static final int details_box = 2131361800;
	public static final int details_bpm;
	public static final int details_bpm_bar;
	public static final int details_bpm_num;
	public static final int details_date;
	public static final int details_intonation;
	public static final int details_intonation_bar;
	public static final int details_intonation_num;
	public static final int details_label;
	public static final int details_rhythm;
	public static final int details_rhythm_bar;
	public static final int details_rhythm_num;
	public static final int details_right;
	/**
	 * Each measure in the details group takes three consecutive values in the order plain, _bar,
	 * _num: score takes 2131361801 to 2131361803, then secure, intonation, rhythm and bpm follow,
	 * ending at details_bpm_num 2131361815.
	 */
	public static final int details_score;
	public static final int details_score_bar;
	public static final int details_score_num;
	public static final int details_secure;
	public static final int details_secure_bar;
	public static final int details_secure_num;
	/**
	 * dialog_file_b1 to dialog_file_b3 take 2131361816 to 2131361818, so the suffix number and the
	 * value rise together.
	 */
	public static final int dialog_file_b1;
	public static final int dialog_file_b2;
	public static final int dialog_file_b3;
	/**
	 * files is set to 2131361992, far from files_banner at 2131361819; it sits with home, show,
	 * scores and prefs at 2131361989 to 2131361993, between tab_bar at 2131361988 and tab_contents
	 * at 2131361994.
	 */
	public static final int files;
	public static final int files_banner;
	public static final int files_delete;
	public static final int files_footer = 2131361823;
	public static final int files_jazz;
	public static final int files_list;
	public static final int files_num;
	public static final int files_store;
	public static final int home;
	public static final int home_auto;
	public static final int home_auto_all;
	/**
	 * home_box (2131361836) and home_buttons (2131361828) are constant variables although their
	 * neighbours are blank finals; home_buttons is declared after home_bpm_num at 2131361855, yet
	 * its value is lower.
	 */
	public static final int home_box = 2131361836;
	public static final int home_box2;
	public static final int home_bpm;
	public static final int home_bpm_bar;
	public static final int home_bpm_num;
	public static final int home_buttons = 2131361828;
	public static final int home_challenge;
	public static final int home_image;
	public static final int home_intonation;
	public static final int home_intonation_bar;
	public static final int home_intonation_num;
	public static final int home_jazz;
	/**
	 * home_l2 is set where declared to 2131361856, straight after home_bpm_num at 2131361855 and
	 * before home_record at 2131361857.
	 */
	public static final int home_l2 = 2131361856;
	public static final int home_label_auto;
	public static final int home_label_challenge;
	public static final int home_label_scale;
	public static final int home_label_selected;
	public static final int home_label_title;
	public static final int home_mic;
	public static final int home_play;
	public static final int home_record;
	public static final int home_reset;
	public static final int home_rhythm;
	public static final int home_rhythm_bar;
	public static final int home_rhythm_num;
	/**
	 * The home group repeats the details pattern in the same order: home_score, home_score_bar and
	 * home_score_num take 2131361841 to 2131361843, then secure, intonation, rhythm and bpm follow
	 * up to 2131361855, so each _bar value is one above its plain name and each _num value two
	 * above.
	 */
	public static final int home_score;
	public static final int home_score_bar;
	public static final int home_score_num;
	public static final int home_secure;
	public static final int home_secure_bar;
	public static final int home_secure_num;
	public static final int home_selected;
	public static final int home_syllabus;
	public static final int home_waves;
	public static final int inst_back;
	public static final int inst_banner;
	public static final int inst_list;
	public static final int inst_what;
	public static final int item_heading_text;
	public static final int item_text_text;
	public static final int name_edit;
	public static final int name_label;
	/**
	 * name_middle holds 2131361895 and is set where declared; the blank finals name_edit and
	 * name_label follow at 2131361896 and 2131361897.
	 */
	public static final int name_middle = 2131361895;
	public static final int note_bar_duration;
	public static final int note_bar_tone;
	/**
	 * note_row is set where declared to 2131361869 and is followed by note_text 2131361870,
	 * note_bar_duration 2131361871, note_bar_tone 2131361872 and note_text_tone 2131361873, so the
	 * value order differs from the name order.
	 */
	public static final int note_row = 2131361869;
	public static final int note_text;
	public static final int note_text_tone;
	public static final int pair_one;
	public static final int pair_two;
	public static final int prefrow_all;
	/**
	 * prefrow_lo gets 2131361875 and prefrow_hi gets 2131361876, so lo has the smaller value even
	 * though hi is declared first.
	 */
	public static final int prefrow_hi;
	public static final int prefrow_lo;
	public static final int prefrow_right;
	public static final int prefs;
	public static final int prefs_banner;
	public static final int prefs_challenge;
	public static final int prefs_halfoctaves;
	public static final int prefs_jazz;
	public static final int prefs_length;
	public static final int prefs_list;
	public static final int prefs_rhythm;
	public static final int prefs_signin;
	public static final int prefs_style;
	public static final int prefs_syllabus;
	public static final int prefs_topnote;
	public static final int scale_back;
	public static final int scale_banner;
	public static final int scale_list;
	public static final int scaleall_back;
	public static final int scaleall_banner;
	public static final int scaleall_buy;
	/**
	 * scaleall_spin1 to scaleall_spin3 take 2131361915 to 2131361917; the scalealljnr spinners
	 * repeat the pattern at 2131361921 to 2131361923.
	 */
	public static final int scaleall_spin1;
	public static final int scaleall_spin2;
	public static final int scaleall_spin3;
	public static final int scaleall_use;
	public static final int scalealljnr_back;
	public static final int scalealljnr_banner;
	public static final int scalealljnr_spin1;
	public static final int scalealljnr_spin2;
	public static final int scalealljnr_spin3;
	public static final int scalealljnr_use;
	public static final int scalekey_banner;
	public static final int scalekey_done;
	public static final int scalekey_list;
	public static final int scalerow2_bar;
	public static final int scalerow2_lo;
	/**
	 * scalerow_row (2131361878) and scalerow2_row (2131361882) are set where declared, and each
	 * sits just below its own group: scalerow_text, scalerow_tonic and scalerow_mid at 2131361879
	 * to 2131361881, then scalerow2_lo, scalerow2_text and scalerow2_bar at 2131361883 to
	 * 2131361885.
	 */
	public static final int scalerow2_row = 2131361882;
	public static final int scalerow2_text;
	public static final int scalerow_mid;
	public static final int scalerow_row = 2131361878;
	public static final int scalerow_text;
	public static final int scalerow_tonic;
	public static final int scaletype_back;
	public static final int scaletype_banner;
	public static final int scaletype_list;
	public static final int scaletype_save;
	public static final int scaletypejnr_back;
	public static final int scaletypejnr_banner;
	public static final int scaletypejnr_list;
	public static final int score_score;
	public static final int score_text;
	public static final int scorelist_score;
	public static final int scorelist_text;
	public static final int scores;
	public static final int scores_banner;
	public static final int scores_high;
	public static final int scores_jazz;
	public static final int scores_label_high;
	public static final int scores_label_mean;
	public static final int scores_label_scale;
	public static final int scores_label_total;
	public static final int scores_mean;
	public static final int scores_total;
	public static final int show;
	public static final int show_banner;
	public static final int show_heading1;
	public static final int show_heading2;
	public static final int show_list;
	public static final int show_list_box;
	public static final int show_message;
	public static final int show_noteview;
	public static final int show_play;
	public static final int show_view_button;
	public static final int signin_auto;
	public static final int signin_auto_all;
	/**
	 * signin_banner is set where declared to 2131361955, in the middle of the signin run rather
	 * than at its start; signin_jazz at 2131361953 and signin_junior at 2131361954 come before it.
	 */
	public static final int signin_banner = 2131361955;
	public static final int signin_challenge;
	public static final int signin_instrument;
	public static final int signin_jazz;
	public static final int signin_junior;
	public static final int signin_label_auto;
	public static final int signin_label_challenge;
	public static final int signin_label_instrument;
	public static final int signin_label_name;
	public static final int signin_label_selected;
	public static final int signin_label_syllabus;
	public static final int signin_lite;
	public static final int signin_name;
	public static final int signin_selected;
	public static final int signin_syllabus;
	public static final int style_back;
	public static final int style_banner;
	public static final int style_dom_false;
	public static final int style_dom_true;
	public static final int style_label_dom;
	public static final int style_label_minor;
	/**
	 * style_minor_h, style_minor_m and style_minor_n take 2131361973 to 2131361975, and
	 * style_dom_false at 2131361977 sits just below style_dom_true at 2131361978.
	 */
	public static final int style_minor_h;
	public static final int style_minor_m;
	public static final int style_minor_n;
	public static final int syllabi_back;
	public static final int syllabi_banner;
	public static final int syllabi_label_list;
	public static final int syllabi_list;
	public static final int syllabi_make;
	public static final int syllabiview_back;
	public static final int syllabiview_banner;
	public static final int syllabiview_change;
	public static final int syllabiview_ll1;
	public static final int tab_bar;
	public static final int tab_contents;
	public static final int tab_overlay;
	public static final int tab_progress;
	public static final int tempo_arp;
	public static final int tempo_back;
	/**
	 * tempo_banner is set where declared to 2131361997, one above tab_progress at 2131361996; the
	 * other tempo names follow from 2131361998 to 2131362002 in the order back, label_scale,
	 * scale, label_arp, arp.
	 */
	public static final int tempo_banner = 2131361997;
	public static final int tempo_label_arp;
	public static final int tempo_label_scale;
	public static final int tempo_scale;
	public static final int tickrow_text;
	public static final int tickrowspin_text;
	public static final int togglebutton;
	public static final int top;
	public static final int topten_back;
	public static final int topten_banner;
	public static final int topten_label;
	public static final int topten_list;
	public static final int users_back;
	public static final int users_banner;
	public static final int users_edit;
	public static final int users_label_name;
	public static final int users_list;
	public static final int users_new;

	static {
		// Runs once when the class is initialized and sets the blank finals above, listed by name
		// rather than by value. By Java's definite assignment rule each blank final must be
		// assigned exactly once here, so adding one means adding a line in this block. Reading any
		// of them from another class first triggers this block.
		buy_back = 2131361793;
		buy_list = 2131361794;
		details_back = 2131361796;
		details_banner = 2131361795;
		details_bpm = 2131361813;
		details_bpm_bar = 2131361814;
		details_bpm_num = 2131361815;
		details_date = 2131361798;
		details_intonation = 2131361807;
		details_intonation_bar = 2131361808;
		details_intonation_num = 2131361809;
		details_label = 2131361797;
		details_rhythm = 2131361810;
		details_rhythm_bar = 2131361811;
		details_rhythm_num = 2131361812;
		details_right = 2131361799;
		details_score = 2131361801;
		details_score_bar = 2131361802;
		details_score_num = 2131361803;
		details_secure = 2131361804;
		details_secure_bar = 2131361805;
		details_secure_num = 2131361806;
		dialog_file_b1 = 2131361816;
		dialog_file_b2 = 2131361817;
		dialog_file_b3 = 2131361818;
		files = 2131361992;
		files_banner = 2131361819;
		files_delete = 2131361821;
		files_jazz = 2131361820;
		files_list = 2131361825;
		files_num = 2131361822;
		files_store = 2131361824;
		home = 2131361989;
		home_auto = 2131361830;
		home_auto_all = 2131361829;
		home_box2 = 2131361840;
		home_bpm = 2131361853;
		home_bpm_bar = 2131361854;
		home_bpm_num = 2131361855;
		home_challenge = 2131361834;
		home_image = 2131361837;
		home_intonation = 2131361847;
		home_intonation_bar = 2131361848;
		home_intonation_num = 2131361849;
		home_jazz = 2131361826;
		home_label_auto = 2131361831;
		home_label_challenge = 2131361835;
		home_label_scale = 2131361839;
		home_label_selected = 2131361833;
		home_label_title = 2131361838;
		home_mic = 2131361861;
		home_play = 2131361859;
		home_record = 2131361857;
		home_reset = 2131361858;
		home_rhythm = 2131361850;
		home_rhythm_bar = 2131361851;
		home_rhythm_num = 2131361852;
		home_score = 2131361841;
		home_score_bar = 2131361842;
		home_score_num = 2131361843;
		home_secure = 2131361844;
		home_secure_bar = 2131361845;
		home_secure_num = 2131361846;
		home_selected = 2131361832;
		home_syllabus = 2131361827;
		home_waves = 2131361860;
		inst_back = 2131361863;
		inst_banner = 2131361862;
		inst_list = 2131361865;
		inst_what = 2131361864;
		item_heading_text = 2131361868;
		item_text_text = 2131361890;
		name_edit = 2131361896;
		name_label = 2131361897;
		note_bar_duration = 2131361871;
		note_bar_tone = 2131361872;
		note_text = 2131361870;
		note_text_tone = 2131361873;
		pair_one = 2131361866;
		pair_two = 2131361867;
		prefrow_all = 2131361874;
		prefrow_hi = 2131361876;
		prefrow_lo = 2131361875;
		prefrow_right = 2131361877;
		prefs = 2131361993;
		prefs_banner = 2131361898;
		prefs_challenge = 2131361902;
		prefs_halfoctaves = 2131361906;
		prefs_jazz = 2131361899;
		prefs_length = 2131361903;
		prefs_list = 2131361900;
		prefs_rhythm = 2131361905;
		prefs_signin = 2131361908;
		prefs_style = 2131361904;
		prefs_syllabus = 2131361901;
		prefs_topnote = 2131361907;
		scale_back = 2131361910;
		scale_banner = 2131361909;
		scale_list = 2131361911;
		scaleall_back = 2131361913;
		scaleall_banner = 2131361912;
		scaleall_buy = 2131361914;
		scaleall_spin1 = 2131361915;
		scaleall_spin2 = 2131361916;
		scaleall_spin3 = 2131361917;
		scaleall_use = 2131361918;
		scalealljnr_back = 2131361920;
		scalealljnr_banner = 2131361919;
		scalealljnr_spin1 = 2131361921;
		scalealljnr_spin2 = 2131361922;
		scalealljnr_spin3 = 2131361923;
		scalealljnr_use = 2131361924;
		scalekey_banner = 2131361925;
		scalekey_done = 2131361926;
		scalekey_list = 2131361927;
		scalerow2_bar = 2131361885;
		scalerow2_lo = 2131361883;
		scalerow2_text = 2131361884;
		scalerow_mid = 2131361881;
		scalerow_text = 2131361879;
		scalerow_tonic = 2131361880;
		scaletype_back = 2131361929;
		scaletype_banner = 2131361928;
		scaletype_list = 2131361931;
		scaletype_save = 2131361930;
		scaletypejnr_back = 2131361933;
		scaletypejnr_banner = 2131361932;
		scaletypejnr_list = 2131361934;
		score_score = 2131361887;
		score_text = 2131361886;
		scorelist_score = 2131361889;
		scorelist_text = 2131361888;
		scores = 2131361991;
		scores_banner = 2131361935;
		scores_high = 2131361941;
		scores_jazz = 2131361936;
		scores_label_high = 2131361940;
		scores_label_mean = 2131361942;
		scores_label_scale = 2131361937;
		scores_label_total = 2131361938;
		scores_mean = 2131361943;
		scores_total = 2131361939;
		show = 2131361990;
		show_banner = 2131361944;
		show_heading1 = 2131361950;
		show_heading2 = 2131361951;
		show_list = 2131361952;
		show_list_box = 2131361949;
		show_message = 2131361948;
		show_noteview = 2131361947;
		show_play = 2131361945;
		show_view_button = 2131361946;
		signin_auto = 2131361964;
		signin_auto_all = 2131361963;
		signin_challenge = 2131361968;
		signin_instrument = 2131361960;
		signin_jazz = 2131361953;
		signin_junior = 2131361954;
		signin_label_auto = 2131361965;
		signin_label_challenge = 2131361969;
		signin_label_instrument = 2131361959;
		signin_label_name = 2131361957;
		signin_label_selected = 2131361967;
		signin_label_syllabus = 2131361961;
		signin_lite = 2131361956;
		signin_name = 2131361958;
		signin_selected = 2131361966;
		signin_syllabus = 2131361962;
		style_back = 2131361971;
		style_banner = 2131361970;
		style_dom_false = 2131361977;
		style_dom_true = 2131361978;
		style_label_dom = 2131361976;
		style_label_minor = 2131361972;
		style_minor_h = 2131361973;
		style_minor_m = 2131361974;
		style_minor_n = 2131361975;
		syllabi_back = 2131361980;
		syllabi_banner = 2131361979;
		syllabi_label_list = 2131361981;
		syllabi_list = 2131361983;
		syllabi_make = 2131361982;
		syllabiview_back = 2131361986;
		syllabiview_banner = 2131361984;
		syllabiview_change = 2131361985;
		syllabiview_ll1 = 2131361987;
		tab_bar = 2131361988;
		tab_contents = 2131361994;
		tab_overlay = 2131361995;
		tab_progress = 2131361996;
		tempo_arp = 2131362002;
		tempo_back = 2131361998;
		tempo_label_arp = 2131362001;
		tempo_label_scale = 2131361999;
		tempo_scale = 2131362000;
		tickrow_text = 2131361891;
		tickrowspin_text = 2131361892;
		togglebutton = 2131361893;
		top = 2131362003;
		topten_back = 2131362005;
		topten_banner = 2131362004;
		topten_label = 2131362006;
		topten_list = 2131362007;
		// users_banner at 2131362008 through users_list at 2131362013 are six names on six
		// consecutive values, in the order banner, back, new, edit, label_name, list rather than
		// by name.
		users_back = 2131362009;
		users_banner = 2131362008;
		users_edit = 2131362011;
		users_label_name = 2131362012;
		users_list = 2131362013;
		users_new = 2131362010;
	}
}
