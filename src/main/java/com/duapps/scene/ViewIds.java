/*
 * Gives each view name a fixed int value for callers to use in place of the raw number; the class
 * holds only static final int constants and no state or logic. Each constant is compiled into the
 * classes that read it, so a changed value takes effect in a caller only once that caller is
 * recompiled. Entries sharing a prefix often have consecutive values, but gaps and unrelated
 * entries fall between them, so no entry may be derived from another by arithmetic.
 */
package com.duapps.scene;

public final class ViewIds {
    public static final int current_scene = 2131558402;
    public static final int app_info = 2131558400;
    public static final int group_layouttransition_backup = 2131558404;
    /**
     * res_page_ad_right_corner (2131558959) and new_res_page_ad_right_corner (2131559012) are
     * separate entries whose names differ only by the new_ prefix; both are plain ints, so the
     * compiler cannot catch a swap.
     */
    public static final int res_page_ad_right_corner = 2131558959;
    public static final int large_view = 2131558955;
    public static final int ds_recommend_ad = 2131559073;
    /**
     * ad_item_icon through ad_card_action_btn run 2131558946 to 2131558949 in declared order, with
     * ad_card_big_image one below at 2131558945; ad_action_btn (2131558954) and action_btn
     * (2131559000) are different entries despite the similar names.
     */
    public static final int ad_item_icon = 2131558946;
    public static final int ad_item_title = 2131558947;
    public static final int ad_item_desc = 2131558948;
    public static final int ad_card_action_btn = 2131558949;
    public static final int ad_card_big_image = 2131558945;
    /**
     * ad_image_fram (2131558956) and ad_image_frame (2131559011) are two distinct entries whose
     * names differ by one letter, so each must be referenced exactly as spelled.
     */
    public static final int ad_image_fram = 2131558956;
    public static final int new_res_page_ad_left_corner = 2131558952;
    public static final int new_fb_close_btn = 2131558962;
    public static final int ds_fb_media_view = 2131558957;
    public static final int ad_provider_source = 2131558958;
    public static final int ad_header = 2131558961;
    public static final int ad_inner_layout = 2131558963;
    public static final int new_res_page_ad_right_corner = 2131559012;
    public static final int new_res_page_ad_corner = 2131558964;
    /**
     * ad_image through ad_card_content form a consecutive run from 2131558965 to 2131558973 in
     * declared order; the run is only a numbering fact and nothing here ties the entries together.
     */
    public static final int ad_image = 2131558965;
    public static final int ad_label_rect = 2131558966;
    public static final int ad_label_triangle = 2131558967;
    public static final int ad_close = 2131558968;
    public static final int ad_dl = 2131558969;
    public static final int ad_icon = 2131558970;
    public static final int ad_title = 2131558971;
    public static final int ad_desc = 2131558972;
    public static final int ad_card_content = 2131558973;
    public static final int ad_action_btn = 2131558954;
    public static final int ad_action_layout = 2131559015;
    public static final int shimmer_container = 2131558953;
    public static final int ad_container = 2131558633;
    public static final int backview_icon = 2131559021;
    /**
     * The keyboard-guide entries are consecutive, icon 2131559077 through btn 2131559080, in the
     * same order as declared.
     */
    public static final int new_res_keyboard_guide_icon = 2131559077;
    public static final int new_res_keyboard_guide_title = 2131559078;
    public static final int new_res_keyboard_guide_desc = 2131559079;
    public static final int new_res_keyboard_guide_btn = 2131559080;
    /**
     * The renrelix entries are not one contiguous run: icon is 2131559071 and title 2131559072,
     * but title plus one gives 2131559073, which is ds_recommend_ad, while desc is 2131559074, so
     * taking desc as title + 1 reaches the wrong entry.
     */
    public static final int new_res_renrelix_icon = 2131559071;
    public static final int new_res_renrelix_title = 2131559072;
    public static final int new_res_renrelix_desc = 2131559074;
    public static final int recommend_icon = 2131558975;
    public static final int recommend_card_content = 2131559034;
    public static final int adunlock_card_content = 2131558974;
    public static final int adunlock_switch = 2131558976;
    public static final int pull_to_refresh_text = 2131558977;
    public static final int appicon_grid = 2131558978;
    public static final int result_page_full = 2131559002;
    public static final int result_page_head_content = 2131559010;
    public static final int fb_adchoices_view = 2131558639;
    /**
     * icon, title and desc here are 2131559049 to 2131559051, and adunlock_enable_btn further down
     * continues the run at 2131559052.
     */
    public static final int new_res_adunlock_icon = 2131559049;
    public static final int new_res_adunlock_title = 2131559050;
    public static final int new_res_adunlock_desc = 2131559051;
    /**
     * The content entries share the block 2131559040 to 2131559048, but their declared order
     * differs from their values: keyboard_guide_content (2131559048) is declared between
     * adunlock_content (2131559046) and renrelix_content (2131559047), and problem_fix_content
     * holds the lowest value.
     */
    public static final int adunlock_content = 2131559046;
    public static final int keyboard_guide_content = 2131559048;
    public static final int renrelix_content = 2131559047;
    public static final int mem_clean_content = 2131559044;
    public static final int problem_fix_content = 2131559040;
    public static final int apps_close_content = 2131559041;
    public static final int cpu_cool_content = 2131559042;
    public static final int battery_extend_content = 2131559043;
    public static final int common_content = 2131559045;
    /**
     * mem_common_text_layout, 2131559082, is the second of six mem entries running from
     * mem_result_icon at 2131559081 to mem_common_content at 2131559086, which are declared far
     * apart and out of value order.
     */
    public static final int mem_common_text_layout = 2131559082;
    public static final int single_res_page_head_bg = 2131559039;
    public static final int spring = 2131558696;
    public static final int card_list_view = 2131558792;
    public static final int springRopeView = 2131559038;
    public static final int fake_head_content = 2131559035;
    public static final int slide_arrow = 2131559036;
    public static final int card_area = 2131558694;
    public static final int resultcard_header_portrait = 2131558771;
    public static final int resultcard_header_title = 2131558773;
    public static final int blank_white_bg = 2131559037;
    public static final int card_header = 2131558979;
    public static final int complete_checkview = 2131558980;
    /**
     * The four star entries are consecutive, 2131558981 for complete_star1 up to 2131558984 for
     * complete_star4, one above complete_checkview at 2131558980.
     */
    public static final int complete_star1 = 2131558981;
    public static final int complete_star2 = 2131558982;
    public static final int complete_star3 = 2131558983;
    public static final int complete_star4 = 2131558984;
    public static final int cpu_animator_view = 2131558985;
    /**
     * The temperature entries occupy 2131558986 through 2131558992 in declared order.
     */
    public static final int temperature_allview = 2131558986;
    public static final int temperature_layout = 2131558987;
    public static final int temperature_text = 2131558988;
    public static final int temperature_text1 = 2131558989;
    public static final int temperature_overheated_text = 2131558990;
    public static final int temperature_text_drop = 2131558991;
    public static final int temperature_text_drop_degree = 2131558992;
    public static final int back_arrow = 2131558993;
    public static final int cpu_container = 2131558994;
    public static final int fl_circle = 2131558995;
    public static final int cpu_animator_layout = 2131558996;
    public static final int diss_layout = 2131558997;
    public static final int run_app_backview = 2131558998;
    public static final int start_cool_cpu = 2131558999;
    public static final int action_btn = 2131559000;
    public static final int result_page = 2131559001;
    public static final int ad_content = 2131559014;
    public static final int ad_image_frame = 2131559011;
    /**
     * ad_layout, ad_name and the adunlock_dialog_ entries together fill 2131559003 to 2131559009;
     * adunlock_dialog_close_icon, declared last of them, holds the lowest value, 2131559003.
     */
    public static final int ad_layout = 2131559006;
    public static final int adunlock_dialog_feature_icon = 2131559004;
    public static final int adunlock_dialog_feature_desc = 2131559005;
    public static final int adunlock_install_tips = 2131559007;
    public static final int adunlock_dialog_download_button = 2131559009;
    public static final int ad_name = 2131559008;
    public static final int adunlock_dialog_close_icon = 2131559003;
    public static final int scene_layoutid_cache = 2131558416;
    public static final int lp_guide_single_top_container = 2131559016;
    public static final int lp_app_run_back_one_icon = 2131559017;
    public static final int lp_app_run_back_one_name = 2131559018;
    public static final int lp_app_run_back_one_tips = 2131559019;
    public static final int bottom_content = 2131559020;
    public static final int lp_top_panel_container = 2131559022;
    public static final int lp_top_panel_img_warn = 2131559023;
    public static final int lp_top_panel_img_warn_bg = 2131559024;
    public static final int lp_top_panel_txt_warn = 2131559025;
    public static final int lp_feature_container = 2131559026;
    public static final int lp_guide_top_container = 2131559027;
    public static final int lp_guide_container = 2131559028;
    public static final int ad_card_banner_container = 2131559029;
    public static final int ad_card_banner_corner = 2131559030;
    public static final int loading_layout = 2131559031;
    public static final int loading_circle = 2131559032;
    public static final int loading_text = 2131559033;
    public static final int adunlock_enable_btn = 2131559052;
    public static final int apps_close_result_icon = 2131559053;
    public static final int apps_close_common_text_layout = 2131559054;
    public static final int apps_count = 2131559055;
    public static final int problem_fixed = 2131559056;
    public static final int battery_result_icon = 2131559057;
    public static final int battery_common_text_layout = 2131559058;
    public static final int extend_count = 2131559059;
    public static final int extend_unit = 2131559060;
    public static final int common_result_icon = 2131559061;
    public static final int common_result_icon_bg = 2131559062;
    public static final int com_common_text_layout = 2131559063;
    public static final int common_problem_text = 2131559064;
    public static final int common_fixed_text = 2131559065;
    public static final int cool_result_icon = 2131559066;
    public static final int cool_common_text_layout = 2131559067;
    public static final int cpu_temper_text = 2131559068;
    public static final int cpu_drop_text = 2131559069;
    public static final int dropd_count = 2131559070;
    /**
     * renrelix_install_btn_notification (…076) and renrelix_install_btn (…075) differ by one.
     * Using one in place of the other fails silently.
     */
    public static final int renrelix_install_btn_notification = 2131559076;
    public static final int renrelix_install_btn = 2131559075;
    public static final int mem_result_icon = 2131559081;
    public static final int mem_common_size = 2131559083;
    public static final int mem_unit = 2131559085;
    /**
     * mem_count, 2131559084, is declared after mem_unit, 2131559085, although its value is one
     * lower.
     */
    public static final int mem_count = 2131559084;
    public static final int problem_result_icon = 2131559087;
    public static final int problem_common_text_layout = 2131559088;
    public static final int problem_text = 2131559089;
    public static final int fixed_text = 2131559090;
    public static final int mem_common_content = 2131559086;
    public static final int ad_action_btn_bg = 2131559013;
    public static final int ad_corner_image = 2131559946;
    public static final int ad_large_left_corner = 2131558960;
    public static final int blur_bg = 2131559944;
    public static final int bottom = 2131558443;
    public static final int button = 2131558478;
    public static final int close = 2131558643;
    public static final int container = 2131558518;
    public static final int content_layout = 2131559719;
    /**
     * cw_0, cw_180, cw_270 and cw_90 are 2131558464 to 2131558467 in that order, so the values
     * follow the names sorted as text, not the angles: cw_90 is the highest, and cw_180 minus cw_0
     * is 1, not anything proportional to degrees.
     */
    public static final int cw_0 = 2131558464;
    public static final int cw_180 = 2131558465;
    public static final int cw_270 = 2131558466;
    public static final int cw_90 = 2131558467;
    public static final int desc = 2131558636;
    /**
     * fade_in, fade_in_out and fade_out are 2131558435 to 2131558437, with medium right after at
     * 2131558438, while regular sits apart at 2131558427.
     */
    public static final int fade_in = 2131558435;
    public static final int fade_in_out = 2131558436;
    public static final int fade_out = 2131558437;
    public static final int google_ad = 2131558621;
    public static final int icon = 2131558814;
    public static final int image = 2131558521;
    public static final int item_touch_helper_previous_elevation = 2131558406;
    /**
     * left is 2131558453 and right 2131558454, but top is 2131558456 and bottom 2131558443, so
     * bottom is not top plus one.
     */
    public static final int left = 2131558453;
    public static final int linear = 2131558468;
    public static final int media_layout = 2131559945;
    public static final int medium = 2131558438;
    public static final int mode_in = 2131558472;
    public static final int mode_out = 2131558473;
    public static final int new_res_page_ad_default = 2131558951;
    /**
     * The five notification entries run 2131558407 to 2131558411 as button, content, icon,
     * icon_text, title, matching their declared order.
     */
    public static final int notification_button = 2131558407;
    public static final int notification_content = 2131558408;
    public static final int notification_icon = 2131558409;
    public static final int notification_icon_text = 2131558410;
    public static final int notification_title = 2131558411;
    public static final int overlay_layout_params_backup = 2131558412;
    public static final int overlay_view = 2131558413;
    public static final int parentMatrix = 2131558414;
    /**
     * linear, radial, sequential and together take 2131558468 to 2131558471, with mode_in and
     * mode_out next at 2131558472 and 2131558473.
     */
    public static final int radial = 2131558469;
    public static final int regular = 2131558427;
    public static final int replay = 2131559947;
    public static final int restart = 2131558462;
    public static final int reverse = 2131558463;
    public static final int right = 2131558454;
    public static final int root_container = 2131559943;
    public static final int runningTransitions = 2131558415;
    public static final int sequential = 2131558470;
    public static final int taboola_right_brand = 2131558640;
    public static final int title = 2131558634;
    public static final int toast_message = 2131559904;
    public static final int together = 2131558471;
    public static final int toolbox_loading_des = 2131559905;
    public static final int toolbox_loading_dots = 2131559906;
    /**
     * toolbox_normal_list_item_image is 2131558623 and the toolbox_normal_listitem_ entries follow
     * it as icon 2131558624, name 2131558625, des 2131558626 and free_btn 2131558627;
     * toolbox_normal_list_item_media, 2131558950, sits apart and spells its prefix as list_item.
     */
    public static final int toolbox_normal_list_item_image = 2131558623;
    public static final int toolbox_normal_list_item_media = 2131558950;
    public static final int toolbox_normal_listitem_des = 2131558626;
    public static final int toolbox_normal_listitem_free_btn = 2131558627;
    public static final int toolbox_normal_listitem_icon = 2131558624;
    public static final int toolbox_normal_listitem_name = 2131558625;
    public static final int top = 2131558456;
    /**
     * The four transition entries are 2131558420 to 2131558423 as Alpha, Name, Position,
     * Transform, each one apart.
     */
    public static final int transitionAlpha = 2131558420;
    public static final int transitionName = 2131558421;
    public static final int transitionPosition = 2131558422;
    public static final int transitionTransform = 2131558423;
    /**
     * The web_dialog entries are dismiss_button 2131558897, web_view 2131558898 and progress_bar
     * 2131558899, so the declared order swaps the last two relative to their values.
     */
    public static final int web_dialog_dismiss_button = 2131558897;
    public static final int web_dialog_progress_bar = 2131558899;
    public static final int web_dialog_web_view = 2131558898;
}
