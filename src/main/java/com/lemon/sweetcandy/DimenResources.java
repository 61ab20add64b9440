/*
 * Re-exports dimension resource ids from com.duapps.antivirus.R as public int constants in
 * com.lemon.sweetcandy, each named like its R.dimen field. They cover interstitial ads, the ad
 * toolbox, buzz words, search and its floating window, Taboola logos, drag handling and the
 * lock-screen, charging and trigger-ad screens. Every field is an id, not a size, and the class
 * keeps no other state. Callers turn a field into pixels with Resources.getDimensionPixelSize
 * (rounded int, at least one pixel for a nonzero value), getDimensionPixelOffset (truncated int)
 * or getDimension (exact float). Each of these applies display density for dp and sp units.
 */
package com.lemon.sweetcandy;

import com.duapps.antivirus.R;

/** 应用资源文件中的尺寸变量 */
public final class DimenResources {

	// //////////////////////////////interstitial /////////////////////
	/** 广告按钮宽度 */
	public static final int ad_btn_max_width = R.dimen.ad_btn_max_width;
	/**
	 * The minimum and maximum ad button widths are independent resources. Nothing here keeps the
	 * minimum below the maximum, so a change to one should be checked against the other.
	 */
	public static final int ad_btn_min_width = R.dimen.ad_btn_min_width;

	// ///////////////////// duapps ad/////////////
	/** load text */
	public static final int duapps_ad_loading_des_text_size = R.dimen.duapps_ad_loading_des_text_size;

	// ////////////////////////////interstitial/////////
	/** 全屏插页 */
	public static final int interstitial_text_size_title = R.dimen.interstitial_text_size_title;
	/**
	 * Text sizes resolve to pixels. When applying one with TextView.setTextSize, pass
	 * TypedValue.COMPLEX_UNIT_PX, because the one-argument form treats the number as sp and scales
	 * it a second time.
	 */
	public static final int interstitial_text_size_desc = R.dimen.interstitial_text_size_desc;
	public static final int interstitial_text_size_btn = R.dimen.interstitial_text_size_btn;
	public static final int interstitial_close_size = R.dimen.interstitial_close_size;
	public static final int interstitial_action_height_normal = R.dimen.interstitial_action_height_normal;
	/**
	 * Entries with land or port in their names are separate ids for landscape and portrait
	 * layouts. Choosing between them by orientation is left to the code that reads them.
	 */
	public static final int interstitial_screen_land_btn_max_width = R.dimen.interstitial_screen_land_btn_max_width;
	public static final int interstitial_screen_land_btn_padding = R.dimen.interstitial_screen_land_btn_padding;
	public static final int interstitial_screen_land_close_margin = R.dimen.interstitial_screen_land_close_margin;
	public static final int interstitial_screen_land_content_height = R.dimen.interstitial_screen_land_content_height;
	public static final int interstitial_screen_land_content_padding = R.dimen.interstitial_screen_land_content_padding;
	public static final int interstitial_screen_land_icon_margin = R.dimen.interstitial_screen_land_icon_margin;
	public static final int interstitial_screen_land_icon_size = R.dimen.interstitial_screen_land_icon_size;
	/**
	 * The portrait content height and icon entries mirror the landscape ones above. Changing one
	 * orientation's value leaves the other untouched.
	 */
	public static final int interstitial_screen_port_content_height = R.dimen.interstitial_screen_port_content_height;
	public static final int interstitial_screen_port_icon_margin = R.dimen.interstitial_screen_port_icon_margin;
	public static final int interstitial_screen_port_icon_size = R.dimen.interstitial_screen_port_icon_size;

	// ////////////////////////////buzz /////////////////////
	/**
	 * buzz在lock screen专用
	 */
	public static final int buzz_item_lock_srceen_text_size = R.dimen.buzz_item_lock_srceen_text_size;

	// ////////////////// search/////////////////
	/********************************* search engines begin ******************************************/
	public static final int search_engines_dialog_margin_top = R.dimen.search_engines_dialog_margin_top;
	/********************************* search engines end ******************************************/
	
