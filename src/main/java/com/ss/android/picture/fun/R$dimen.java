/*
 * Holds the integer IDs of the app's dimension resources, one public static final int for each
 * name, for passing to Resources lookups that return the stored length. The lookup converts the
 * stored unit to pixels for the current display, so one ID can give different pixel counts on
 * different screens. The values are fixed at build time and must match the packaged resource
 * table.
 */
package com.ss.android.picture.fun;

// aapt resources
public final class R$dimen {
	/**
	 * Type byte 0x08 sets these apart from the 0x07 used by the color IDs. Equal entry indices in
	 * the two classes, such as 0x7f080002 and 0x7f070002, therefore name unrelated resources, and
	 * a field from one class cannot stand in for a field from the other.
	 */
	public static final int abc_action_bar_default_height=0x7f080002;
	public static final int abc_action_bar_icon_vertical_padding=0x7f080003;
	public static final int abc_action_bar_stacked_max_height=0x7f080009;
	public static final int abc_action_bar_stacked_tab_max_width=0x7f080001;
	public static final int abc_action_bar_subtitle_bottom_margin=0x7f080007;
	public static final int abc_action_bar_subtitle_text_size=0x7f080005;
	public static final int abc_action_bar_subtitle_top_margin=0x7f080006;
	public static final int abc_action_bar_title_text_size=0x7f080004;
	public static final int abc_action_button_min_width=0x7f080008;
	/**
	 * Entry index 0x0000 of this type is declared tenth, again showing that lookups depend only on
	 * the number, not on where a field sits.
	 */
	public static final int abc_config_prefDialogWidth=0x7f080000;
	public static final int abc_dropdownitem_icon_width=0x7f08000f;
	public static final int abc_dropdownitem_text_padding_left=0x7f08000d;
	public static final int abc_dropdownitem_text_padding_right=0x7f08000e;
	public static final int abc_panel_menu_list_width=0x7f08000a;
	public static final int abc_search_view_preferred_width=0x7f08000c;
	public static final int abc_search_view_text_min_width=0x7f08000b;
	public static final int account_avatar_corner=0x7f080032;
	public static final int account_avatar_size=0x7f080031;
	public static final int alert_image_height=0x7f08003e;
	public static final int alert_image_width=0x7f08003d;
	public static final int arc_progress_radius=0x7f080011;
	public static final int bg_row_border_width=0x7f08002c;
	public static final int bg_row_corner_radius=0x7f080026;
	public static final int bg_row_corner_radius_none=0x7f080027;
	public static final int bg_row_padding_left=0x7f080028;
	public static final int bg_row_padding_right=0x7f080029;
	public static final int bg_row_padding_top=0x7f08002a;
	public static final int bg_row_padding_bottom=0x7f08002b;
	/**
	 * getDimension returns the scaled float, getDimensionPixelOffset truncates it, and
	 * getDimensionPixelSize rounds it while keeping a nonzero size at least one pixel. For
	 * example, 10dp at density 1.5 gives 15 from all three, while 10.5dp gives 15.75, 15 and 16.
	 */
	public static final int camera_focus_area_size=0x7f08005c;
	public static final int corner_radius=0x7f080019;
	public static final int divider_height=0x7f080050;
	public static final int edit_text_size=0x7f080059;
	public static final int feedback_avatar_corner=0x7f080038;
	public static final int feedback_avatar_radius=0x7f080039;
	public static final int feedback_avatar_size=0x7f080037;
	public static final int feedback_image_padding=0x7f08003a;
	public static final int feedback_item_margin_left=0x7f08003b;
	public static final int feedback_item_margin_right=0x7f08003c;
	public static final int feedback_sumbit_thumbnail_size=0x7f080036;
	public static final int header_footer_left_right_padding=0x7f080024;
	public static final int header_footer_top_bottom_padding=0x7f080025;
	public static final int indicator_corner_radius=0x7f080022;
	public static final int indicator_internal_padding=0x7f080023;
	public static final int indicator_new_margin_right=0x7f080016;
	public static final int indicator_new_margin_top=0x7f080015;
	public static final int indicator_number_margin_right=0x7f080018;
	public static final int indicator_number_margin_top=0x7f080017;
	public static final int indicator_right_padding=0x7f080021;
	public static final int op_area_height=0x7f08004f;
	public static final int popover_drawable_padding=0x7f080034;
	public static final int popover_item_width=0x7f080033;
	public static final int popover_row_margin_top=0x7f080035;
	public static final int shadow_height=0x7f080010;
	public static final int share_dialog_platform_layout_height=0x7f080058;
	public static final int social_homepage_avatar_corner=0x7f080030;
	public static final int social_homepage_avatar_size=0x7f08002f;
	public static final int social_list_avatar_corner=0x7f08002e;
	public static final int social_list_avatar_size=0x7f08002d;
	public static final int ss_action_offset_left=0x7f080048;
	public static final int ss_action_text_size=0x7f080049;
	public static final int ss_avatar_corner=0x7f080041;
	public static final int ss_avatar_size=0x7f080042;
	public static final int ss_dot_radius=0x7f080046;
	public static final int ss_dot_spacing=0x7f080047;
	public static final int ss_new_avatar_radius=0x7f080044;
	public static final int ss_new_avatar_size=0x7f080043;
	public static final int ss_platform_margin=0x7f08003f;
	public static final int ss_platform_margin_bottom=0x7f080040;
	public static final int ss_profile_avatar_size=0x7f080045;
	public static final int ss_shadow_height=0x7f08004a;
	public static final int ss_share_dialog_pos_y=0x7f08004d;
	public static final int ss_share_diglog_margin_x=0x7f08004c;
	public static final int ss_share_titlebar_height=0x7f08004b;
	public static final int stickers_corner_default_size=0x7f08005b;
	public static final int tab_bar_height=0x7f080020;
	public static final int tab_indicator_height=0x7f080012;
	public static final int tab_padding_bottom=0x7f080014;
	public static final int tab_padding_top=0x7f080013;
	public static final int tab_space=0x7f08001b;
	public static final int tab_space_bottom_line=0x7f08001d;
	public static final int tab_space_plus1=0x7f08001c;
	public static final int tab_space_top=0x7f08001a;
	public static final int tab_space_unselected_top=0x7f08001e;
	public static final int title_bar_height=0x7f08001f;
	/**
	 * Declaration order departs from the names here: top_layout_height comes before the template_
	 * fields. Those fields run 0x0051 to 0x0057 in declaration order, but their names are not
	 * sorted.
	 */
	public static final int top_layout_height=0x7f08004e;
	public static final int template_height=0x7f080051;
	public static final int template_item_horizontal_margin=0x7f080052;
	public static final int template_item_image_margin=0x7f080053;
	public static final int template_item_vertical_margin=0x7f080054;
	public static final int template_item_padding_btw_image_and_text=0x7f080055;
	public static final int template_item_example_height=0x7f080056;
	public static final int template_bottom_margin=0x7f080057;
	/**
	 * 0x005a is not the highest index of this type, because camera_focus_area_size holds 0x005c.
	 * The last field declared is therefore no guide to which number the next entry will get.
	 */
	public static final int text_stickers_default_text_size=0x7f08005a;
}
