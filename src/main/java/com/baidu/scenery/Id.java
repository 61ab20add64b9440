/*
 * Three int constants, inlined into callers, whose values skip 2131361814.
 */
package com.baidu.scenery;

public final class Id {
    public static final int report_test_music_list = 2131361812;
    public static final int report_test_video_image_list = 2131361813;
    public static final int whiteapp_list = 2131361815;
}
