/*
 * Holds int identifiers for dimension values, one public static final field per named size,
 * margin, padding, radius, line spacing or text size, grouped by the screen element each name
 * refers to. The class holds no mutable state and has no methods, so its whole contract is the
 * value carried by each name. Every field but one is set from a literal; the menu search view
 * bottom margin takes its value from R.dimen instead, so that one entry follows the generated
 * resource class. Literal static final ints are compile-time constants that Java copies into the
 * classes reading them, so a changed number reaches a caller only once that caller is recompiled.
 */
package com.daldato.lazyswipe;

/**
 * Dimension constants
 */
public final class Dimen {
    /**
     * Interstitial entries start here. The title, description and button text sizes sit together,
     * followed by the action height, the close size and the entries named for the portrait layout.
     * Field order in this file carries no meaning, and the numbers are not sorted, so an entry is
     * found by its name and never by its position.
     */
    public static final int interstitial_text_size_title = 2131297136;
    public static final int interstitial_text_size_desc = 2131297135;
    public static final int interstitial_text_size_btn = 2131297134;
    public static final int interstitial_action_height_normal = 2131297122;
    public static final int interstitial_close_size = 2131297123;
    public static final int interstitial_screen_port_icon_margin = 2131297132;
    public static final int interstitial_screen_port_icon_size = 2131297133;
    public static final int interstitial_screen_port_content_height = 2131297131;

    /**
     * The landscape counterparts of the portrait entries above. Only the content height and the
     * icon margin and size exist in both groups; padding, close margin and button width limits
     * appear only on this side.
     */
    public static final int interstitial_screen_land_content_padding = 2131297128;
    public static final int interstitial_screen_land_close_margin = 2131297126;
    public static final int interstitial_screen_land_btn_padding = 2131297125;
    public static final int interstitial_screen_land_btn_max_width = 2131297124;
    public static final int interstitial_screen_land_content_height = 2131297127;
    public static final int interstitial_screen_land_icon_margin = 2131297129;
    public static final int interstitial_screen_land_icon_size = 2131297130;

    /**
     * Generic dialog metrics follow: button margins on three sides plus button height and text
     * size, then title height, horizontal title padding and title text size. No top margin for the
     * buttons is declared in this group.
     */
    public static final int duswipe_dialog_btn_margin_left = 2131296924;
    public static final int duswipe_dialog_btn_margin_right = 2131296925;
    public static final int duswipe_dialog_btn_margin_bottom = 2131296923;
    public static final int duswipe_dialog_button_height = 2131296926;
    public static final int duswipe_dialog_button_text_size = 2131296927;
    public static final int duswipe_dialog_title_height = 2131296928;
    public static final int duswipe_dialog_title_padding_left = 2131296929;
    public static final int duswipe_dialog_title_padding_right = 2131296930;
    public static final int duswipe_dialog_title_text_size = 2131296931;

    /**
     * Entries for the edit-app dialog cover its edit field, overall height, title padding, buttons
     * and the spacing and padding of its grid. The menu cancel text size at the end shares the
     * edit-app prefix but names a menu rather than the dialog.
     */
    public static final int duswipe_edit_app_dialog_edit_margin = 2131296936;
    public static final int duswipe_edit_app_dialog_height = 2131296943;
    public static final int duswipe_edit_app_dialog_title_padding_left = 2131296945;
    public static final int duswipe_edit_app_dialog_title_padding = 2131296944;
    public static final int duswipe_edit_app_dialog_btn_margin_top = 2131296934;
    public static final int duswipe_edit_app_dialog_btn_height = 2131296932;
    public static final int duswipe_edit_app_dialog_btn_margin = 2131296933;
    public static final int duswipe_edit_app_dialog_btn_text_size = 2131296935;
    public static final int duswipe_edit_app_dialog_gird_hori_space = 2131296937;
    public static final int duswipe_edit_app_dialog_gird_vert_space = 2131296942;
    public static final int duswipe_edit_app_dialog_gird_padding_bottom = 2131296938;
    public static final int duswipe_edit_app_dialog_gird_padding_top = 2131296941;
    public static final int duswipe_edit_app_dialog_gird_padding_left = 2131296939;
    public static final int duswipe_edit_app_dialog_gird_padding_right = 2131296940;
    public static final int duswipe_edit_app_menu_cancle_text_size = 2131296946;

