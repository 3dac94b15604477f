/*
 * Maps names to int identifiers through public static final fields, with no logic at all. Each is
 * a compile-time constant that Java inlines into the classes reading it, so a changed value
 * reaches only classes compiled afterwards. Values lie between 2130903040 and 2130903157, below
 * every value in R$id, so a number's range shows which of these tables it came from.
 */
package com.ss.android.newmedia;

public final class R$layout
{
    /**
     * Holds the lowest value here, 2130903040. Unlike R$id, each field in this table holds a
     * larger value than the field above it.
     */
    public static final int abc_action_bar_decor = 2130903040;
    public static final int abc_action_bar_decor_include = 2130903041;
    public static final int abc_action_bar_decor_overlay = 2130903042;
    public static final int abc_action_bar_home = 2130903043;
    public static final int abc_action_bar_tab = 2130903044;
    public static final int abc_action_bar_tabbar = 2130903045;
    public static final int abc_action_bar_title_item = 2130903046;
    public static final int abc_action_bar_view_list_nav_layout = 2130903047;
    public static final int abc_action_menu_item_layout = 2130903048;
    public static final int abc_action_menu_layout = 2130903049;
    public static final int abc_action_mode_bar = 2130903050;
    public static final int abc_action_mode_close_item = 2130903051;
    public static final int abc_activity_chooser_view = 2130903052;
    public static final int abc_activity_chooser_view_include = 2130903053;
    public static final int abc_activity_chooser_view_list_item = 2130903054;
    public static final int abc_expanded_menu_layout = 2130903055;
    public static final int abc_list_menu_item_checkbox = 2130903056;
    public static final int abc_list_menu_item_icon = 2130903057;
    public static final int abc_list_menu_item_layout = 2130903058;
    public static final int abc_list_menu_item_radio = 2130903059;
    public static final int abc_popup_menu_item_layout = 2130903060;
    public static final int abc_screen = 2130903061;
    public static final int abc_search_dropdown_item_icons_2line = 2130903062;
    public static final int abc_search_view = 2130903063;
    /**
     * Neighbouring values can differ by more than one: action_item holds 2130903064 and
     * alert_image_dlg holds 2130903068. A value therefore cannot be computed from a field's
     * position or from the field before it.
     */
    public static final int action_item = 2130903064;
    public static final int alert_image_dlg = 2130903068;
    public static final int alert_notify_dialog = 2130903069;
    public static final int bind_app_fragment = 2130903070;
    public static final int browser_activity = 2130903071;
    /**
     * This name also appears in R$id, where it holds 2131034257. Both are plain ints, so passing
     * the R$id field where this one is meant still compiles, but it carries a number from the
     * other table's span.
     */
    public static final int browser_fragment = 2130903072;
    public static final int browser_title_bar = 2130903073;
    public static final int comment_hint = 2130903074;
    public static final int daily_sign_dialog = 2130903075;
    public static final int download_notification_layout = 2130903076;
    public static final int empty_activity = 2130903077;
    public static final int feedback_activity = 2130903078;
    public static final int feedback_item = 2130903079;
    public static final int feedback_tab_indicator = 2130903080;
    public static final int feedback_title_bar = 2130903081;
    public static final int fragment_activity = 2130903082;
    public static final int full_image_dlg = 2130903083;
    public static final int full_image_page = 2130903084;
    public static final int guide_page = 2130903085;
    public static final int guide_page_item = 2130903086;
    public static final int item_as_banner = 2130903087;
    public static final int item_for_recommend_list = 2130903089;
    public static final int my_feedback_fragment = 2130903090;
    public static final int notification_text = 2130903091;
    public static final int popup_toast = 2130903092;
    public static final int pull_to_refresh_header = 2130903094;
    public static final int pull_to_refresh_header_horizontal = 2130903095;
    public static final int pull_to_refresh_header_vertical = 2130903096;
    public static final int quickaction = 2130903097;
    public static final int recommend_activity = 2130903098;
    public static final int recommend_fragment = 2130903099;
    public static final int recommend_header = 2130903100;
    public static final int recommend_tail = 2130903101;
    public static final int repost_activity = 2130903102;
    public static final int slide_hint = 2130903106;
    /**
     * This is shared with R$id as well, which holds 2131034340 against 2130903107 here. Keep the
     * class qualifier wherever both tables are imported.
     */
    public static final int slidingmenumain = 2130903107;
    public static final int social_profile_fragment = 2130903108;
    public static final int splash_activity = 2130903109;
    public static final int ss_account_fragment = 2130903110;
    public static final int ss_account_fragment2 = 2130903111;
    public static final int ss_account_item = 2130903112;
    public static final int ss_account_item2 = 2130903113;
    public static final int ss_account_item_center = 2130903114;
    public static final int ss_account_item_end = 2130903115;
    public static final int ss_account_item_head = 2130903116;
    public static final int ss_account_item_sole = 2130903117;
    public static final int ss_auth_activity = 2130903118;
    public static final int ss_authorize_activity = 2130903119;
    public static final int ss_comment_activity = 2130903120;
    public static final int ss_comment_dialog = 2130903121;
    public static final int ss_comment_dlg_title = 2130903122;
    public static final int ss_comment_footer = 2130903123;
    public static final int ss_comment_section = 2130903124;
    public static final int ss_comment_section_footer = 2130903125;
    public static final int ss_comment_triple_section = 2130903126;
    public static final int ss_detail_activity = 2130903127;
    public static final int ss_detail_page = 2130903128;
    public static final int ss_detail_summary = 2130903129;
    public static final int ss_digg_anim = 2130903130;
    public static final int ss_login_fragment = 2130903131;
    public static final int ss_modify_userdesc = 2130903132;
    public static final int ss_modify_username = 2130903133;
    public static final int ss_new_comment_footer = 2130903134;
    public static final int ss_new_comment_row = 2130903135;
    public static final int ss_option_item = 2130903136;
    public static final int ss_platform_item = 2130903137;
    public static final int ss_platform_item2 = 2130903138;
    public static final int ss_platform_item3 = 2130903139;
    public static final int ss_spipe_view = 2130903140;
    public static final int ssl_notification_progress = 2130903141;
    public static final int submit_feedback_activity = 2130903142;
    public static final int support_simple_spinner_dropdown_item = 2130903143;
    public static final int tab_activity = 2130903144;
    public static final int tab_indicator = 2130903145;
    public static final int tiled_share_dlg = 2130903148;
    /**
     * title_bar also exists in R$id as 2131034223. Editing or removing one of the two leaves the
     * other unchanged.
     */
    public static final int title_bar = 2130903149;
    public static final int tool_bar_comment = 2130903150;
    public static final int umeng_common_download_notification = 2130903151;
    public static final int update_activity = 2130903152;
    /**
     * Holds the highest value in this table, 2130903157, the upper bound of the range given above.
     */
    public static final int why_page_item = 2130903157;
}
