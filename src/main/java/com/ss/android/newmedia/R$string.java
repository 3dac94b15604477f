/*
 * Holds the integer ids that name this app's string resources, one public static final int per
 * name and 453 in all, with no methods and no state that changes. The ids are the kind passed to
 * Android lookups such as Context.getString or Resources.getText, which map an id to text for the
 * current locale. Each field is a compile-time constant, so javac copies its value into every
 * class that reads it; a changed value here reaches only classes compiled again against it, and
 * any other copy keeps the old number.
 */
package com.ss.android.newmedia;

/**
 * The class is final and declares no constructor, so the compiler adds a public no-argument one,
 * but an instance holds nothing because every field is static. Since the fields are static final
 * int constants, they can serve as case labels in a switch and are folded into the classes that
 * read them. A field holds only an id: reading it gives a number such as 2131361811, never the
 * text, which needs a resource lookup.
 */
public final class R$string {

    /**
     * Fields are listed by name, not by value. This one is 2131361793, while abc_action_mode_done
     * further down holds 2131361792, so the line order says nothing about the order of the ids.
     */
    public static final int abc_action_bar_home_description = 2131361793;

    public static final int abc_action_bar_up_description = 2131361794;

    public static final int abc_action_menu_overflow_description = 2131361795;

    /**
     * The thirteen abc_ fields fill the unbroken run 2131361792 to 2131361804, and sorting by name
     * scatters them. For example, abc_shareactionprovider_share_with is 2131361804 while the
     * longer name ending in _application is 2131361803.
     */
    public static final int abc_action_mode_done = 2131361792;

    public static final int abc_activity_chooser_view_see_all = 2131361802;

    public static final int abc_activitychooserview_choose_application = 2131361801;

    public static final int abc_searchview_description_clear = 2131361798;

    public static final int abc_searchview_description_query = 2131361797;

    public static final int abc_searchview_description_search = 2131361796;

    public static final int abc_searchview_description_submit = 2131361799;

    public static final int abc_searchview_description_voice = 2131361800;

    public static final int abc_shareactionprovider_share_with = 2131361804;

    public static final int abc_shareactionprovider_share_with_application = 2131361803;

    /**
     * The seventeen account_ fields fill 2131362106 to 2131362122 with no gaps. By value the order
     * starts at account_item_head (106), then name, gender, male, female and desc, and ends at
     * account_update_desc_success (122).
     */
    public static final int account_account_bind = 2131362112;

    public static final int account_account_cancel_bind = 2131362117;

    public static final int account_account_click_bind = 2131362118;

    public static final int account_account_logout = 2131362119;

    public static final int account_btn_cancel = 2131362114;

    public static final int account_btn_ok = 2131362115;

    public static final int account_desc_dialog_title = 2131362113;

    public static final int account_item_desc = 2131362111;

    public static final int account_item_female = 2131362110;

    public static final int account_item_gender = 2131362108;

    public static final int account_item_head = 2131362106;

    public static final int account_item_male = 2131362109;

    public static final int account_item_name = 2131362107;

    public static final int account_left_number = 2131362116;

    public static final int account_update_desc_success = 2131362122;

    public static final int account_upload_avatar_fail = 2131362120;

    public static final int account_upload_avatar_success = 2131362121;

    /**
     * action_decrease (2131362204) and action_increase (2131362203) lie far from
     * ss_action_decrease (2131362049) and ss_action_increase (2131362048). The two pairs hold
     * different ids, so swapping one pair for the other changes which resource is read.
     */
    public static final int action_decrease = 2131362204;

    public static final int action_increase = 2131362203;

    /**
     * The five action_*_share fields fill 2131362134 to 2131362138 in the value order weibo,
     * qzone, tecent, renren, kaixin. That order differs from the ss_pname_ run, so a position in
     * one run gives no index into the other.
     */
    public static final int action_kaixin_share = 2131362138;

    public static final int action_qzone_share = 2131362135;

    public static final int action_renren_share = 2131362137;

    public static final int action_tecent_share = 2131362136;

    public static final int action_weibo_share = 2131362134;

    /**
     * The five adsapp_ fields fill 2131362194 to 2131362198. default_info is 194 and tip_app is
     * 195, and the three button ids follow as web 196, download 197 and cancel 198.
     */
    public static final int adsapp_button_cancel = 2131362198;

