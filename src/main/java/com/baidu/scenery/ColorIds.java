/*
 * Holds five literal integer ids, all in the 0x7f0c range; as compile-time constants they are
 * copied into every class that reads them.
 */
package com.baidu.scenery;

public final class ColorIds {
	public static final int dlsdk_white=0x7f0c007e;
	public static final int dlsdk_dx_main_screen_bkg_start=0x7f0c007d;
	public static final int dlsdk_dx_main_screen_bkg_center=0x7f0c007b;
	public static final int dlsdk_dx_main_screen_bkg_end=0x7f0c007c;
    public static final int dl_sdk_landingpage_suggestive_button_color=0x7f0c0165;
}
