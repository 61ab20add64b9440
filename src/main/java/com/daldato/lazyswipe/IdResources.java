/*
 * Holds a flat table of named int constants that other code reads or compares by value; there are
 * no methods and no state beyond these numbers. Fields given a literal at their declaration are
 * compile-time constants, so any class that reads them gets the number copied in when that class
 * is compiled. The other fields are blank finals filled in by the static initializer below, so
 * readers fetch them at run time. Changing an inline value therefore requires recompiling every
 * class that uses it, while changing a value in the static block does not.
 */
package com.daldato.lazyswipe;

/** View id values used by the swipe module. */
public final class IdResources {
    /**
     * Blank final: it has no value here, and the language requires the static block to assign it
     * exactly once, so adding a field like this without a matching assignment below, or assigning
     * it twice, fails to compile. Its value, 2131559093, is one above ad_big_image_container on
     * the next line, but nothing in the class ties the two together.
     */
    public static final int ad_big_image;
    /**
     * Initialized with a literal, so it is a constant expression and can be a case label: case
     * IdResources.ad_big_image_container compiles, whereas case IdResources.ad_big_image does not,
     * because a blank final is not a constant even though its value never changes after
     * initialization.
     */
    public static final int ad_big_image_container = 2131559092;
    public static final int ad_call_to_action;
    /**
     * A shared prefix says nothing about values: ad_card is 2131559091 while ad_card_container is
     * 2131559106, so a value must be taken from its field rather than worked out from a
     * neighbour's number.
     */
    public static final int ad_card = 2131559091;
    public static final int ad_card_container;
    public static final int ad_card_layout;
    public static final int ad_card_list_header;
    public static final int ad_card_loading;
    public static final int ad_card_loading_icon;
    public static final int ad_card_loading_text;
    public static final int ad_card_mpb_arrow;
    public static final int ad_card_mpb_container;
    public static final int ad_column_view;
    /**
     * Names and numbers are ordered differently: ad_container is 2131558633 while the ad_card
     * fields just above sit near 2131559100, so a range check cannot be relied on to cover a group
     * of similarly named fields.
     */
    public static final int ad_container = 2131558633;
    public static final int ad_corner_image = 2131559946;
    public static final int ad_desc;
    public static final int ad_icon;
    public static final int ad_label = 2131559331;
    public static final int ad_label_fb_result = 2131559096;
    public static final int ad_label_result = 2131559095;
    public static final int ad_layout = 2131559006;
    public static final int ad_media;
    public static final int ad_title;
    public static final int ad_view_pager = 2131559099;
    public static final int add_fb_label;
    public static final int add_label;
    public static final int app_info = 2131558400;
    public static final int app_name;
    public static final int area_seekbar;
    public static final int big_image;
    public static final int black_bg = 2131559100;
    public static final int blur_bg = 2131559944;
    public static final int bottom_left_checkbox;
    public static final int bottom_right_checkbox;
    public static final int btn_dl;
    public static final int btn_negative = 2131559797;
    public static final int btn_positive = 2131559798;
    public static final int button = 2131558478;
    public static final int cancel = 2131558862;
    public static final int cancel_area = 2131559799;
    public static final int clear_area = 2131559784;
    public static final int clear_logo = 2131559785;
    public static final int close = 2131558643;
    public static final int container = 2131558518;
    public static final int content_layout = 2131559719;
    public static final int del_icon;
    public static final int desc = 2131558636;
    public static final int dgv_wobble_tag = 2131558403;
    public static final int du_media_view;
    public static final int du_search_bar = 2131559103;
    public static final int du_swipe_ad_card_binder;
    public static final int du_swipe_ad_card_dragger;
    public static final int edit_app_app_name;
    public static final int edit_app_dialog_cancle;
    public static final int edit_app_dialog_ok;
    public static final int edit_app_dialog_title;
    public static final int edit_app_edit_icon;
    public static final int edit_app_gridview;
    public static final int edit_app_image_icon;
    public static final int favorite_curve_grid_view;
    public static final int favorite_image;
    public static final int float_ad_layout = 2131559875;
    public static final int float_helper_and_trigger_from_bottom_radio;
    public static final int float_helper_only_radio;
    public static final int float_point_guide_button;
    public static final int float_point_guide_context = 2131559384;
    public static final int float_point_guide_view;
    public static final int float_search_container = 2131559301;
    public static final int google_ad;
    public static final int guide_circle;
    public static final int guide_hand;
    public static final int guide_light;
    public static final int home_only_radio;
    public static final int home_only_radio_divider;
    public static final int home_with_all_apps_radio;
    public static final int home_without_full_screen_radio;
    public static final int hotword_item_url_id = 2131558405;
    public static final int icon;
    public static final int image = 2131558521;
    public static final int image_icon;
    public static final int info_area;
    public static final int instruct_close_icon;
    public static final int instruct_close_layout;
    public static final int instruct_remove_icon;
    public static final int is_open = 2131559302;
    public static final int item_touch_helper_previous_elevation = 2131558406;
    public static final int iv_icon = 2131559566;
    public static final int loading_circle;
    public static final int loading_layout;
    public static final int loading_text;
    public static final int long_press_guide_text_layout = 2131559599;
    public static final int media_layout = 2131559945;
    /**
     * message (2131558818), swipe_toast_message (2131559896) and toast_message (2131559904) are
     * separate fields with distinct values, so a comparison against one never matches the others.
     */
    public static final int message = 2131558818;
    public static final int message_box_progressbar;
    public static final int middle_text = 2131559880;
    public static final int no_net_message = 2131559811;
    public static final int op_column_ad_card;
    public static final int op_column_ad_card_view = 2131559112;
    public static final int pb = 2131559815;
    public static final int recent_curve_grid_view;
    public static final int recent_image;
    public static final int replay = 2131559947;
    public static final int result_view;
    public static final int root_container = 2131559943;
    public static final int search_area = 2131559787;
    public static final int search_bar = 2131559779;
    public static final int search_bar_bg = 2131559102;
    public static final int search_bar_view = 2131559101;
    public static final int search_box_content = 2131559795;
    public static final int search_buzz_card = 2131559098;
    public static final int search_buzz_head = 2131559793;
    public static final int search_buzz_header = 2131559809;
    public static final int search_buzz_item_layout;
    public static final int search_buzz_refresh = 2131559794;
    public static final int search_choice_engine = 2131559782;
    public static final int search_edit_text = 2131559783;
    public static final int search_engine_icon = 2131559804;
    public static final int search_engine_name = 2131559805;
    public static final int search_engine_name_id = 2131558417;
    public static final int search_engines = 2131559780;
    public static final int search_engines_icon = 2131559781;
    public static final int search_engines_popup_ll = 2131559806;
    public static final int search_hint_text;
    public static final int search_history_item_text = 2131559807;
    public static final int search_logo;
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
    public static final int setting_content;
    public static final int setting_guide_close;
    public static final int setting_menu_item_arrow;
    public static final int setting_menu_item_new;
    public static final int setting_menu_item_second_title;
    public static final int setting_menu_item_title;
    public static final int setting_menu_list;
    public static final int setting_menu_switch_icon;
    public static final int show_occassion_radio_group;
    public static final int slide_instruct_view;
    public static final int slide_menu_view;
    public static final int slient_app_app_name;
    public static final int slient_app_dialog_cancel;
    public static final int slient_app_dialog_cancel_container;
    public static final int slient_app_dialog_ok;
    public static final int slient_app_dialog_ok_container;
    public static final int slient_app_dialog_title;
    public static final int slient_app_edit_icon;
    public static final int slient_app_gridview;
    public static final int slient_app_image_icon;
    public static final int slot_items = 2131558418;
    /**
     * LayoutResources also has a field named swipe_ad_card, holding 2130968992 rather than
     * 2131559868; both are plain int, so passing the other class's field where this one is meant
     * compiles without complaint and only the value shows the mix-up.
     */
    public static final int swipe_ad_card = 2131559868;
    public static final int swipe_content;
    public static final int swipe_search_bar;
    public static final int swipe_toast_message = 2131559896;
    public static final int title;
    public static final int title_left_button;
    public static final int toast_message = 2131559904;
    public static final int toolbox_loading_des = 2131559905;
    public static final int toolbox_loading_dots = 2131559906;
    public static final int tools_curve_grid_view;
    public static final int tools_image;
    public static final int trending_layout = 2131558748;
    public static final int trigger_area_ok;
    public static final int trigger_area_view;
    public static final int trigger_from_bottom_only_radio;
    public static final int trigger_mode_radio_group;
    public static final int up = 2131559808;
    public static final int view_board = 2131559810;
    public static final int web_dialog_dismiss_button = 2131558897;
    public static final int web_dialog_progress_bar = 2131558899;
    public static final int web_dialog_web_view = 2131558898;
    /**
     * Last blank final; it gets 2131559399 at the end of the static block, a different value from
     * search_webview (2131559814) and web_dialog_web_view (2131558898).
     */
    public static final int webview;

