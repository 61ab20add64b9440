/*
 * Holds int constants under drawable-style names, loosely grouped by prefix (dlsdk_, grid_,
 * scenery_, and the video and seek-bar entries), with no behavior or shared state. Each is a
 * compile-time constant, so its literal is inlined into every referencing class, and a changed
 * value reaches callers only after they are recompiled. Every value in the class is distinct.
 * Fields are not declared in numeric order, so neither position nor name can be used to infer a
 * value.
 */
package com.baidu.scenery;

public final class DrawableDecimalIds {
	/**
	 * The four recommend circle entries are out of numeric order: middle is 2130837745 and outer
	 * is 2130837746, both declared before inner at 2130837743 and scan_outside at 2130837747.
	 */
	public static final int dlsdk_notifi_recommend_middle_circle_drawable=2130837745;
	public static final int dlsdk_notifi_recommend_outer_circle_drawable=2130837746;
	public static final int dlsdk_notifi_recommend_inner_circle_drawable=2130837743;
	public static final int dlsdk_notifi_recommend_scan_outside_circle=2130837747;
	/**
	 * icon_booster, complete_mark and booster_main_background run downward from 2130837733 to
	 * 2130837731, against declaration order.
	 */
	public static final int dlsdk_df_icon_booster=2130837733;
	public static final int dlsdk_complete_mark = 2130837732;
	public static final int dlsdk_booster_main_background = 2130837731;
	public static final int dlsdk_notifi_recommend_inner_light_circle = 2130837744;
	public static final int dlsdk_notifi_recommend_scan_phone = 2130837748;

	/**
	 * scan_phone_square is 2130837749, one above scan_phone at 2130837748.
	 */
	public static final int dlsdk_notifi_recommend_scan_phone_square = 2130837749;

	/**
	 * The three label entries are far below the other dlsdk_ values, at 2130837504, 2130837517 and
	 * 2130837519, and are not consecutive.
	 */
	public static final int ab_label = 2130837504;
	public static final int ad_label = 2130837517;
	public static final int ad_label_full_screen = 2130837519;

	/**
	 * normal, pressed and disabled are 2130837753, 2130837754 and 2130837752, so disabled has the
	 * lowest value although it is declared last.
	 */
	public static final int dlsdk_public_suggestive_button_normal = 2130837753;
	public static final int dlsdk_public_suggestive_button_pressed = 2130837754;
	public static final int dlsdk_public_button_disabled = 2130837752;

	/**
	 * The landingpage entries use 2130837735 to 2130837740 in scrambled order. For example,
	 * suggestive_public_button is 2130837740, while the disabled variant declared after it is
	 * 2130837735.
	 */
	public static final int dlsdk_landingpage_public_suggestive_button_normal = 2130837736;
	public static final int dlsdk_landingpage_suggestive_public_button = 2130837740;
	public static final int dlsdk_landingpage_public_suggestive_button_pressed = 2130837737;
	public static final int dlsdk_landingpage_public_button_disabled = 2130837735;
	public static final int dlsdk_recommend_ad_icon = 2130837755;
	public static final int dlsdk_landingpage_recommend_ad_icon = 2130837738;
	public static final int dlsdk_notif_recommend_card_bkg = 2130837742;
	public static final int dlsdk_notifi_recommend_scaning_circle = 2130837750;
	public static final int dlsdk_notify_recommend_battery_light = 2130837751;

	/**
	 * common_image_default, 2130837684, stands alone between the label entries and the dlsdk_ run,
	 * which covers 2130837731 to 2130837757 with every number used once.
	 */
	public static final int common_image_default = 2130837684;

	/**
	 * The grid_ constants fill 2130837948 through 2130837976, with each number in that span used
	 * exactly once across the class, so any further value inside the span would duplicate an
	 * existing one.
	 */
	public static final int grid_bg_booster = 2130837949;
	public static final int grid_bg_battery = 2130837948;
	public static final int grid_bigimage_default = 2130837957;
	public static final int grid_bigimage_booster_style_antivirus = 2130837954;
	public static final int grid_bigimage_booster_style_caller = 2130837956;
	public static final int grid_bigimage_booster_style_battery = 2130837955;
	public static final int grid_ic_title_back = 2130837960;
	public static final int grid_detail_recommend_download_button = 2130837959;
	public static final int grid_icon_booster_style_antivirus = 2130837969;
	public static final int grid_icon_booster_style_battery = 2130837971;
	public static final int grid_icon_booster_style_caller = 2130837972;
	public static final int grid_icon_booster_style_appmanager = 2130837970;
	public static final int grid_icon_booster_style_default_1 = 2130837973;
	public static final int grid_icon_booster_style_default_2 = 2130837974;

