/*
 * Gathers drawable ids as public static final ints, most as literals sharing the 0x7f02 upper half
 * and the last two read from another package's R class. A caller reading a literal gets it copied
 * in at compile time, so editing one only reaches that caller after it is recompiled. The literals
 * are grouped by blank lines, not sorted, and nothing here checks them against each other.
 */
package com.baidu.scenery;

public final class DrawableIds {
	/**
	 * The first entries are not consecutive: ab_label is 0x7f020000 and ad_label 0x7f02000d, with
	 * common_image_default far above at 0x7f0200b2.
	 */
	public static final int ab_label=0x7f020000;
	public static final int ad_label=0x7f02000d;
	public static final int common_image_default=0x7f0200b2;

	public static final int duscenery_sdk_toast_bg=0x7f0201d7;

	/**
	 * This run spans 0x7f020427 to 0x7f020449 out of line order; for example scenery_card_ad at
	 * 0x...42c is declared after scenery_card_background at 0x...42d.
	 */
	public static final int scenery_bg=0x7f020427;
	public static final int scenery_card_background=0x7f02042d;
	public static final int scenery_card_ad=0x7f02042c;
	public static final int scenery_btn=0x7f020429;
	public static final int scenery_dialog_disk_image_header = 0x7f02043e;
	public static final int scenery_card_view_button=0x7f020437;
	public static final int scenery_dialog_ad=0x7f020439;
	public static final int scenery_dialog_corner=0x7f02043b;
	public static final int scenery_dialog_cross=0x7f02043c;
	public static final int scenery_dialog_cross_button=0x7f02043d;
	public static final int scenery_dialog_ad_bg=0x7f02043a;
	public static final int scenery_btn_normal =0x7f02042a;
	public static final int scenery_btn_pressed =0x7f02042b;
	public static final int scenery_dl_install_icon = 0x7f020445;
	public static final int scenery_dl_uninstall_icon = 0x7f020449;
	public static final int scenery_dl_flashlight_icon = 0x7f020444;


	/**
	 * These four dialog entries take 0x7f02043f and 0x7f020441 to 0x7f020443, between
	 * scenery_dialog_disk_image_header at 0x...43e and the flashlight icon at 0x...444; 0x...440
	 * belongs to scenery_dl_batterysharpdec_icon further down.
	 */
	public static final int scenery_dialog_theme = 0x7f02043f;
	public static final int scenery_dl_dialog_warning = 0x7f020443;
	public static final int scenery_dl_dialog_ad = 0x7f020441;
	public static final int scenery_dl_dialog_close = 0x7f020442;
	
	/**
	 * grid_ic_title_back at 0x7f02022a sits inside the grid run declared further down, between
	 * grid_bigimage_default at 0x...229 and grid_icon_antivirus_style_battery at 0x...22b.
	 */
	public static final int grid_ic_title_back=0x7f02022a;
	public static final int scenery_card_download_icon=0x7f020435;

    /**
     * The five video ids are consecutive, 0x7f02059c to 0x7f0205a0, in alphabetical order.
     */
    public static final int video_cover=0x7f02059c;
    public static final int video_mute=0x7f02059d;
    public static final int video_mute_enable=0x7f02059e;
    public static final int video_pause=0x7f02059f;
    public static final int video_play=0x7f0205a0;

	/**
	 * The seek bar and selector pairs lie at 0x7f0204c2/c3 and 0x7f0204c8/c9, each pair declared
	 * with its higher value first.
	 */
	public static final int seekbar_video_fast_search_nomal=0x7f0204c3;
	public static final int seek_bar_video_play_style=0x7f0204c2;

	public static final int selector_video_play=0x7f0204c9;
    public static final int selector_video_mute=0x7f0204c8;

