/*
 * Empty interface that VideoView stores as its buffering listener; it declares no methods.
 */
package com.baidu.video.video;

public interface BufferingUpdateListener {

}
