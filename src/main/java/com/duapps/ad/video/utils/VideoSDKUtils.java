package com.duapps.ad.video.utils;

import com.duapps.ad.base.Utils;

/** The video SDK's helpers under its own name; the ad SDK's Utils holds them. */
public class VideoSDKUtils extends Utils {
}