	/**
	 * The battery_style bigimage entries are consecutive, 2130837950 to 2130837953, and sit
	 * numerically below the booster_style bigimages declared earlier.
	 */
	public static final int grid_bigimage_battery_style_antivirus = 2130837950;
	public static final int grid_bigimage_battery_style_booster = 2130837951;
	public static final int grid_bigimage_battery_style_caller = 2130837952;
	public static final int grid_bigimage_battery_style_cleaner = 2130837953;
	public static final int grid_bigimage_default_full_screen = 2130837958;
	public static final int grid_icon_battery_style_antivirus = 2130837963;
	public static final int grid_icon_battery_style_booster = 2130837964;
	public static final int grid_icon_battery_style_caller = 2130837965;
	public static final int grid_icon_battery_style_cleaner = 2130837966;

	/**
	 * The scenery_ constants fill 2130838470 through 2130838533, with each number used once. They
	 * are split between this block and the scenery_ entries at the end of the class, so check both
	 * places before choosing a value.
	 */
	public static final int scenery_bg=2130838470;
	public static final int scenery_btn=2130838472;
	public static final int scenery_btn_normal=2130838473;
	public static final int scenery_btn_pressed=2130838474;
	public static final int scenery_card_ad=2130838475;
	public static final int scenery_card_background=2130838476;
	public static final int scenery_card_download_icon=2130838484;
	public static final int scenery_card_rocket_icon = 2130838485;
	public static final int scenery_chargebattery_icon = 2130838487;
	public static final int scenery_card_view_button=2130838486;
	public static final int scenery_dialog_ad=2130838488;
	public static final int scenery_dialog_ad_bg=2130838489;
	public static final int scenery_dialog_corner=2130838490;
	public static final int scenery_dialog_cross=2130838491;
	public static final int scenery_dialog_cross_button=2130838492;
	public static final int scenery_dialog_theme=2130838494;
	public static final int scenery_dl_dialog_ad=2130838496;
	public static final int scenery_dl_dialog_close=2130838497;
	public static final int scenery_dl_dialog_warning=2130838498;
	public static final int scenery_dl_flashlight_icon=2130838499;
	public static final int scenery_dl_install_icon=2130838500;
	public static final int scenery_dl_uninstall_icon=2130838504;
	public static final int scenery_game_uninstall_icon=2130838512;
	public static final int scenery_game_uninstall_icon_clean=2130838513;
	public static final int scenery_install_corner_button=2130838515;
	public static final int scenery_red_corner_button=2130838519;
	public static final int scenery_ripple_blue_btn=2130838520;
	public static final int scenery_ripple_green_btn=2130838521;
	public static final int scenery_ripple_orange_btn=2130838522;
	public static final int scenery_ripple_violet_btn=2130838523;
	public static final int scenery_switch_app_corner_button_advanced=2130838524;
	public static final int scenery_switch_app_corner_button_lock=2130838525;
	public static final int scenery_switch_app_dialog_title_lock = 2130838527;
	public static final int scenery_take_photo_corner_button=2130838528;
	public static final int scenery_uninstall_corner_button=2130838529;
	public static final int scenery_white_circle=2130838532;
	public static final int scenery_yellow_corner_button=2130838533;
	/**
	 * The seek-bar and selector entries are not contiguous: 2130838625, 2130838626, 2130838631,
	 * 2130838632, then 2130838673 and 2130838674 for the grid detail choice pair.
	 */
	public static final int seek_bar_video_play_style=2130838625;
	public static final int seekbar_video_fast_search_nomal=2130838626;
	public static final int selector_video_mute=2130838631;
	public static final int selector_video_play=2130838632;
	public static final int special_grid_detail_choice=2130838673;
	public static final int special_grid_detail_choice_not=2130838674;
	/**
	 * video_cover through video_play are consecutive, 2130838845 to 2130838849.
	 */
	public static final int video_cover=2130838845;
	public static final int video_mute=2130838846;
	public static final int video_mute_enable=2130838847;
	public static final int video_pause=2130838848;
	public static final int video_play=2130838849;