    public static final int adsapp_button_download = 2131362197;

    public static final int adsapp_button_web = 2131362196;

    public static final int adsapp_default_info = 2131362194;

    public static final int adsapp_tip_app = 2131362195;

    public static final int adsappitem_download_info = 2131362129;

    public static final int adsappitem_download_this_app = 2131362130;

    /**
     * app_name (2131361811) opens a run of six consecutive ids: confirm 812, cancel 813, tip 814,
     * start 815 and back 816.
     */
    public static final int app_name = 2131361811;

    public static final int app_notice_ticker = 2131362180;

    public static final int app_notice_title = 2131362179;

    public static final int app_notify_title = 2131362168;

    /**
     * back (2131361816), label_back (2131362181) and ss_back (2131361940) are three separate ids.
     * A similar-looking name does not mean the same resource.
     */
    public static final int back = 2131361816;

    public static final int back_pressed_continuous_tip = 2131362202;

    public static final int browser_popup_menu_copy_link = 2131362225;

    public static final int browser_popup_menu_open_with_browser = 2131362224;

    public static final int browser_popup_menu_refresh = 2131362226;

    public static final int button_cancel_download = 2131361864;

    public static final int button_queue_for_wifi = 2131361863;

    public static final int button_start_now = 2131361865;

    public static final int cache_size_fmt = 2131362193;

    /**
     * The fields named after cancel hold five different ids: cancel 2131361813, ssl_cancel
     * 2131361817, ss_cancel 2131361957, label_cancel 2131362151 and adsapp_button_cancel
     * 2131362198.
     */
    public static final int cancel = 2131361813;

    public static final int checking_update = 2131362209;

    public static final int clearing_cache = 2131362213;

    /**
     * Although named comment_, this field (2131362046) and comment_action_report_title
     * (2131362045) sit inside the consecutive ss_ run, just after ss_action_report (2131362044).
     */
    public static final int comment_aciton_delete = 2131362046;

    public static final int comment_action_report_title = 2131362045;

    public static final int comment_bottom_hint = 2131362123;

    public static final int comment_hint = 2131362188;

    public static final int comment_repost_label = 2131362124;

    /**
     * confirm (2131361812), ss_confirm (2131361956) and label_confirm (2131362184) are distinct
     * ids, so each can resolve to different text.
     */
    public static final int confirm = 2131361812;

    /**
     * The six default_report_item_ fields fill 2131361931 to 2131361936 in the value order ad,
     * sexy, fake, old, copy, other. title_report (2131361937) comes next, and the four
     * report_activity_ ids 927 to 930 come just before.
     */
    public static final int default_report_item_ad = 2131361931;

    public static final int default_report_item_copy = 2131361935;

    public static final int default_report_item_fake = 2131361933;

    public static final int default_report_item_old = 2131361934;

    public static final int default_report_item_other = 2131361936;

    public static final int default_report_item_sexy = 2131361932;

    /**
     * The six detail_download fields fill 2131361872 to 2131361877 in the value order download,
     * pause, resume, install, open, restart. Their notification_download_ counterparts use
     * separate ids, for example pause 2131361847 against 2131361873 here.
     */
    public static final int detail_download = 2131361872;

    public static final int detail_download_install = 2131361875;

    public static final int detail_download_open = 2131361876;

    public static final int detail_download_pause = 2131361873;

    public static final int detail_download_restart = 2131361877;

    public static final int detail_download_resume = 2131361874;

    public static final int download_manager_notifiction_downloaded = 2131362169;

    public static final int download_no_application_title = 2131361868;

    public static final int download_percent = 2131361866;

    public static final int download_remaining = 2131361867;

    public static final int download_unknown_title = 2131361844;

    /**
     * The duration_ ids rise with the unit: seconds 2131361869, minutes 2131361870, hours
     * 2131361871. The ss_time_ trio also rises: now 2131362091, minute 2131362092, hour
     * 2131362093.
     */
    public static final int duration_hours = 2131361871;

    public static final int duration_minutes = 2131361870;

    public static final int duration_seconds = 2131361869;

    public static final int empty_list_str_1 = 2131362170;