	/**
	 * search 浮窗
	 */
	public static final int float_height_line = R.dimen.float_height_line;

	public static final int setting_title = R.dimen.setting_title;

	public static final int yahoo_search_buzz_item_text_size = R.dimen.yahoo_search_buzz_item_text_size;

	/**
	 * Integer resolution rounds each value separately, so a sum of widths can differ by a pixel
	 * from resolving with getDimension and rounding once. For example, three values of 10.4 px
	 * give 10 + 10 + 10 = 30 as ints, but 31.2 rounds to 31.
	 */
	public static final int title_width = R.dimen.title_width;

	public static final int switch_height = R.dimen.switch_height;

	/**
	 * The right-hand name must stay identical to its R.dimen field as spelled in the resource
	 * entry. The left-hand alias can be renamed only together with every caller.
	 */
	public static final int swith_tv_sz = R.dimen.swith_tv_sz;

	public static final int switch_left = R.dimen.switch_left;

	/**
	 * A window width resolved with getDimensionPixelSize is already in pixels. It can go straight
	 * into layout params whose width field is in pixels, without further conversion.
	 */
	public static final int float_search_window_width = R.dimen.float_search_window_width;

	public static final int switch_title_margin_top = R.dimen.switch_title_margin_top;

	public static final int switch_second_title_margin_top = R.dimen.switch_second_title_margin_top;

	public static final int bar_tv_height = R.dimen.bar_tv_height;

	public static final int bar_height = R.dimen.bar_height;

	public static final int yahoo_search_buzz_item_result_margin_right = R.dimen.yahoo_search_buzz_item_result_margin_right;

	public static final int yahoo_search_buzz_item_result_padding = R.dimen.yahoo_search_buzz_item_result_padding;

	public static final int yahoo_search_bar_padding = R.dimen.yahoo_search_bar_padding;

	/**
	 * Popup heights, widths and margins are ids until resolved. PopupWindow size setters and
	 * offsets take pixels, so resolve them before use.
	 */
	public static final int yahoo_popupwindow_height = R.dimen.yahoo_popupwindow_height;

	public static final int yahoo_popupwindow_margin_left = R.dimen.yahoo_popupwindow_margin_left;

	public static final int yahoo_popupwindow_margin_top = R.dimen.yahoo_popupwindow_margin_top;

	public static final int yahoo_search_dialog_width = R.dimen.yahoo_search_dialog_width;

	public static final int yahoo_history_popupwindow_height = R.dimen.yahoo_history_popupwindow_height;

	public static final int yahoo_search_dialog_margin = R.dimen.yahoo_search_dialog_margin;

	public static final int yahoo_history_text_offset = R.dimen.yahoo_history_text_offset;

	public static final int yahoo_history_width_offset = R.dimen.yahoo_history_width_offset;

	public static final int yahoo_ad_card_difference = R.dimen.yahoo_ad_card_difference;

	public static final int yahoo_ad_card_image_margin = R.dimen.yahoo_ad_card_image_margin;

	public static final int yahoo_ad_card_margin = R.dimen.yahoo_ad_card_margin;

	/**
	 * 用于拖拽时
	 */
	public static final int item_touch_helper_swipe_escape_velocity = R.dimen.item_touch_helper_swipe_escape_velocity;

	/**
	 * 用于拖拽时
	 */
	public static final int item_touch_helper_swipe_escape_max_velocity = R.dimen.item_touch_helper_swipe_escape_max_velocity;

	/**
	 * The two escape-velocity entries and this per-frame scroll limit are stored as dimensions, so
	 * resolving them applies display density. Any per-second or per-frame meaning comes only from
	 * the code that reads them.
	 */
	public static final int item_touch_helper_max_drag_scroll_per_frame = R.dimen.item_touch_helper_max_drag_scroll_per_frame;

	/**
	 * switch介绍
	 */
	public static final int switch_second_title_text_size = R.dimen.switch_second_title_text_size;

	/**
	 * 计算Bar的偏移量
	 */
	public static final int bar_left = R.dimen.bar_left;

	/**
	 * 计算iv right的偏移量
	 */
	public static final int switch_iv_right = R.dimen.switch_iv_right;

