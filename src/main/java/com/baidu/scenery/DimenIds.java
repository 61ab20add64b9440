/*
 * Gathers literal integer ids that all share the 0x7f09 upper half, grouped by blank lines rather
 * than sorted by value. Each field is a public static final int with a constant initializer, so
 * javac copies the number into every class that reads it. A changed value therefore only reaches
 * those callers after they are recompiled. Nothing here checks the values for uniqueness.
 */
package com.baidu.scenery;

public final class DimenIds {
	/**
	 * Entries in one group need not be adjacent in value: the horizontal margin is 0x7f09015e
	 * while the vertical one is 0x7f090180.
	 */
	public static final int activity_horizontal_margin=0x7f09015e;
	public static final int activity_vertical_margin=0x7f090180;
	public static final int activity_margin_width=0x7f0901dd;

    public static final int dialog_cross_button_padding_left=0x7f09026f;

	/**
	 * This block runs out of order: main_tigger_width_height at 0x7f09000d is the lowest, then
	 * recommend_des_margin_top at 0x...0e, tip_margin_left at 0x...10 and tip_margin_top at
	 * 0x...11, so line order carries no meaning.
	 */
	public static final int recommend_image_height = 0x7f09000f;
	public static final int recommend_tip_margin_top = 0x7f090011;
	public static final int recommend_tip_margin_left = 0x7f090010;
	public static final int recommend_des_margin_top = 0x7f09000e;
	public static final int main_tigger_width_height=0x7f09000d;

    public static final int du_scenerysdk_resultcard_button = 0x7f090134;
    public static final int du_scenerysdk_chargedialog_button = 0x7f09013e;

	/**
	 * dlsdk_head_title_text_size at 0x7f090276 lies just past the dialog_cross_button padding run
	 * by value, though it is declared apart from it.
	 */
	public static final int dlsdk_head_title_text_size = 0x7f090276;
	public static final int dlsdk_v2_font_size_main_text=0x7f09012e;

    /**
     * These five sit at 0x7f090012 through 0x7f090016, directly above the recommend block, with
     * single_card_fun_btn_top at 0x...14 declared after single_card_func_btn_height at 0x...16.
     */
    public static final int scard_ad_area_bottom=0x7f090012;
	public static final int single_card_ad_bg_height = 0x7f090013;
	public static final int single_card_func_btn_height = 0x7f090016;
	public static final int single_card_fun_btn_top = 0x7f090014;
	public static final int single_card_fun_title_bottom = 0x7f090015;
	
	/**
	 * The dlsdk_recommend ids fall in two separate stretches, 0x7f090071 to 0x7f09007a and
	 * 0x7f09010c to 0x7f090112, interleaved in the source.
	 */
	public static final int dlsdk_recommend_scan_circle_width_height=0x7f09007a;
	public static final int dlsdk_recommend_bottom_card_title_padding=0x7f090073;
	public static final int dlsdk_recommend_bottom_card_content_padding=0x7f090072;
	public static final int dlsdk_recommend_bottom_card_button_padding=0x7f090071;
	public static final int dlsdk_recommend_bottom_card_detail_text_size=0x7f09010c;
	public static final int dlsdk_recommend_bottom_card_height=0x7f09010d;
	public static final int dlsdk_recommend_bottom_card_width=0x7f09010e;
	public static final int dlsdk_recommend_center_shape_height=0x7f09010f;
	public static final int dlsdk_recommend_center_shape_outline_height=0x7f090110;
	public static final int dlsdk_recommend_center_shape_outline_width=0x7f090111;
	public static final int dlsdk_recommend_center_shape_width=0x7f090112;
	public static final int dlsdk_recommend_middle_circle_width_height=0x7f090075;
	public static final int dlsdk_recommend_scan_circle_margin_top=0x7f090077;
	public static final int dlsdk_recommend_outer_circle_width_height=0x7f090076;
    public static final int dlsdk_recommend_complete_mark_max_radius=0x7f090074;
    public static final int dlsdk_recommend_scan_circle_tip_translate_y =0x7f090078;
    public static final int dlsdk_recommend_scan_circle_translate_y =0x7f090079;

	/**
	 * Most scenery_card ids lie between 0x7f09044d and 0x7f090456, but the two declared after the
	 * next blank line sit far lower, at 0x7f0900db and 0x7f0900dc.
	 */
	public static final int scenery_card_title_size=0x7f090456;
	public static final int scenery_card_title_paddingleft=0x7f090453;
	public static final int scenery_card_title_paddingright=0x7f090454;
	public static final int scenery_card_title_paddingtop=0x7f090455;
	public static final int scenery_card_banner_height=0x7f09044d;
	public static final int scenery_card_banner_width=0x7f09044e;
	public static final int scenery_card_content_size=0x7f090451;
	public static final int scenery_card_content_paddingtop=0x7f090450;
	public static final int scenery_card_button_padding_right=0x7f09044f;

	public static final int scenery_card_button_padding_bottom=0x7f0900db;
	public static final int scenery_card_content_linespace=0x7f0900dc;

    /**
     * The four dialog_cross_button paddings form one run, 0x7f09026e to 0x7f090271, split between
     * this spot and the earlier left padding entry; the two scenerysdk ids that follow sit at
     * 0x7f090457 and 0x7f090458, just above the scenery_card run.
     */
    public static final int dialog_cross_button_padding_right=0x7f090270;
	public static final int dialog_cross_button_padding_top=0x7f090271;
	public static final int dialog_cross_button_padding_bottom=0x7f09026e;
	public static final int scenerysdk_game_exit_dialog_anim_wave_height =0x7f090458;
	public static final int scenerysdk_game_exit_dialog_anim_top_height=0x7f090457;
}