    /**
     * Entries for the dialog that lists apps in a grid: item text size and offset, icon width,
     * height and padding, grid spacing, padding and margins, and the content height.
     */
    public static final int duswipe_slient_dialog_item_text_size = 2131297064;
    public static final int duswipe_slient_dialog_item_text_margin_top = 2131297063;
    public static final int duswipe_slient_dialog_app_icon_width = 2131297055;
    public static final int duswipe_slient_dialog_app_icon_height = 2131297052;
    public static final int duswipe_slient_dialog_app_icon_padding_left = 2131297053;
    public static final int duswipe_slient_dialog_app_icon_padding_top = 2131297054;
    public static final int duswipe_slient_dialog_grid_hori_space = 2131297057;
    public static final int duswipe_slient_dialog_grid_vert_space = 2131297062;
    public static final int duswipe_slient_dialog_grid_padding_left = 2131297060;
    public static final int duswipe_slient_dialog_grid_padding_right = 2131297061;
    public static final int duswipe_slient_dialog_grid_margin_right = 2131297058;
    public static final int duswipe_slient_dialog_grid_margin_top = 2131297059;
    public static final int duswipe_slient_dialog_content_height = 2131297056;

    /**
     * Menu item sizing: the container's width and height, padding, and the text's size, top margin
     * and maximum width.
     */
    public static final int duswipe_menu_item_container_width = 2131297015;
    public static final int duswipe_menu_item_container_height = 2131297014;
    public static final int duswipe_menu_item_text_size = 2131297020;
    public static final int duswipe_menu_item_text_margin_top = 2131297018;
    public static final int duswipe_menu_item_text_max_width = 2131297019;
    public static final int duswipe_menu_item_padding_left = 2131297016;
    public static final int duswipe_menu_item_padding_top = 2131297017;

    /**
     * App item sizing parallels the menu item group above: container width and height, icon
     * padding and text size and margin. It has no maximum text width entry.
     */
    public static final int duswipe_app_item_container_size_width = 2131296910;
    public static final int duswipe_app_item_container_size_height = 2131296909;
    public static final int duswipe_app_item_icon_padding_top = 2131296912;
    public static final int duswipe_app_item_icon_padding_left = 2131296911;
    public static final int duswipe_app_item_text_size = 2131296914;
    public static final int duswipe_app_item_text_margin_top = 2131296913;

    /**
     * Mixed single entries for the main panel: instruct view width, close button width and
     * padding, title text size, and the search bar's height, margins, image size, icon padding and
     * text size.
     */
    public static final int duswipe_slide_instruct_view_width = 2131297051;
    public static final int duswipe_close_btn_width = 2131296919;
    public static final int duswipe_close_btn_padding = 2131296918;
    public static final int duswipe_search_bar_height = 2131297024;
    public static final int duswipe_main_title_text_size = 2131297013;
    public static final int duswipe_search_bar_image_size = 2131297026;
    public static final int duswipe_search_bar_margin_left = 2131297027;
    public static final int duswipe_search_bar_margin_top = 2131297029;
    public static final int duswipe_search_bar_margin_right = 2131297028;
    public static final int duswipe_search_bar_textsize = 2131297030;
    public static final int duswipe_search_bar_icon_padding_size = 2131297025;