	/**
	 * taboola Logo边距
	 */
	public static final int sweet_candy_taboola_right_logo_padding_left = R.dimen.sweet_candy_taboola_right_logo_padding_left;

	/**
	 * The four right-logo paddings are declared as left, right, bottom, top. View.setPadding takes
	 * left, top, right, bottom, so bottom and top swap places compared with the order here.
	 */
	public static final int sweet_candy_taboola_right_logo_padding_right = R.dimen.sweet_candy_taboola_right_logo_padding_right;

	public static final int sweet_candy_taboola_right_logo_padding_bottom = R.dimen.sweet_candy_taboola_right_logo_padding_bottom;

	public static final int sweet_candy_taboola_right_logo_padding_top = R.dimen.sweet_candy_taboola_right_logo_padding_top;

	public static final int sweet_candy_taboola_left_logo_margin_bottom = R.dimen.sweet_candy_taboola_left_logo_margin_bottom;

	/**
	 * A fixed area height does not grow with its text. If the title text size or its top margin is
	 * raised, this height may need raising too, or the text will be cut off.
	 */
	public static final int sweet_candy_taboola_desc_area_height = R.dimen.sweet_candy_taboola_desc_area_height;

	public static final int sweet_candy_taboola_tv_ad_title_text_size = R.dimen.sweet_candy_taboola_tv_ad_title_text_size;

	public static final int sweet_candy_taboola_tv_ad_title_margin_top = R.dimen.sweet_candy_taboola_tv_ad_title_margin_top;

	// ///////////////////////////////////////////////////////screen lock
	// 界面///////////////////////////////////

	/** 通知卡并排间隙 */
	public static final int lock_screen_noti_card_line_spacing = R.dimen.lock_screen_noti_card_line_spacing;

	/** 锁屏标签 */
	public static final int lock_screen_label_text_size = R.dimen.lock_screen_label_text_size;

	public static final int lock_screen_label_margin_top = R.dimen.lock_screen_label_margin_top;

	/**
	 * The info-cycle width, image width and max width are three separate resources. Nothing here
	 * keeps the width and image width within the max, so edits should keep them consistent.
	 */
	public static final int lock_screen_info_cycle_width = R.dimen.lock_screen_info_cycle_width;

	public static final int lock_screen_info_cycle_title_text_size = R.dimen.lock_screen_info_cycle_title_text_size;

	public static final int lock_screen_info_cycle_title_margin_top = R.dimen.lock_screen_info_cycle_title_margin_top;

	public static final int lock_screen_info_cycle_text_size = R.dimen.lock_screen_info_cycle_text_size;

	/**
	 * The minimum and regular top margins for the info view are independent ids. No code in this
	 * class clamps one to the other.
	 */
	public static final int lock_scrent_info_view_min_margin_top = R.dimen.lock_scrent_info_view_min_margin_top;

	public static final int lock_scrent_info_view_margin_left = R.dimen.lock_scrent_info_view_margin_left;

	public static final int lock_scrent_info_view_margin_top = R.dimen.lock_scrent_info_view_margin_top;

	public static final int lock_screen_info_cycle_img_width = R.dimen.lock_screen_info_cycle_img_width;

	public static final int lock_screen_info_cycle_max_width = R.dimen.lock_screen_info_cycle_max_width;

	/** recycler view说明 */
	public static final int lock_screen_recycler_view_height = R.dimen.lock_screen_recycler_view_height;

	public static final int lock_screen_recycler_view_margin_bottom = R.dimen.lock_screen_recycler_view_margin_bottom;

	public static final int lock_screen_recycler_view_margin_left = R.dimen.lock_screen_recycler_view_margin_left;

	public static final int lock_screen_recycler_view_item_decoration_height = R.dimen.lock_screen_recycler_view_item_decoration_height;

	/**
	 * The recycler view's regular height and its limit height are separate values. Any comparison
	 * between them is made by the reader, not here.
	 */
	public static final int lock_screen_recycler_view_limit_height = R.dimen.lock_screen_recycler_view_limit_height;

	/** 星期 */
	public static final int lock_screen_week_day = R.dimen.lock_screen_week_day;