    public static final int empty_list_str_2 = 2131362171;

    /**
     * error_param (2131362239) and error_pay (2131362240) follow toast_copylink_success
     * (2131362238) in value and come just before the webview_ run.
     */
    public static final int error_param = 2131362239;

    public static final int error_pay = 2131362240;

    public static final int expire_platform_dlg_cancel = 2131362201;

    public static final int expire_platform_dlg_content = 2131362199;

    public static final int expire_platform_dlg_ok = 2131362200;

    public static final int feedback_contact_tip = 2131362164;

    public static final int feedback_tab_my = 2131362160;

    public static final int feedback_tab_other = 2131362161;

    public static final int file_download_confirm = 2131362230;

    public static final int found_update = 2131362192;

    public static final int guide_app_download = 2131362222;

    public static final int guide_app_name = 2131362223;

    public static final int guide_app_package = 2131362221;

    /**
     * hint_confirm_clear is 2131362215, one above toast_finish_clear (2131362214), which is one
     * above clearing_cache (2131362213). This is the reverse of how the names sort.
     */
    public static final int hint_confirm_clear = 2131362215;

    public static final int info_confirm_to_exit = 2131362139;

    public static final int info_downloading = 2131362208;

    public static final int info_drawer_profile_agree = 2131362233;

    public static final int info_drawer_profile_deal = 2131362234;

    public static final int info_has_new_feedback = 2131362146;

    /**
     * The four info_input_/info_item_ ids run 2131362142 to 2131362145 in the value order contact,
     * content, here, item_list_empty. info_has_new_feedback (146) follows them.
     */
    public static final int info_input_contact = 2131362142;

    public static final int info_input_content = 2131362143;

    public static final int info_input_here = 2131362144;

    public static final int info_item_list_empty = 2131362145;

    public static final int info_too_less = 2131362157;

    public static final int integration_notice = 2131362229;

    public static final int label_back = 2131362181;

    public static final int label_cancel = 2131362151;

    public static final int label_clear = 2131362148;

    public static final int label_click_download = 2131362153;

    public static final int label_click_open = 2131362154;

    public static final int label_commit = 2131362185;

    public static final int label_confirm = 2131362184;

    public static final int label_detail = 2131362152;

    public static final int label_feedback = 2131362182;

    public static final int label_got = 2131362159;

    public static final int label_known = 2131362205;

    public static final int label_need_help = 2131362206;

    /**
     * Eight label_ ids form the run 2131362147 to 2131362154: send, clear, ok, view, cancel,
     * detail, click_download, click_open. The other label_ fields lie elsewhere, for example
     * label_update at 2131362166 and label_back to label_commit at 181 to 185.
     */
    public static final int label_ok = 2131362149;

    public static final int label_retry = 2131362183;

    public static final int label_send = 2131362147;

    public static final int label_smart_update = 2131362167;

    public static final int label_ss_account = 2131362186;

    public static final int label_update = 2131362166;

    public static final int label_view = 2131362150;

    public static final int market_update_hint = 2131362207;

    /**
     * meta_umeng_channel (2131361878) and release_build (2131361879) are adjacent. Like every
     * field here they give an id, so the text of either is known only after a resource lookup.
     */
    public static final int meta_umeng_channel = 2131361878;

    public static final int network_error = 2131362211;

    public static final int network_unavailable = 2131362210;

    /**
     * new_hint (2131361938) is the id just below ss_name (2131361939), where the ss_ run begins.
     */
    public static final int new_hint = 2131361938;

    public static final int no_update_version = 2131362212;

    /**
     * The fourteen notification_download* fields fill 2131361845 to 2131361858.
     * notification_download is 845 and notification_downloading is 846, even though downloading
     * sorts after every notification_download_ name here.
     */
    public static final int notification_download = 2131361845;

    public static final int notification_download_complete = 2131361851;

    public static final int notification_download_complete_open = 2131361852;

    public static final int notification_download_delete = 2131361856;

    public static final int notification_download_failed = 2131361853;

    public static final int notification_download_install = 2131361849;

    public static final int notification_download_open = 2131361850;

    public static final int notification_download_pause = 2131361847;

    public static final int notification_download_restart = 2131361855;

    public static final int notification_download_resume = 2131361848;