    static {
        // Runs once, when the class is initialized, for example on the first read of a blank final
        // from other code; a read of an inline constant alone does not trigger it. Every statement
        // stores a literal and none reads another field, so reordering the statements changes no
        // value.
        ad_big_image = 2131559093;
        ad_call_to_action = 2131559097;
        ad_card_container = 2131559106;
        ad_card_layout = 2131559104;
        ad_card_list_header = 2131559105;
        ad_card_loading = 2131559107;
        ad_card_loading_icon = 2131559108;
        ad_card_loading_text = 2131559109;
        ad_card_mpb_arrow = 2131559874;
        ad_card_mpb_container = 2131559575;
        ad_column_view = 2131559382;
        ad_desc = 2131558972;
        ad_icon = 2131558970;
        ad_media = 2131559589;
        ad_title = 2131558971;
        add_fb_label = 2131559877;
        add_label = 2131559876;
        app_name = 2131559235;
        area_seekbar = 2131559898;
        // big_image (2131559866) and ad_big_image (2131559093, assigned at the top of this block)
        // are unrelated fields with unrelated values despite the shared wording.
        big_image = 2131559866;
        bottom_left_checkbox = 2131559899;
        bottom_right_checkbox = 2131559900;
        btn_dl = 2131559867;
        del_icon = 2131559234;
        du_media_view = 2131559094;
        du_swipe_ad_card_binder = 2131559110;
        du_swipe_ad_card_dragger = 2131559111;
        edit_app_app_name = 2131559871;
        edit_app_dialog_cancle = 2131559224;
        edit_app_dialog_ok = 2131559225;
        edit_app_dialog_title = 2131559222;
        edit_app_edit_icon = 2131559870;
        edit_app_gridview = 2131559223;
        edit_app_image_icon = 2131559869;
        favorite_curve_grid_view = 2131559851;
        favorite_image = 2131559844;
        float_helper_and_trigger_from_bottom_radio = 2131559219;
        float_helper_only_radio = 2131559218;
        float_point_guide_button = 2131559385;
        float_point_guide_view = 2131559383;
        google_ad = 2131558621;
        guide_circle = 2131559397;
        guide_hand = 2131559398;
        guide_light = 2131559396;
        home_only_radio = 2131559883;
        home_only_radio_divider = 2131559884;
        home_with_all_apps_radio = 2131559886;
        home_without_full_screen_radio = 2131559885;
        icon = 2131558814;
        image_icon = 2131559233;
        info_area = 2131559878;
        instruct_close_icon = 2131559847;
        instruct_close_layout = 2131559846;
        instruct_remove_icon = 2131559848;
        // loading_circle, loading_layout and loading_text get 2131559032, 2131559031 and
        // 2131559033, so numeric order differs from name order even inside this small group, with
        // loading_layout holding the smallest.
        loading_circle = 2131559032;
        loading_layout = 2131559031;
        loading_text = 2131559033;
        message_box_progressbar = 2131559984;
        op_column_ad_card = 2131559113;
        recent_curve_grid_view = 2131559850;
        recent_image = 2131559843;
        result_view = 2131559865;
        search_buzz_item_layout = 2131559791;
        search_hint_text = 2131559381;
        search_logo = 2131559380;
        setting_content = 2131559879;
        setting_guide_close = 2131559395;
        setting_menu_item_arrow = 2131559827;
        setting_menu_item_new = 2131559826;
        setting_menu_item_second_title = 2131559825;
        setting_menu_item_title = 2131559823;
        setting_menu_list = 2131559881;
        setting_menu_switch_icon = 2131559824;
        show_occassion_radio_group = 2131559882;
        slide_instruct_view = 2131559849;
        slide_menu_view = 2131559378;
        slient_app_app_name = 2131559895;
        slient_app_dialog_cancel = 2131559890;
        slient_app_dialog_cancel_container = 2131559889;
        slient_app_dialog_ok = 2131559892;
        slient_app_dialog_ok_container = 2131559891;
        slient_app_dialog_title = 2131559887;
        slient_app_edit_icon = 2131559894;
        slient_app_gridview = 2131559888;
        slient_app_image_icon = 2131559893;
        swipe_content = 2131559377;
        swipe_search_bar = 2131559379;
        title = 2131558634;
        title_left_button = 2131559300;
        tools_curve_grid_view = 2131559852;
        tools_image = 2131559845;
        trigger_area_ok = 2131559901;
        trigger_area_view = 2131559897;
        trigger_from_bottom_only_radio = 2131559217;
        trigger_mode_radio_group = 2131559216;
        // Final assignment of the block; once it runs, every blank final holds its value, and
        // since all fields are final none can be changed afterwards.
        webview = 2131559399;
    }
}
