/*
 * Preview video playback states; their ordinals are saved and restored across recreation.
 */
package com.evsavel.duprivacylock.fileencrypt;

enum PlaybackState {
    STOPPED, PAUSED, PLAYING
}
