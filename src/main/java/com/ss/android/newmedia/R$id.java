/*
 * Holds named int identifiers as public static final fields, for other code to pass wherever an
 * identifier of this kind is expected. Nothing here runs: there are no methods and no initializer
 * logic, so every field is a compile-time constant. Java therefore copies each value into every
 * class that reads it when that class is compiled, and reading a field never forces this class to
 * load. Every value in this table falls between 2131034112 and 2131034476, a span that shares no
 * number with the R$layout, R$integer or R$menu tables.
 */
package com.ss.android.newmedia;

/**
 * Declared final and given no constructor, so Java supplies a default public no-argument one. An
 * instance would carry no state, because every member is static; all access goes through the class
 * name, as in R$id.action_bar.
 */
public final class R$id
{
    /**
     * Field order does not follow value: this entry holds 2131034366 yet sits above
     * account_desc_prompt at 2131034364. Code must never assume that neighbouring fields hold
     * neighbouring or ascending numbers; reach each identifier by its name.
     */
    public static final int account_desc_progress = 2131034366;
    public static final int account_desc_prompt = 2131034364;
    public static final int account_desc_text = 2131034365;
    public static final int account_head_image = 2131034353;
    public static final int account_head_progress = 2131034354;
    public static final int account_head_prompt = 2131034352;
    public static final int account_name_progress = 2131034358;
    public static final int account_name_prompt = 2131034356;
    public static final int account_name_text = 2131034357;
    public static final int account_separator = 2131034367;
    public static final int account_user_desc = 2131034363;
    public static final int account_user_gender = 2131034359;
    /**
     * From this field down to account_separator the values run without a break from 2131034351 to
     * 2131034367, across both the account_* and gender_* names. That run is a property of the
     * numbers only, so treat each name as an independent key rather than an offset from another.
     */
    public static final int account_user_head = 2131034351;
    public static final int account_user_name = 2131034355;
    /**
     * Every field is a plain int, so the type system cannot tell an identifier from this table
     * apart from a layout, integer or menu identifier, or from an ordinary count. Passing
     * R$id.action where a layout identifier is expected still compiles; only its value,
     * 2131034274, shows that it lies in this table's span and not in R$layout's.
     */
    public static final int action = 2131034274;
    public static final int action_bar = 2131034182;
    public static final int action_bar_activity_content = 2131034133;
    public static final int action_bar_container = 2131034181;
    public static final int action_bar_overlay_layout = 2131034185;
    public static final int action_bar_root = 2131034180;
    public static final int action_bar_subtitle = 2131034189;
    public static final int action_bar_title = 2131034188;
    public static final int action_context_bar = 2131034183;
    public static final int action_layout = 2131034448;
    public static final int action_menu_divider = 2131034134;
    public static final int action_menu_presenter = 2131034135;
    public static final int action_mode_bar = 2131034201;
    public static final int action_mode_bar_stub = 2131034200;
    public static final int action_mode_close_button = 2131034190;
    public static final int activity_chooser_view_content = 2131034191;
    public static final int agree_selected_btn = 2131034405;
    public static final int alert_image = 2131034247;
    public static final int always = 2131034123;
    public static final int arrow = 2131034305;
    public static final int arrow_down = 2131034318;
    public static final int arrow_up = 2131034315;
    public static final int avatar_left = 2131034278;
    public static final int avatar_right = 2131034285;
    /**
     * Because these fields are constant expressions, they can serve as case labels in a switch
     * over an int identifier. Two labels that resolve to the same value in one switch would fail
     * to compile, which is one way a duplicated number would surface.
     */
    public static final int back = 2131034224;
    public static final int back_btn = 2131034469;
    public static final int banner_view = 2131034343;
    public static final int beginning = 2131034129;
    public static final int both = 2131034144;
    public static final int bottom_padding = 2131034286;
    public static final int bottom_vertical_line = 2131034171;
    /**
     * The same name also exists in R$layout with a different value, 2130903072 there against
     * 2131034257 here. The class qualifier, not the bare name, picks which one is meant, and
     * mixing them up hands over a number from the wrong span.
     */
    public static final int browser_fragment = 2131034257;
    public static final int btn_left = 2131034251;
    public static final int btn_right = 2131034252;
    public static final int cancel_btn = 2131034249;
    public static final int checkbox = 2131034175;
    public static final int collapseActionView = 2131034125;
    public static final int comment_bottom_hint = 2131034332;
    public static final int comment_item_bg = 2131034167;
    public static final int comment_time = 2131034416;
    public static final int confirm_btn = 2131034248;
    public static final int contact = 2131034428;
    public static final int contact_tip = 2131034429;
    public static final int content = 2131034250;
    public static final int content_layout = 2131034246;
    public static final int copylink = 2131034475;
    public static final int customview_layout = 2131034260;
    public static final int deal_text = 2131034406;
    public static final int default_activity_button = 2131034193;
    public static final int desc = 2131034268;
    public static final int detail_page_listview = 2131034393;
    public static final int detail_page_scrollview = 2131034392;
    public static final int dialog = 2131034126;
    public static final int digg_anim = 2131034412;
    public static final int digg_count = 2131034411;
    public static final int digg_layout = 2131034166;
    public static final int disableHome = 2131034120;
    public static final int disabled = 2131034141;
    public static final int divider = 2131034303;
    public static final int divider_0 = 2131034302;
    public static final int dot_container = 2131034323;
    public static final int dot_imageview = 2131034324;
    public static final int dot_placeholder = 2131034322;
    public static final int download = 2131034291;
    public static final int download_btn = 2131034254;
    public static final int download_progress = 2131034262;
    /**
     * Changing any value in this table reaches only classes compiled afterwards. Readers hold
     * their own inlined copy, so a reader left uncompiled keeps using the old number, for example
     * 2131034273 here, until it is built again.
     */
    public static final int download_size = 2131034273;
    public static final int download_status = 2131034263;
    public static final int download_status_bar = 2131034261;
    public static final int download_success = 2131034269;
    public static final int download_success_size = 2131034270;
    public static final int download_success_status = 2131034271;
    public static final int download_text = 2131034272;
    public static final int dropdown = 2131034127;
    public static final int edit_query = 2131034208;
    public static final int empty_sofa_view = 2131034177;
    public static final int empty_view = 2131034327;
    public static final int empty_view_image = 2131034342;
    public static final int end = 2131034131;
    public static final int expand_activities_button = 2131034192;
    public static final int expanded_menu = 2131034197;
    public static final int feedback_image = 2131034282;
    public static final int feedback_item_area = 2131034280;
    public static final int feedback_item_text = 2131034281;
    public static final int feedback_item_time = 2131034283;
    public static final int feedback_tab_layout = 2131034276;
    public static final int fl_inner = 2131034313;
    public static final int flip = 2131034149;
    public static final int flow_layout = 2131034168;
    public static final int fragment_container = 2131034288;
    public static final int full_image = 2131034293;
    public static final int full_image_root = 2131034289;
    public static final int fullscreen = 2131034157;
    public static final int gallery_placeholder = 2131034320;
    public static final int gender_famale_button = 2131034362;
    public static final int gender_group = 2131034360;
    public static final int gender_male_button = 2131034361;
    public static final int gridview = 2131034150;
    public static final int guide_fragment = 2131034345;
    public static final int guide_image = 2131034253;
    public static final int guide_pager = 2131034297;
    public static final int hint_text = 2131034255;
    public static final int home = 2131034132;
    public static final int homeAsUp = 2131034117;
    public static final int icon = 2131034195;
    public static final int ifRoom = 2131034122;
    public static final int image = 2131034169;
    public static final int image_btn = 2131034427;
    public static final int image_layout = 2131034170;
    public static final int image_pager = 2131034290;
    public static final int imageview = 2131034299;
    public static final int indicator_icon = 2131034430;
    public static final int indicator_new = 2131034431;
    public static final int indicator_number = 2131034432;
    public static final int indicator_title = 2131034287;
    public static final int input = 2131034408;
    public static final int input_layout = 2131034329;
    public static final int install_btn = 2131034467;
    public static final int integration_content = 2131034267;
    public static final int integration_title = 2131034266;
    public static final int item_desc = 2131034300;
    public static final int left = 2131034154;
    public static final int left_icon = 2131034203;
    public static final int left_margin = 2131034279;
    public static final int left_number = 2131034409;
    public static final int license_layout = 2131034404;
    public static final int link_ad = 2131034173;
    /**
     * Names mix camelCase, as in listMode, with snake_case, as in list_container. The field name
     * is the only key, so it must be spelled exactly, including case.
     */
    public static final int listMode = 2131034113;
    public static final int list_container = 2131034325;
    public static final int list_item = 2131034194;
    public static final int list_placeholder = 2131034326;
    public static final int listview = 2131034306;
    public static final int logout = 2131034350;
    public static final int manualOnly = 2131034145;
    public static final int margin = 2131034156;
    public static final int mark_v = 2131034415;
    public static final int middle = 2131034130;
    public static final int name = 2131034421;
    public static final int never = 2131034121;
    public static final int night_mode_overlay = 2131034163;
    public static final int none = 2131034128;
    /**
     * Holds the lowest value in this table, 2131034112. Together with openwithbrowser at
     * 2131034476 it bounds the span, so a value v can come from this table only if 2131034112 <= v
     * <= 2131034476. For example, 2131034274 (action) passes, while the layout value 2130903040
     * fails.
     */
    public static final int normal = 2131034112;
    public static final int notify_app_notice = 2131034161;
    public static final int notify_download_done = 2131034160;
    public static final int notify_downloading = 2131034159;
    public static final int notify_view = 2131034341;
    public static final int number = 2131034304;
    /**
     * Holds the highest value in this table, 2131034476, the upper end of the span described at
     * normal.
     */
    public static final int openwithbrowser = 2131034476;
    public static final int page_number = 2131034292;
    public static final int pager = 2131034321;
    public static final int pager_bottom_shower = 2131034298;
    public static final int parting_line = 2131034463;
    public static final int platform_layout = 2131034378;
    public static final int pm_share_line = 2131034220;
    public static final int popicon = 2131034178;
    public static final int post_comment = 2131034450;
    public static final int progress = 2131034295;
    public static final int progress_circular = 2131034206;
    public static final int progress_container = 2131034462;
    public static final int progress_horizontal = 2131034207;
    public static final int progress_text = 2131034294;
    public static final int progressbar = 2131034307;
    public static final int pullDownFromTop = 2131034146;
    public static final int pullFromEnd = 2131034143;
    public static final int pullFromStart = 2131034142;
    public static final int pullUpFromBottom = 2131034147;
    public static final int pull_to_refresh_image = 2131034312;
    public static final int pull_to_refresh_progress = 2131034311;
    public static final int pull_to_refresh_sub_text = 2131034314;
    public static final int pull_to_refresh_text = 2131034310;
    public static final int radio = 2131034199;
    public static final int realtabcontent = 2131034140;
    public static final int refresh = 2131034474;
    public static final int report_content = 2131034176;
    public static final int report_layout = 2131034174;
    public static final int repost_label = 2131034377;
    public static final int retry = 2131034296;
    public static final int right = 2131034155;
    public static final int right_container = 2131034204;
    public static final int right_icon = 2131034205;
    public static final int right_margin = 2131034284;
    public static final int right_progress = 2131034265;
    public static final int right_text = 2131034264;
    public static final int root_view = 2131034275;
    public static final int rotate = 2131034148;
    public static final int scroll = 2131034316;
    public static final int scroll_view = 2131034319;
    public static final int scrollview = 2131034152;
    public static final int search_badge = 2131034210;
    public static final int search_bar = 2131034209;
    public static final int search_button = 2131034211;
    public static final int search_close_btn = 2131034216;
    public static final int search_edit_frame = 2131034212;
    public static final int search_go_btn = 2131034218;
    public static final int search_layout = 2131034153;
    public static final int search_mag_icon = 2131034213;
    public static final int search_plate = 2131034214;
    public static final int search_src_text = 2131034215;
    public static final int search_voice_btn = 2131034219;
    public static final int section_text = 2131034390;
    public static final int selected_view = 2131034158;
    public static final int share_buttons = 2131034401;
    public static final int shortcut = 2131034198;
    public static final int showCustom = 2131034119;
    public static final int showHome = 2131034116;
    public static final int showTitle = 2131034118;
    /**
     * slidingmenumain is a second name shared with R$layout: it is 2131034340 here and 2130903107
     * there. Code that statically imports both tables must keep the class qualifier on this name,
     * because a bare reference would be ambiguous and would not compile.
     */
    public static final int slidingmenumain = 2131034340;
    public static final int social_btn_login = 2131034165;
    public static final int social_btn_update_addfriend = 2131034164;
    public static final int splash_view = 2131034344;
    public static final int split_action_bar = 2131034184;
    public static final int ss_accounts_container = 2131034348;
    public static final int ss_alt_view = 2131034383;
    public static final int ss_avatar = 2131034391;
    public static final int ss_bottom_bar = 2131034371;
    public static final int ss_bury = 2131034397;
    public static final int ss_checkbox = 2131034372;
    public static final int ss_comment_container = 2131034425;
    public static final int ss_comment_count = 2131034398;
    public static final int ss_content = 2131034417;
    public static final int ss_digg = 2131034396;
    public static final int ss_embedded_view = 2131034422;
    public static final int ss_error = 2131034424;
    public static final int ss_favor_count = 2131034399;
    public static final int ss_footer_bottom_divider = 2131034389;
    public static final int ss_footer_content = 2131034381;
    public static final int ss_footer_top_divider = 2131034382;
    public static final int ss_header_cover = 2131034379;
    public static final int ss_hint = 2131034370;
    public static final int ss_htmlprogessbar = 2131034259;
    public static final int ss_icon = 2131034368;
    public static final int ss_indicator = 2131034420;
    public static final int ss_limit_text = 2131034331;
    public static final int ss_list = 2131034376;
    public static final int ss_loading = 2131034384;
    public static final int ss_more = 2131034387;
    public static final int ss_more_view = 2131034426;
    public static final int ss_name = 2131034369;
    public static final int ss_nickname = 2131034347;
    public static final int ss_option_arrow = 2131034419;
    public static final int ss_option_text = 2131034418;
    public static final int ss_progress = 2131034423;
    public static final int ss_recommend_auth = 2131034373;
    public static final int ss_retry = 2131034386;
    public static final int ss_share_btn = 2131034380;
    public static final int ss_share_text = 2131034330;
    public static final int ss_sofa = 2131034388;
    public static final int ss_summary = 2131034395;
    public static final int ss_text = 2131034385;
    public static final int ss_top_divider = 2131034394;
    public static final int ss_top_divider2 = 2131034400;
    public static final int ss_unbind_tip = 2131034349;
    public static final int ss_user = 2131034414;
    public static final int ss_webview = 2131034258;
    public static final int ss_write_comment = 2131034375;
    public static final int ss_write_comment_layout = 2131034374;
    public static final int ss_write_icon = 2131034172;
    public static final int ssl_notify_download_fail = 2131034138;
    public static final int ssl_notify_download_ok = 2131034139;
    public static final int ssl_notify_downloading = 2131034136;
    public static final int ssl_notify_update_avail = 2131034137;
    public static final int start_btn = 2131034256;
    public static final int stop_btn = 2131034468;
    public static final int submit_area = 2131034217;
    public static final int swipe_overlay = 2131034162;
    public static final int tabMode = 2131034114;
    public static final int tag_gif_key = 2131034179;
    public static final int text = 2131034301;
    public static final int time = 2131034308;
    public static final int title = 2131034196;
    /**
     * title_bar is a third name shared with R$layout, 2131034223 here and 2130903149 there.
     * Renaming or removing it here leaves the layout constant untouched, and every reader that
     * names R$id.title_bar must change along with it.
     */
    public static final int title_bar = 2131034223;
    public static final int title_container = 2131034202;
    public static final int tip_why = 2131034402;
    public static final int tip_why_text = 2131034403;
    public static final int top_action_bar = 2131034186;
    public static final int top_layout = 2131034328;
    public static final int top_margin_layout = 2131034277;
    public static final int top_view = 2131034410;
    public static final int tracks = 2131034317;
    public static final int tv_title = 2131034221;
    public static final int umeng_common_app = 2131034451;
    public static final int umeng_common_appIcon = 2131034452;
    public static final int umeng_common_description = 2131034459;
    public static final int umeng_common_notification = 2131034457;
    public static final int umeng_common_notification_controller = 2131034454;
    public static final int umeng_common_progress_bar = 2131034460;
    public static final int umeng_common_progress_text = 2131034453;
    public static final int umeng_common_rich_notification_cancel = 2131034456;
    public static final int umeng_common_rich_notification_continue = 2131034455;
    public static final int umeng_common_title = 2131034458;
    public static final int up = 2131034187;
    public static final int update_btn = 2131034466;
    public static final int update_title = 2131034461;
    public static final int useLogo = 2131034115;
    public static final int user_container = 2131034413;
    public static final int username = 2131034346;
    public static final int webview = 2131034151;
    public static final int whatsnew = 2131034465;
    public static final int whatsnew_container = 2131034464;
    public static final int why_image = 2131034473;
    public static final int why_pager = 2131034407;
    public static final int withText = 2131034124;
    /**
     * This is the last field in the listing but not the largest value: 2131034449 here is below
     * openwithbrowser's 2131034476. Where a name sits in the listing says nothing about where its
     * value falls.
     */
    public static final int write_btn = 2131034449;
}