	/**
	 * These four grid_ entries fill the gaps 2130837961 to 2130837962 and 2130837967 to 2130837968
	 * inside the grid_ span.
	 */
	public static final int grid_icon_antivirus_style_battery = 2130837961;
	public static final int grid_icon_antivirus_style_cleaner = 2130837962;
	public static final int grid_icon_battery_style_default_1 = 2130837967;
	public static final int grid_icon_battery_style_default_2 = 2130837968;

	/**
	 * dlsdk_top_star, 2130837756, is one below dlsdk_v2_suggestive_public_button at 2130837757,
	 * the top of the dlsdk_ run.
	 */
	public static final int dlsdk_top_star = 2130837756;

	public static final int dlsdk_landingpage_battery_logo = 2130837734;

	public static final int grid_recommend_download_button = 2130837976;
	public static final int grid_recommend_btn_bg =2130837975;
	public static final int dlsdk_v2_suggestive_public_button = 2130837757;
	public static final int dlsdk_left_arrows = 2130837741;
	public static final int dlsdk_landingpage_recommend_google_play_icon = 2130837739;

	/**
	 * duscenery_sdk_toast_bg, 2130837875, lies alone between the dlsdk_ run and the grid_ span.
	 */
	public static final int  duscenery_sdk_toast_bg = 2130837875;

	/**
	 * The game-uninstall dialog entries take 2130838506 to 2130838511, just below the
	 * game_uninstall_icon pair declared earlier at 2130838512 and 2130838513.
	 */
	public static final int scenery_game_uninstall_game = 2130838511;
	public static final int scenery_game_uninstall_dialog_anim_bg = 2130838506;
	public static final int scenery_game_uninstall_dialog_anim_circle = 2130838507;
	public static final int scenery_game_uninstall_dialog_anim_rotate_line = 2130838508;
	public static final int scenery_game_uninstall_dialog_anim_wave = 2130838509;
	public static final int scenery_game_uninstall_download_button = 2130838510;
	public static final int scenery_uninstall_dialog_left = 2130838530;
	/**
	 * The four gradient buttons are scattered: blue 2130838471, violet 2130838531, orange
	 * 2130838518, green 2130838514.
	 */
	public static final int scenery_blue_gradient_btn = 2130838471;

	public static final int scenery_violet_gradient_btn = 2130838531;

	public static final int scenery_orange_gradient_btn = 2130838518;

	public static final int scenery_green_gradient_btn = 2130838514;

	/**
	 * The banner entries take 2130838477 to 2130838482, but not in declaration order. By value
	 * they run antivirus, battery, booster, cleaner, es, photowonder.
	 */
	public static final int scenery_card_banner_es = 2130838481;

	public static final int scenery_card_banner_booster = 2130838479;

	public static final int scenery_card_banner_cleaner = 2130838480;

	public static final int scenery_card_banner_battery = 2130838478;

	public static final int scenery_card_banner_antivirus = 2130838477;

	public static final int scenery_card_banner_photowonder = 2130838482;

	public static final int scenery_dl_batterysharpdec_icon = 2130838495;

	public static final int scenery_dl_memory_icon = 2130838501;

	public static final int scenery_dl_netsafe_icon = 2130838502;

	public static final int scenery_dl_phonetemp_icon = 2130838503;

	public static final int scenery_game_uninstall_clean_trash_icon = 2130838505;

	public static final int scenery_dialog_disk_image_header = 2130838493;

	public static final int scenery_card_button_icon_battery = 2130838483;

	public static final int scenery_install_dialog_title = 2130838516;

	public static final int scenery_switch_app_dialog_title_advanced = 2130838526;

	/**
	 * scenery_magic_pic_title, 2130838517, falls between install_dialog_title at 2130838516 and
	 * orange_gradient_btn at 2130838518.
	 */
	public static final int scenery_magic_pic_title = 2130838517;

}
