/*
 * Re-exports color resource ids from com.duapps.antivirus.R as public int constants in
 * com.lemon.sweetcandy. Each constant has the same name as its R.color field. The fields are
 * grouped by screen area: common, ad toolbox and offer wall, interstitial, buzz words, search,
 * Taboola logos, lock screen and the floating settings window. Every field holds an id rather than
 * an ARGB value, and the class keeps no other state. Callers turn a field into a color with
 * Resources.getColor or ContextCompat.getColor.
 */
package com.lemon.sweetcandy;

import com.duapps.antivirus.R;

/** 应用资源文件中的颜色变量 */
public final class ColorResources {
    // /////////////////////////////// common /////////////////////////////

    /** 公共 */
    public static final int transparent_black = R.color.transparent_black;
    /**
     * The value is a resource id, so comparing it with a literal color such as 0xFFFFFFFF, or
     * passing it straight to View.setBackgroundColor, gives the wrong result. Resolve it to a
     * color first.
     */
    public static final int common_white = R.color.common_white;
    // ///////////////////////////// duapps ad ////////////////////////////
    /** offerwall2广告 */
    public static final int duapps_ad_offer_wall2_bg_color = R.color.duapps_ad_offer_wall2_bg_color;

    /** 加载 */
    public static final int duapps_ad_toolbox_loading_mask_color = R.color.duapps_ad_toolbox_loading_mask_color;

    /** toolbox load desc */
    public static final int duapps_ad_toolbox_loading_des_text_color = R.color
            .duapps_ad_toolbox_loading_des_text_color;

    // ////////////////////////////// interstitial /////////////////////////
    /** 普通 */
    public static final int interstitial_text_color_white = R.color.interstitial_text_color_white;
    /**
     * Any translucency comes from the alpha channel of the color resource itself. The int here is
     * only an id and carries no alpha.
     */
    public static final int interstitial_content_translucent_bg = R.color.interstitial_content_translucent_bg;

    // /////////////////////////////// buzz /////////////////////////////
    /** buzz标签 */
    public static final int buzz_item_lock_screen_default = R.color.buzz_item_lock_screen_default;

    /** search buzz words */
    public static final int search_buzz_words = R.color.search_buzz_words;

    /** search buzz words for white bg */
    public static final int search_buzz_words_white = R.color.search_buzz_words_white;

    // ////////////////////////////// search /////////////////////////// \\
    /** search */
    public static final int search_network_check = R.color.search_network_check;

    /**
     * The search dialog's negative and positive button colors are separate ids, so either can
     * change without touching the other.
     */
    public static final int search_dialog_negative = R.color.search_dialog_negative;

    /**
     * Each right-hand name must match its resource entry exactly, because the build tools generate
     * R.color fields from resource names. The left-hand name is this class's alias and can only be
     * renamed together with its callers.
     */
    public static final int search_dialog_positvie = R.color.search_dialog_positvie;

    public static final int search_history_item_pressed = R.color.search_history_item_pressed;

    /**
     * The pressed and normal history-item colors are two independent ids. Nothing in this class
     * links them into a state list.
     */
    public static final int search_history_item_normal = R.color.search_history_item_normal;

    /** search fragment */
    public static final int search_ad_fragment_scrollbar_color = R.color.search_ad_fragment_scrollbar_color;

    // ///////////////////////////////////taboola/////////////////////////
    /** Taboola title */
    public static final int sweet_candy_taboola_left_logo_text_color = R.color.sweet_candy_taboola_left_logo_text_color;

    /** Taboola Logo */
    public static final int sweet_candy_taboola_right_logo_text_color = R.color.sweet_candy_taboola_right_logo_text_color;

    // ////////////////////////////////screen lock/////////////////////
    /** 数字时间文字颜色 */
    public static final int lock_screen_digital_time_text_color = R.color.lock_screen_digital_time_text_color;

    /** 锁屏背景渐变 */
    public static final int lock_screen_background_gradient_start = R.color.lock_screen_background_gradient_start;
    /**
     * A gradient needs both ends resolved to ARGB first. GradientDrawable, for example, takes an
     * int[] of colors, and passing these ids directly would draw unrelated colors.
     */
    public static final int lock_screen_background_gradient_end = R.color.lock_screen_background_gradient_end;

    /** 充电状态 */
    public static final int lock_screen_charge_status = R.color.lock_screen_charge_status;

    /** 充电,锁屏日期,时间 */
    public static final int charge_current_time = R.color.charge_current_time;
    public static final int charge_current_date = R.color.charge_current_date;

    /** dialog */
    public static final int lock_screen_dialog_btn_text_color = R.color.lock_screen_dialog_btn_text_color;

    // /////////////////////////////////////float
    // /////////////////////////////////////////
    /** float */
    public static final int float_setting_bg = R.color.float_setting_bg;

    public static final int float_setting_content_bg = R.color.float_setting_content_bg;

    public static final int setting_bar_bg = R.color.setting_bar_bg;

    public static final int float_switch_press_bg = R.color.float_switch_press_bg;

    /**
     * The lock-screen dialog title color sits in the float block, but its position in the class
     * has no effect on how it resolves.
     */
    public static final int lock_screen_dialog_title_color = R.color.lock_screen_dialog_title_color;

    public static final int float_switch_second_title_text_color = R.color.float_switch_second_title_text_color;

    public static final int lock_screen_ad_gradient_start = R.color.lock_screen_ad_gradient_start;

    /**
     * This is a second start/end gradient pair, and both ids must be resolved before building the
     * gradient, as with the background pair above.
     */
    public static final int lock_screen_ad_gradient_end = R.color.lock_screen_ad_gradient_end;

    public static final int lock_screen_dialog_line_color = R.color.lock_screen_dialog_line_color;

    public static final int lock_screen_dialog_edit_text_color = R.color.lock_screen_dialog_edit_text_color;

    public static final int lock_screen_trigger_ad_radiation_light_end = R.color.lock_screen_trigger_ad_radiation_light_end;

    /**
     * The radiation light pair is declared end before begin. Declaration order has no effect; only
     * the names say which end each color belongs to.
     */
    public static final int lock_screen_trigger_ad_radiation_light_begin = R.color.lock_screen_trigger_ad_radiation_light_begin;

    public static final int lock_screen_trigger_ad_tv_retry_bg = R.color.lock_screen_trigger_ad_tv_retry_bg;

    public static final int lock_screen_trigger_ad_tv_retry_stroke = R.color.lock_screen_trigger_ad_tv_retry_stroke;

    public static final int lock_screen_trigger_ad_txt_tv = R.color.lock_screen_trigger_ad_txt_tv;

    public static final int lock_screen_trigger_card_title_text_color = R.color.lock_screen_trigger_card_title_text_color;

    public static final int lock_screen_trigger_card_desc_text_color = R.color.lock_screen_trigger_card_desc_text_color;
}
