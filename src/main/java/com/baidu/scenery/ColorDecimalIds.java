/*
 * Five int constants under color-style names, each inlined into callers at compile time, so
 * callers need recompiling after edits.
 */
package com.baidu.scenery;

public final class ColorDecimalIds {

	public static final int dlsdk_dx_main_screen_bkg_center = 2131492965;
	public static final int dlsdk_dx_main_screen_bkg_end = 2131492966;
	public static final int dlsdk_dx_main_screen_bkg_start = 2131492967;
	public static final int dlsdk_white = 2131492968;
	public static final int dl_sdk_landingpage_suggestive_button_color = 2131493200;
}