    /**
     * Toast placement and padding open a long run of settings entries: list item and hint heights,
     * menu and switch text sizes, guide picture and close button offsets, title margins and sizes,
     * and the control item title margin. The toast's corner radius is declared separately further
     * down.
     */
    public static final int duswipe_toast_margin_left = 2131297071;
    public static final int duswipe_toast_margin_bottom = 2131297070;
    public static final int duswipe_toast_padding = 2131297072;
    public static final int duswipe_slot_width = 2131296408;
    public static final int duswipe_setting_list_item_height = 2131297035;
    public static final int duswipe_setting_list_itemt_hint_text_size = 2131297037;
    public static final int duswipe_setting_list_item_hint_height = 2131297036;
    public static final int duswipe_switch_text_size = 2131297065;
    public static final int duswipe_setting_menu_text_size = 2131297039;
    public static final int duswipe_setting_menu_second_text_size = 2131297038;
    public static final int duswipe_summary_tips_margin_top = 2131296546;
    public static final int duswipe_setting_guide_pic_margin_top = 2131296545;
    public static final int duswipe_setting_guide_close_margin_top = 2131297033;
    public static final int duswipe_setting_guide_close_margin_right = 2131297032;
    public static final int duswipe_setting_guide_tips_text_size = 2131297034;
    public static final int duswipe_setting_title_margin_top = 2131297045;
    public static final int duswipe_setting_title_margin_left = 2131297044;
    public static final int duswipe_setting_title_margin_item_right = 2131297043;
    public static final int duswipe_setting_title_margin_ctrl_right = 2131297042;
    public static final int duswipe_setting_second_title_size = 2131297041;
    public static final int duswipe_setting_second_title_margin_top = 2131297040;
    public static final int duswipe_setting_ctrl_item_title_margin_top = 2131297031;
    public static final int duswipe_title_height = 2131297067;
    public static final int duswipe_title_button_width = 2131297066;
    public static final int duswipe_title_text_left_margin = 2131297068;
    /**
     * Trigger area layout starts here. It covers the dialog's left margin, the area's four outer
     * margins, the bottom button margins, the dialog's minimum height, the check content margin
     * and the seek bar's minimum height. The area's own size limits are declared in a later group.
     */
    public static final int duswipe_tragger_area_dialog_margin_left = 2131297075;
    public static final int duswipe_trigger_area_margin_top = 2131297085;
    public static final int duswipe_trigger_area_margin_left = 2131297083;
    public static final int duswipe_trigger_area_margin_bottom = 2131297082;
    public static final int duswipe_trigger_area_margin_right = 2131297084;
    public static final int duswipe_trigger_area_bottom_button_margin_left = 2131297077;
    public static final int duswipe_trigger_area_bottom_button_margin_right = 2131297078;
    public static final int duswipe_trigger_area_bottom_button_margin_bottom = 2131297076;
    public static final int duswipe_trigger_area_bottom_button_margin_top = 2131297079;
    public static final int duswipe_trigger_area_dialog_min_height = 2131297081;
    public static final int duswipe_trigger_area_check_content_margin = 2131297080;
    public static final int duswipe_trigger_area_seekbar_minheight = 2131297092;
    public static final int duswipe_favorite_del_icon_padding = 2131296947;

    /**
     * Content padding for the occasion dialog's drawable. The rest of that dialog's entries follow
     * after the single intelligence dialog corner entry below.
     */
    public static final int duswipe_show_occassion_dialog_content_drawa_padding = 2131297046;

    /**
     * A lone corner radius entry placed between two occasion dialog entries; its position has no
     * effect, since only the name and value matter.
     */
    public static final int swpie_bg_intelligence_dialog_corners = 2131297435;

    /**
     * The remaining occasion dialog entries: content margin, top margin, left padding and size,
     * then a line left margin.
     */
    public static final int duswipe_show_occassion_dialog_content_margin = 2131297047;
    public static final int duswipe_show_occassion_dialog_content_margin_top = 2131297048;
    public static final int duswipe_show_occassion_dialog_content_padding_left = 2131297049;
    public static final int duswipe_show_occassion_dialog_content_size = 2131297050;
    public static final int swipe_show_occassion_dialog_line_margin_left = 2131297426;
    /**
     * Swipe guide animation offsets follow. Each of the circle, hand and light pieces gets a left
     * margin and a bottom margin, and only the circle also has a drawable width and height.
     */
    public static final int duswipe_guide_circle_drawable_width = 2131296993;
    public static final int duswipe_guide_circle_drawable_height = 2131296992;
    public static final int duswipe_guide_circle_margin_left = 2131296995;
    public static final int duswipe_guide_circle_margin_bottom = 2131296994;
    public static final int duswipe_guide_hand_margin_left = 2131296997;
    public static final int duswipe_guide_hand_margin_bottom = 2131296996;
    public static final int duswipe_guide_light_margin_left = 2131296999;
    public static final int duswipe_guide_light_margin_bottom = 2131296998;