    /**
     * The grid entries run without gaps from 0x7f020220 to 0x7f02023a except 0x7f02022a, which is
     * grid_ic_title_back above; the bg pair at 0x...220 and 0x...221 is listed after the bigimage
     * entries and before the icon entries.
     */
    public static final int grid_bigimage_battery_style_antivirus=0x7f020222;
    public static final int grid_bigimage_battery_style_booster=0x7f020223;
    public static final int grid_bigimage_battery_style_caller=0x7f020224;
    public static final int grid_bigimage_battery_style_cleaner=0x7f020225;
    public static final int grid_bigimage_booster_style_antivirus=0x7f020226;
    public static final int grid_bigimage_booster_style_battery=0x7f020227;
    public static final int grid_bigimage_booster_style_caller=0x7f020228;
    public static final int grid_bigimage_default=0x7f020229;
    public static final int grid_bg_battery=0x7f020220;
    public static final int grid_bg_booster=0x7f020221;
    public static final int grid_icon_antivirus_style_battery=0x7f02022b;
    public static final int grid_icon_antivirus_style_cleaner=0x7f02022c;
    public static final int grid_icon_battery_style_antivirus=0x7f02022d;
    public static final int grid_icon_battery_style_booster=0x7f02022e;
    public static final int grid_icon_battery_style_caller=0x7f02022f;
    public static final int grid_icon_battery_style_cleaner=0x7f020230;
    public static final int grid_icon_battery_style_default_1=0x7f020231;
    public static final int grid_icon_battery_style_default_2=0x7f020232;
    public static final int grid_icon_booster_style_antivirus=0x7f020233;
    public static final int grid_icon_booster_style_appmanager=0x7f020234;
    public static final int grid_icon_booster_style_battery=0x7f020235;
    public static final int grid_icon_booster_style_caller=0x7f020236;
    public static final int grid_icon_booster_style_default_1=0x7f020237;
    public static final int grid_icon_booster_style_default_2=0x7f020238;
    public static final int grid_recommend_btn_bg=0x7f020239;
    public static final int grid_recommend_download_button=0x7f02023a;

    /**
     * The banner ids cover 0x7f02042e to 0x7f020433 in shuffled order, followed by the rocket,
     * button icon and charge icon at 0x...436, 0x...434 and 0x...438.
     */
    public static final int scenery_card_banner_booster = 0x7f020430;
	public static final int scenery_card_banner_cleaner = 0x7f020431;
	public static final int scenery_card_banner_battery = 0x7f02042f;
	public static final int scenery_card_banner_antivirus = 0x7f02042e;
	public static final int scenery_card_banner_es = 0x7f020432;
	public static final int scenery_card_banner_photowonder = 0x7f020433;
	public static final int scenery_card_rocket_icon = 0x7f020436;
	public static final int scenery_card_button_icon_battery = 0x7f020434;
	public static final int scenery_chargebattery_icon=0x7f020438;

	/**
	 * These four icons take 0x7f020440 and 0x7f020446 to 0x7f020448, around the flashlight,
	 * install and uninstall icons declared earlier at 0x...444, 0x...445 and 0x...449.
	 */
	public static final int scenery_dl_batterysharpdec_icon=0x7f020440;
	public static final int scenery_dl_phonetemp_icon=0x7f020448;
	public static final int scenery_dl_netsafe_icon=0x7f020447;
	public static final int scenery_dl_memory_icon=0x7f020446;

	/**
	 * From here to scenery_yellow_corner_button the values rise with the lines, from 0x7f020454 to
	 * 0x7f020466, skipping only 0x...457 and 0x...464, which belong to the orange and violet
	 * gradient buttons below.
	 */
	public static final int scenery_install_corner_button=0x7f020454;
	public static final int scenery_install_dialog_title=0x7f020455;
	public static final int scenery_magic_pic_title=0x7f020456;
	public static final int scenery_red_corner_button=0x7f020458;
	public static final int scenery_ripple_blue_btn=0x7f020459;
	public static final int scenery_ripple_green_btn=0x7f02045a;
	public static final int scenery_ripple_orange_btn=0x7f02045b;
	public static final int scenery_ripple_violet_btn=0x7f02045c;
	public static final int scenery_switch_app_corner_button_advanced=0x7f02045d;
	public static final int scenery_switch_app_corner_button_lock=0x7f02045e;
	public static final int scenery_switch_app_dialog_title_advanced=0x7f02045f;
	public static final int scenery_switch_app_dialog_title_lock = 0x7f020460;
	public static final int scenery_take_photo_corner_button=0x7f020461;
	public static final int scenery_uninstall_corner_button=0x7f020462;
	public static final int scenery_uninstall_dialog_left=0x7f020463;
	public static final int scenery_white_circle=0x7f020465;
	public static final int scenery_yellow_corner_button=0x7f020466;

