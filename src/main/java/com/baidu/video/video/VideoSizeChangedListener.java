package com.baidu.video.video;

/**
 * Has no methods and no callbacks reach it.
 */
public interface VideoSizeChangedListener {

}