	public static final int lock_screen_week_day_margin_top = R.dimen.lock_screen_week_day_margin_top;

	/**
	 * The ads area has both a maximum and a regular bottom margin. As with the other min/max
	 * pairs, their relation is not enforced by this class.
	 */
	public static final int lock_screen_ads_area_margin_bottom_max = R.dimen.lock_screen_ads_area_margin_bottom_max;

	public static final int lock_screen_ads_area_margin_bottom = R.dimen.lock_screen_ads_area_margin_bottom;

	public static final int lock_screen_ads_area_shade = R.dimen.lock_screen_ads_area_shade;

	public static final int lock_screen_ads_area_cover = R.dimen.lock_screen_ads_area_cover;

	public static final int lock_screen_charging_status_margin_top = R.dimen.lock_screen_charging_status_margin_top;

	public static final int lock_screen_charging_status_description_title_text_size = R.dimen.lock_screen_charging_status_description_title_text_size;

	public static final int lock_screen_charging_status_description_digital_text_size = R.dimen.lock_screen_charging_status_description_digital_text_size;

	public static final int lock_screen_charging_status_description_sign_text_size = R.dimen.lock_screen_charging_status_description_sign_text_size;

	/**
	 * View.setTranslationY takes a float in pixels. Resolving with getDimension keeps fractional
	 * pixels that getDimensionPixelSize would round away.
	 */
	public static final int lock_screen_ads_area_translation_y = R.dimen.lock_screen_ads_area_translation_y;

	public static final int charge_remain_time_margin_top = R.dimen.charge_remain_time_margin_top;

	public static final int charge_guide_setting_lock_height = R.dimen.charge_guide_setting_lock_height;

	public static final int lock_screen_ads_tips_margin_top = R.dimen.lock_screen_ads_tips_margin_top;

	public static final int lock_screen_charging_time_margin_top = R.dimen.lock_screen_charging_time_margin_top;

	public static final int lock_screen_halo_radius_width = R.dimen.lock_screen_halo_radius_width;

	/**
	 * The battery width and height are separate resources. Keeping the drawn battery's aspect
	 * ratio depends on changing both together.
	 */
	public static final int lock_screen_power_view_battery_width = R.dimen.lock_screen_power_view_battery_width;

	public static final int lock_screen_power_view_battery_height = R.dimen.lock_screen_power_view_battery_height;

	public static final int lock_screen_current_time_margin_top = R.dimen.lock_screen_current_time_margin_top;

	public static final int lock_screen_current_time = R.dimen.lock_screen_current_time;

	/**
	 * Corner radii feed float drawing calls such as Canvas.drawRoundRect. getDimension keeps, for
	 * instance, 1.5 px as 1.5, while getDimensionPixelSize would give 2.
	 */
	public static final int lock_screen_battery_view_outline_power_corner = R.dimen.lock_screen_battery_view_outline_power_corner;

	public static final int lock_screen_battery_view_outline_small_part_corner = R.dimen.lock_screen_battery_view_outline_small_part_corner;

	/**
	 * A Paint stroke is centered on its outline, so half of this width falls outside the shape. An
	 * outline drawn on the view's edge loses that half to clipping unless inset by half the stroke
	 * width.
	 */
	public static final int lock_screen_battery_view_outline_stroke_width = R.dimen.lock_screen_battery_view_outline_stroke_width;

	public static final int lock_screen_card_container_height = R.dimen.lock_screen_card_container_height;

	/** 广告图标边距 */
	public static final int icon_ad_margin_top = R.dimen.icon_ad_margin_top;

	public static final int icon_ad_margin_left = R.dimen.icon_ad_margin_left;

	public static final int lock_screen_taboola_left_logo_text_size = R.dimen.lock_screen_taboola_left_logo_text_size;

	public static final int lock_screen_trigger_ad_enter_click_region_margin_right = R.dimen.lock_screen_trigger_ad_enter_click_region_margin_right;

	public static final int lock_screen_trigger_button_margin = R.dimen.lock_screen_trigger_button_margin;