    /**
     * Long-press guide entries: a hand margin, left, right and top fix values, a text background
     * margin and minimum height, and tip margins, size and width. The game declaration margin and
     * its title and content text sizes follow.
     */
    public static final int duswipe_long_press_guide_hand_margin_left = 2131297003;
    public static final int duswipe_long_press_guide_left_fix = 2131297004;
    public static final int duswipe_long_press_guide_right_fix = 2131297005;
    public static final int duswipe_long_press_guide_top_fix = 2131296406;
    public static final int duswipe_long_press_guide_text_bk_margin_top = 2131297006;
    public static final int duswipe_long_press_guide_text_bk_min_height = 2131297007;
    public static final int duswipe_long_press_guide_tips_margin_left = 2131297008;
    public static final int duswipe_long_press_guide_tips_margin_right = 2131297009;
    public static final int duswipe_long_press_guide_tips_margin_top = 2131297010;
    public static final int duswipe_long_press_guide_tips_size = 2131297011;
    public static final int duswipe_long_press_guide_tips_width = 2131297012;
    public static final int duswipe_game_declare_margin = 2131296990;
    public static final int duswipe_game_declare_title_size = 2131296991;
    public static final int duswipe_game_declare_content_size = 2131296989;

    /**
     * Function card entries: corner radii for the card, its button and the message box card, card
     * margins, then the group layout (icon, title, content, button) and the normal layout (icon,
     * title, text, button). The button's own text size, height, padding and margins close the
     * group.
     */
    public static final int duswipe_func_card_bg_radius = 2131296969;
    public static final int duswipe_func_card_btn_bg_radius = 2131296970;
    public static final int duswipe_msgbox_card_bg_radius = 2131297021;
    public static final int duswipe_func_card_margin_left = 2131296981;
    public static final int duswipe_func_card_margin_top = 2131296982;
    public static final int duswipe_func_card_group_icon_margin_right = 2131296978;
    public static final int duswipe_func_card_group_icon_margin_top = 2131296979;
    public static final int duswipe_func_card_group_title_text_size = 2131296405;
    public static final int duswipe_func_card_group_title_margin_top = 2131296980;
    public static final int duswipe_func_card_group_content_text_size = 2131296404;
    public static final int duswipe_func_card_group_content_margin_top = 2131296977;
    public static final int duswipe_func_card_group_btn_margin_top = 2131296976;
    public static final int duswipe_func_card_normal_icon_margin_right = 2131296984;
    public static final int duswipe_func_card_normal_title_text_size = 2131296988;
    public static final int duswipe_func_card_normal_title_margin_left = 2131296986;
    public static final int duswipe_func_card_normal_title_margin_top = 2131296987;
    public static final int duswipe_func_card_normal_text_size = 2131296985;
    public static final int duswipe_func_card_normal_button_margin_bottom = 2131296983;
    public static final int duswipe_func_card_btn_text_size = 2131296975;
    public static final int duswipe_func_card_btn_height = 2131296971;
    public static final int duswipe_func_card_btn_padding_left = 2131296974;
    public static final int duswipe_func_card_btn_margin_left = 2131296973;
    public static final int duswipe_func_card_btn_margin_bottom = 2131296972;

    /**
     * Assorted entries for ad loading text, ad card width and height, setting title height, dialog
     * title margin and progress dialog text size.
     */
    public static final int duapps_ad_loading_des_text_size = 2131296905;
    public static final int swipe_ad_card_width = 2131296502;
    public static final int swipe_mpb_ad_card_height = 2131296503;
    public static final int swipe_setting_title_height = 2131297423;
    public static final int swipe_dialog_title_margin = 2131297417;
    public static final int progress_dialog_text_size = 2131297290;