    public static final int notification_download_space_failed = 2131361854;

    public static final int notification_downloading = 2131361846;

    public static final int notification_need_wifi_for_size = 2131361857;

    public static final int notification_paused_in_background = 2131361858;

    public static final int notify_window_cancel = 2131362228;

    public static final int notify_window_show = 2131362227;

    /**
     * The four photo_error_ ids run 2131362125 to 2131362128 in the value order no_photo,
     * no_gallery, no_camera, no_sdcard.
     */
    public static final int photo_error_no_camera = 2131362127;

    public static final int photo_error_no_gallery = 2131362126;

    public static final int photo_error_no_photo = 2131362125;

    public static final int photo_error_no_sdcard = 2131362128;

    public static final int protocol_ok = 2131362235;

    /**
     * The six pull_to_refresh ids fill 2131361805 to 2131361810. The plain trio (805 to 807) and
     * the from_bottom trio (808 to 810) each run pull, release, refreshing by value, while the
     * names sort as pull, refreshing, release.
     */
    public static final int pull_to_refresh_from_bottom_pull_label = 2131361808;

    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131361810;

    public static final int pull_to_refresh_from_bottom_release_label = 2131361809;

    public static final int pull_to_refresh_pull_label = 2131361805;

    public static final int pull_to_refresh_refreshing_label = 2131361807;

    public static final int pull_to_refresh_release_label = 2131361806;

    /**
     * The five quickaction_ ids run 2131362216 to 2131362220 in the value order forward, weixin,
     * weixin_timeline, system, copy.
     */
    public static final int quickaction_copy = 2131362220;

    public static final int quickaction_forward = 2131362216;

    public static final int quickaction_system = 2131362219;

    public static final int quickaction_weixin = 2131362217;

    public static final int quickaction_weixin_timeline = 2131362218;

    public static final int recommendation = 2131362140;

    public static final int release_build = 2131361879;

    public static final int report_activity_input_hint = 2131361927;

    public static final int report_activity_toast_none_input = 2131361929;

    public static final int report_activity_toast_selected_none = 2131361928;

    public static final int report_activity_toast_success = 2131361930;

    public static final int repost_activity_add_url = 2131362132;

    public static final int repost_activity_add_url_and_image = 2131362133;

    public static final int repost_activity_title = 2131362131;

    public static final int retry_large_image = 2131362190;

    public static final int setting_version_fmt = 2131362191;

    public static final int slide_hint = 2131362187;

    /**
     * The forty social_ fields and the five ugc_toast_ fields together fill 2131361880 to
     * 2131361924. ugc_toast_publish_success to ugc_toast_setting_need_login take 903 to 907,
     * between social_homepage_toast_error_server (902) and social_add_item_is_sns (908).
     */
    public static final int social_add_invite = 2131361884;

    public static final int social_add_item_is_sns = 2131361908;

    public static final int social_add_item_not_sns = 2131361909;

    public static final int social_add_title = 2131361881;

    public static final int social_error_add_friend = 2131361891;

    public static final int social_error_invite_friend = 2131361892;

    public static final int social_error_login = 2131361890;

    public static final int social_error_try_refresh = 2131361893;

    public static final int social_friend_add = 2131361883;

    public static final int social_friend_follower = 2131361886;

    public static final int social_friend_following = 2131361885;

    public static final int social_friend_my_friend = 2131361917;

    public static final int social_friend_ta_friend = 2131361918;

    public static final int social_friend_title = 2131361880;

    public static final int social_homepage_button_activity = 2131361910;

    public static final int social_homepage_button_comment = 2131361913;

    public static final int social_homepage_button_favorite = 2131361911;

    public static final int social_homepage_button_message = 2131361912;

    public static final int social_homepage_fan = 2131361914;

    public static final int social_homepage_follow = 2131361915;

    public static final int social_homepage_recommand = 2131361916;

    public static final int social_homepage_toast_error_network = 2131361901;

    public static final int social_homepage_toast_error_server = 2131361902;

    public static final int social_invite_can_invite = 2131361887;

    public static final int social_invite_fail_invited = 2131361889;

    public static final int social_invite_has_invited = 2131361888;

    public static final int social_invite_title = 2131361882;