	/**
	 * The menu width resolves to pixels like every other field. The cancel paddings and text sizes
	 * below are separate resources that do not scale with this width.
	 */
	public static final int lock_screen_menu_width = R.dimen.lock_screen_menu_width;

	public static final int lock_screen_charge_content_margin_bottom = R.dimen.lock_screen_charge_content_margin_bottom;

	public static final int lock_screen_battery_margin_top = R.dimen.lock_screen_battery_margin_top;

	public static final int lock_screen_battery_margin_bottom = R.dimen.lock_screen_battery_margin_bottom;

	public static final int lock_screen_menu_cancle_padding_left = R.dimen.lock_screen_menu_cancle_padding_left;

	public static final int lock_screen_menu_cancel_padding_right = R.dimen.lock_screen_menu_cancel_padding_right;

	public static final int lock_screen_menu_cancel_text_size = R.dimen.lock_screen_menu_cancel_text_size;

	public static final int lock_screen_menu_top_text_view_height = R.dimen.lock_screen_menu_top_text_view_height;

	/** 锁屏对话框 */
	public static final int lock_screen_dialog_btn_height = R.dimen.lock_screen_dialog_btn_height;

	/**
	 * The dialog button height, top margin and text size are independent ids. A larger text size
	 * can exceed the fixed button height unless both are adjusted.
	 */
	public static final int lock_screen_dialog_btn_margin_top = R.dimen.lock_screen_dialog_btn_margin_top;

	public static final int lock_screen_dialog_btn_text_size = R.dimen.lock_screen_dialog_btn_text_size;

	public static final int lock_screen_dialog_edit_margin = R.dimen.lock_screen_dialog_edit_margin;

	public static final int lock_screen_dialog_title_padding = R.dimen.lock_screen_dialog_title_padding;

	public static final int lock_screen_feed_back_dialog_edit_text_size = R.dimen.lock_screen_feed_back_dialog_edit_text_size;

	public static final int lock_screen_feed_back_dialog_edit_view_padding = R.dimen.lock_screen_feed_back_dialog_edit_view_padding;

	/** 过渡页 view */
	public static final int lock_screen_trigger_ad_radiation_view_width = R.dimen.lock_screen_trigger_ad_radiation_view_width;

	public static final int lock_screen_trigger_ad_radiation_view_length = R.dimen.lock_screen_trigger_ad_radiation_view_length;

	/**
	 * This distance resolves to a positive pixel count. Moving a view up means a negative
	 * translationY, so the reader supplies the sign.
	 */
	public static final int lock_screen_trigger_plane_up_distance = R.dimen.lock_screen_trigger_plane_up_distance;

	public static final int lock_screen_trigger_ad_ufo_height = R.dimen.lock_screen_trigger_ad_ufo_height;

	public static final int lock_screen_trigger_ad_ufo_width = R.dimen.lock_screen_trigger_ad_ufo_width;

	public static final int lock_screen_trigger_ad_ufo_margin_top = R.dimen.lock_screen_trigger_ad_ufo_margin_top;

	public static final int lock_screen_trigger_plane_margin_right = R.dimen.lock_screen_trigger_plane_margin_right;

	public static final int lock_screen_trigger_plane_margin_top = R.dimen.lock_screen_trigger_plane_margin_top;

	/**
	 * Each of the five stars has its own size, left margin and top margin, declared in differing
	 * orders from star to star. Adding or moving a star means supplying all three.
	 */
	public static final int lock_screen_trigger_ad_star1_margin_left = R.dimen.lock_screen_trigger_ad_star1_margin_left;

	public static final int lock_screen_trigger_ad_star1_margin_top = R.dimen.lock_screen_trigger_ad_star1_margin_top;

	public static final int lock_screen_trigger_ad_star1_size = R.dimen.lock_screen_trigger_ad_star1_size;

	public static final int lock_screen_trigger_ad_star2_margin_left = R.dimen.lock_screen_trigger_ad_star2_margin_left;

	public static final int lock_screen_trigger_ad_star2_size = R.dimen.lock_screen_trigger_ad_star2_size;

	public static final int lock_screen_trigger_ad_star2_margin_top = R.dimen.lock_screen_trigger_ad_star2_margin_top;

