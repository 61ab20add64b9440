/*
 * Holds two literal integer ids sharing the 0x7f05 upper half.
 */
package com.baidu.scenery;

public final class AnimIds {
	public static final int dlsdk_notif_recommend_scale_out=0x7f05000c;
	public static final int dlsdk_recommend_up_in=0x7f05000d;
}
