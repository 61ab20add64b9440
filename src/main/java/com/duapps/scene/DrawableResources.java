/*
 * Holds a fixed table of integer constants, one per named drawable, as public static final fields
 * of a final class with no methods, so callers read them directly as DrawableResources.name. Each
 * value is a literal rather than a reference to a generated resource class, so nothing here keeps
 * the numbers in step with the resources actually packaged, and any change to them has to be made
 * by hand. Every field is a compile-time constant, so the Java compiler copies its value into each
 * class that reads it, and editing a number here only reaches callers that are recompiled too.
 */
package com.duapps.scene;

/**
 * Drawable资源文件的ID定义
 * 
 * 
 */
public final class DrawableResources {
    /**
     * Every value in this class lies between 2130837509 (ad) and 2130839014
     * (ysbsdk_commercial_icon), a span of 1505, well inside the positive int range.
     */
    public static final int default_apk_icon = 2130837756;

    public static final int single_result_adunlock_btn = 2130838759;

    /**
     * Declared before its off partner but numbered one higher (2130838761 against 2130838760).
     * Within the single_result group the numbers follow the alphabetical order of the names, not
     * the order of declaration. A caller must never find one state's ID by adding to or
     * subtracting from the other's.
     */
    public static final int single_result_adunlock_switch_on = 2130838761;

    public static final int single_result_adunlock_switch_off = 2130838760;

    public static final int result_card_btn = 2130838518;

    public static final int ds_single_card_banner_bg = 2130837890;

    public static final int replay = 2130838498;

    public static final int public_button = 2130838469;

    public static final int admob_content_bg = 2130837528;

    public static final int vol_open = 2130838966;

    public static final int vol_close = 2130838965;

    public static final int adunlock_dialog_bg = 2130837531;

    public static final int adunlock_dialog_btn = 2130837532;

    public static final int scroll_bar_back = 2130838642;

    public static final int new_res_page_btn_press = 2130838368;

    /**
     * The normal and press variants differ by one, with normal first (2130838367, then
     * 2130838368). The whole new_res_page group, from 2130838361 to 2130838371, runs in name order
     * from ad_border to icon_booster.
     */
    public static final int new_res_page_btn_normal = 2130838367;

    public static final int new_res_page_default = 2130838369;

    public static final int new_res_page_big_default = 2130838365;

    public static final int single_result_page_btn_normal = 2130838763;

    public static final int single_result_page_btn_press = 2130838764;

    public static final int ad_icon_bg = 2130837515;

    public static final int ad_image_bg = 2130837516;

    public static final int ad_large_default_bg = 2130837520;

    public static final int duscene_complete_checkmark = 2130837971;

    public static final int duscene_complete_starmark = 2130837972;

    public static final int duscene_complete_starmark_left = 2130837973;

    public static final int duscene_complete_starmark_middle = 2130837974;

    public static final int new_res_page_icon_battery = 2130838370;

    public static final int new_res_page_battery = 2130838364;

    public static final int new_res_page_icon_booster = 2130838371;

    public static final int new_res_page_booster = 2130838366;

    public static final int close_dark = 2130837651;

    /**
     * The smallest value in the table.
     */
    public static final int ad = 2130837509;

    public static final int landingpage_round_button = 2130838214;

    public static final int adunlock_cross = 2130837530;

    public static final int toast_bg = 2130838890;

    public static final int new_resultcard_round_button = 2130838372;

    public static final int lp_top_panel_circle = 2130838328;

    public static final int resultcard_header_crown = 2130838527;

    /**
     * The toolbox_dots series is numbered in the string order of its names: toolbox_dots is
     * 2130838893, _1 is 2130838894, _10 is 2130838895, and _2 to _9 follow from 2130838896.
     * Computing an entry as toolbox_dots + n therefore goes wrong from n = 2 on, because
     * toolbox_dots + 2 gives 2130838895, which is _10.
     */
    public static final int toolbox_dots_1 = 2130838894;

