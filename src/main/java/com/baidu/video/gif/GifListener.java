/*
 * Callback that GifView fires when it pauses, so a container can show a cover instead.
 */
package com.baidu.video.gif;

public interface GifListener {
    public void onGifUnavailable();
}
