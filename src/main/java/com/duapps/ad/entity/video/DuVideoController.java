package com.duapps.ad.entity.video;

/**
 * Playback control of a native ad's video; the channels present here carry no video, so their
 * ads return none.
 */
public interface DuVideoController {
}