    public static final int social_profile_action_bothfollow = 2131361924;

    public static final int social_profile_action_edit = 2131361920;

    public static final int social_profile_action_follow = 2131361922;

    public static final int social_profile_action_relogin = 2131361921;

    public static final int social_profile_action_unfollow = 2131361923;

    public static final int social_toast_action_try_login = 2131361900;

    public static final int social_toast_fail = 2131361897;

    public static final int social_toast_fail_action = 2131361895;

    public static final int social_toast_fail_invite = 2131361896;

    public static final int social_toast_has_logined = 2131361899;

    public static final int social_toast_no_network = 2131361894;

    public static final int social_toast_try_login = 2131361898;

    public static final int social_update_names = 2131361919;

    public static final int splash_app_download_cancel = 2131362232;

    public static final int splash_app_download_confirm = 2131362231;

    /**
     * The 165 ss_ fields and the two comment_ fields above together fill 2131361939 to 2131362105
     * without a break. ss_name (939) is the lowest and ss_label_quit (2131362105) the highest, and
     * the account_ run starts right after at 2131362106.
     */
    public static final int ss_account_setting = 2131362067;

    public static final int ss_account_title = 2131361954;

    public static final int ss_action_bury = 2131362034;

    public static final int ss_action_bury_done_fmt = 2131362017;

    public static final int ss_action_bury_exist = 2131362036;

    public static final int ss_action_bury_fmt = 2131362015;

    public static final int ss_action_decrease = 2131362049;

    public static final int ss_action_delete = 2131362037;

    public static final int ss_action_digg = 2131362033;

    public static final int ss_action_digg_done_fmt = 2131362016;

    public static final int ss_action_digg_exist = 2131362035;

    public static final int ss_action_digg_fmt = 2131362014;

    public static final int ss_action_increase = 2131362048;

    public static final int ss_action_reply = 2131362043;

    public static final int ss_action_report = 2131362044;

    public static final int ss_action_repost = 2131362042;

    public static final int ss_authorize_title = 2131361953;

    public static final int ss_back = 2131361940;

    public static final int ss_ban_comment_hint = 2131362041;

    public static final int ss_bind_title = 2131362090;

    public static final int ss_bury_ok = 2131362024;

    public static final int ss_cancel = 2131361957;

    public static final int ss_click_to_login = 2131362068;

    public static final int ss_comment_bury_ok = 2131362039;

    public static final int ss_comment_count_fmt = 2131362019;

    public static final int ss_comment_digg_fmt = 2131362051;

    public static final int ss_comment_digg_ok = 2131362038;

    public static final int ss_comment_error_no_network = 2131361978;

    public static final int ss_comment_section_error_no_network = 2131362059;

    public static final int ss_comment_section_error_unknown = 2131362060;

    public static final int ss_comment_section_fmt = 2131362052;

    public static final int ss_comment_section_friend = 2131362054;

    public static final int ss_comment_section_hot = 2131362055;

    public static final int ss_comment_section_loading = 2131362061;

    public static final int ss_comment_section_more_friend = 2131362057;

    public static final int ss_comment_section_more_hot = 2131362058;

    public static final int ss_comment_section_recent = 2131362056;

    public static final int ss_comment_section_top_fmt = 2131362053;

    public static final int ss_comment_tag = 2131361952;

    public static final int ss_confirm = 2131361956;

    public static final int ss_confirm_unbind = 2131362064;

    public static final int ss_digg_count_fmt = 2131362032;

    public static final int ss_digg_ok = 2131362023;

    public static final int ss_dup_digg_or_bury = 2131362022;

    public static final int ss_empty_comment_hint = 2131362047;

    public static final int ss_empty_comments = 2131361972;

    public static final int ss_error_api_error = 2131361968;

    public static final int ss_error_connect_timeout = 2131361963;

    public static final int ss_error_empty_content = 2131361976;

    public static final int ss_error_network_error = 2131361965;

    public static final int ss_error_network_timeout = 2131361964;

    public static final int ss_error_no_connections = 2131361962;

    public static final int ss_error_no_content_or_platform = 2131361975;

    public static final int ss_error_no_platform = 2131361977;

    public static final int ss_error_not_login = 2131361974;

