/*
 * Supplies named int values for text entries, split the same way as the other tables: fields with
 * a literal are compile-time constants, inlined into callers and usable as case labels or
 * annotation values, while blank finals get their numbers from the static initializer and are read
 * at run time. No method converts or validates these numbers.
 */
package com.daldato.lazyswipe;

/** String resource values used by the swipe module. */
public final class StringResources {
    public static final int bottom_left_text;
    public static final int bottom_right_text;
    /**
     * The smallest value in the table is 2131230737 and the largest is 2131232077
     * (duswipe_game_declare_text); all lie well inside the int range, so storing or comparing them
     * cannot overflow.
     */
    public static final int common_google_play_services_unknown_issue = 2131230737;
    public static final int contain_sponsored_content = 2131230961;
    public static final int du_swipe_settting_title = 2131231146;
    public static final int duappd_ad_item_action_btn = 2131231147;
    public static final int duapps_ad_empty_title = 2131231148;
    public static final int duapps_ad_loading_switch_google_play_des = 2131231149;
    public static final int duapps_ad_no_apps_refresh_button_text = 2131231150;
    public static final int duapps_ad_no_browser_play = 2131231151;
    public static final int duswipe_ad_card_header_text = 2131231154;
    public static final int duswipe_ad_loading = 2131231155;
    public static final int duswipe_float_helper_click_in_swipe_toast_text;
    public static final int duswipe_float_point_guide_button_text = 2131231157;
    public static final int duswipe_float_point_guide_context = 2131231158;
    /**
     * duswipe_game_declare_text and duswipe_game_declare_title (2131232077 and 2131232078) sit far
     * from their name neighbours near 2131231157, another case where name order and numeric order
     * part ways.
     */
    public static final int duswipe_game_declare_text = 2131232077;
    public static final int duswipe_game_declare_title = 2131232078;
    public static final int duswipe_item_camera;
    public static final int duswipe_item_flashlight;
    public static final int duswipe_item_slot_machine = 2131231161;
    public static final int duswipe_item_slot_machine_toast_no_network = 2131231162;
    public static final int duswipe_msgbox_goseeit = 2131231163;
    public static final int duswipe_search_bar_enable;
    public static final int duswipe_setting_menu_trigger_mode;
    public static final int duswipe_toast_flashLigt_used_by_other;
    public static final int duswipe_tool_item_search;
    public static final int duswipe_trigger_mode_float_helper_and_trigger_from_corner;
    public static final int duswipe_trigger_mode_float_helper_only;
    public static final int duswipe_trigger_mode_trigger_from_corner_only;
    public static final int edit_app_cancel;
    public static final int edit_app_ok;
    public static final int edit_app_title;
    public static final int float_search_window = 2131231230;
    public static final int item_airplane;
    public static final int item_bluetooth;
    public static final int item_brightness;
    public static final int item_data;
    public static final int item_gps;
    public static final int item_rotation;
    public static final int item_sound;
    public static final int item_sound_slient;
    public static final int item_sound_vibrate;
    public static final int item_swipe_setting;
    public static final int item_wlan;
    public static final int long_press_guide_tips_text = 2131231407;
    /**
     * The brightness fields are blank finals whose values follow the names sorted as text: _10
     * gets 2131231427, _100 gets 2131231428 and _20 gets 2131231429, so a caller cannot compute
     * the value for a percentage from the percentage itself.
     */
    public static final int mode_brightness_percent_10;
    public static final int mode_brightness_percent_100;
    public static final int mode_brightness_percent_20;
    public static final int mode_brightness_percent_30;
    public static final int mode_brightness_percent_40;
    public static final int mode_brightness_percent_50;
    /**
     * mode_on (2131231433) is inline while mode_setting_value_auto, whose value 2131231434 falls
     * between mode_on and mode_status_off (2131231435), is a blank final, so of these three
     * neighbours two are copied into callers and one is read at run time.
     */
    public static final int mode_on = 2131231433;
    public static final int mode_setting_value_auto;
    public static final int mode_status_off = 2131231435;
    public static final int mode_status_on = 2131231436;
    public static final int open_search = 2131231486;
    public static final int open_swipe_success_toast;
    public static final int search_bar_enable = 2131231747;
    public static final int search_bar_hint;
    public static final int search_bar_hint_ad = 2131231749;
    public static final int search_buzz_head;
    public static final int search_check_btn = 2131231751;
    public static final int search_delete_all_records = 2131231752;
    public static final int search_delete_all_records_dialog = 2131231753;
    public static final int search_delete_cancel = 2131231754;
    public static final int search_delete_confirm = 2131231755;
    public static final int search_delete_single_record = 2131231756;
    public static final int search_enable_network_message = 2131231757;
    public static final int search_loading_failed = 2131231758;
    public static final int search_loading_failed_btn = 2131231759;
    public static final int search_loading_message = 2131231760;
    public static final int search_network_empty = 2131231761;
    public static final int search_network_mobile = 2131231762;
    public static final int search_network_wifi = 2131231763;
    public static final int search_no_sim_message = 2131231764;
    public static final int search_nonetwork_message = 2131231765;
    public static final int search_settings;
    public static final int setting_enable_swipe;
    public static final int setting_enable_swipe_contain_sponsored;
    public static final int setting_guide_tips_text = 2131231780;
    public static final int setting_menu_inactive;
    public static final int setting_menu_show_occasion;
    public static final int setting_menu_trigger_area;
    public static final int setting_tip;
    public static final int show_occassion_home_only;
    public static final int show_occassion_home_with_all_apps;
    public static final int show_occassion_home_without_full_screen;
    public static final int slide_indicate_favorite_string = 2131231817;
    public static final int slide_indicate_recent_string = 2131231818;
    public static final int slide_indicate_tool_string = 2131231819;
    public static final int slient_app_dialog_title;
    public static final int slient_app_none_second_title;
    public static final int slient_app_second_title;
    public static final int smart_settings_open_switch;
    public static final int swipe_edit_app_dialog_limit;

