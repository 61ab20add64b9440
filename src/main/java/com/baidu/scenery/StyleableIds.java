/*
 * Holds fixed integer arrays, each followed by index constants whose names start with that array's
 * name. Each index constant is a position within its matching array. Every value is a compile-time
 * literal, and nothing here is computed.
 */
package com.baidu.scenery;

public final class StyleableIds {
  /**
   * Two entries: CommonTextView_fontFamily selects index 0 and CommonTextView_maxLines selects
   * index 1.
   */
  public static final int[] CommonTextView = { 2130772009, 2130772010 };
  public static final int CommonTextView_fontFamily = 0;
  public static final int CommonTextView_maxLines = 1;
  /**
   * Ten entries, but the named indices below cover only 5 through 9. For example,
   * FontTextView_dlsdk_fontType = 5 selects the sixth value.
   */
  public static final int[] FontTextView = { 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083 };
  public static final int FontTextView_dlsdk_autoResize = 6;
  public static final int FontTextView_dlsdk_fontSize1 = 7;
  public static final int FontTextView_dlsdk_fontSize2 = 8;
  public static final int FontTextView_dlsdk_fontType = 5;
  public static final int FontTextView_dlsdk_isUseFontEver = 9;
  /**
   * Fifteen entries, and each index from 0 to 14 is named exactly once. The constants are ordered
   * by name, not by index: shell_auto_start is 0 and shell_tilt is 14.
   */
  public static final int[] ShimmerFrameLayout = { 2130772157, 2130772158, 2130772159, 2130772160, 2130772161, 2130772162, 2130772163, 2130772164, 2130772165, 2130772166, 2130772167, 2130772168, 2130772169, 2130772170, 2130772171 };
  public static final int ShimmerFrameLayout_shell_angle = 6;
  public static final int ShimmerFrameLayout_shell_auto_start = 0;
  public static final int ShimmerFrameLayout_shell_base_alpha = 1;
  public static final int ShimmerFrameLayout_shell_dropoff = 7;
  public static final int ShimmerFrameLayout_shell_duration = 2;
  public static final int ShimmerFrameLayout_shell_fixed_height = 9;
  public static final int ShimmerFrameLayout_shell_fixed_width = 8;
  public static final int ShimmerFrameLayout_shell_intensity = 10;
  public static final int ShimmerFrameLayout_shell_relative_height = 12;
  public static final int ShimmerFrameLayout_shell_relative_width = 11;
  public static final int ShimmerFrameLayout_shell_repeat_count = 3;
  public static final int ShimmerFrameLayout_shell_repeat_delay = 4;
  public static final int ShimmerFrameLayout_shell_repeat_mode = 5;
  public static final int ShimmerFrameLayout_shell_shape = 13;
  public static final int ShimmerFrameLayout_shell_tilt = 14;
  /**
   * Three entries indexed 0 to 2 by the constants below, with rippleCornerRadius at index 0.
   */
  public static final int[] dlsdk_ripple = { 2130772278, 2130772279, 2130772280 };
  public static final int dlsdk_ripple_rippleBackground = 1;
  public static final int dlsdk_ripple_rippleColor = 2;
  public static final int dlsdk_ripple_rippleCornerRadius = 0;
}