    public static final int ss_error_sdk_failed = 2131361973;

    public static final int ss_error_server_error = 2131361966;

    public static final int ss_error_service_unavailable = 2131361967;

    public static final int ss_error_unknown = 2131361969;

    public static final int ss_favor_count_fmt = 2131362018;

    public static final int ss_from = 2131362004;

    public static final int ss_have_a_rest = 2131361971;

    public static final int ss_hint = 2131362063;

    public static final int ss_hint_add_app_shortcut = 2131362103;

    public static final int ss_hint_bind = 2131362065;

    public static final int ss_hint_bury = 2131362021;

    public static final int ss_hint_confirm_use_network = 2131362104;

    public static final int ss_hint_digg = 2131362020;

    public static final int ss_hint_digg_self_comment = 2131362040;

    public static final int ss_hint_loading = 2131361960;

    public static final int ss_hint_login_when_favor = 2131362100;

    public static final int ss_hint_login_when_favor_cancel = 2131362102;

    public static final int ss_hint_login_when_favor_confirm = 2131362101;

    public static final int ss_hint_logout = 2131362066;

    public static final int ss_hint_not_login = 2131361961;

    public static final int ss_hint_share_when_favor = 2131362097;

    public static final int ss_label_quit = 2131362105;

    public static final int ss_label_share_when_favor_cancel = 2131362099;

    public static final int ss_label_share_when_favor_confirm = 2131362098;

    public static final int ss_label_sort_by_hot = 2131362030;

    public static final int ss_label_sort_by_time = 2131362031;

    public static final int ss_load_more = 2131362025;

    public static final int ss_load_more_comment = 2131362026;

    public static final int ss_loading = 2131361958;

    public static final int ss_login_confirm = 2131362089;

    public static final int ss_login_success = 2131362088;

    public static final int ss_login_tip = 2131362082;

    public static final int ss_login_title = 2131362081;

    public static final int ss_login_welcome = 2131362087;

    public static final int ss_login_why = 2131362083;

    public static final int ss_login_why_0 = 2131362084;

    public static final int ss_login_why_1 = 2131362085;

    public static final int ss_login_why_2 = 2131362086;

    public static final int ss_logout_confirm = 2131362079;

    public static final int ss_logout_confirm1 = 2131362080;

    /**
     * Within ss_logout_fail_ the ids run no_connection 996, network_timeout 997, network_error
     * 998, unknown 999, the reverse of the name order shown. The unbind, send and states failure
     * groups repeat this four-step pattern.
     */
    public static final int ss_logout_fail_network_error = 2131361998;

    public static final int ss_logout_fail_network_timeout = 2131361997;

    public static final int ss_logout_fail_no_connection = 2131361996;

    public static final int ss_logout_fail_unknown = 2131361999;

    public static final int ss_logout_long_tip = 2131362078;

    public static final int ss_logout_tip = 2131362077;

    public static final int ss_modify_confirm = 2131362076;

    public static final int ss_modify_failed = 2131362071;

    public static final int ss_modify_retry = 2131362075;

    public static final int ss_modify_success = 2131362072;

    public static final int ss_modify_tip = 2131362070;

    public static final int ss_modify_username = 2131362069;

    public static final int ss_name = 2131361939;

    public static final int ss_pattern_update = 2131361970;

    /**
     * The nine ss_pname_ fields fill 2131362005 to 2131362013 in the value order weibo, tencent,
     * renren, qzone, kaixin, weixin, facebook, twitter, mobile. ss_from (2131362004) sits just
     * below them.
     */
    public static final int ss_pname_facebook = 2131362011;

    public static final int ss_pname_kaixin = 2131362009;

    public static final int ss_pname_mobile = 2131362013;

    public static final int ss_pname_qzone = 2131362008;

    public static final int ss_pname_renren = 2131362007;

    public static final int ss_pname_tencent = 2131362006;

    public static final int ss_pname_twitter = 2131362012;

    public static final int ss_pname_weibo = 2131362005;

    public static final int ss_pname_weixin = 2131362010;

    public static final int ss_post_fail = 2131361995;

    public static final int ss_post_ok = 2131361994;

    public static final int ss_recommend_upon_auth_other = 2131362096;

    public static final int ss_recommend_upon_auth_weibo = 2131362095;

