/*
 * Holds three literal ids in the 0x7f0a range that are not consecutive: 0x...14, 0x...15, then
 * 0x...17.
 */
package com.baidu.scenery;

public final class ListIds {
	public static final int report_test_music_list=0x7f0a0014;
	public static final int report_test_video_image_list=0x7f0a0015;
	public static final int whiteapp_list=0x7f0a0017;
}