    public static final int toolbox_dots_2 = 2130838896;

    public static final int toolbox_dots_3 = 2130838897;

    public static final int toolbox_dots_4 = 2130838898;

    public static final int toolbox_dots_5 = 2130838899;

    public static final int toolbox_dots_6 = 2130838900;

    public static final int toolbox_dots_7 = 2130838901;

    public static final int toolbox_dots_8 = 2130838902;

    public static final int toolbox_dots_9 = 2130838903;

    /**
     * Sits numerically between _1 and _2, so walk the series through explicit references to each
     * field rather than by arithmetic.
     */
    public static final int toolbox_dots_10 = 2130838895;

    public static final int toolbox_dots = 2130838893;

    /**
     * The five head backgrounds are consecutive, from 2130838356 to 2130838360, in the same order
     * as they are declared.
     */
    public static final int new_res_head_bg_cloud = 2130838356;

    public static final int new_res_head_bg_iceberg = 2130838357;

    public static final int new_res_head_bg_moutain = 2130838358;

    public static final int new_res_head_bg_pillar = 2130838359;

    public static final int new_res_head_bg_wave = 2130838360;

    public static final int notification_cleaner_btn = 2130838385;

    public static final int notification_bg = 2130838384;

    public static final int result_card_bg_selector = 2130838515;

    /**
     * The plain rect background is one below its normal and pressed variants (2130838197, then
     * 2130838198 and 2130838199).
     */
    public static final int interstitial_ad_callaction_rect_bg = 2130838197;

    public static final int interstitial_ad_callaction_rect_normal_bg = 2130838198;

    public static final int interstitial_ad_callaction_rect_pressed_bg = 2130838199;

    public static final int ds_adunlock_close_press = 2130837835;

    public static final int ds_adunlock_circle = 2130837834;

    public static final int ds_adunlock_card_image = 2130837831;

    /**
     * Same pattern as the single_result switch pair: on is 2130837833 and off is 2130837832.
     */
    public static final int ds_adunlock_card_switch_on = 2130837833;

    public static final int ds_adunlock_card_switch_off = 2130837832;

    public static final int ds_landingpage_btn_press = 2130837876;

    public static final int ds_landingpage_btn_normal = 2130837875;

    public static final int ds_landing_page_warning = 2130837874;

    public static final int ds_landing_page_warn_icon = 2130837873;

    public static final int ds_ad_btn_press = 2130837822;

    public static final int ds_ad_btn_normal = 2130837821;

    public static final int ds_ad_badge_lefttop = 2130837820;

    public static final int ds_ad_full_default = 2130837826;

    public static final int ds_ad_close = 2130837823;

    public static final int ds_ad_label = 2130837827;

    public static final int ds_ad_label_rect = 2130837828;

    public static final int ds_admob_new_ad = 2130837830;

    public static final int ds_ad_default_small_icon = 2130837825;

    public static final int ds_full_ad_default_small_icon = 2130837853;

    public static final int ds_ad_splash_card_dl_bg = 2130837829;

    public static final int ds_ad_default_btn_bg = 2130837824;

    public static final int ds_recommend_ad = 2130837878;

    public static final int ds_resultpage_screenoff_icon = 2130837888;

    public static final int ds_resultpage_battery_icon = 2130837881;

    public static final int ds_resultpage_speed_icon = 2130837889;

    public static final int ds_resultpage_cup_cool_icon = 2130837886;

    public static final int ds_enable_false_bg = 2130837848;

    public static final int ds_access_finish_slide_arrow = 2130837819;

    public static final int ds_resultpage_adunlock_icon = 2130837880;

    public static final int ds_resultpage_caller_banner = 2130837882;

    public static final int ds_resultpage_caller_icon = 2130837883;

    public static final int ds_single_card_bg = 2130837891;

    public static final int ds_resultpage_renrelix_icon = 2130837887;

    public static final int ds_back_arrow = 2130837837;

    public static final int ds_inner_ad_btn_bg = 2130837870;