    public static final int ss_reply_fmt = 2131362050;

    public static final int ss_retry = 2131361959;

    public static final int ss_send = 2131361955;

    /**
     * The ss_send_fail_ ids start at session_expire (2131361986), then no_connection 987,
     * network_timeout 988, network_error 989 and unknown 990. ss_send_success (991) follows in
     * value.
     */
    public static final int ss_send_fail_network_error = 2131361989;

    public static final int ss_send_fail_network_timeout = 2131361988;

    public static final int ss_send_fail_no_connection = 2131361987;

    public static final int ss_send_fail_session_expire = 2131361986;

    public static final int ss_send_fail_unknown = 2131361990;

    public static final int ss_send_success = 2131361991;

    public static final int ss_send_success_delimiter = 2131361993;

    public static final int ss_send_success_pattern = 2131361992;

    public static final int ss_share_hint = 2131361942;

    public static final int ss_share_more = 2131361951;

    /**
     * The ss_states_fail_ ids start at session_expire (2131361979) and session_expire_try_wifi
     * (980), then no_connection 981, network_timeout 982, network_error 983 and unknown 984.
     * bind_account (985) is last, though it sorts first by name.
     */
    public static final int ss_states_fail_bind_account = 2131361985;

    public static final int ss_states_fail_network_error = 2131361983;

    public static final int ss_states_fail_network_timeout = 2131361982;

    public static final int ss_states_fail_no_connection = 2131361981;

    public static final int ss_states_fail_session_expire = 2131361979;

    public static final int ss_states_fail_session_expire_try_wifi = 2131361980;

    public static final int ss_states_fail_unknown = 2131361984;

    public static final int ss_time_hour = 2131362093;

    public static final int ss_time_minute = 2131362092;

    public static final int ss_time_now = 2131362091;

    public static final int ss_tip_post_send = 2131361947;

    public static final int ss_tip_pre_send = 2131361945;

    public static final int ss_tip_select_platform = 2131361944;

    public static final int ss_tip_sending = 2131361946;

    public static final int ss_title_browser = 2131362094;

    public static final int ss_title_comment_dialog = 2131361949;

    public static final int ss_title_comment_dialog_repost = 2131361950;

    public static final int ss_title_comments = 2131362027;

    public static final int ss_title_comments_hot = 2131362028;

    public static final int ss_title_comments_recent = 2131362029;

    public static final int ss_title_share_dialog = 2131361948;

    public static final int ss_top_hint = 2131361941;

    /**
     * The ss_unbind_fail_ ids are no_connection 2131362000, network_timeout 2131362001,
     * network_error 2131362002 and unknown 2131362003. They come directly after the
     * ss_logout_fail_ group ends at 2131361999.
     */
    public static final int ss_unbind_fail_network_error = 2131362002;

    public static final int ss_unbind_fail_network_timeout = 2131362001;

    public static final int ss_unbind_fail_no_connection = 2131362000;

    public static final int ss_unbind_fail_unknown = 2131362003;

    public static final int ss_unbind_tip = 2131362062;

    public static final int ss_username_exists = 2131362073;

    public static final int ss_username_invalid = 2131362074;

    public static final int ss_write_comment_hint = 2131361943;

    /**
     * The eighteen ssl_ fields lie between 2131361817 (ssl_cancel) and 2131361835
     * (ssl_update_unknown_size). The notify_ tickers and formats take 818 to 822, download_fail
     * takes 823, and the update_ fields start at ssl_update_title (824).
     */
    public static final int ssl_cancel = 2131361817;

    public static final int ssl_download_fail = 2131361823;

    public static final int ssl_notify_avail_fmt = 2131361822;

    public static final int ssl_notify_avail_ticker = 2131361818;

    public static final int ssl_notify_download_fmt = 2131361820;

    public static final int ssl_notify_ready_fmt = 2131361821;

    public static final int ssl_notify_ready_ticker = 2131361819;

    public static final int ssl_update_avail_fmt = 2131361825;

    public static final int ssl_update_back = 2131361831;

    public static final int ssl_update_downloading_fmt = 2131361826;

    public static final int ssl_update_install = 2131361833;

    public static final int ssl_update_none = 2131361829;

