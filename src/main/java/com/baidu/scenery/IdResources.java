/*
 * Mirrors the host app's generated R.id values as public static final int fields, so scenery code
 * can name ids through one class and one import. Each field has the same name as the R.id entry it
 * reads, and its value is copied once, when the class is initialized. There are no methods, shared
 * state or call order. A field only stops the build if the R.id entry it names is gone, because
 * the reference would then fail to compile.
 */
package com.baidu.scenery;

import com.duapps.antivirus.R;

/**
 * Holds only static fields, so there is nothing to construct or call, and final keeps it from
 * being subclassed.
 */
public final class IdResources {

    /**
     * The numbers come from the resource build and can change from one build to the next, so
     * callers compare and look up with these fields, never with literal values.
     */
    public static final int jump_to_google_play = R.id.jump_to_google_play;

    public static final int medium = R.id.medium;
    public static final int regular = R.id.regular;

    /**
     * An id name used in several layouts maps to one R.id value. A lookup with shimmer_btn_bg, or
     * any field here, therefore finds whichever matching view lies under the root being searched.
     */
    public static final int shimmer_btn_bg = R.id.shimmer_btn_bg;
    public static final int iv_big_image = R.id.iv_big_image;
    public static final int tv_decs = R.id.tv_decs;
    public static final int tv_clean_tip = R.id.tv_clean_tip;
    public static final int btn_download = R.id.btn_download;
    public static final int btn_download_txt = R.id.btn_download_txt;
    /**
     * restart, reverse and the four cw_ fields copy R.id entries like every other line. The
     * right-hand names are fixed by the resource declarations, while a field name can change as
     * long as every caller changes with it.
     */
    public static final int restart = R.id.restart;
    public static final int reverse = R.id.reverse;
    public static final int cw_0 = R.id.cw_0;
    public static final int cw_180 = R.id.cw_180;
    public static final int cw_270 = R.id.cw_270;
    public static final int cw_90 = R.id.cw_90;
    public static final int scenery_btn_bg = R.id.scenery_btn_bg;
    public static final int translucent_view = R.id.translucent_view;



    /**
     * Ids of this kind are what Android view lookups such as findViewById take. A lookup returns
     * null when the searched tree has no view with that id, so an id present in one layout says
     * nothing about another.
     */
    public static final int logo = R.id.logo;
    public static final int title_bar = R.id.title_bar;
    public static final int title_tv = R.id.title_tv;
    public static final int dialog_content = R.id.dialog_content;
    public static final int image_header = R.id.image_header;
    public static final int switchapp_btnview = R.id.switchapp_btnview;

    /**
     * Each right-hand name must match its R.id entry letter for letter, whatever its spelling.
     * Changing only the field name on the left is possible, but the right side follows the
     * resource declaration.
     */
    public static final int fl_content_contianer = R.id.fl_content_contianer;
    public static final int ll_title_container = R.id.ll_title_container;
    public static final int tv_titl_name = R.id.tv_titl_name;

    /**
     * Because ids are shared by name, two cards inflated under one parent both carry
     * scenery_card_title. A lookup from that parent returns the first match in its tree, not a
     * chosen card.
     */
    public static final int scenery_card_layout = R.id.scenery_card_layout;
    public static final int scenery_card_banner = R.id.scenery_card_banner;
    public static final int scenery_card_adview = R.id.scenery_card_adview;
    public static final int scenery_card_title = R.id.scenery_card_title;
    public static final int scenery_card_content = R.id.scenery_card_content;
    public static final int scenery_card_button = R.id.scenery_card_button;
    public static final int scenery_card_button_icon = R.id.scenery_card_button_icon;
    public static final int scenery_card_download_icon = R.id.scenery_card_download_icon;

    public static final int linear = R.id.linear;
    public static final int radial = R.id.radial;

    /*dialogtype*/
    public static final int scenery_dialog_title = R.id.scenery_dialog_title;
    public static final int scenery_dialog_content = R.id.scenery_dialog_content;
    public static final int scenery_dialog_btn = R.id.scenery_dialog_btn;

