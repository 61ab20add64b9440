/*
 * Exposes one static final int view id per name and has no methods or state, so nothing here
 * depends on call order. Each field is one of two kinds. One kind is an alias of the matching R.id
 * field and follows whatever number the resource build gives it. The other is a fixed literal that
 * stays put across builds. Both kinds are compile-time values of the same type, so lookup code can
 * mix them freely. Before editing a line, check which kind it is.
 */
package com.duapps.scene;

import com.duapps.antivirus.R;

/**
 * View ids of the older result-page card views, keyed by name. The names that the layouts define
 * forward to R (their old numbers clash with ViewIds', which the layouts' ids are pinned to); the
 * others keep their numbers.
 */
public final class ResourceIds {
        /**
         * A literal, not R.id.action_btn. The number never moves when the resource table is
         * rebuilt. The compiler copies it into every class that reads it, so changing it here
         * means recompiling those readers as well.
         */
        public static final int action_btn = 2131558948;
        /**
         * Forwards to R. com.duapps.antivirus.R must define an id with exactly this spelling, or
         * this line stops compiling. The value follows any renumbering of R without an edit here.
         */
        public static final int ad_action_btn = R.id.ad_action_btn;
        /**
         * This field keeps a literal even though its neighbour ad_action_btn forwards to R.
         * Switching it to R.id.ad_action_btn_bg compiles only once an id of that name exists. It
         * would also change the number that every existing lookup with this field passes.
         */
        public static final int ad_action_btn_bg = 2131558961;
        public static final int ad_action_layout = R.id.ad_action_layout;
        public static final int ad_card_action_btn = R.id.ad_card_action_btn;
        public static final int ad_card_banner_container = R.id.ad_card_banner_container;
        public static final int ad_card_banner_corner = R.id.ad_card_banner_corner;
        public static final int ad_card_big_image = R.id.ad_card_big_image;
        /**
         * Of the ad_card_* names, only this one holds a literal. The others all forward to R, so
         * changes to R move them but never move this one.
         */
        public static final int ad_card_content = 2131558921;
        /**
         * ad_close and ad_dl hold the adjacent literals 2131558916 and 2131558917. ad_label_rect
         * and ad_label_triangle hold 2131558914 and 2131558915. No two literals in the table are
         * equal, so two literal-backed names never pass the same id to a lookup.
         */
        public static final int ad_close = 2131558916;
        public static final int ad_container = R.id.ad_container;
        public static final int ad_content = 2131558962;
        public static final int ad_corner_image = R.id.ad_corner_image;
        public static final int ad_desc = R.id.ad_desc;
        public static final int ad_dialogview = R.id.ad_dialogview;
        public static final int ad_dl = 2131558917;
        public static final int ad_header = 2131558909;
        public static final int ad_icon = R.id.ad_icon;
        public static final int ad_image = R.id.ad_image;
        /**
         * ad_image_fram and ad_image_frame on the next line are separate names with different
         * literals, 2131558903 and 2131558959. A lookup with one never matches a view tagged with
         * the other. Merging or renaming one into the other changes what existing lookups find.
         */
        public static final int ad_image_fram = 2131558903;
        public static final int ad_image_frame = 2131558959;
        public static final int ad_inner_layout = R.id.ad_inner_layout;
        public static final int ad_item_desc = R.id.ad_item_desc;
        public static final int ad_item_icon = R.id.ad_item_icon;
        public static final int ad_item_title = R.id.ad_item_title;
        public static final int ad_label = R.id.ad_label;
        public static final int ad_label_rect = 2131558914;
        public static final int ad_label_triangle = 2131558915;
        public static final int ad_label_video = R.id.ad_label_video;
        public static final int ad_large_left_corner = 2131558908;
        /**
         * Like the other R-backed names, ad_layout has no value of its own. Its number is whatever
         * R.id.ad_layout holds in the build this class is compiled against.
         */
        public static final int ad_layout = R.id.ad_layout;
        public static final int ad_name = 2131558956;
        public static final int ad_provider_source = 2131558906;
        public static final int ad_title = R.id.ad_title;
        public static final int adunlock_card_content = R.id.adunlock_card_content;
        public static final int adunlock_content = R.id.adunlock_content;
        /**
         * The adunlock_dialog_* names and adunlock_install_tips keep literals between 2131558951
         * and 2131558957. The other adunlock_* names forward to R. The two kinds sit side by side,
         * so check each line on its own before changing it.
         */
        public static final int adunlock_dialog_close_icon = 2131558951;
        public static final int adunlock_dialog_download_button = 2131558957;
        public static final int adunlock_dialog_feature_desc = 2131558953;
        public static final int adunlock_dialog_feature_icon = 2131558952;
        public static final int adunlock_enable_btn = R.id.adunlock_enable_btn;
        public static final int adunlock_install_tips = 2131558955;
        public static final int adunlock_switch = R.id.adunlock_switch;
        public static final int app_info = R.id.app_info;
        public static final int appicon_grid = R.id.appicon_grid;
        public static final int apps_close_common_text_layout = R.id.apps_close_common_text_layout;
        public static final int apps_close_content = R.id.apps_close_content;
        public static final int apps_close_result_icon = R.id.apps_close_result_icon;
        public static final int apps_count = R.id.apps_count;
        public static final int back_arrow = R.id.back_arrow;
        /**
         * backview_icon is a literal, 2131558969. run_app_backview further down forwards to R.
         * Names that look related do not share a kind.
         */
        public static final int backview_icon = 2131558969;
        public static final int battery_common_text_layout = R.id.battery_common_text_layout;
        public static final int battery_extend_content = R.id.battery_extend_content;
        public static final int battery_main_arrows = R.id.battery_main_arrows;
        public static final int battery_result_icon = R.id.battery_result_icon;
        public static final int blank_space = R.id.blank_space;
        public static final int blank_white_bg = 2131558985;
        public static final int blur_bg = R.id.blur_bg;
        public static final int booster_main_arrows = R.id.booster_main_arrows;
        public static final int booster_main_title = R.id.booster_main_title;
        /**
         * Single-word names such as bottom, top, left and right follow the same rule as the longer
         * ones. Each needs an R.id field of exactly that name.
         */
        public static final int bottom = R.id.bottom;
        /**
         * bottom_content is a literal, 2131558968. dl_sdk_bottom_content forwards to R. The two
         * names and values are independent.
         */
        public static final int bottom_content = 2131558968;
        /**
         * At 2131559808 this literal lies far above the 2131558898 to 2131559032 span that the
         * other large literals use. Code that sorts or range-checks these ids should not assume
         * they are packed together.
         */
        public static final int bottom_guide_line = 2131559808;
        public static final int btn_download_txt = R.id.btn_download_txt;
        public static final int button = R.id.button;
        public static final int card_area = R.id.card_area;
        /**
         * card_header holds a literal. resultcard_header_portrait and resultcard_header_title
         * forward to R, so a header lookup can mix both kinds.
         */
        public static final int card_header = 2131558927;
        public static final int card_list_view = R.id.card_list_view;
        public static final int close = R.id.close;
        public static final int com_common_text_layout = R.id.com_common_text_layout;
        /**
         * The field keeps the mixed-case spelling of R.id.commonTextView because the alias needs
         * the resource name character for character. Renaming the Java field does not rename the
         * resource.
         */
        public static final int commonTextView = R.id.commonTextView;
        public static final int common_content = R.id.common_content;
        public static final int common_fixed_text = R.id.common_fixed_text;
        public static final int common_problem_text = R.id.common_problem_text;
        public static final int common_result_icon = R.id.common_result_icon;
        public static final int complete_checkview = R.id.complete_checkview;
        public static final int complete_star1 = R.id.complete_star1;
        public static final int complete_star2 = R.id.complete_star2;
        public static final int complete_star3 = R.id.complete_star3;
        public static final int complete_star4 = R.id.complete_star4;
        public static final int container = R.id.container;
        public static final int content_layout = R.id.content_layout;
        public static final int cool_common_text_layout = R.id.cool_common_text_layout;
        public static final int cool_result_icon = R.id.cool_result_icon;
        public static final int cpu_animator_layout = R.id.cpu_animator_layout;
        public static final int cpu_animator_view = R.id.cpu_animator_view;
        public static final int cpu_container = R.id.cpu_container;
        public static final int cpu_cool_content = R.id.cpu_cool_content;
        public static final int cpu_drop_text = R.id.cpu_drop_text;
        public static final int cpu_temper_text = R.id.cpu_temper_text;
        public static final int current_scene = R.id.current_scene;
        /**
         * The four cw_* names forward to R. Nothing in this table fixes their numeric order, so
         * cw_90 need not fall between cw_0 and cw_180.
         */
        public static final int cw_0 = R.id.cw_0;
        public static final int cw_180 = R.id.cw_180;
        public static final int cw_270 = R.id.cw_270;
        public static final int cw_90 = R.id.cw_90;
        public static final int desc = R.id.desc;
        public static final int descriptionTextContainer = R.id.descriptionTextContainer;
        public static final int dialog_close = R.id.dialog_close;
        public static final int dialog_content = R.id.dialog_content;
        /**
         * The spelling dialog_recomend_action_button must match the R.id field. Correcting it here
         * alone breaks compilation.
         */
        public static final int dialog_recomend_action_button = R.id.dialog_recomend_action_button;
        public static final int dialog_title = R.id.dialog_title;
        public static final int diss_layout = R.id.diss_layout;
        /**
         * The dl_sdk_* and dl_* block that follows forwards entirely to R. None of these names
         * carries a literal.
         */
        public static final int dl_cleaning_description_textview = R.id.dl_cleaning_description_textview;
        public static final int dl_dynamicwave_view = R.id.dl_dynamicwave_view;
        public static final int dl_recommend_icon_grid_view = R.id.dl_recommend_icon_grid_view;
        public static final int dl_result_description_textview = R.id.dl_result_description_textview;
        public static final int dl_sdk_battery_tickview = R.id.dl_sdk_battery_tickview;
        public static final int dl_sdk_battery_view = R.id.dl_sdk_battery_view;
        public static final int dl_sdk_bottom_content = R.id.dl_sdk_bottom_content;
        public static final int dl_sdk_notifi_recommend_inner_light_circle = R.id.dl_sdk_notifi_recommend_inner_light_circle;
        public static final int dl_sdk_notifi_recommend_scan_outside_circle = R.id.dl_sdk_notifi_recommend_scan_outside_circle;
        public static final int dl_sdk_notifi_recommend_scan_phone_square = R.id.dl_sdk_notifi_recommend_scan_phone_square;
        public static final int dl_sdk_notifi_recommend_scaning_circle = R.id.dl_sdk_notifi_recommend_scaning_circle;
        public static final int dl_sdk_notification_recommend_scan_view = R.id.dl_sdk_notification_recommend_scan_view;
        public static final int dl_sdk_notify_recommend_battery_light_imageview = R.id.dl_sdk_notify_recommend_battery_light_imageview;
        public static final int dl_sdk_notify_recommend_result_card = R.id.dl_sdk_notify_recommend_result_card;
        public static final int dl_sdk_porter_duff_phone_view = R.id.dl_sdk_porter_duff_phone_view;
        public static final int dl_sdk_recommend_booster_bottom_button = R.id.dl_sdk_recommend_booster_bottom_button;
        public static final int dl_sdk_recommend_booster_comment_summary = R.id.dl_sdk_recommend_booster_comment_summary;
        public static final int dl_sdk_result_card_detail = R.id.dl_sdk_result_card_detail;
        public static final int dl_sdk_scan_progress_complete_mark = R.id.dl_sdk_scan_progress_complete_mark;
        public static final int dl_sdk_topframeview = R.id.dl_sdk_topframeview;
        public static final int dl_sdk_trash_be_cleaned_content = R.id.dl_sdk_trash_be_cleaned_content;
        public static final int dl_sdk_trash_be_cleaned_summary_text = R.id.dl_sdk_trash_be_cleaned_summary_text;
        public static final int dl_sdk_trash_be_cleaned_text = R.id.dl_sdk_trash_be_cleaned_text;
        public static final int dlsdk_battery_titleview = R.id.dlsdk_battery_titleview;
        public static final int dlsdk_booster_titleview = R.id.dlsdk_booster_titleview;
        public static final int dropd_count = R.id.dropd_count;
        public static final int ds_fb_media_view = R.id.ds_fb_media_view;
        public static final int ds_recommend_ad = R.id.ds_recommend_ad;
        /**
         * The renrelix_* fields sit out of alphabetical order here. In Java, field order has no
         * effect on constants, so new names can go anywhere.
         */
        public static final int renrelix_content = R.id.renrelix_content;
        public static final int renrelix_install_btn = R.id.renrelix_install_btn;
        public static final int renrelix_install_btn_notification = R.id.renrelix_install_btn_notification;
        public static final int duscenery_sdk_toast_message = R.id.duscenery_sdk_toast_message;
        public static final int extend_count = R.id.extend_count;
        /**
         * extend_unit holds the literal 2131559008, while its partner extend_count forwards to R.
         * Moving one to the other kind does not move the other.
         */
        public static final int extend_unit = 2131559008;
        public static final int fade_in = R.id.fade_in;
        public static final int fade_in_out = R.id.fade_in_out;
        public static final int fade_out = R.id.fade_out;
        /**
         * fake_head_content is a literal, 2131558983. result_page_head_content forwards to R.
         */
        public static final int fake_head_content = 2131558983;
        public static final int fb_adchoices_view = R.id.fb_adchoices_view;
        public static final int fixed_text = R.id.fixed_text;
        public static final int fl_ad_icon_container = R.id.fl_ad_icon_container;
        /**
         * fl_circle holds the literal 2131558943. Every other fl_* name forwards to R.
         */
        public static final int fl_circle = 2131558943;
        /**
         * The misspelled name fl_content_contianer must match R.id as written. Fixing the spelling
         * requires renaming the resource too.
         */
        public static final int fl_content_contianer = R.id.fl_content_contianer;
        public static final int fragment_main_dialog = R.id.fragment_main_dialog;
        public static final int gif = R.id.gif;
        public static final int gif_cover = R.id.gif_cover;
        public static final int gif_view = R.id.gif_view;
        public static final int google_ad = R.id.google_ad;
        public static final int group_layouttransition_backup = R.id.group_layouttransition_backup;
        public static final int icon = R.id.icon;
        public static final int image = R.id.image;
        public static final int image_header = R.id.image_header;
        public static final int install_btn_textview = R.id.install_btn_textview;
        public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
        public static final int iv_ad_dialog_close = R.id.iv_ad_dialog_close;
        public static final int iv_anim_center_point = R.id.iv_anim_center_point;
        public static final int iv_anim_top_bg = R.id.iv_anim_top_bg;
        public static final int iv_big_image = R.id.iv_big_image;
        public static final int iv_dialog_ad = R.id.iv_dialog_ad;
        public static final int iv_dialog_ad_icon = R.id.iv_dialog_ad_icon;
        public static final int iv_game_exit_anim_1 = R.id.iv_game_exit_anim_1;
        public static final int iv_game_exit_anim_2 = R.id.iv_game_exit_anim_2;
        public static final int iv_game_exit_anim_3 = R.id.iv_game_exit_anim_3;
        public static final int iv_game_exit_anim_4 = R.id.iv_game_exit_anim_4;
        public static final int iv_game_exit_anim_5 = R.id.iv_game_exit_anim_5;
        public static final int iv_game_exit_anim_6 = R.id.iv_game_exit_anim_6;
        public static final int iv_game_exit_anim_7 = R.id.iv_game_exit_anim_7;
        public static final int iv_game_exit_anim_8 = R.id.iv_game_exit_anim_8;
        public static final int iv_rotate_line = R.id.iv_rotate_line;
        public static final int jump_to_google_play = R.id.jump_to_google_play;
        public static final int keyboard_guide_content = R.id.keyboard_guide_content;
        /**
         * large_view holds the literal 2131558902, one below ad_image_fram's 2131558903. Neither
         * value is derived from the other.
         */
        public static final int large_view = 2131558902;
        public static final int left = R.id.left;
        public static final int linear = R.id.linear;
        public static final int ll_ad_container = R.id.ll_ad_container;
        public static final int ll_anim_container = R.id.ll_anim_container;
        public static final int ll_title_container = R.id.ll_title_container;
        public static final int loading_circle = R.id.loading_circle;
        public static final int loading_layout = R.id.loading_layout;
        public static final int loading_text = R.id.loading_text;
        public static final int logo = R.id.logo;
        /**
         * All eleven lp_* fields are literals, from 2131558964 to 2131558976 with gaps.
         * lp_guide_single_top_container further down holds the lowest of them, 2131558964, even
         * though it appears later in the list.
         */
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
        public static final int media_layout = R.id.media_layout;
        public static final int medium = R.id.medium;
        public static final int mem_clean_content = R.id.mem_clean_content;
        public static final int mem_common_content = R.id.mem_common_content;
        public static final int mem_common_size = R.id.mem_common_size;
        public static final int mem_common_text_layout = R.id.mem_common_text_layout;
        public static final int mem_count = R.id.mem_count;
        public static final int mem_result_icon = R.id.mem_result_icon;
        /**
         * mem_unit holds the literal 2131559032, the largest of the literals near the 2131559000
         * span, while mem_count forwards to R. This is the same split as extend_unit and
         * extend_count.
         */
        public static final int mem_unit = 2131559032;
        public static final int mode_in = R.id.mode_in;
        public static final int mode_out = R.id.mode_out;
        public static final int new_fb_close_btn = R.id.new_fb_close_btn;
        public static final int new_res_adunlock_desc = R.id.new_res_adunlock_desc;
        public static final int new_res_adunlock_icon = R.id.new_res_adunlock_icon;
        public static final int new_res_adunlock_title = R.id.new_res_adunlock_title;
        public static final int new_res_renrelix_desc = R.id.new_res_renrelix_desc;
        public static final int new_res_renrelix_icon = R.id.new_res_renrelix_icon;
        public static final int new_res_renrelix_title = R.id.new_res_renrelix_title;
        public static final int new_res_keyboard_guide_btn = R.id.new_res_keyboard_guide_btn;
        public static final int new_res_keyboard_guide_desc = R.id.new_res_keyboard_guide_desc;
        public static final int new_res_keyboard_guide_icon = R.id.new_res_keyboard_guide_icon;
        public static final int new_res_keyboard_guide_title = R.id.new_res_keyboard_guide_title;
        public static final int new_res_page_ad_corner = R.id.new_res_page_ad_corner;
        /**
         * new_res_page_ad_default holds 2131558898, the smallest of the large literals.
         * new_res_page_ad_corner and new_res_page_ad_left_corner forward to R, but
         * new_res_page_ad_right_corner keeps 2131558960.
         */
        public static final int new_res_page_ad_default = 2131558898;
        public static final int new_res_page_ad_left_corner = R.id.new_res_page_ad_left_corner;
        public static final int new_res_page_ad_right_corner = 2131558960;
        public static final int notifi_recommend_middle_circle = R.id.notifi_recommend_middle_circle;
        public static final int notifi_recommend_outer_circle = R.id.notifi_recommend_outer_circle;
        public static final int notifi_recommend_scan_phone = R.id.notifi_recommend_scan_phone;
        /**
         * The five notification_* fields hold the consecutive literals 2131558407 to 2131558411.
         * That is far below every other literal, and any lookup with them passes these exact
         * numbers.
         */
        public static final int notification_button = 2131558407;
        public static final int notification_content = 2131558408;
        public static final int notification_icon = 2131558409;
        public static final int notification_icon_text = 2131558410;
        public static final int notification_title = 2131558411;
        public static final int overlay_layout_params_backup = R.id.overlay_layout_params_backup;
        public static final int overlay_view = R.id.overlay_view;
        public static final int parentMatrix = R.id.parentMatrix;
        public static final int play_or_pause = R.id.play_or_pause;
        public static final int problem_common_text_layout = R.id.problem_common_text_layout;
        public static final int problem_fix_content = R.id.problem_fix_content;
        public static final int problem_fixed = R.id.problem_fixed;
        public static final int problem_result_icon = R.id.problem_result_icon;
        public static final int problem_text = R.id.problem_text;
        public static final int pull_to_refresh_text = R.id.pull_to_refresh_text;
        public static final int radial = R.id.radial;
        public static final int recommend_card_content = R.id.recommend_card_content;
        public static final int recommend_icon = R.id.recommend_icon;
        public static final int regular = R.id.regular;
        public static final int replay = R.id.replay;
        /**
         * res_page_ad_right_corner, 2131558907, and new_res_page_ad_right_corner, 2131558960, are
         * separate literals. A view tagged with one is not found with the other.
         */
        public static final int res_page_ad_right_corner = 2131558907;
        public static final int restart = R.id.restart;
        public static final int result_page = R.id.result_page;
        public static final int result_page_full = R.id.result_page_full;
        public static final int result_page_head_content = R.id.result_page_head_content;
        public static final int resultcard_header_portrait = R.id.resultcard_header_portrait;
        public static final int resultcard_header_title = R.id.resultcard_header_title;
        public static final int reverse = R.id.reverse;
        public static final int right = R.id.right;
        public static final int rl_ad_title_container = R.id.rl_ad_title_container;
        public static final int rl_rotate_container = R.id.rl_rotate_container;
        public static final int root_container = R.id.root_container;
        public static final int row_one = R.id.row_one;
        public static final int row_three = R.id.row_three;
        public static final int row_two = R.id.row_two;
        public static final int run_app_backview = R.id.run_app_backview;
        public static final int runningTransitions = R.id.runningTransitions;
        public static final int scene_layoutid_cache = R.id.scene_layoutid_cache;
        public static final int scenery_btn_bg = R.id.scenery_btn_bg;
        public static final int scenery_card_adview = R.id.scenery_card_adview;
        public static final int scenery_card_banner = R.id.scenery_card_banner;
        public static final int scenery_card_button = R.id.scenery_card_button;
        public static final int scenery_card_button_icon = R.id.scenery_card_button_icon;
        public static final int scenery_card_content = R.id.scenery_card_content;
        public static final int scenery_card_download_icon = R.id.scenery_card_download_icon;
        public static final int scenery_card_layout = R.id.scenery_card_layout;
        public static final int scenery_card_title = R.id.scenery_card_title;
        public static final int scenery_dialog_btn = R.id.scenery_dialog_btn;
        public static final int scenery_dialog_content = R.id.scenery_dialog_content;
        public static final int scenery_dialog_title = R.id.scenery_dialog_title;
        public static final int sequential = R.id.sequential;
        public static final int shimmer_btn_bg = R.id.shimmer_btn_bg;
        public static final int shimmer_container = R.id.shimmer_container;
        public static final int single_res_page_head_bg = R.id.single_res_page_head_bg;
        public static final int slide_arrow = R.id.slide_arrow;
        public static final int special_grid_detail_notify_choice = R.id.special_grid_detail_notify_choice;
        public static final int special_grid_detail_notify_layout = R.id.special_grid_detail_notify_layout;
        public static final int special_grid_detail_notify_tx = R.id.special_grid_detail_notify_tx;
        public static final int spring = R.id.spring;
        public static final int springRopeView = R.id.springRopeView;
        public static final int start_cool_cpu = R.id.start_cool_cpu;
        public static final int switchapp_btnview = R.id.switchapp_btnview;
        public static final int taboola_right_brand = R.id.taboola_right_brand;
        public static final int temperature_allview = R.id.temperature_allview;
        public static final int temperature_layout = R.id.temperature_layout;
        public static final int temperature_overheated_text = R.id.temperature_overheated_text;
        public static final int temperature_text = R.id.temperature_text;
        /**
         * temperature_text1, temperature_text_drop and temperature_text_drop_degree hold the
         * literals 2131558937, 2131558939 and 2131558940. temperature_text and the other
         * temperature_* names forward to R.
         */
        public static final int temperature_text1 = 2131558937;
        public static final int temperature_text_drop = 2131558939;
        public static final int temperature_text_drop_degree = 2131558940;
        public static final int title = R.id.title;
        public static final int title_bar = R.id.title_bar;
        public static final int title_tv = R.id.title_tv;
        public static final int toast_message = R.id.toast_message;
        public static final int together = R.id.together;
        public static final int toolbox_loading_des = R.id.toolbox_loading_des;
        public static final int toolbox_loading_dots = R.id.toolbox_loading_dots;
        public static final int toolbox_normal_list_item_image = R.id.toolbox_normal_list_item_image;
        public static final int toolbox_normal_list_item_media = R.id.toolbox_normal_list_item_media;
        public static final int toolbox_normal_listitem_des = R.id.toolbox_normal_listitem_des;
        public static final int toolbox_normal_listitem_free_btn = R.id.toolbox_normal_listitem_free_btn;
        public static final int toolbox_normal_listitem_icon = R.id.toolbox_normal_listitem_icon;
        public static final int toolbox_normal_listitem_name = R.id.toolbox_normal_listitem_name;
        public static final int top = R.id.top;
        public static final int transitionAlpha = R.id.transitionAlpha;
        public static final int transitionName = R.id.transitionName;
        public static final int transitionPosition = R.id.transitionPosition;
        public static final int transitionTransform = R.id.transitionTransform;
        public static final int translucent_view = R.id.translucent_view;
        /**
         * tv_ad_content_discremation, like tv_decs and tv_titl_name below, keeps its spelling
         * because R.id defines exactly that name.
         */
        public static final int tv_ad_content_discremation = R.id.tv_ad_content_discremation;
        public static final int tv_ad_content_title = R.id.tv_ad_content_title;
        public static final int tv_ad_icon = R.id.tv_ad_icon;
        public static final int tv_ad_title = R.id.tv_ad_title;
        public static final int tv_clean_tip = R.id.tv_clean_tip;
        public static final int tv_decs = R.id.tv_decs;
        public static final int tv_provided = R.id.tv_provided;
        public static final int tv_tip = R.id.tv_tip;
        public static final int tv_titl_name = R.id.tv_titl_name;
        public static final int uninstall_btn = R.id.uninstall_btn;
        public static final int video_container = R.id.video_container;
        public static final int video_cover = R.id.video_cover;
        public static final int video_layout = R.id.video_layout;
        public static final int video_mute = R.id.video_mute;
        public static final int video_seekBar = R.id.video_seekBar;
        public static final int video_view = R.id.video_view;
        public static final int view_anim = R.id.view_anim;
        public static final int web_dialog_dismiss_button = R.id.web_dialog_dismiss_button;
        public static final int web_dialog_progress_bar = R.id.web_dialog_progress_bar;
        /**
         * The last three web_dialog_* names forward to R, like most of the table. Adding a field
         * here or anywhere else means choosing one of the two kinds, then checking that the R name
         * exists or that the literal repeats no other value.
         */
        public static final int web_dialog_web_view = R.id.web_dialog_web_view;
    }