    public static final int ssl_update_ready_fmt = 2131361827;

    public static final int ssl_update_redownload = 2131361834;

    public static final int ssl_update_stop = 2131361832;

    public static final int ssl_update_title = 2131361824;

    public static final int ssl_update_unknown_size = 2131361835;

    public static final int ssl_update_update = 2131361830;

    /**
     * start (2131361815) belongs to the six-id run that opens with app_name at 2131361811, not to
     * any group sharing its prefix.
     */
    public static final int start = 2131361815;

    /**
     * tao_bao_ad_label (2131362236) and tao_bao_ad_provider (2131362237) are adjacent, after
     * protocol_ok (235) and before toast_copylink_success (238).
     */
    public static final int tao_bao_ad_label = 2131362236;

    public static final int tao_bao_ad_provider = 2131362237;

    public static final int tip = 2131361814;

    public static final int title_feedback = 2131362155;

    public static final int title_recommend = 2131362172;

    public static final int title_recommend_short = 2131362173;

    public static final int title_report = 2131361937;

    public static final int title_setting = 2131362141;

    public static final int title_sorry = 2131362156;

    public static final int toast_commit = 2131362163;

    public static final int toast_contact_empty = 2131362158;

    public static final int toast_copylink_success = 2131362238;

    public static final int toast_detail_scroll_first = 2131362189;

    /**
     * The five toast_download_ ids run 2131362174 to 2131362178 in the value order not_cached,
     * successful, failed, sdcard_unavail, and toast_download_app last at 178.
     */
    public static final int toast_download_app = 2131362178;

    public static final int toast_download_failed = 2131362176;

    public static final int toast_download_not_cached = 2131362174;

    public static final int toast_download_sdcard_unavail = 2131362177;

    public static final int toast_download_successful = 2131362175;

    public static final int toast_finish_clear = 2131362214;

    public static final int toast_send_success = 2131362162;

    /**
     * ugc_dialog_publish_timeout (2131361925) and ugc_dialog_publish_server_error (2131361926)
     * follow social_profile_action_bothfollow (924), apart from the ugc_toast_ ids at 903 to 907.
     */
    public static final int ugc_dialog_publish_server_error = 2131361926;

    public static final int ugc_dialog_publish_timeout = 2131361925;

    public static final int ugc_toast_publish_commiting = 2131361906;

    public static final int ugc_toast_publish_no_network = 2131361904;

    public static final int ugc_toast_publish_success = 2131361903;

    public static final int ugc_toast_session_expired = 2131361905;

    public static final int ugc_toast_setting_need_login = 2131361907;

    /**
     * The eight umeng_common_ fields fill 2131361836 to 2131361843, starting at action_info_exist
     * and ending at download_failed. download_unknown_title (844) follows them, just below
     * notification_download (845).
     */
    public static final int umeng_common_action_cancel = 2131361840;

    public static final int umeng_common_action_continue = 2131361839;

    public static final int umeng_common_action_info_exist = 2131361836;

    public static final int umeng_common_action_pause = 2131361838;

    public static final int umeng_common_download_failed = 2131361843;

    public static final int umeng_common_download_notification_prefix = 2131361841;

    public static final int umeng_common_info_interrupt = 2131361837;

    public static final int umeng_common_network_break_alert = 2131361842;

    public static final int update_info = 2131362165;

    /**
     * The five webview_ fields fill 2131362238 + 3 to + 7, that is 2131362241 to 2131362245, in
     * the value order save_image, start_download, sdcard_not_available, download_fail,
     * download_success.
     */
    public static final int webview_download_fail = 2131362244;

    public static final int webview_download_success = 2131362245;

    public static final int webview_save_image = 2131362241;

    public static final int webview_sdcard_not_available = 2131362243;

    public static final int webview_start_download = 2131362242;

    /**
     * The four wifi_ ids fill 2131361859 to 2131361862, with the required pair (title 859, body
     * 860) below the recommended pair (title 861, body 862). The three button_ ids at 863 to 865
     * follow them.
     */
    public static final int wifi_recommended_body = 2131361862;

    public static final int wifi_recommended_title = 2131361861;

    public static final int wifi_required_body = 2131361860;

    public static final int wifi_required_title = 2131361859;
}