    /**
     * The bottom-left checkbox row: text margin, checkbox margin and text size. Two floating
     * window entries follow, a line height and a search window width.
     */
    public static final int duswipe_bottom_left_text_margin_left = 2131296916;
    public static final int duswipe_bottom_left_checkbox_margin_left = 2131296915;
    public static final int duswipe_bottom_left_text_size = 2131296917;
    public static final int float_height_line = 2131297103;
    public static final int float_search_window_width = 2131297104;

    /**
     * Floating helper entries: a default vertical position, image width, two radii (centre and
     * middle), the slide menu view height and the drag curve ring width.
     */
    public static final int duswipe_float_helper_default_position_y = 2131296397;
    public static final int duswipe_float_helper_img_width = 2131296400;
    public static final int duswipe_float_helper_img_centre_radius = 2131296398;
    public static final int duswipe_float_helper_img_middle_radius = 2131296399;
    public static final int duswipe_slide_menu_view_height = 2131296407;
    public static final int duswipe_drag_curve_ring_width = 2131296396;

    /**
     * Bounds for the trigger area. Width and height each have a max and a min, and a separate max
     * and min exist for landscape. The six entries come in pairs, so a caller clamping a size
     * would read both ends of a pair.
     */
    public static final int duswipe_trigger_area_max_width = 2131297088;
    public static final int duswipe_trigger_area_max_height = 2131297086;
    public static final int duswipe_trigger_area_min_width = 2131297091;
    public static final int duswipe_trigger_area_min_height = 2131297089;
    public static final int duswipe_trigger_area_min_land = 2131297090;
    public static final int duswipe_trigger_area_max_land = 2131297087;

    /**
     * Top margins for the column ad card, one for when the search view is present and one for when
     * it is not. Between them sits the search view's bottom margin, and the card's right padding
     * follows.
     */
    public static final int duswipe_column_ad_card_margin_top_search = 2131296921;
    /**
     * The only field not set from a literal. It copies the matching R.dimen field, so its value
     * follows whatever the generated resource class defines rather than a number written in this
     * file. Java treats it as a compile-time constant only if that R.dimen field is itself one;
     * otherwise it is set when this class is initialized.
     */
    public static final int duswipe_menu_search_view_margin_bottom = R.dimen.duswipe_menu_search_view_margin_bottom;
    public static final int duswipe_column_ad_card_margin_top_no_search = 2131296920;
    public static final int duswipe_column_ad_card_paddingRight = 2131296922;
    /**
     * Bottom and left margins for three section images: favorites, recent and tools. Each gets
     * exactly one left and one bottom entry.
     */
    public static final int duswipe_favorite_image_margin_left = 2131296949;
    public static final int duswipe_favorite_image_margin_bottom = 2131296948;
    public static final int duswipe_recent_image_margin_left = 2131297023;
    public static final int duswipe_recent_image_margin_bottom = 2131297022;
    public static final int duswipe_tools_image_margin_left = 2131297074;
    public static final int duswipe_tools_image_margin_bottom = 2131297073;

    /**
     * Ad card line and bind right margins and the card's top margin. Buzz item height, margins and
     * padding follow, with search buzz icon size and item height after them.
     */
    public static final int duswipe_ad_card_line_margin_right = 2131296907;
    public static final int duswipe_ad_card_bind_margin_right = 2131296906;
    public static final int duswipe_ad_card_margin_top = 2131296908;

    public static final int swipe_buzz_item_height = 2131297413;
    public static final int swipe_buzz_item_margin_bottom_normal = 2131297414;

    public static final int swipe_buzz_item_margin_right = 2131297415;
    public static final int swipe_buzz_item_padding = 2131297416;
    public static final int yahoo_search_buzz_icon_size = 2131297514;
    public static final int yahoo_search_buzz_item_height = 2131297515;

    /**
     * Two ad card line lengths, a trimmed one and a full one, kept next to each other.
     */
    public static final int duswipe_ad_card_line_trim_length = 2131296395;
    public static final int duswipe_ad_card_line_length = 2131296394;