    static {
        // From another class, the first read of a blank final such as bottom_left_text initializes
        // this class and runs the whole block first, so that read sees 2131230866 rather than the
        // int default of zero.
        bottom_left_text = 2131230866;
        bottom_right_text = 2131230867;
        duswipe_float_helper_click_in_swipe_toast_text = 2131231156;
        duswipe_item_camera = 2131231159;
        duswipe_item_flashlight = 2131231160;
        duswipe_search_bar_enable = 2131231164;
        duswipe_setting_menu_trigger_mode = 2131231165;
        duswipe_toast_flashLigt_used_by_other = 2131231166;
        duswipe_tool_item_search = 2131231167;
        duswipe_trigger_mode_float_helper_and_trigger_from_corner = 2131231168;
        duswipe_trigger_mode_float_helper_only = 2131231169;
        duswipe_trigger_mode_trigger_from_corner_only = 2131231170;
        edit_app_cancel = 2131231171;
        edit_app_ok = 2131231172;
        edit_app_title = 2131231173;
        item_airplane = 2131231336;
        item_bluetooth = 2131231337;
        item_brightness = 2131231338;
        item_data = 2131231339;
        item_gps = 2131231340;
        item_rotation = 2131231341;
        // item_sound, item_sound_slient and item_sound_vibrate take 2131231342 to 2131231344 in
        // step with their names; such runs are consecutive only because of the literals written
        // here, not by any rule the class enforces.
        item_sound = 2131231342;
        item_sound_slient = 2131231343;
        item_sound_vibrate = 2131231344;
        item_swipe_setting = 2131231345;
        item_wlan = 2131231346;
        mode_brightness_percent_10 = 2131231427;
        mode_brightness_percent_100 = 2131231428;
        mode_brightness_percent_20 = 2131231429;
        mode_brightness_percent_30 = 2131231430;
        mode_brightness_percent_40 = 2131231431;
        mode_brightness_percent_50 = 2131231432;
        mode_setting_value_auto = 2131231434;
        open_swipe_success_toast = 2131231487;
        search_bar_hint = 2131231748;
        search_buzz_head = 2131231750;
        search_settings = 2131231766;
        setting_enable_swipe = 2131231778;
        setting_enable_swipe_contain_sponsored = 2131231779;
        setting_menu_inactive = 2131231791;
        setting_menu_show_occasion = 2131231792;
        setting_menu_trigger_area = 2131231793;
        setting_tip = 2131231794;
        show_occassion_home_only = 2131231811;
        show_occassion_home_with_all_apps = 2131231812;
        show_occassion_home_without_full_screen = 2131231813;
        slient_app_dialog_title = 2131231820;
        slient_app_none_second_title = 2131231821;
        slient_app_second_title = 2131231822;
        smart_settings_open_switch = 2131231824;
        // Last assignment; after it the class is initialized, and every field, inline or blank
        // final, holds the value it keeps for the life of the program.
        swipe_edit_app_dialog_limit = 2131231836;
    }
}
