/*
 * Gives each name a fixed int value so that callers can write the name instead of the raw number;
 * the class holds only these constants and has no behaviour or shared state. Each field is a
 * static final int set from a literal, which makes it a compile-time constant that the Java
 * compiler copies into every class that reads it, so a changed value reaches a caller only after
 * that caller is recompiled.
 */
package com.duapps.scene;

public final class LayoutIds {
    public static final int ds_landing_page_apps_run_back_view_layout = 2130968723;
    public static final int ds_langding_page_guide_layout = 2130968725;
    public static final int ds_result_card_layout = 2130968729;
    public static final int ds_result_card_view_new = 2130968731;
    public static final int ds_scene_apps_close_layout = 2130968733;
    public static final int ds_scene_battery_layout = 2130968734;
    public static final int ds_scene_cpu_cool_layout = 2130968736;
    public static final int ds_scene_mem_clean_layout = 2130968740;
    public static final int ds_scene_notification_oneline = 2130968741;
    public static final int ds_scene_notification_twoline = 2130968742;
    public static final int ds_scene_problem_fixed_layout = 2130968743;
    /**
     * Declaration order does not follow value order: this entry, 2130968722, comes right after
     * 2130968743, so code must find entries by name, never by position or by adding an offset to a
     * neighbour.
     */
    public static final int ds_landing_page_app_run_back_one = 2130968722;
    public static final int ds_appicon_layout = 2130968710;
    public static final int ds_progress_dialog = 2130968727;
    public static final int ds_fragment_inner_single_page = 2130968716;
    public static final int ds_inner_single_page_ad_layout = 2130968721;
    public static final int ds_fragment_multi_result_page = 2130968717;
    /**
     * reward_cta_bottom_port is 2130968946 and reward_cta_bottom_land, declared below, is
     * 2130968945; the two differ by one, and since both are plain ints the compiler cannot catch
     * one used for the other.
     */
    public static final int reward_cta_bottom_port = 2130968946;
    public static final int ds_fragment_single_result_page = 2130968718;
    public static final int ds_ad_am_content_new_res = 2130968703;
    public static final int ds_inner_single_page_ad_am_content_layout = 2130968719;
    public static final int reward_cta_bottom_land = 2130968945;
    public static final int ds_ad_am_install_new_res = 2130968704;
    public static final int ds_inner_single_page_ad_am_install_layout = 2130968720;
    public static final int ds_ad_admob_content_layout = 2130968701;
    public static final int ds_ad_admob_install_layout = 2130968702;
    public static final int ds_ad_small_card = 2130968708;
    public static final int ds_ad_large_card = 2130968705;
    public static final int ds_new_banner_card = 2130968726;
    public static final int video_full_screen = 2130969031;
    public static final int ds_card_header = 2130968711;
    public static final int ds_recommend_card = 2130968728;
    public static final int ds_adunlock_card = 2130968709;
    public static final int ds_ad_new_result_page = 2130968706;
    public static final int ds_scene_common_layout = 2130968735;
    public static final int ds_scene_renrelix_recommand_layout = 2130968737;
    public static final int ds_scene_keyboard_guide_layout = 2130968738;
    public static final int ds_cpu_animator_layout = 2130968713;
    public static final int ds_cpu_cool_activity = 2130968714;
    public static final int ds_dialog_adunlock = 2130968715;
    public static final int ds_scene_listview = 2130968739;
    public static final int toast_layout = 2130969014;
    public static final int ds_scene_adunlock_layout = 2130968732;
    public static final int toolbox_loadingdialog = 2130969017;
    public static final int dialog_web = 2130968691;
    public static final int ds_ad_process_card_layout = 2130968707;
    public static final int ds_completemark_star_layout = 2130968712;
    public static final int ds_landing_page_top_container_warn = 2130968724;
    /**
     * No two entries here share a value: 2130968701 through 2130968743 are each used exactly once,
     * plus 2130968691, 2130968945, 2130968946, 2130969014, 2130969017 and 2130969031, so all of
     * them can sit as distinct case labels in one switch.
     */
    public static final int ds_result_card_view = 2130968730;
}
