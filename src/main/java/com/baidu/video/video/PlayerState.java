/*
 * Playback states that VideoView keeps; idle makes resume, pause and seekTo do nothing.
 */
package com.baidu.video.video;

public enum PlayerState {
	idle, prepare, playing, pause
}
