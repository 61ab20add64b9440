/*
 * Holds int constants under layout-dimension names, with no logic or state. Each field is a static
 * final int set from a literal, so Java treats it as a constant variable and copies its value into
 * every class that uses it. Editing a number here reaches already compiled callers only after they
 * are rebuilt. No two constants share a value, and declaration order does not follow numeric
 * order, so a field's position says nothing about its value.
 */
package com.baidu.scenery;

public final class Dimen {
	public static final int dlsdk_recommend_bottom_card_width = 2131296526;
	/**
	 * The bottom_card group is declared width, height, detail text size, while its values run
	 * downward: 2131296526, 2131296525, 2131296524.
	 */
	public static final int dlsdk_recommend_bottom_card_height = 2131296525;
	public static final int dlsdk_recommend_bottom_card_detail_text_size = 2131296524;
	public static final int dlsdk_recommend_center_shape_width = 2131296530;
	public static final int dlsdk_recommend_center_shape_outline_width = 2131296529;
	public static final int dlsdk_recommend_center_shape_outline_height = 2131296528;
	/**
	 * The center_shape group likewise runs from 2131296530 for width down to 2131296527 for
	 * height, in declaration order.
	 */
	public static final int dlsdk_recommend_center_shape_height = 2131296527;
	public static final int main_tigger_width_height = 2131296269;
	public static final int recommend_image_height = 2131296271;
	public static final int recommend_tip_margin_left = 2131296272;
	public static final int recommend_tip_margin_top = 2131296273;
	public static final int scard_ad_area_bottom = 2131296274;
	public static final int single_card_ad_bg_height = 2131296275;
	public static final int single_card_fun_btn_top = 2131296276;
	public static final int single_card_fun_title_bottom = 2131296277;
	public static final int single_card_func_btn_height = 2131296278;
	/**
	 * recommend_des_margin_top, 2131296270, sits numerically between main_tigger_width_height and
	 * recommend_image_height but is declared after the single_card group.
	 */
	public static final int recommend_des_margin_top = 2131296270;
	public static final int dlsdk_recommend_bottom_card_title_padding = 2131296371;

	public static final int dlsdk_recommend_bottom_card_button_padding = 2131296369;
	public static final int dlsdk_recommend_bottom_card_content_padding = 2131296370;
	public static final int scenery_card_content_linespace = 2131296476;
	public static final int scenery_card_button_padding_bottom = 2131296475;

	public static final int dlsdk_recommend_middle_circle_width_height = 2131296373;
	public static final int dlsdk_recommend_outer_circle_width_height = 2131296374;
	public static final int dlsdk_recommend_scan_circle_margin_top = 2131296375;
	public static final int dlsdk_recommend_scan_circle_tip_translate_y = 2131296376;
	public static final int dlsdk_recommend_scan_circle_translate_y = 2131296377;
	public static final int dlsdk_recommend_scan_circle_width_height = 2131296378;
	/**
	 * complete_mark_max_radius takes 2131296372. That value falls between the padding group, which
	 * ends at 2131296371, and the circle group, which starts at 2131296373.
	 */
	public static final int dlsdk_recommend_complete_mark_max_radius = 2131296372;

	public static final int dlsdk_v2_font_size_main_text = 2131296558;

	public static final int du_scenerysdk_resultcard_button = 2131296564;

	public static final int du_scenerysdk_chargedialog_button = 2131296574;

	public static final int activity_horizontal_margin = 2131296575;

	public static final int activity_vertical_margin = 2131296609;

	public static final int dialog_cross_button_padding_bottom = 2131296846;
	public static final int dialog_cross_button_padding_left = 2131296847;
	public static final int dialog_cross_button_padding_right = 2131296848;
	public static final int dialog_cross_button_padding_top = 2131296849;
	public static final int dlsdk_head_title_text_size = 2131296854;

	public static final int activity_margin_width = 2131296701;
	/**
	 * The scenery_card and game-exit-dialog names span 2131297324 to 2131297335, and 2131297329 is
	 * the only number in that span not used in this class.
	 */
	public static final int scenerysdk_game_exit_dialog_anim_top_height = 2131297334;
	public static final int scenerysdk_game_exit_dialog_anim_wave_height = 2131297335;
	public static final int scenery_card_content_paddingtop = 2131297327;
	public static final int scenery_card_banner_width = 2131297325;
	public static final int scenery_card_banner_height = 2131297324;
	public static final int scenery_card_button_padding_right = 2131297326;
	public static final int scenery_card_content_size = 2131297328;
	public static final int scenery_card_title_size = 2131297333;
	public static final int scenery_card_title_paddingright = 2131297331;
	public static final int scenery_card_title_paddingleft = 2131297330;
	public static final int scenery_card_title_paddingtop = 2131297332;
}
