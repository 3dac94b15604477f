/*
 * Holds the integer IDs that the build's resource table uses for the app's color resources, one
 * public static final int for each resource name. Code elsewhere passes one of these fields to a
 * Resources or Context lookup. That lookup uses the ID to find the entry in the packaged table and
 * returns the color or color state list stored there. The class keeps no state and has no methods.
 * Each value is fixed at build time and must match the packaged table, so changing a number here
 * without changing the table breaks the lookup for that name.
 */
package com.ss.android.picture.fun;

// aapt resources
public final class R$color {
	/**
	 * Each value packs three fields in the standard Android resource ID layout 0xPPTTEEEE. For
	 * 0x7f0700d1, the package byte is 0x7f, the type byte is 0x07 and the entry index is 0x00d1.
	 * Every field in this class carries type 0x07, so all of them name resources of one type in
	 * this build.
	 */
	public static final int abc_search_url_text_holo=0x7f0700d1;
	/**
	 * Entry index 0x0000 is the lowest one in this type, yet this field is declared fourth.
	 * Declaration order is not ID order, so moving fields around changes nothing. Changing a
	 * number, on the other hand, points the name at a different entry.
	 */
	public static final int abc_search_url_text_normal=0x7f070000;
	public static final int abc_search_url_text_pressed=0x7f070002;
	public static final int abc_search_url_text_selected=0x7f070001;
	/**
	 * Related names get unrelated indices. This field is 0x00d2, while the two that extend its
	 * name are 0x00af and 0x00b0. No ID can be worked out from a related name's ID by adding an
	 * offset.
	 */
	public static final int account_account_action=0x7f0700d2;
	public static final int account_account_action_normal=0x7f0700af;
	public static final int account_account_action_selected=0x7f0700b0;
	public static final int account_account_bind=0x7f0700a9;
	/**
	 * A _night name is a resource of its own with its own ID: 0x7f0700aa here, against 0x7f0700a9
	 * for the plain name. Nothing in this class ties the two together, so any switch between them
	 * is made by the code that chooses which field to pass.
	 */
	public static final int account_account_bind_night=0x7f0700aa;
	public static final int account_account_bind_shadow=0x7f0700ab;
	public static final int account_account_bind_shadow_night=0x7f0700ac;
	public static final int account_account_logout=0x7f0700b1;
	public static final int account_account_logout_night=0x7f0700b2;
	public static final int account_account_name=0x7f0700ad;
	public static final int account_account_name_night=0x7f0700ae;
	public static final int account_item_name=0x7f0700a3;
	public static final int account_item_name_night=0x7f0700a4;
	public static final int account_user_desc=0x7f0700a7;
	public static final int account_user_desc_night=0x7f0700a8;
	public static final int account_user_name=0x7f0700a5;
	public static final int account_user_name_night=0x7f0700a6;
	public static final int action_item_bg=0x7f0700d3;
	public static final int alert_image_dlg_btn=0x7f0700d4;
	public static final int alert_image_dlg_btn_normal=0x7f0700c5;
	public static final int alert_image_dlg_btn_pressed=0x7f0700c6;
	public static final int alert_notify_dialog_btn_bg_normal=0x7f07005f;
	public static final int alert_notify_dialog_btn_bg_pressed=0x7f07005e;
	public static final int anim_increase_text=0x7f070099;
	public static final int anim_increase_text_night=0x7f07009a;
	public static final int arc_progress_background=0x7f070018;
	public static final int arc_progress_sweeping_color=0x7f070019;
	public static final int background_bg=0x7f0700c7;
	public static final int background_tab_pressed=0x7f070021;
	public static final int bg_feedback_edit=0x7f07004f;
	public static final int bg_feedback_edit_stroke=0x7f070050;
	public static final int bg_feedback_tab=0x7f070052;
	public static final int bg_feedback_tab_line_normal=0x7f070053;
	public static final int bg_feedback_tab_line_normal_night=0x7f070056;
	public static final int bg_feedback_tab_line_selected=0x7f070054;
	public static final int bg_feedback_tab_line_selected_night=0x7f070057;
	public static final int bg_feedback_tab_night=0x7f070055;
	public static final int bg_full_image=0x7f070039;
	public static final int bg_login_page=0x7f070038;
	public static final int bg_row_border=0x7f070030;
	public static final int bg_row_border_night=0x7f070037;
	public static final int bg_row_normal=0x7f07002c;
	public static final int bg_row_normal_center=0x7f07002e;
	public static final int bg_row_normal_center_night=0x7f070035;
	public static final int bg_row_normal_end=0x7f07002f;
	public static final int bg_row_normal_end_night=0x7f070036;
	public static final int bg_row_normal_start=0x7f07002d;
	public static final int bg_row_normal_start_night=0x7f070034;
	public static final int bg_row_pressed_center=0x7f07002a;
	public static final int bg_row_pressed_center_night=0x7f070032;
	public static final int bg_row_pressed_end=0x7f07002b;
	public static final int bg_row_pressed_end_night=0x7f070033;
	public static final int bg_row_pressed_start=0x7f070029;
	public static final int bg_row_pressed_start_night=0x7f070031;
	public static final int bg_splash=0x7f07006c;
	public static final int bg_yellow=0x7f0700d0;
	/**
	 * The int is a resource ID, not a color. Passing 0x7f07000d straight to a method that expects
	 * an ARGB value would read 0x7f as the alpha and 0x07000d as the RGB. The result is a
	 * half-transparent near-black whatever the resource actually holds, so resolve the ID through
	 * Resources first.
	 */
	public static final int black=0x7f07000d;
	public static final int browser_fragment_bg=0x7f070058;
	public static final int browser_fragment_bg_night=0x7f070059;
	public static final int browser_fragment_tool_bar_bg=0x7f07005a;
	public static final int browser_fragment_tool_bar_border=0x7f07005b;
	/**
	 * A color-type ID can name either a single color or a color state list, and the int does not
	 * say which. getColorStateList resolves either kind. getColor on a state list returns only
	 * that list's default color, so state-dependent changes are lost.
	 */
	public static final int btn_common_text=0x7f0700d5;
	public static final int btn_common_text_night=0x7f0700d6;
	public static final int comment_dlg_bg=0x7f0700c3;
	public static final int comment_dlg_bg_night=0x7f0700c4;
	public static final int comment_dlg_bottom_hint=0x7f0700bd;
	public static final int comment_dlg_bottom_hint_night=0x7f0700c1;
	public static final int comment_dlg_repost_label=0x7f0700be;
	public static final int comment_dlg_repost_label_night=0x7f0700c2;
	public static final int comment_dlg_text=0x7f0700bb;
	public static final int comment_dlg_text_hint=0x7f0700bc;
	public static final int comment_dlg_text_hint_night=0x7f0700c0;
	public static final int comment_dlg_text_night=0x7f0700bf;
	public static final int darkgray=0x7f070008;
	public static final int default_text_night=0x7f07006d;
	public static final int default_window_bg=0x7f070024;
	public static final int default_window_bg_night=0x7f070025;
	public static final int detail_download_bg=0x7f070067;
	public static final int detail_download_blue=0x7f070062;
	public static final int detail_download_blue_pressed=0x7f070063;
	public static final int detail_download_divider=0x7f070068;
	public static final int detail_download_gray=0x7f070066;
	public static final int detail_download_white=0x7f070064;
	public static final int detail_download_white_pressed=0x7f070065;
	public static final int dimgray=0x7f07000b;
	public static final int dot_bg=0x7f070014;
	public static final int dot_select_color=0x7f070016;
	public static final int dot_unselect_color=0x7f070015;
	public static final int drawer_profile_info_text=0x7f070069;
	public static final int error_tip_btn=0x7f0700d7;
	public static final int error_tip_btn_night=0x7f07003a;
	public static final int feedback_contact_tip=0x7f07004a;
	public static final int feedback_contact_tip_night=0x7f07004b;
	public static final int feedback_content_text=0x7f070040;
	public static final int feedback_content_text_night=0x7f070042;
	public static final int feedback_fragment_bg=0x7f07004c;
	public static final int feedback_fragment_bg_night=0x7f07004d;
	public static final int feedback_input_text=0x7f070046;
	public static final int feedback_input_text_hint=0x7f070048;
	public static final int feedback_input_text_hint_night=0x7f070049;
	public static final int feedback_input_text_night=0x7f070047;
	public static final int feedback_pubdate_text=0x7f070044;
	public static final int feedback_pubdate_text_night=0x7f070045;
	public static final int feedback_tab_title=0x7f0700d8;
	public static final int feedback_tab_title_night=0x7f0700d9;
	public static final int feedback_tab_title_normal=0x7f07003c;
	public static final int feedback_tab_title_normal_night=0x7f07003e;
	public static final int feedback_tab_title_selected=0x7f07003d;
	public static final int feedback_tab_title_selected_night=0x7f07003f;
	public static final int feedback_user_content_text=0x7f070041;
	public static final int feedback_user_content_text_night=0x7f070043;
	/**
	 * Each field is a compile-time constant, so javac copies the number into every class that
	 * reads it. A class compiled against an older copy of this file keeps the old ID until it is
	 * recompiled. The same property lets these fields serve as case labels in a switch.
	 */
	public static final int gallery_alpha=0x7f070004;
	public static final int gallery_background=0x7f070003;
	public static final int gray=0x7f070007;
	public static final int guide_download_btn_text=0x7f070061;
	public static final int guide_start_btn_text=0x7f070060;
	public static final int guide_view_bg=0x7f07001f;
	public static final int integration_content_color=0x7f07005d;
	public static final int integration_title_color=0x7f07005c;
	public static final int lighter_gray=0x7f070006;
	public static final int lightgray=0x7f070009;
	public static final int link_text=0x7f070051;
	public static final int list_footer_btn=0x7f0700b6;
	public static final int list_footer_btn_night=0x7f0700b9;
	public static final int list_footer_more_text=0x7f0700b7;
	public static final int list_footer_more_text_night=0x7f0700ba;
	public static final int list_footer_text=0x7f0700b5;
	public static final int list_footer_text_night=0x7f0700b8;
	public static final int login_fragment_deal_text=0x7f0700da;
	public static final int login_fragment_deal_text_normal=0x7f07006b;
	public static final int login_fragment_deal_text_pressed=0x7f07006a;
	public static final int menu_item_highlight=0x7f070028;
	public static final int menu_item_text_highlight=0x7f070027;
	public static final int menu_item_text_normal=0x7f070026;
	public static final int night_mode_overlay=0x7f07003b;
	public static final int popup_window_pressed_bg=0x7f070020;
	public static final int progressbar_app=0x7f070017;
	public static final int pull_list_head_text=0x7f0700b3;
	public static final int pull_list_head_text_night=0x7f0700b4;
	public static final int pull_to_refresh_label_color=0x7f070013;
	public static final int red=0x7f07000e;
	public static final int sandybrown=0x7f07000a;
	public static final int save_dialog_bg=0x7f0700cd;
	public static final int share_dialog_bg=0x7f0700ca;
	public static final int share_dialog_cancle_btn_pressed=0x7f0700cb;
	public static final int share_dialog_divider=0x7f0700c9;
	public static final int share_dialog_text=0x7f0700c8;
	public static final int share_to_friends_text=0x7f0700cc;
	public static final int silver=0x7f07000c;
	/**
	 * The name is only a key. The shade stored under it lives in the resource table, and the ID
	 * 0x7f07000f carries no color information, so the actual value has to be read from the
	 * resource rather than inferred from the name.
	 */
	public static final int simple_333333=0x7f07000f;
	public static final int simple_cccccc=0x7f070012;
	public static final int simple_eeeeee=0x7f070011;
	public static final int ss_action_bg=0x7f070083;
	public static final int ss_action_text=0x7f0700db;
	public static final int ss_action_text_highlight=0x7f070078;
	public static final int ss_action_text_highlight_night=0x7f07007e;
	public static final int ss_action_text_night=0x7f0700dc;
	public static final int ss_action_text_normal=0x7f070077;
	public static final int ss_action_text_normal_night=0x7f07007d;
	public static final int ss_bury_text=0x7f0700dd;
	public static final int ss_bury_text_highlight=0x7f07007c;
	public static final int ss_bury_text_highlight_night=0x7f070082;
	public static final int ss_bury_text_night=0x7f0700de;
	public static final int ss_bury_text_normal=0x7f07007b;
	public static final int ss_bury_text_normal_night=0x7f070081;
	public static final int ss_comment_content=0x7f07008b;
	public static final int ss_comment_content_night=0x7f07008c;
	/**
	 * A lookup with an ID that is missing from the packaged table throws
	 * Resources.NotFoundException. An ID that lands on a different existing entry of this type
	 * quietly returns that entry's value instead, so a wrong number can go unnoticed with no error
	 * at all.
	 */
	public static final int ss_comment_digg_text=0x7f0700df;
	public static final int ss_comment_digg_text_highlight=0x7f070094;
	public static final int ss_comment_digg_text_highlight_night=0x7f070096;
	public static final int ss_comment_digg_text_night=0x7f0700e0;
	public static final int ss_comment_digg_text_normal=0x7f070093;
	public static final int ss_comment_digg_text_normal_night=0x7f070095;
	public static final int ss_comment_dlg_bg=0x7f07009e;
	public static final int ss_comment_from=0x7f07008d;
	public static final int ss_comment_from_night=0x7f07008e;
	public static final int ss_comment_nickname=0x7f070089;
	public static final int ss_comment_nickname_night=0x7f07008a;
	public static final int ss_comment_section=0x7f070091;
	public static final int ss_comment_section_night=0x7f070092;
	public static final int ss_comment_time=0x7f07008f;
	public static final int ss_comment_time_night=0x7f070090;
	public static final int ss_comment_window_bg=0x7f070087;
	public static final int ss_comment_window_bg_night=0x7f070088;
	public static final int ss_digg_text=0x7f0700e1;
	public static final int ss_digg_text_highlight=0x7f07007a;
	public static final int ss_digg_text_highlight_night=0x7f070080;
	public static final int ss_digg_text_night=0x7f0700e2;
	public static final int ss_digg_text_normal=0x7f070079;
	public static final int ss_digg_text_normal_night=0x7f07007f;
	public static final int ss_dot_color=0x7f070070;
	public static final int ss_dot_current_color=0x7f07006f;
	public static final int ss_dot_image_color=0x7f07006e;
	public static final int ss_embedded_comment_content=0x7f0700a0;
	public static final int ss_embedded_comment_from=0x7f0700a1;
	public static final int ss_embedded_comment_nickname=0x7f07009f;
	public static final int ss_embedded_comment_time=0x7f0700a2;
	public static final int ss_list_selector_highlight=0x7f070071;
	public static final int ss_list_selector_normal=0x7f070072;
	public static final int ss_menu_text=0x7f070086;
	public static final int ss_panel_bg=0x7f070085;
	public static final int ss_progressbar_color=0x7f07009d;
	public static final int ss_quick_button_text=0x7f0700e3;
	public static final int ss_quick_button_text_disable=0x7f070074;
	public static final int ss_quick_button_text_disable_night=0x7f070076;
	public static final int ss_quick_button_text_night=0x7f0700e4;
	public static final int ss_quick_button_text_normal=0x7f070073;
	public static final int ss_quick_button_text_normal_night=0x7f070075;
	public static final int ss_spipe_view_bg=0x7f070084;
	public static final int submit_feedback_fragment_bg=0x7f07004e;
	public static final int tabDark=0x7f07001d;
	public static final int tabMedium=0x7f07001c;
	public static final int tabTransparent=0x7f07001e;
	/**
	 * 0x00e5 is the highest entry index declared in this class. Indices below it are not all in
	 * declaration order, as the surrounding tab fields show with 0x001b and 0x001a.
	 */
	public static final int tab_indicator_text=0x7f0700e5;
	public static final int tab_text_highlight=0x7f07001b;
	public static final int tab_text_normal=0x7f07001a;
	public static final int text_gray=0x7f0700cf;
	public static final int title_bar_bg=0x7f0700ce;
	public static final int title_text_color=0x7f070022;
	public static final int title_text_color_night=0x7f070023;
	/**
	 * Two fields holding the same number would resolve to the same resource, so each name needs a
	 * value of its own for lookups to tell them apart.
	 */
	public static final int transparent=0x7f070010;
	public static final int white=0x7f070005;
	public static final int why_indicator_selected=0x7f07009b;
	public static final int why_indicator_unselected=0x7f07009c;
	/**
	 * The class has only static fields and no methods, so it is read solely through these
	 * constants. Its final modifier stops any subclass from adding more fields under the same
	 * name.
	 */
	public static final int write_comment_hint_text=0x7f070097;
	public static final int write_comment_hint_text_night=0x7f070098;
}