    public static final int lp_guide_single_app_bg = 2130838327;

    public static final int ds_singlepage_recommend_mc_icon = 2130837892;

    public static final int ds_singlepage_recommend_pc_icon = 2130837893;

    public static final int ds_singlepage_recommend_pe_icon = 2130837894;

    public static final int ds_keyboard_guide_default_icon = 2130837872;

    public static final int ds_keyboard_guide_default_gif = 2130837871;

    public static final int ds_cpucooler_lines_black = 2130837844;

    public static final int ds_cpucooler_lines_white = 2130837845;

    public static final int ds_cpucooler_fan = 2130837843;

    public static final int ds_cpucool_btn_grey = 2130837842;

    public static final int cpucooling_button = 2130837692;

    /**
     * Pressed is numbered one above normal here too, 2130837840 against 2130837839.
     */
    public static final int ds_common_btn_pressed = 2130837840;

    public static final int ds_common_btn_normal = 2130837839;

    public static final int ds_cpucooler_outterline_ring1 = 2130837846;

    public static final int ds_cpucooler_outterline_ring2 = 2130837847;

    public static final int ds_cpu_cooler_finish = 2130837841;

    public static final int ds_cloud_recommend_default = 2130837838;

    public static final int ds_res_page_recommend_default = 2130837879;

    public static final int ds_facebook_ad_corner = 2130837849;

    public static final int ds_facebook_close_btn = 2130837850;

    public static final int ds_facebook_close_normal = 2130837851;

    public static final int ds_facebook_close_press = 2130837852;

    public static final int ds_loading_circle = 2130837877;

    public static final int ic_cancel = 2130838108;

    public static final int new_res_page_ad_left_corner = 2130838362;

    public static final int new_res_page_ad_right_corner = 2130838363;

    public static final int new_res_page_ad_border = 2130838361;

    /**
     * The background ID, 2130837885, is one above the icon it backs, 2130837884, although the
     * background is declared first.
     */
    public static final int ds_resultpage_checked_icon_bg = 2130837885;

    public static final int ds_resultpage_checked_icon = 2130837884;

    public static final int single_result_guide_button = 2130838762;

    public static final int ds_adunlock_cross_icon = 2130837836;

    /**
     * The six notify icons run from 2130837854 to 2130837859 and the six matching scene icons from
     * 2130837860 to 2130837865, each set in declaration order. The same entry in the second set is
     * always six higher, for example cpu at 2130837855 and 2130837861. Nothing enforces that
     * offset, so code should not rely on it.
     */
    public static final int ds_ic_notify_scene_cellular_used = 2130837854;

    public static final int ds_ic_notify_scene_cpu = 2130837855;

    public static final int ds_ic_notify_scene_cpucool = 2130837856;

    public static final int ds_ic_notify_scene_power_consumption = 2130837857;

    public static final int ds_ic_notify_scene_power_low = 2130837858;

    public static final int ds_ic_notify_scene_ramlow = 2130837859;

    public static final int ds_ic_scene_cellular_used = 2130837860;

    public static final int ds_ic_scene_cpu = 2130837861;

    public static final int ds_ic_scene_cpucool = 2130837862;

    public static final int ds_ic_scene_power_consumption = 2130837863;

    public static final int ds_ic_scene_power_low = 2130837864;

    public static final int ds_ic_scene_ramlow = 2130837865;

    /**
     * The four land icons continue the run directly after ds_ic_scene_ramlow, from 2130837866 to
     * 2130837869.
     */
    public static final int ds_icon_land_batteryfast = 2130837866;

    public static final int ds_icon_land_batterylow = 2130837867;

    public static final int ds_icon_land_cpuhigh = 2130837868;

    public static final int ds_icon_land_ramhigh = 2130837869;

    /**
     * The largest value in the table. A new field needs its own literal, and two fields sharing
     * the same number would still compile without any error.
     */
    public static final int ysbsdk_commercial_icon = 2130839014;
}
