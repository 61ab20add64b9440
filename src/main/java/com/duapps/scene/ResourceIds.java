package com.duapps.scene;

/**
 * Integer identifiers keyed by name, listed alphabetically by name rather than by value. Each
 * field is a compile-time constant (a static final int with a literal initializer), so javac
 * copies the number into every class that reads it. A changed value here does not reach callers
 * that were already compiled until they are rebuilt as well. Being constants, these fields can
 * also serve as case labels in a switch. The class is final, so it cannot be subclassed. It
 * declares no constructor, so Java's implicit public one remains.
 */
public final class ResourceIds {
        /**
         * Values are plain ints with no type of their own. The compiler cannot tell these ids
         * apart from any other int, so a wrong field or a stray literal goes unnoticed until it is
         * used at run time.
         */
        public static final int action_btn = 2131558948;
        public static final int ad_action_btn = 2131558901;
        public static final int ad_action_btn_bg = 2131558961;
        public static final int ad_action_layout = 2131558963;
        public static final int ad_card_action_btn = 2131558897;
        public static final int ad_card_banner_container = 2131558977;
        public static final int ad_card_banner_corner = 2131558978;
        public static final int ad_card_big_image = 2131558904;
        public static final int ad_card_content = 2131558921;
        public static final int ad_close = 2131558916;
        public static final int ad_container = 2131558633;
        public static final int ad_content = 2131558962;
        public static final int ad_corner_image = 2131559799;
        public static final int ad_desc = 2131558920;
        public static final int ad_dialogview = 2131559593;
        public static final int ad_dl = 2131558917;
        public static final int ad_header = 2131558909;
        public static final int ad_icon = 2131558918;
        public static final int ad_image = 2131558913;
        /**
         * ad_image_fram and ad_image_frame on the next line differ by one letter but hold
         * different values (2131558903 and 2131558959), so they are not aliases. Swapping one for
         * the other still compiles but selects a different id.
         */
        public static final int ad_image_fram = 2131558903;
        public static final int ad_image_frame = 2131558959;
        public static final int ad_inner_layout = 2131558911;
        public static final int ad_item_desc = 2131558896;
        public static final int ad_item_icon = 2131558894;
        public static final int ad_item_title = 2131558895;
        public static final int ad_label = 2131559179;
        public static final int ad_label_rect = 2131558914;
        public static final int ad_label_triangle = 2131558915;
        public static final int ad_label_video = 2131559228;
        public static final int ad_large_left_corner = 2131558908;
        public static final int ad_layout = 2131558954;
        public static final int ad_name = 2131558956;
        public static final int ad_provider_source = 2131558906;
        public static final int ad_title = 2131558919;
        public static final int adunlock_card_content = 2131558922;
        public static final int adunlock_content = 2131558994;
        public static final int adunlock_dialog_close_icon = 2131558951;
        public static final int adunlock_dialog_download_button = 2131558957;
        public static final int adunlock_dialog_feature_desc = 2131558953;
        public static final int adunlock_dialog_feature_icon = 2131558952;
        public static final int adunlock_enable_btn = 2131559000;
        public static final int adunlock_install_tips = 2131558955;
        public static final int adunlock_switch = 2131558924;
        public static final int app_info = 2131558400;
        public static final int appicon_grid = 2131558926;
        public static final int apps_close_common_text_layout = 2131559002;
        public static final int apps_close_content = 2131558989;
        public static final int apps_close_result_icon = 2131559001;
        public static final int apps_count = 2131559003;
        public static final int back_arrow = 2131558941;
        public static final int backview_icon = 2131558969;
        public static final int battery_common_text_layout = 2131559006;
        public static final int battery_extend_content = 2131558991;
        public static final int battery_main_arrows = 2131558870;
        public static final int battery_result_icon = 2131559005;
        public static final int blank_space = 2131559227;
        public static final int blank_white_bg = 2131558985;
        public static final int blur_bg = 2131559797;
        public static final int booster_main_arrows = 2131558854;
        public static final int booster_main_title = 2131558855;
        public static final int bottom = 2131558443;
        public static final int bottom_content = 2131558968;
        public static final int bottom_guide_line = 2131559808;
        public static final int btn_download_txt = 2131559183;
        public static final int button = 2131558478;
        public static final int card_area = 2131558694;
        public static final int card_header = 2131558927;
        public static final int card_list_view = 2131558792;
        public static final int close = 2131558643;
        public static final int com_common_text_layout = 2131559010;
        public static final int commonTextView = 2131559600;
        public static final int common_content = 2131558993;
        public static final int common_fixed_text = 2131559012;
        public static final int common_problem_text = 2131559011;
        public static final int common_result_icon = 2131559009;
        public static final int complete_checkview = 2131558928;
        /**
         * complete_star1 to complete_star4 are consecutive (2131558929 to 2131558932) and directly
         * follow complete_checkview at 2131558928. Computing a star from its index works only as
         * long as these values stay adjacent.
         */
        public static final int complete_star1 = 2131558929;
        public static final int complete_star2 = 2131558930;
        public static final int complete_star3 = 2131558931;
        public static final int complete_star4 = 2131558932;
        public static final int container = 2131558518;
        public static final int content_layout = 2131559571;
        public static final int cool_common_text_layout = 2131559014;
        public static final int cool_result_icon = 2131559013;
        public static final int cpu_animator_layout = 2131558944;
        public static final int cpu_animator_view = 2131558933;
        public static final int cpu_container = 2131558942;
        public static final int cpu_cool_content = 2131558990;
        public static final int cpu_drop_text = 2131559016;
        public static final int cpu_temper_text = 2131559015;
        public static final int current_scene = 2131558402;
        /**
         * The four cw_ constants take consecutive values in the order cw_0, cw_180, cw_270, cw_90
         * (2131558464 to 2131558467). The angle in the name does not track the value, so cw_0 + 1
         * is cw_180, not cw_90. Pick each one by name.
         */
        public static final int cw_0 = 2131558464;
        public static final int cw_180 = 2131558465;
        public static final int cw_270 = 2131558466;
        public static final int cw_90 = 2131558467;
        public static final int desc = 2131558636;
        public static final int descriptionTextContainer = 2131558875;
        public static final int dialog_close = 2131559594;
        public static final int dialog_content = 2131558556;
        public static final int dialog_recomend_action_button = 2131558881;
        public static final int dialog_title = 2131559624;
        public static final int diss_layout = 2131558945;
        public static final int dl_cleaning_description_textview = 2131558876;
        public static final int dl_dynamicwave_view = 2131558882;
        public static final int dl_recommend_icon_grid_view = 2131558879;
        public static final int dl_result_description_textview = 2131558878;
        public static final int dl_sdk_battery_tickview = 2131558877;
        public static final int dl_sdk_battery_view = 2131558873;
        public static final int dl_sdk_bottom_content = 2131558862;
        public static final int dl_sdk_notifi_recommend_inner_light_circle = 2131558884;
        public static final int dl_sdk_notifi_recommend_scan_outside_circle = 2131558883;
        public static final int dl_sdk_notifi_recommend_scan_phone_square = 2131558889;
        public static final int dl_sdk_notifi_recommend_scaning_circle = 2131558887;
        public static final int dl_sdk_notification_recommend_scan_view = 2131558857;
        public static final int dl_sdk_notify_recommend_battery_light_imageview = 2131558874;
        public static final int dl_sdk_notify_recommend_result_card = 2131558872;
        public static final int dl_sdk_porter_duff_phone_view = 2131558890;
        public static final int dl_sdk_recommend_booster_bottom_button = 2131558865;
        public static final int dl_sdk_recommend_booster_comment_summary = 2131558864;
        public static final int dl_sdk_result_card_detail = 2131558880;
        public static final int dl_sdk_scan_progress_complete_mark = 2131558858;
        public static final int dl_sdk_topframeview = 2131558871;
        public static final int dl_sdk_trash_be_cleaned_content = 2131558859;
        public static final int dl_sdk_trash_be_cleaned_summary_text = 2131558860;
        public static final int dl_sdk_trash_be_cleaned_text = 2131558861;
        public static final int dlsdk_battery_titleview = 2131558869;
        public static final int dlsdk_booster_titleview = 2131558853;
        public static final int dropd_count = 2131559017;
        public static final int ds_fb_media_view = 2131558905;
        public static final int ds_recommend_ad = 2131559020;
        public static final int renrelix_content = 2131558995;
        public static final int renrelix_install_btn = 2131559022;
        public static final int renrelix_install_btn_notification = 2131559023;
        public static final int duscenery_sdk_toast_message = 2131559061;
        public static final int extend_count = 2131559007;
        public static final int extend_unit = 2131559008;
        /**
         * fade_in, fade_in_out and fade_out are consecutive (2131558435 to 2131558437), with
         * medium following at 2131558438.
         */
        public static final int fade_in = 2131558435;
        public static final int fade_in_out = 2131558436;
        public static final int fade_out = 2131558437;
        public static final int fake_head_content = 2131558983;
        public static final int fb_adchoices_view = 2131558639;
        public static final int fixed_text = 2131559037;
        public static final int fl_ad_icon_container = 2131559617;
        public static final int fl_circle = 2131558943;
        public static final int fl_content_contianer = 2131558558;
        public static final int fragment_main_dialog = 2131559623;
        public static final int gif = 2131559801;
        public static final int gif_cover = 2131559802;
        public static final int gif_view = 2131559178;
        public static final int google_ad = 2131558620;
        public static final int group_layouttransition_backup = 2131558404;
        public static final int icon = 2131558814;
        public static final int image = 2131558521;
        public static final int image_header = 2131559595;
        public static final int install_btn_textview = 2131559591;
        public static final int item_touch_helper_previous_elevation = 2131558406;
        public static final int iv_ad_dialog_close = 2131559599;
        public static final int iv_anim_center_point = 2131559613;
        public static final int iv_anim_top_bg = 2131559602;
        public static final int iv_big_image = 2131559176;
        public static final int iv_dialog_ad = 2131559618;
        public static final int iv_dialog_ad_icon = 2131559620;
        /**
         * iv_game_exit_anim_1 to iv_game_exit_anim_8 run consecutively in suffix order, from
         * 2131559603 to 2131559610. Suffix n therefore maps to iv_game_exit_anim_1 + (n - 1); for
         * n = 8 that is 2131559603 + 7 = 2131559610. Such arithmetic holds only while this run
         * stays unbroken.
         */
        public static final int iv_game_exit_anim_1 = 2131559603;
        public static final int iv_game_exit_anim_2 = 2131559604;
        public static final int iv_game_exit_anim_3 = 2131559605;
        public static final int iv_game_exit_anim_4 = 2131559606;
        public static final int iv_game_exit_anim_5 = 2131559607;
        public static final int iv_game_exit_anim_6 = 2131559608;
        public static final int iv_game_exit_anim_7 = 2131559609;
        public static final int iv_game_exit_anim_8 = 2131559610;
        public static final int iv_rotate_line = 2131559612;
        public static final int jump_to_google_play = 2131559592;
        public static final int keyboard_guide_content = 2131558996;
        public static final int large_view = 2131558902;
        public static final int left = 2131558453;
        public static final int linear = 2131558468;
        /**
         * ll_ad_container (2131559615) is a separate id from ad_container (2131558633), despite
         * the shared suffix.
         */
        public static final int ll_ad_container = 2131559615;
        public static final int ll_anim_container = 2131559601;
        public static final int ll_title_container = 2131559174;
        public static final int loading_circle = 2131558980;
        public static final int loading_layout = 2131558979;
        public static final int loading_text = 2131558981;
        public static final int logo = 2131558662;
        public static final int lp_app_run_back_one_icon = 2131558965;
        public static final int lp_app_run_back_one_name = 2131558966;
        public static final int lp_app_run_back_one_tips = 2131558967;
        public static final int lp_feature_container = 2131558974;
        public static final int lp_guide_container = 2131558976;
        public static final int lp_guide_single_top_container = 2131558964;
        public static final int lp_guide_top_container = 2131558975;
        public static final int lp_top_panel_container = 2131558970;
        public static final int lp_top_panel_img_warn = 2131558971;
        public static final int lp_top_panel_img_warn_bg = 2131558972;
        public static final int lp_top_panel_txt_warn = 2131558973;
        public static final int media_layout = 2131559798;
        public static final int medium = 2131558438;
        public static final int mem_clean_content = 2131558992;
        public static final int mem_common_content = 2131559033;
        public static final int mem_common_size = 2131559030;
        public static final int mem_common_text_layout = 2131559029;
        public static final int mem_count = 2131559031;
        public static final int mem_result_icon = 2131559028;
        public static final int mem_unit = 2131559032;
        public static final int mode_in = 2131558472;
        public static final int mode_out = 2131558473;
        public static final int new_fb_close_btn = 2131558910;
        public static final int new_res_adunlock_desc = 2131558999;
        public static final int new_res_adunlock_icon = 2131558997;
        public static final int new_res_adunlock_title = 2131558998;
        public static final int new_res_renrelix_desc = 2131559021;
        public static final int new_res_renrelix_icon = 2131559018;
        public static final int new_res_renrelix_title = 2131559019;
        public static final int new_res_keyboard_guide_btn = 2131559027;
        public static final int new_res_keyboard_guide_desc = 2131559026;
        public static final int new_res_keyboard_guide_icon = 2131559024;
        public static final int new_res_keyboard_guide_title = 2131559025;
        public static final int new_res_page_ad_corner = 2131558912;
        public static final int new_res_page_ad_default = 2131558898;
        public static final int new_res_page_ad_left_corner = 2131558899;
        /**
         * new_res_page_ad_right_corner and res_page_ad_right_corner are separate constants with
         * different values (2131558960 and 2131558907). The name prefix is part of the identity,
         * so one cannot stand in for the other.
         */
        public static final int new_res_page_ad_right_corner = 2131558960;
        public static final int notifi_recommend_middle_circle = 2131558885;
        public static final int notifi_recommend_outer_circle = 2131558886;
        public static final int notifi_recommend_scan_phone = 2131558888;
        /**
         * notification_button, notification_content, notification_icon, notification_icon_text and
         * notification_title are consecutive, 2131558407 to 2131558411, in the same order as their
         * names.
         */
        public static final int notification_button = 2131558407;
        public static final int notification_content = 2131558408;
        public static final int notification_icon = 2131558409;
        public static final int notification_icon_text = 2131558410;
        public static final int notification_title = 2131558411;
        public static final int overlay_layout_params_backup = 2131558412;
        public static final int overlay_view = 2131558413;
        public static final int parentMatrix = 2131558414;
        public static final int play_or_pause = 2131559810;
        public static final int problem_common_text_layout = 2131559035;
        public static final int problem_fix_content = 2131558988;
        public static final int problem_fixed = 2131559004;
        public static final int problem_result_icon = 2131559034;
        public static final int problem_text = 2131559036;
        public static final int pull_to_refresh_text = 2131558925;
        public static final int radial = 2131558469;
        public static final int recommend_card_content = 2131558982;
        public static final int recommend_icon = 2131558923;
        public static final int regular = 2131558427;
        public static final int replay = 2131559800;
        public static final int res_page_ad_right_corner = 2131558907;
        public static final int restart = 2131558462;
        public static final int result_page = 2131558949;
        public static final int result_page_full = 2131558950;
        public static final int result_page_head_content = 2131558958;
        public static final int resultcard_header_portrait = 2131558771;
        public static final int resultcard_header_title = 2131558773;
        public static final int reverse = 2131558463;
        public static final int right = 2131558454;
        public static final int rl_ad_title_container = 2131559616;
        public static final int rl_rotate_container = 2131559611;
        public static final int root_container = 2131559796;
        /**
         * The alphabetical listing puts row_three before row_two. By value the order is row_one
         * (2131558866), row_two (2131558867), row_three (2131558868), so the declaration order
         * here is not the value order.
         */
        public static final int row_one = 2131558866;
        public static final int row_three = 2131558868;
        public static final int row_two = 2131558867;
        public static final int run_app_backview = 2131558946;
        public static final int runningTransitions = 2131558415;
        public static final int scene_layoutid_cache = 2131558416;
        public static final int scenery_btn_bg = 2131559590;
        public static final int scenery_card_adview = 2131558807;
        public static final int scenery_card_banner = 2131558806;
        public static final int scenery_card_button = 2131558811;
        public static final int scenery_card_button_icon = 2131558810;
        public static final int scenery_card_content = 2131558809;
        public static final int scenery_card_download_icon = 2131558812;
        public static final int scenery_card_layout = 2131558805;
        public static final int scenery_card_title = 2131558808;
        public static final int scenery_dialog_btn = 2131559598;
        public static final int scenery_dialog_content = 2131559597;
        public static final int scenery_dialog_title = 2131559596;
        public static final int sequential = 2131558470;
        public static final int shimmer_btn_bg = 2131559182;
        public static final int shimmer_container = 2131558900;
        public static final int single_res_page_head_bg = 2131558987;
        public static final int slide_arrow = 2131558984;
        public static final int special_grid_detail_notify_choice = 2131559225;
        public static final int special_grid_detail_notify_layout = 2131559224;
        public static final int special_grid_detail_notify_tx = 2131559226;
        public static final int spring = 2131558696;
        public static final int springRopeView = 2131558986;
        public static final int start_cool_cpu = 2131558947;
        public static final int switchapp_btnview = 2131559625;
        public static final int taboola_right_brand = 2131558640;
        public static final int temperature_allview = 2131558934;
        public static final int temperature_layout = 2131558935;
        public static final int temperature_overheated_text = 2131558938;
        /**
         * temperature_text and temperature_text1 are distinct ids (2131558936 and 2131558937). The
         * trailing 1 is part of the name, not an index into a series that starts at
         * temperature_text.
         */
        public static final int temperature_text = 2131558936;
        public static final int temperature_text1 = 2131558937;
        public static final int temperature_text_drop = 2131558939;
        public static final int temperature_text_drop_degree = 2131558940;
        public static final int title = 2131558634;
        public static final int title_bar = 2131558560;
        public static final int title_tv = 2131558863;
        /**
         * toast_message (2131559757) and duscenery_sdk_toast_message (2131559061) are different
         * values, so code looking up one does not find a view registered under the other.
         */
        public static final int toast_message = 2131559757;
        public static final int together = 2131558471;
        public static final int toolbox_loading_des = 2131559758;
        public static final int toolbox_loading_dots = 2131559759;
        public static final int toolbox_normal_list_item_image = 2131558627;
        public static final int toolbox_normal_list_item_media = 2131558622;
        public static final int toolbox_normal_listitem_des = 2131558625;
        public static final int toolbox_normal_listitem_free_btn = 2131558626;
        public static final int toolbox_normal_listitem_icon = 2131558623;
        public static final int toolbox_normal_listitem_name = 2131558624;
        public static final int top = 2131558456;
        /**
         * transitionAlpha, transitionName, transitionPosition and transitionTransform are
         * consecutive, 2131558420 to 2131558423. transitionAlpha sits just below that run's start.
         */
        public static final int transitionAlpha = 2131558420;
        public static final int transitionName = 2131558421;
        public static final int transitionPosition = 2131558422;
        public static final int transitionTransform = 2131558423;
        public static final int translucent_view = 2131559589;
        public static final int tv_ad_content_discremation = 2131559622;
        public static final int tv_ad_content_title = 2131559621;
        public static final int tv_ad_icon = 2131559619;
        public static final int tv_ad_title = 2131559435;
        public static final int tv_clean_tip = 2131559614;
        public static final int tv_decs = 2131559181;
        public static final int tv_provided = 2131559184;
        public static final int tv_tip = 2131559180;
        public static final int tv_titl_name = 2131559282;
        public static final int uninstall_btn = 2131559626;
        public static final int video_container = 2131559805;
        public static final int video_cover = 2131559806;
        public static final int video_layout = 2131559175;
        public static final int video_mute = 2131559807;
        public static final int video_seekBar = 2131559809;
        public static final int video_view = 2131559177;
        public static final int view_anim = 2131558856;
        public static final int web_dialog_dismiss_button = 2131558846;
        public static final int web_dialog_progress_bar = 2131558848;
        public static final int web_dialog_web_view = 2131558847;
    }