	/**
	 * The dlsdk ids lie between 0x7f020119 and 0x7f020133 but are declared out of order, such as
	 * dlsdk_recommend_ad_icon at 0x...131 ahead of entries at 0x...120 and 0x...121.
	 */
	public static final int dlsdk_recommend_ad_icon = 0x7f020131;
    public static final int dlsdk_landingpage_recommend_ad_icon = 0x7f020120;
    public static final int dlsdk_landingpage_recommend_google_play_icon = 0x7f020121;
    public static final int dlsdk_booster_main_background = 0x7f020119;
    public static final int dlsdk_complete_mark = 0x7f02011a;
    public static final int dlsdk_top_star = 0x7f020132;
    public static final int dlsdk_left_arrows = 0x7f020123;
    public static final int dlsdk_landingpage_public_button_disabled = 0x7f02011d;
    public static final int dlsdk_landingpage_public_suggestive_button_pressed = 0x7f02011f;
    public static final int dlsdk_landingpage_public_suggestive_button_normal = 0x7f02011e;
    public static final int dlsdk_landingpage_suggestive_public_button = 0x7f020122;
    public static final int dlsdk_v2_suggestive_public_button = 0x7f020133;
    public static final int dlsdk_public_suggestive_button_pressed = 0x7f020130;
    public static final int dlsdk_public_suggestive_button_normal = 0x7f02012f;
    public static final int dlsdk_public_button_disabled = 0x7f02012e;

    /**
     * The notifi_recommend circle drawables run from 0x7f020125 to 0x7f020128, with the scan
     * entries at 0x...129, 0x...12a, 0x...12b and 0x...12c spread across this group and the next.
     */
    public static final int dlsdk_df_icon_booster = 0x7f02011b;
    public static final int dlsdk_landingpage_battery_logo = 0x7f02011c;
    public static final int dlsdk_notif_recommend_card_bkg = 0x7f020124;
    public static final int dlsdk_notifi_recommend_scan_phone = 0x7f02012a;
    public static final int dlsdk_notifi_recommend_inner_circle_drawable = 0x7f020125;
    public static final int dlsdk_notifi_recommend_inner_light_circle = 0x7f020126;
    public static final int dlsdk_notifi_recommend_middle_circle_drawable = 0x7f020127;
    public static final int dlsdk_notifi_recommend_outer_circle_drawable = 0x7f020128;
    public static final int dlsdk_notifi_recommend_scaning_circle = 0x7f02012c;

    public static final int dlsdk_notifi_recommend_scan_outside_circle = 0x7f020129;
    /**
     * scenery_game_uninstall_icon is placed among dlsdk entries, yet its neighbours by value are
     * the game_uninstall ids below, which span 0x7f02044a to 0x7f020452.
     */
    public static final int scenery_game_uninstall_icon = 0x7f020451;
    public static final int dlsdk_notifi_recommend_scan_phone_square = 0x7f02012b;

    public static final int scenery_game_uninstall_icon_clean = 0x7f020452;
    public static final int scenery_game_uninstall_dialog_anim_wave = 0x7f02044e;
    public static final int scenery_game_uninstall_dialog_anim_bg = 0x7f02044b;
    public static final int scenery_game_uninstall_dialog_anim_circle = 0x7f02044c;
    public static final int scenery_game_uninstall_dialog_anim_rotate_line =0x7f02044d;
    public static final int scenery_game_uninstall_download_button =0x7f02044f;
    public static final int scenery_game_uninstall_clean_trash_icon =0x7f02044a;
    public static final int scenery_game_uninstall_game =0x7f020450;
    /**
     * dlsdk_notify_recommend_battery_light at 0x7f02012d belongs by value with the dlsdk block
     * above, between 0x...12c and 0x...12e.
     */
    public static final int dlsdk_notify_recommend_battery_light=0x7f02012d;

    /**
     * The green, orange and violet gradient buttons at 0x...453, 0x...457 and 0x...464 lie beside
     * the scenery run above, while the blue one, at 0x7f020428, sits next to scenery_bg at
     * 0x...427.
     */
    public static final int scenery_green_gradient_btn = 0x7f020453;
    public static final int scenery_orange_gradient_btn= 0x7f020457;
    public static final int scenery_blue_gradient_btn=0x7f020428;
    public static final int scenery_violet_gradient_btn= 0x7f020464;
    /**
     * Unlike every other entry in this class, these two take their values from the other package's
     * R class rather than a literal, so they follow that class instead of a hard-coded number.
     */
    public static final int special_grid_detail_choice = com.duapps.antivirus.R.drawable.special_grid_detail_choice;
    public static final int special_grid_detail_choice_not = com.duapps.antivirus.R.drawable.special_grid_detail_choice_not;
}