	public static final int lock_screen_trigger_ad_star3_size = R.dimen.lock_screen_trigger_ad_star3_size;

	public static final int lock_screen_trigger_ad_star3_margin_top = R.dimen.lock_screen_trigger_ad_star3_margin_top;

	public static final int lock_screen_trigger_ad_star3_margin_left = R.dimen.lock_screen_trigger_ad_star3_margin_left;

	public static final int lock_screen_trigger_ad_star4_size = R.dimen.lock_screen_trigger_ad_star4_size;

	public static final int lock_screen_trigger_ad_star4_margin_top = R.dimen.lock_screen_trigger_ad_star4_margin_top;

	public static final int lock_screen_trigger_ad_star4_margin_left = R.dimen.lock_screen_trigger_ad_star4_margin_left;

	/**
	 * Star five's three entries follow the same size and margin pattern as stars one to four.
	 */
	public static final int lock_screen_trigger_ad_star5_size = R.dimen.lock_screen_trigger_ad_star5_size;
	public static final int lock_screen_trigger_ad_star5_margin_top = R.dimen.lock_screen_trigger_ad_star5_margin_top;
	public static final int lock_screen_trigger_ad_star5_margin_left = R.dimen.lock_screen_trigger_ad_star5_margin_left;
	public static final int lock_screen_trigger_ad_margin_right = R.dimen.lock_screen_trigger_ad_margin_right;
	public static final int lock_screen_trigger_ad_margin_top = R.dimen.lock_screen_trigger_ad_margin_top;
	/**
	 * The light's bottom margin, width and height are separate ids. The light's drawn shape
	 * depends on all three being resolved.
	 */
	public static final int lock_screen_trigger_ad_light_margin_bottom = R.dimen.lock_screen_trigger_ad_light_margin_bottom;

	public static final int lock_screen_trigger_ad_light_width = R.dimen.lock_screen_trigger_ad_light_width;

	public static final int lock_screen_trigger_ad_light_height = R.dimen.lock_screen_trigger_ad_light_height;

	public static final int lock_screen_trigger_ad_txt_size = R.dimen.lock_screen_trigger_ad_txt_size;

	public static final int lock_screen_trigger_ad_fail_txt_margin_top = R.dimen.lock_screen_trigger_ad_fail_txt_margin_top;

	/**
	 * The retry radius is a corner size, best read with getDimension when drawn. The two paddings
	 * below split it into horizontal and vertical parts.
	 */
	public static final int lock_screen_trigger_ad_retry_radius = R.dimen.lock_screen_trigger_ad_retry_radius;

	public static final int lock_screen_trigger_ad_retry_padding_horizonal = R.dimen.lock_screen_trigger_ad_retry_padding_horizonal;

	/**
	 * Horizontal and vertical paddings each cover two sides. Applied with setPadding they appear
	 * as (horizontal, vertical, horizontal, vertical).
	 */
	public static final int lock_screen_trigger_ad_retry_padding_vertical = R.dimen.lock_screen_trigger_ad_retry_padding_vertical;

	public static final int lock_screen_trigger_ad_retry_margin_top = R.dimen.lock_screen_trigger_ad_retry_margin_top;

	public static final int lock_screen_trigger_ad_view_padding = R.dimen.lock_screen_trigger_ad_view_padding;

	public static final int lock_screen_ad_card_result_margin_bond = R.dimen.lock_screen_ad_card_result_margin_bond;

	/**
	 * Inner, middle and outer entries each come as a line width and a radius width. They are six
	 * independent ids with no ordering enforced between rings.
	 */
	public static final int lock_screen_inner_line_width = R.dimen.lock_screen_inner_line_width;

	public static final int lock_screen_inner_radius_width = R.dimen.lock_screen_inner_radius_width;

	public static final int lock_screen_ad_head_margin_top = R.dimen.lock_screen_ad_head_margin_top;

	public static final int lock_screen_mpb_card_btn_max_width = R.dimen.lock_screen_mpb_card_btn_max_width;
	public static final int lock_screen_mopub_ad_card_button_text = R.dimen.lock_screen_mopub_ad_card_button_text;