    /**
     * Short generic names for a bar and a switch row: bar height, text height and left offset;
     * switch height, text size, left offset, title and second-title margins and sizes, and an icon
     * right offset. The setting title, title width and two buzz item text sizes follow.
     */
    public static final int bar_height = 2131296771;
    public static final int bar_tv_height = 2131296773;
    public static final int bar_left = 2131296772;
    public static final int switch_height = 2131296714;
    public static final int swith_tv_sz = 2131297434;
    public static final int switch_left = 2131297430;
    public static final int switch_second_title_margin_top = 2131297431;
    public static final int switch_second_title_text_size = 2131297432;
    public static final int switch_title_margin_top = 2131297433;
    public static final int switch_iv_right = 2131297429;
    public static final int setting_title = 2131297377;
    public static final int title_width = 2131297445;
    public static final int buzz_item_lock_srceen_text_size = 2131296783;
    public static final int buzz_item_text_size = 2131296784;


    /**
     * Floating point guide entries: top margin, button minimum width and top margin, text size,
     * content side margins and line spacing, button text padding, and the width, height and left
     * margin of the red marker.
     */
    public static final int duswipe_float_point_guide_marge_top = 2131296403;
    public static final int duswipe_float_point_guide_button_min_width = 2131296402;
    public static final int duswipe_float_point_guide_button_margin_top = 2131296401;
    public static final int duswipe_float_point_guide_text_size = 2131296968;
    public static final int duswipe_float_point_guide_context_margin_left = 2131296953;
    public static final int duswipe_float_point_guide_context_margin_right = 2131296954;
    public static final int duswipe_float_point_guide_context_linespacing = 2131296952;
    public static final int duswipe_float_point_guide_button_text_padding_top_bottom = 2131296951;
    public static final int duswipe_float_point_guide_button_text_padding_left_right = 2131296950;
    public static final int duswipe_float_point_guide_red_width = 2131296967;
    public static final int duswipe_float_point_guide_red_height = 2131296965;
    public static final int duswipe_float_point_guide_red_margin_left = 2131296966;

    /**
     * Title bar of the floating point guide dialog: height, horizontal padding and text size.
     */
    public static final int duswipe_float_point_guide_dialog_title_height = 2131296962;
    public static final int duswipe_float_point_guide_dialog_title_padding_left_right = 2131296963;
    public static final int duswipe_float_point_guide_dialog_title_text_size = 2131296964;

    /**
     * Content of the floating point guide dialog. It holds two line spacing values under different
     * names, then content margins, paddings and drawable padding.
     */
    public static final int duswipe_float_point_guide_dialog_dxbs_context_linespacing = 2131296961;
    public static final int duswipe_float_point_guide_dialog_context_linespacing = 2131296960;
    public static final int duswipe_float_point_guide_dialog_content_margin = 2131296956;
    public static final int duswipe_float_point_guide_dialog_content_margin_top_bottom = 2131296957;
    public static final int duswipe_float_point_guide_dialog_content_padding_left = 2131296958;
    public static final int duswipe_float_point_guide_dialog_content_padding_right = 2131296959;
    public static final int duswipe_float_point_guide_dialog_content_drawable_padding = 2131296955;

    /**
     * Margins for the instruct view's remove icon: left, bottom, and one with no side named.
     */
    public static final int duswipe_instruct_remove_icon_margin_left = 2131297002;
    public static final int duswipe_instruct_remove_icon_margin_bottom = 2131297001;
    public static final int duswipe_instruct_remove_icon_margin = 2131297000;

