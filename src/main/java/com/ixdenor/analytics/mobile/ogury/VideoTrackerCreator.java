/*
 * Creates a native video tracker for a video id, logging the attempt and returning the tracker in
 * an Optional; unlike the view-based creators, it holds no weak reference.
 */
package com.ixdenor.analytics.mobile.ogury;

import com.ixdenor.analytics.mobile.ogury.base.functional.Optional;

final class VideoTrackerCreator implements OptionalSupplier<NativeVideoTracker>
{
	private String videoId;

	VideoTrackerCreator(String videoId)
	{
		this.videoId = videoId;
	}

	@Override
	public final Optional<NativeVideoTracker> create()
	{
		final String msg = "Attempting to create NativeVideoTracker";
		DebugLog.log(3, "Factory", this, msg);
		DebugLog.print("[INFO] ", msg);
		final NativeVideoTracker videoTracker = new VideoTrackerImpl(videoId);
		return Optional.of(videoTracker);
	}
}