    /*游戏退出*/
    public static final int ll_anim_container = R.id.ll_anim_container;
    public static final int iv_anim_top_bg = R.id.iv_anim_top_bg;

    /**
     * The eight iv_game_exit_anim_ ids are separate fields with no array form. Code that steps
     * through them has to name each one, and a ninth view needs a ninth field here.
     */
    public static final int iv_game_exit_anim_1 = R.id.iv_game_exit_anim_1;
    public static final int iv_game_exit_anim_2 = R.id.iv_game_exit_anim_2;
    public static final int iv_game_exit_anim_3 = R.id.iv_game_exit_anim_3;
    public static final int iv_game_exit_anim_4 = R.id.iv_game_exit_anim_4;
    public static final int iv_game_exit_anim_5 = R.id.iv_game_exit_anim_5;
    public static final int iv_game_exit_anim_6 = R.id.iv_game_exit_anim_6;
    public static final int iv_game_exit_anim_7 = R.id.iv_game_exit_anim_7;
    public static final int iv_game_exit_anim_8 = R.id.iv_game_exit_anim_8;

    public static final int rl_rotate_container = R.id.rl_rotate_container;
    public static final int iv_rotate_line = R.id.iv_rotate_line;
    public static final int iv_anim_center_point = R.id.iv_anim_center_point;


    /**
     * Field order has no effect, because each value is read from R.id by name, so groups can be
     * rearranged or extended without changing any number.
     */
    public static final int rl_ad_title_container = R.id.rl_ad_title_container;
    public static final int fl_ad_icon_container = R.id.fl_ad_icon_container;
    public static final int tv_ad_title = R.id.tv_ad_title;
    public static final int ll_ad_container = R.id.ll_ad_container;

    public static final int ad_dialogview = R.id.ad_dialogview;
    public static final int iv_dialog_ad_icon = R.id.iv_dialog_ad_icon;
    public static final int tv_ad_content_title = R.id.tv_ad_content_title;
    public static final int tv_ad_content_discremation = R.id.tv_ad_content_discremation;
    /**
     * dialog_close and iv_ad_dialog_close are two distinct R.id entries and so two different
     * numbers. A handler bound to one does not reach a view declared with the other.
     */
    public static final int dialog_close = R.id.dialog_close;
    public static final int install_btn_textview = R.id.install_btn_textview;

    public static final int iv_ad_dialog_close = R.id.iv_ad_dialog_close;
    public static final int iv_dialog_ad = R.id.iv_dialog_ad;
    public static final int tv_ad_icon = R.id.tv_ad_icon;
    public static final int video_layout = R.id.video_layout;
    public static final int video_view = R.id.video_view;
    public static final int gif_view = R.id.gif_view;
    public static final int tv_tip = R.id.tv_tip;
    public static final int ad_label = R.id.ad_label;
    public static final int tv_provided = R.id.tv_provided;
    public static final int gif = R.id.gif;
    public static final int gif_cover = R.id.gif_cover;
    public static final int video_container = R.id.video_container;
    public static final int video_cover = R.id.video_cover;
    public static final int video_mute = R.id.video_mute;
    public static final int video_seekBar = R.id.video_seekBar;
    public static final int play_or_pause = R.id.play_or_pause;
    /**
     * From here on the fields are listed without grouping. Adding one means declaring the id in
     * the resources first and then adding a line that reads the same-named R.id entry.
     */
    public static final int dl_sdk_bottom_content = R.id.dl_sdk_bottom_content;
    public static final int booster_main_title = R.id.booster_main_title;
    public static final int view_anim = R.id.view_anim;
    public static final int dlsdk_booster_titleview = R.id.dlsdk_booster_titleview;
    public static final int booster_main_arrows = R.id.booster_main_arrows;
    public static final int row_one = R.id.row_one;
    public static final int row_two = R.id.row_two;
    public static final int row_three = R.id.row_three;
    public static final int dlsdk_battery_titleview = R.id.dlsdk_battery_titleview;
    public static final int battery_main_arrows = R.id.battery_main_arrows;

