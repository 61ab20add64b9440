/*
 * Two int constants, inlined into callers by the compiler wherever referenced.
 */
package com.baidu.scenery;

public final class Anim {
	public static final int dlsdk_notif_recommend_scale_out = 2131034121;
	public static final int dlsdk_recommend_up_in = 2131034122;
}
