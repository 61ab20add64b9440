/*
 * Holds a fixed table of named int constants, grouped by name prefixes such as ad_, lock_screen_,
 * screenlock_, search_ and toolbox_. There are no methods and no mutable state: every member is a
 * public static final int set to a literal, so callers only read values and no call order matters.
 * Names are listed in alphabetical order, and going down the list each value is larger than the
 * one above it, with gaps of varying size. Nothing here ties a literal to anything else, so each
 * number stands only as written.
 */
package com.lemon.sweetcandy;

/**
 * Being final, it cannot be subclassed. It declares no constructor, so Java gives it an implicit
 * public no-argument one, and an instance holds nothing. Each field is a compile-time constant, so
 * javac copies its value into every class that reads it. After a number changes here, those
 * classes keep the old value until they are recompiled. The same property lets these names serve
 * as case labels in a switch.
 */
public final class SweetCandyDrawableIds {
    /**
     * This is the smallest value in the class, 2130837509. Values rise down the list but not in
     * steps of one: ad_label_result at 2130837519 is followed by buzz_item_2 at 2130837618, 99
     * higher. A name's position therefore only places its value between its neighbours' values.
     */
    public static final int ad = 2130837509;
    public static final int ad_icon_bg = 2130837515;
    public static final int ad_image_bg = 2130837516;
    public static final int ad_label_fb_result = 2130837518;
    public static final int ad_label_result = 2130837519;
    /**
     * The four buzz_item_ values are consecutive, 2130837618 to 2130837621, although the suffixes
     * skip 4 and 5. Deriving an id from the suffix fails: buzz_item_2 + 4 gives 2130837622, while
     * buzz_item_6 is 2130837620.
     */
    public static final int buzz_item_2 = 2130837618;
    public static final int buzz_item_3 = 2130837619;
    public static final int buzz_item_6 = 2130837620;
    public static final int buzz_item_7 = 2130837621;
    public static final int card_content_bg = 2130837631;
    public static final int charge_setting_weak_drawable_img = 2130837636;
    public static final int close_dark = 2130837651;
    /**
     * This is another gap: close_dark is 2130837651 and float_search_switch_bg is 2130838037, 386
     * apart. No fixed step links neighbouring names.
     */
    public static final int float_search_switch_bg = 2130838037;
    public static final int ic_ad_morpub = 2130838104;
    public static final int ic_ad_screenlock_big = 2130838105;
    public static final int ic_cancel = 2130838108;
    public static final int interstitial_ad_callaction_rect_bg = 2130838197;
    public static final int interstitial_ad_callaction_rect_normal_bg = 2130838198;
    public static final int interstitial_ad_callaction_rect_pressed_bg = 2130838199;
    /**
     * From here through lock_sreen_setting_no_enable_switch_open, 35 values run without a gap from
     * 2130838260 to 2130838294. Within this run, each entry is exactly one more than the entry
     * above it.
     */
    public static final int lock_screen_ad_card_mpb_bg_new = 2130838260;
    public static final int lock_screen_ads_shade = 2130838261;
    /**
     * The same name appears in SweetCandyViewIds with the value 2131560012. If code static-imports
     * both classes on demand, the compiler rejects the bare name as ambiguous, so it must be
     * qualified with its class. The same applies to ad_label_fb_result, ad_label_result, replay,
     * search_buzz_refresh, search_choice_engine and search_result_card_logo.
     */
    public static final int lock_screen_background = 2130838262;
    public static final int lock_screen_bg_trigger_ad_tv_retry = 2130838263;
    public static final int lock_screen_bg_trigger_sucess_retry = 2130838264;
    public static final int lock_screen_card_view_arrow = 2130838265;
    public static final int lock_screen_card_view_close = 2130838266;
    public static final int lock_screen_charge_flash_icon = 2130838267;
    public static final int lock_screen_float_swipe_dl_btn = 2130838268;
    public static final int lock_screen_menu_item_bg = 2130838269;
    public static final int lock_screen_menu_view_bg_normal = 2130838270;
    public static final int lock_screen_menu_view_bg_pressed = 2130838271;
    public static final int lock_screen_notif_access_check = 2130838272;
    public static final int lock_screen_notif_access_hand = 2130838273;
    public static final int lock_screen_notification_access_tips_close = 2130838274;
    public static final int lock_screen_setting_back_normal = 2130838275;
    public static final int lock_screen_setting_back_press = 2130838276;
    public static final int lock_screen_setting_list_item_summary_color = 2130838277;
    public static final int lock_screen_setting_list_item_title_color = 2130838278;
    public static final int lock_screen_setting_switch_close = 2130838279;
    public static final int lock_screen_setting_switch_open = 2130838280;
    public static final int lock_screen_trigger_ad_view_close = 2130838281;
    public static final int lock_screen_trigger_ad_view_home_add_ufo = 2130838282;
    public static final int lock_screen_trigger_ad_view_ic_star = 2130838283;
    public static final int lock_screen_trigger_ad_view_refresh = 2130838284;
    public static final int lock_screen_trigger_ad_view_refresh_pressed = 2130838285;
    public static final int lock_screen_trigger_ad_view_ufo_light = 2130838286;
    public static final int lock_screen_trigger_plane_body = 2130838287;
    public static final int lock_screen_trigger_propeller = 2130838288;
    public static final int lock_screen_v2_mpb_ad_card_bg = 2130838289;
    public static final int lock_screen_v2_toolbox_mpb_icon_ad = 2130838290;
    public static final int lock_screen_v2_toolbox_mpb_title_icon = 2130838291;
    public static final int lock_screensaver_setting_back_clecked = 2130838292;
    public static final int lock_sreen_setting_no_enable_switch_close = 2130838293;
    public static final int lock_sreen_setting_no_enable_switch_open = 2130838294;
    /**
     * After the lock_screen_ run, values jump from 2130838294 to 2130838299. From there they skip
     * numbers in places, for example from 2130838301 to 2130838304.
     */
    public static final int lockscreen_ad_label_trigger_top_right = 2130838299;
    public static final int lockscreen_ad_logo_taboola = 2130838300;
    public static final int lockscreen_ad_logo_taboola_small = 2130838301;
    public static final int lockscreen_dialog_bg = 2130838304;
    public static final int lockscreen_dialog_btn_normal = 2130838306;
    public static final int lockscreen_dialog_btn_press = 2130838307;
    public static final int lockscreen_dialog_btn_selecter = 2130838308;
    public static final int lockscreen_dialog_edit_bg = 2130838309;
    public static final int lockscreen_dialog_grey_btn = 2130838310;
    public static final int lockscreen_noti_gudie_icon = 2130838312;
    public static final int lockscreen_setting_strong_press = 2130838314;
    public static final int lockscreen_setting_weak_img = 2130838315;
    public static final int ls_card_view_bg = 2130838329;
    public static final int ls_card_view_bg_normal = 2130838330;
    public static final int ls_card_view_bg_pressed = 2130838331;
    public static final int progress_bar_states = 2130838468;
    public static final int replay = 2130838498;
    public static final int screenlock_big_ad_icon = 2130838632;
    public static final int screenlock_big_bg = 2130838633;
    public static final int screenlock_big_btn_bg = 2130838634;
    public static final int screenlock_big_btn_bg_press = 2130838635;
    public static final int screenlock_big_img_bg = 2130838636;
    public static final int screenlock_samll_icon_default = 2130838637;
    public static final int screenlock_small_btn_bg = 2130838638;
    public static final int screenlock_trigger_bg = 2130838639;
    public static final int screenlock_trigger_icon_bg = 2130838640;
    public static final int screenlock_trigger_img_bg = 2130838641;
    public static final int scrollbar_thumb_personal_center = 2130838643;
    public static final int search_ad_bg = 2130838644;
    public static final int search_ad_card_dl_btn = 2130838645;
    public static final int search_ad_fragment_drawable = 2130838646;
    public static final int search_bar_drawable = 2130838647;
    public static final int search_bar_lock_screen_drawable = 2130838648;
    /**
     * search_buzz_item and search_buzz_item2 to search_buzz_item7 sit at 2130838649 to 2130838653.
     * The missing suffixes 4 and 5 take no values, so search_buzz_item2 + 4 gives 2130838654. That
     * is search_buzz_lock_srceen_drawable, not search_buzz_item6.
     */
    public static final int search_buzz_item = 2130838649;
    public static final int search_buzz_item2 = 2130838650;
    public static final int search_buzz_item3 = 2130838651;
    public static final int search_buzz_item6 = 2130838652;
    public static final int search_buzz_item7 = 2130838653;
    public static final int search_buzz_lock_srceen_drawable = 2130838654;
    public static final int search_buzz_refresh = 2130838655;
    public static final int search_buzz_result_logo = 2130838656;
    public static final int search_buzz_result_logo_pressed = 2130838657;
    public static final int search_choice_engine = 2130838658;
    public static final int search_dialog_drawable = 2130838659;
    public static final int search_dialog_negative_btn = 2130838660;
    public static final int search_dialog_positive_btn = 2130838661;
    public static final int search_enable_cancel_normal = 2130838662;
    public static final int search_enable_cancel_pressed = 2130838663;
    public static final int search_enable_network_cancel_drawable = 2130838664;
    /**
     * Each engine prefix has a big and a small entry, and in all four pairs the small one is the
     * big one plus 1: 2130838665/666, 667/668, 669/670 and 672/673. The step between pairs is not
     * fixed, because search_engines_popup_drawable takes 2130838671 between the third and fourth
     * pairs.
     */
    public static final int search_engines_bing_big = 2130838665;
    public static final int search_engines_bing_small = 2130838666;
    public static final int search_engines_default_big = 2130838667;
    public static final int search_engines_default_small = 2130838668;
    public static final int search_engines_google_big = 2130838669;
    public static final int search_engines_google_small = 2130838670;
    public static final int search_engines_popup_drawable = 2130838671;
    public static final int search_engines_yahoo_big = 2130838672;
    public static final int search_engines_yahoo_small = 2130838673;
    public static final int search_history_icon = 2130838674;
    public static final int search_history_item_drawable = 2130838675;
    public static final int search_history_up = 2130838676;
    public static final int search_item_all_corners_drawable = 2130838677;
    public static final int search_item_bottom_two_drawable = 2130838678;
    public static final int search_item_none_drawable = 2130838679;
    public static final int search_item_top_two_drawable = 2130838680;
    public static final int search_list_drawable = 2130838681;
    public static final int search_loading = 2130838682;
    public static final int search_loading_circle_bg_drawable = 2130838683;
    public static final int search_logo_clear_drawable = 2130838684;
    public static final int search_logo_clear_normal = 2130838685;
    public static final int search_logo_clear_pressed = 2130838686;
    public static final int search_logo_drawable = 2130838687;
    public static final int search_logo_normal = 2130838688;
    public static final int search_logo_pressed = 2130838689;
    public static final int search_logo_swipe = 2130838690;
    public static final int search_mobile_disable = 2130838691;
    public static final int search_mobile_enable = 2130838692;
    public static final int search_mysearch_icon = 2130838693;
    public static final int search_network_check_btn = 2130838694;
    public static final int search_network_error = 2130838695;
    public static final int search_result_card_box = 2130838696;
    public static final int search_result_card_logo = 2130838697;
    public static final int search_setting_drawable = 2130838698;
    public static final int search_setting_normal = 2130838699;
    public static final int search_setting_press = 2130838700;
    /**
     * There is a one-number gap here: search_setting_press is 2130838700 and search_swipe_normal
     * is 2130838702.
     */
    public static final int search_swipe_normal = 2130838702;
    public static final int search_swipe_pressed = 2130838703;
    public static final int search_swipe_search_bar = 2130838704;
    public static final int search_wlan_disable = 2130838705;
    public static final int search_wlan_enable = 2130838706;
    public static final int setting_close = 2130838730;
    public static final int setting_find = 2130838731;
    public static final int setting_open = 2130838742;
    public static final int setting_page_back = 2130838743;
    public static final int setting_page_back_press = 2130838744;
    public static final int sweet_candy_taboola_right_logo_bg = 2130838798;
    public static final int title_bar_left_button = 2130838886;
    public static final int toast_bg = 2130838890;
    /**
     * The toolbox_dots_ suffixes follow name order, not numeric order. Because _10 sorts right
     * after _1, toolbox_dots_10 is 2130838895, one above toolbox_dots_1 at 2130838894, and
     * toolbox_dots_2 is 2130838896. Computing the id for suffix n as toolbox_dots_1 + (n - 1)
     * gives the wrong entry for every n from 2 to 10. For n = 2 it yields toolbox_dots_10, and for
     * n = 10 it yields toolbox_dots_9.
     */
    public static final int toolbox_dots = 2130838893;
    public static final int toolbox_dots_1 = 2130838894;
    public static final int toolbox_dots_10 = 2130838895;
    public static final int toolbox_dots_2 = 2130838896;
    public static final int toolbox_dots_3 = 2130838897;
    public static final int toolbox_dots_4 = 2130838898;
    public static final int toolbox_dots_5 = 2130838899;
    public static final int toolbox_dots_6 = 2130838900;
    public static final int toolbox_dots_7 = 2130838901;
    public static final int toolbox_dots_8 = 2130838902;
    public static final int toolbox_dots_9 = 2130838903;
    public static final int v2_default_icon = 2130838938;
    public static final int vol_close = 2130838965;
    public static final int vol_open = 2130838966;
    /**
     * This is the largest value in the class, 2130839014. The span from 2130837509 is 1505
     * numbers, while the class holds 167 constants, so most numbers inside the span match no name
     * here.
     */
    public static final int ysbsdk_commercial_icon = 2130839014;
}