    public static final int dl_sdk_trash_be_cleaned_content = R.id.dl_sdk_trash_be_cleaned_content;
    public static final int dl_sdk_trash_be_cleaned_summary_text = R.id.dl_sdk_trash_be_cleaned_summary_text;
    public static final int dl_sdk_trash_be_cleaned_text = R.id.dl_sdk_trash_be_cleaned_text;
    public static final int dl_sdk_scan_progress_complete_mark = R.id.dl_sdk_scan_progress_complete_mark;
    public static final int dl_sdk_notification_recommend_scan_view = R.id.dl_sdk_notification_recommend_scan_view;
    public static final int dl_sdk_recommend_booster_comment_summary = R.id.dl_sdk_recommend_booster_comment_summary;
    public static final int dl_sdk_recommend_booster_bottom_button = R.id.dl_sdk_recommend_booster_bottom_button;
    public static final int dl_sdk_battery_view = R.id.dl_sdk_battery_view;
    public static final int dl_sdk_notify_recommend_result_card = R.id.dl_sdk_notify_recommend_result_card;
    public static final int dl_sdk_topframeview = R.id.dl_sdk_topframeview;
    public static final int dl_sdk_notify_recommend_battery_light_imageview = R.id.dl_sdk_notify_recommend_battery_light_imageview;
    public static final int dl_sdk_battery_tickview = R.id.dl_sdk_battery_tickview;
    public static final int dl_result_description_textview = R.id.dl_result_description_textview;
    public static final int dl_cleaning_description_textview = R.id.dl_cleaning_description_textview;
    public static final int descriptionTextContainer = R.id.descriptionTextContainer;
    public static final int dl_recommend_icon_grid_view = R.id.dl_recommend_icon_grid_view;
    public static final int dl_sdk_result_card_detail = R.id.dl_sdk_result_card_detail;
    public static final int dialog_recomend_action_button = R.id.dialog_recomend_action_button;
    public static final int dl_dynamicwave_view = R.id.dl_dynamicwave_view;
    public static final int dl_sdk_notifi_recommend_scan_outside_circle = R.id.dl_sdk_notifi_recommend_scan_outside_circle;
    public static final int dl_sdk_notifi_recommend_inner_light_circle = R.id.dl_sdk_notifi_recommend_inner_light_circle;
    public static final int notifi_recommend_middle_circle = R.id.notifi_recommend_middle_circle;
    public static final int notifi_recommend_outer_circle = R.id.notifi_recommend_outer_circle;
    public static final int dl_sdk_notifi_recommend_scaning_circle = R.id.dl_sdk_notifi_recommend_scaning_circle;
    public static final int notifi_recommend_scan_phone = R.id.notifi_recommend_scan_phone;
    public static final int dl_sdk_notifi_recommend_scan_phone_square = R.id.dl_sdk_notifi_recommend_scan_phone_square;
    public static final int dl_sdk_porter_duff_phone_view = R.id.dl_sdk_porter_duff_phone_view;
    public static final int commonTextView = R.id.commonTextView;
    public static final int duscenery_sdk_toast_message = R.id.duscenery_sdk_toast_message;
    public static final int fragment_main_dialog = R.id.fragment_main_dialog;
    public static final int dialog_title = R.id.dialog_title;
    public static final int uninstall_btn = R.id.uninstall_btn;
    public static final int ad_label_video = R.id.ad_label_video;
    public static final int blank_space = R.id.blank_space;
    public static final int special_grid_detail_notify_choice = R.id.special_grid_detail_notify_choice;
    public static final int special_grid_detail_notify_layout = R.id.special_grid_detail_notify_layout;
    public static final int special_grid_detail_notify_tx = R.id.special_grid_detail_notify_tx;
}
