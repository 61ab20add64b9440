/*
 * Holds a second fixed table of named int constants, grouped by name prefixes such as ad_,
 * lock_screen_, ls_, search_ and toolbox_. As in SweetCandyDrawableIds, there are no methods and
 * no state; every member is a public static final int literal that other code reads directly.
 * Entries are sorted by name, but unlike the drawable table the values do not rise with that
 * order, so neighbouring lines can hold values far apart. Every value here is larger than every
 * value in SweetCandyDrawableIds, so an int from one class never equals an int from the other.
 */
package com.lemon.sweetcandy;

/**
 * The class is final and has only static members, plus Java's implicit public constructor, so an
 * instance holds nothing. The fields are compile-time constants that javac inlines into each class
 * reading them. A changed value reaches those classes only when they are recompiled.
 */
public final class SweetCandyViewIds {
    /**
     * This entry is listed first because names are sorted by character code, and uppercase L comes
     * before every lowercase letter. Its value, 2131559551, is not the smallest; app_info holds
     * 2131558400.
     */
    public static final int Lock_screen_charging_image = 2131559551;
    /**
     * Value order does not follow name order: ad_big_image is 2131559093, while
     * ad_big_image_container, listed next, is 2131559092, one less.
     */
    public static final int ad_big_image = 2131559093;
    public static final int ad_big_image_container = 2131559092;
    public static final int ad_call_to_action = 2131559097;
    public static final int ad_card = 2131559091;
    public static final int ad_card_mpb_button = 2131559524;
    public static final int ad_card_mpb_container = 2131559575;
    public static final int ad_corner_image = 2131559946;
    public static final int ad_desc = 2131558972;
    public static final int ad_icon = 2131558970;
    /**
     * Both ad_label_ names also exist in SweetCandyDrawableIds, as 2130837518 and 2130837519. Here
     * they are 2131559096 and 2131559095, in reversed relative order. Under static imports of both
     * classes, the bare names are ambiguous.
     */
    public static final int ad_label_fb_result = 2131559096;
    public static final int ad_label_result = 2131559095;
    public static final int ad_layout = 2131559006;
    public static final int ad_media = 2131559589;
    public static final int ad_title = 2131558971;
    public static final int ad_view_pager = 2131559099;
    /**
     * This is the smallest value in the class. It still exceeds the largest drawable value,
     * 2130839014, by 719386.
     */
    public static final int app_info = 2131558400;
    /**
     * The app_lock_feed_back_ values run from 2131559525 to 2131559529 in the order title,
     * content, email, cancle, ok, which differs from the alphabetical listing.
     */
    public static final int app_lock_feed_back_cancle = 2131559528;
    public static final int app_lock_feed_back_content = 2131559526;
    public static final int app_lock_feed_back_email = 2131559527;
    public static final int app_lock_feed_back_ok = 2131559529;
    public static final int app_lock_feed_back_title = 2131559525;
    public static final int big_image_layout = 2131559585;
    public static final int black_bg = 2131559100;
    public static final int blur_bg = 2131559944;
    public static final int btn_click = 2131559583;
    public static final int btn_negative = 2131559797;
    public static final int btn_positive = 2131559798;
    public static final int button = 2131558478;
    public static final int cancel = 2131558862;
    public static final int cancel_area = 2131559799;
    public static final int card_media_view = 2131558661;
    public static final int charge_view = 2131559562;
    public static final int charging_status_text_hint = 2131559545;
    public static final int clear_area = 2131559784;
    public static final int clear_logo = 2131559785;
    public static final int close = 2131558643;
    public static final int container = 2131558518;
    public static final int container_image_big = 2131559402;
    public static final int container_title = 2131559512;
    public static final int content_layout = 2131559719;
    public static final int desc = 2131558636;
    /**
     * The four digital_time_text_ values are consecutive, 2131558900 to 2131558903, in listing
     * order: hours, hours_lable, minutes, minutes_lable.
     */
    public static final int digital_time_text_hours = 2131558900;
    public static final int digital_time_text_hours_lable = 2131558901;
    public static final int digital_time_text_minutes = 2131558902;
    public static final int digital_time_text_minutes_lable = 2131558903;
    public static final int du_media_view = 2131559094;
    public static final int du_search_bar = 2131559103;
    public static final int fb_header_content = 2131559510;
    public static final int fl_ad_container = 2131559573;
    public static final int float_search_container = 2131559301;
    public static final int google_ad = 2131558621;
    public static final int health_charge_slide_view = 2131559563;
    public static final int hotword_item_url_id = 2131558405;
    public static final int ic_applock_big_ad = 2131559950;
    public static final int ic_big_image = 2131559586;
    public static final int ic_big_image_bg = 2131559587;
    public static final int ic_morpub_ad = 2131559951;
    public static final int ic_small = 2131559582;
    public static final int icon = 2131558814;
    public static final int image = 2131558521;
    /**
     * The six img_ad_label_ entries are consecutive from 2131559576 to 2131559581 in listing
     * order, so each is one more than the entry above it.
     */
    public static final int img_ad_label_big_image_area = 2131559576;
    public static final int img_ad_label_big_image_area_left = 2131559577;
    public static final int img_ad_label_big_image_logo = 2131559578;
    public static final int img_ad_label_title_area = 2131559579;
    public static final int img_ad_label_title_area_left = 2131559580;
    public static final int img_ad_label_title_logo = 2131559581;
    public static final int is_open = 2131559302;
    public static final int item_touch_helper_previous_elevation = 2131558406;
    public static final int iv_close = 2131559565;
    public static final int iv_icon = 2131559566;
    public static final int iv_try_again = 2131559574;
    public static final int iv_ufo = 2131559570;
    public static final int label_ad = 2131559511;
    public static final int light = 2131558426;
    public static final int loading_circle = 2131559032;
    public static final int loading_text = 2131559033;
    /**
     * This is the largest value in the class, 2131560012. The same name in SweetCandyDrawableIds
     * is 2130838262, so the value a reference gets depends on which class it is qualified with or
     * imported from.
     */
    public static final int lock_screen_background = 2131560012;
    public static final int lock_screen_bottom_slide = 2131559548;
    public static final int lock_screen_charge_status = 2131559552;
    public static final int lock_screen_charge_time_left = 2131559553;
    public static final int lock_screen_current_time = 2131559543;
    public static final int lock_screen_info_area_view = 2131559546;
    /**
     * Ordered by value, lock_screen_info_cycle at 2131559530 is followed by _progress at 531, _img
     * at 532, _text at 533 and _title at 534. The first, second and third cycle views follow at
     * 535, 536 and 537. Sorting by name puts _img before _progress, so line order and value order
     * differ in this group. Only the first/second/third trio can be reached as
     * lock_screen_info_first_cycle_view + i, for i from 0 to 2.
     */
    public static final int lock_screen_info_cycle = 2131559530;
    public static final int lock_screen_info_cycle_img = 2131559532;
    public static final int lock_screen_info_cycle_progress = 2131559531;
    public static final int lock_screen_info_cycle_text = 2131559533;
    public static final int lock_screen_info_cycle_title = 2131559534;
    public static final int lock_screen_info_first_cycle_view = 2131559535;
    public static final int lock_screen_info_second_cycle_view = 2131559536;
    public static final int lock_screen_info_third_cycle_view = 2131559537;
    public static final int lock_screen_label = 2131559549;
    public static final int lock_screen_menu_view = 2131559550;
    public static final int lock_screen_recycler_view = 2131559547;
    public static final int lock_screen_trigger_ad_enter_click_region = 2131559539;
    public static final int lock_screen_trigger_plane = 2131559541;
    public static final int lock_screen_trigger_plane_propeller = 2131559542;
    public static final int lock_screen_week_day = 2131559544;
    public static final int lockscreen_settings = 2131559540;
    public static final int ls_ad_close = 2131559508;
    public static final int ls_ad_open = 2131559507;
    public static final int ls_ad_view = 2131559509;
    public static final int ls_card_container = 2131559514;
    public static final int ls_card_drag_view = 2131559513;
    public static final int lscv_btn = 2131559518;
    public static final int lscv_icon = 2131559515;
    public static final int lscv_msg = 2131559517;
    public static final int lscv_title = 2131559516;
    public static final int main_title = 2131559556;
    public static final int massage_switch = 2131559560;
    public static final int menu_area = 2131559554;
    public static final int message = 2131558818;
    public static final int message_container = 2131559558;
    public static final int message_summary = 2131559561;
    public static final int message_title = 2131559559;
    public static final int next_page_container = 2131559564;
    public static final int no_net_message = 2131559811;
    public static final int page_content = 2131559538;
    public static final int pager = 2131558563;
    public static final int pb = 2131559815;
    /**
     * replay is 2130838498 in SweetCandyDrawableIds, so the two constants share a name but not a
     * value. The same is true of search_buzz_refresh, search_choice_engine and
     * search_result_card_logo further down.
     */
    public static final int replay = 2131559947;
    public static final int root_container = 2131559943;
    public static final int root_view = 2131558778;
    public static final int screen_lock_ad_cover = 2131559523;
    public static final int screen_lock_ad_gradient = 2131559522;
    public static final int search_area = 2131559787;
    public static final int search_bar = 2131559779;
    public static final int search_bar_bg = 2131559102;
    public static final int search_bar_lock_screen = 2131558747;
    public static final int search_bar_view = 2131559101;
    public static final int search_box_content = 2131559795;
    public static final int search_buzz_card = 2131559098;
    public static final int search_buzz_head = 2131559793;
    public static final int search_buzz_header = 2131559809;
    public static final int search_buzz_item_layout = 2131559791;
    public static final int search_buzz_refresh = 2131559794;
    public static final int search_choice_engine = 2131559782;
    public static final int search_edit_text = 2131559783;
    public static final int search_engine_icon = 2131559804;
    public static final int search_engine_name = 2131559805;
    public static final int search_engine_name_id = 2131558417;
    public static final int search_engines = 2131559780;
    public static final int search_engines_icon = 2131559781;
    public static final int search_engines_popup_ll = 2131559806;
    public static final int search_history_item_text = 2131559807;
    public static final int search_logo = 2131559380;
    public static final int search_logo_divider = 2131559786;
    public static final int search_mobile_image = 2131559802;
    public static final int search_mobile_text = 2131559803;
    public static final int search_mysearch_listview = 2131559790;
    public static final int search_network_check = 2131559813;
    public static final int search_records_listview = 2131559789;
    public static final int search_reload = 2131559812;
    public static final int search_result_card = 2131559792;
    public static final int search_result_card_logo = 2131559796;
    public static final int search_setting = 2131559788;
    public static final int search_settting_bar_container = 2131559299;
    public static final int search_webview = 2131559814;
    public static final int search_wlan_image = 2131559800;
    public static final int search_wlan_text = 2131559801;
    public static final int setting_back = 2131559555;
    public static final int setting_switch = 2131559557;
    /**
     * star1 to star5 are consecutive, 2131558652 to 2131558656, so the n-th one equals star1 + (n
     * - 1). For n = 5 that gives 2131558656, the value of star5. This works only because the five
     * literals are adjacent.
     */
    public static final int star1 = 2131558652;
    public static final int star2 = 2131558653;
    public static final int star3 = 2131558654;
    public static final int star4 = 2131558655;
    public static final int star5 = 2131558656;
    /**
     * The two sweet_candy_ logo ids are adjacent: 2131559863, then 2131559864.
     */
    public static final int sweet_candy_taboola_left_logo = 2131559863;
    public static final int sweet_candy_taboola_right_logo = 2131559864;
    public static final int tag_key_open_method = 2131558419;
    public static final int thin = 2131558486;
    public static final int title = 2131558634;
    public static final int title_left_button = 2131559300;
    public static final int toast_message = 2131559904;
    /**
     * toast_message at 2131559904 and the two toolbox_loading_ entries at 905 and 906 are
     * consecutive although their names sort apart.
     */
    public static final int toolbox_loading_des = 2131559905;
    public static final int toolbox_loading_dots = 2131559906;
    /**
     * The toolbox_normal_ entries span 2131558623 to 2131558627, but name order and value order
     * differ. By value, list_item_image is 623, listitem_icon 624, listitem_name 625, listitem_des
     * 626 and listitem_free_btn 627.
     */
    public static final int toolbox_normal_list_item_image = 2131558623;
    public static final int toolbox_normal_listitem_des = 2131558626;
    public static final int toolbox_normal_listitem_free_btn = 2131558627;
    public static final int toolbox_normal_listitem_icon = 2131558624;
    public static final int toolbox_normal_listitem_name = 2131558625;
    public static final int trending_layout = 2131558748;
    public static final int tv_ad_desc = 2131559588;
    public static final int tv_ad_title = 2131559584;
    public static final int tv_app_name = 2131559567;
    public static final int tv_fail = 2131559571;
    public static final int tv_retry = 2131559572;
    public static final int tv_title = 2131559298;
    public static final int up = 2131559808;
    public static final int v_light_beam = 2131559569;
    public static final int v_radiation_light = 2131559568;
    public static final int view_board = 2131559810;
    /**
     * By value, the web_dialog_ entries run dismiss_button at 2131558897, web_view at 2131558898
     * and progress_bar at 2131558899. The name-sorted listing shows progress_bar before web_view
     * even though its value is higher.
     */
    public static final int web_dialog_dismiss_button = 2131558897;
    public static final int web_dialog_progress_bar = 2131558899;
    public static final int web_dialog_web_view = 2131558898;
}