    /**
     * Ad card entries for the icon area height, icon width, height and margin, title margin and
     * text size, and the download button's text size, width limits, height and side margins. Ad
     * icon offsets, label margins, image padding, card margins and radii follow.
     */
    public static final int swipe_am_ad_card_icon_area_height = 2131297403;
    public static final int swipe_am_ad_card_icon_width = 2131297406;
    public static final int swipe_am_ad_card_icon_height = 2131297404;
    public static final int swipe_am_ad_card_icon_margin_left = 2131297405;
    public static final int swipe_am_ad_card_title_margin_left = 2131297407;
    public static final int swipe_am_ad_card_title_text_size = 2131297408;
    public static final int swipe_am_ad_card_btn_dl_text_size = 2131297402;
    public static final int swipe_am_ad_card_btn_dl_min_width = 2131297401;
    public static final int swipe_am_ad_card_btn_dl_height = 2131297397;
    public static final int swipe_am_ad_card_btn_dl_margin_left = 2131297398;
    public static final int swipe_am_ad_card_btn_dl_margin_right = 2131297399;
    public static final int swipe_am_ad_card_btn_dl_max_width = 2131297400;
    public static final int icon_ad_margin_left = 2131297113;
    public static final int icon_ad_margin_top = 2131297114;
    public static final int swipe_ad_card_fb_label_margin_top = 2131297395;
    public static final int swipe_ad_card_fb_label_margin_left = 2131297394;
    public static final int swipe_ad_image_padding_boundary = 2131297396;
    public static final int yahoo_ad_card_margin = 2131297506;
    public static final int yahoo_ad_card_image_margin = 2131297505;
    public static final int yahoo_ad_card_difference = 2131297504;
    public static final int swipe_mpb_ad_card_bg_radius = 2131297419;
    public static final int swipe_mpb_ad_card_arrow_margin_bottom = 2131297418;

    /**
     * A single top margin for the search engine dialog.
     */
    public static final int search_engines_dialog_margin_top = 2131297375;

    /**
     * Toast corner radius, then search dialog width and margin, search bar padding and the buzz
     * item margins, paddings and text size for search results. These are followed by buzz card
     * margins, popup window and history offsets, and the big and small ad card sizes, margins and
     * corner radius.
     */
    public static final int duswipe_toast_bg_radius = 2131297069;
    public static final int yahoo_search_dialog_margin = 2131297523;
    public static final int yahoo_search_dialog_width = 2131297524;
    public static final int yahoo_search_bar_padding = 2131297513;
    public static final int yahoo_search_buzz_item_margin_bottom_normal = 2131297517;
    public static final int yahoo_search_buzz_item_margin_bottom = 2131297516;
    public static final int yahoo_search_buzz_item_margin_right = 2131297518;
    public static final int yahoo_search_buzz_item_padding = 2131297519;
    public static final int yahoo_search_buzz_item_result_padding = 2131297521;
    public static final int yahoo_search_buzz_item_result_margin_right = 2131297520;
    public static final int yahoo_search_buzz_item_text_size = 2131297522;
    public static final int swipe_big_ad_margin = 2131297409;
    public static final int swipe_buzz_card_margin_left = 2131297410;
    public static final int swipe_buzz_card_margin_right = 2131297411;
    public static final int swipe_buzz_card_margin_top = 2131297412;
    public static final int yahoo_popupwindow_height = 2131297510;
    public static final int yahoo_popupwindow_margin_top = 2131297512;
    public static final int yahoo_popupwindow_margin_left = 2131297511;
    public static final int yahoo_history_popupwindow_height = 2131297507;
    public static final int yahoo_history_width_offset = 2131297509;
    public static final int yahoo_history_text_offset = 2131297508;
    public static final int swipe_new_big_card_info_area_height = 2131297420;
    public static final int swipe_new_big_card_margin = 2131297421;
    public static final int swipe_small_ad_card_height = 2131297427;
    public static final int swipe_small_ad_card_margin = 2131297428;
    public static final int swipe_new_big_card_round_corner = 2131297422;
    /**
     * Float ad card corner radius and the loading text's top margin.
     */
    public static final int float_ad_card_corner_radius = 2131297102;
    public static final int loading_text_margin_top = 2131297150;
    /**
     * Item touch helper limits: the maximum drag scroll per frame, and the swipe escape velocity
     * with its upper bound. They are kept together so both velocity bounds are read from adjacent
     * entries.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131297137;
    public static final int item_touch_helper_swipe_escape_velocity = 2131297139;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131297138;
    /**
     * Corner radius and stroke width for the normal cancel button shape in dialogs, the last two
     * entries in the class.
     */
    public static final int swipe_shape_btn_cancel_dialog_normal_corners_radius = 2131297424;
    public static final int swipe_shape_btn_cancel_dialog_normal_stroke_width = 2131297425;
}