	public static final int lock_screen_mpb_card_title_margin = R.dimen.lock_screen_mpb_card_title_margin;

	public static final int lock_screen_mpb_card_ad_icon_margin = R.dimen.lock_screen_mpb_card_ad_icon_margin;

	public static final int lock_screen_mpb_ad_view_margin_top = R.dimen.lock_screen_mpb_ad_view_margin_top;

	/**
	 * A card background radius is a corner size. Reading it with getDimension keeps fractional
	 * pixels for a rounded drawable.
	 */
	public static final int lock_screen_mpb_card_bg_radius = R.dimen.lock_screen_mpb_card_bg_radius;

	public static final int lock_screen_mpb_card_title_drawable_padding = R.dimen.lock_screen_mpb_card_title_drawable_padding;

	public static final int lock_screen_mpb_ad_button_padding = R.dimen.lock_screen_mpb_ad_button_padding;

	/**
	 * A single side length is used for the close control, so its width and height come from the
	 * same resource.
	 */
	public static final int lock_screen_ad_close_side = R.dimen.lock_screen_ad_close_side;

	public static final int lock_screen_outer_line_width = R.dimen.lock_screen_outer_line_width;

	public static final int lock_screen_outer_radius_width = R.dimen.lock_screen_outer_radius_width;

	public static final int lock_screen_middle_line_width = R.dimen.lock_screen_middle_line_width;

	public static final int lock_screen_middle_radius_width = R.dimen.lock_screen_middle_radius_width;

	public static final int lock_screen_roll_gear_wheel_view_size = R.dimen.lock_screen_roll_gear_wheel_view_size;

	public static final int screenlock_card_btn_height = R.dimen.screenlock_card_btn_height;

	public static final int screenlock_card_ic_size = R.dimen.screenlock_card_ic_size;

	public static final int screenlock_card_icon_margin_left = R.dimen.screenlock_card_icon_margin_left;

	public static final int screenlock_card_shortdes_margin_left = R.dimen.screenlock_card_shortdes_margin_left;

	/**
	 * A minimum height is only a lower bound once applied. Content taller than it can still
	 * enlarge the view.
	 */
	public static final int screenlock_card_shortdes_min_height = R.dimen.screenlock_card_shortdes_min_height;

	/**
	 * 带有中间大图的广告卡片专用，共用一部分属性
	 */
	public static final int sl_big_ad_margin = R.dimen.sl_big_ad_margin;

	/**
	 * 带有中间大图的广告卡片,短描述左右的间距 mpb插屏
	 */

	public static final int sl_big_ad_padding_horiziton = R.dimen.sl_big_ad_padding_horiziton;

	public static final int lock_screen_mpb_ad_button_margin = R.dimen.lock_screen_mpb_ad_button_margin;

	/**
	 * Every remaining entry is resolved the same way as the rest. The right-hand names must keep
	 * matching their R.dimen fields exactly.
	 */
	public static final int lock_screen_mopubb_height = R.dimen.lock_screen_mopubb_height;

	public static final int yahoo_search_buzz_icon_size = R.dimen.yahoo_search_buzz_icon_size;
	
	public static final int yahoo_search_buzz_item_margin_bottom = R.dimen.yahoo_search_buzz_item_margin_bottom;
	
	/**
	 * The buzz item has two bottom-margin ids, a plain one and a _normal one. Which one applies is
	 * decided by the code that reads them.
	 */
	public static final int yahoo_search_buzz_item_margin_bottom_normal = R.dimen.yahoo_search_buzz_item_margin_bottom_normal;

	public static final int yahoo_search_buzz_item_margin_right = R.dimen.yahoo_search_buzz_item_margin_right;
	
	public static final int yahoo_search_buzz_item_height = R.dimen.yahoo_search_buzz_item_height;
	
	/**
	 * Item padding, height and right margin are independent. Raising padding inside a fixed item
	 * height leaves less room for its text and icon.
	 */
	public static final int yahoo_search_buzz_item_padding = R.dimen.yahoo_search_buzz_item_padding;
}
