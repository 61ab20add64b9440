/*
 * Reacts to the image loader's progress for one thumbnail. It shows a video placeholder when
 * loading starts for videos, marks the item failed when loading fails, and fades in finished
 * thumbnails. Each fade is timed, and the last six times are kept in the adapter's shared
 * animationTimes. Once their average exceeds 1.3 times the set fade duration, the adapter's
 * slowDevice flag is set and later loads show their images without fading.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.duapps.antivirus.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * An image load listener used by UIL.
 */
class ThumbnailLoadListener extends SimpleImageLoadingListener {
	/**
	 * Gives access to mediaList, the context and the shared timing state.
	 */
	final MediaListAdapter adapter;
	
	// The thumbnail view being loaded
	ImageView imageView;
	
	ThumbnailLoadListener(MediaListAdapter adapt, ImageView view) {
	    adapter = adapt;
		imageView = view;
    }

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// This method is called before the request has begun loading images.
		// If the current media type is VIDEO then use a video thumbnail
		if (MediaUtils.mediaState.mediaType == MediaType.VIDEO) {
			// Replaces the pic_small placeholder that bindImageRow set.
			imageView.setImageResource(R.drawable.video_small);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// This method is called if loading images has failed.
		View parent = (View)view.getParent();
		// Ignored when the item slot is not visible, as bindImageRow leaves columns past the row's
		// count.
		if (parent.getVisibility() == View.VISIBLE) {
			// Maps the view back to its item the same way the adapter's listeners do: the holder
			// is the tag of the R.id.layout ancestor, and the column is the Integer tag of the
			// thumbnail's parent.
			View layout = MediaUtils.findAncestorById(imageView, R.id.layout);
			GalleryViewHolder holder = (GalleryViewHolder)layout.getTag();
			RowInfo rowInfo = holder.rowInfo;
			// Updates nothing when the holder's group or item index is outside the current list.
			if (rowInfo.groupIndex < adapter.mediaList.groups.size()) {
                MediaGroup group = adapter.mediaList.groups.get(rowInfo.groupIndex);
                int listIndex = rowInfo.startOffset + (Integer)((View)imageView.getParent()).getTag();
                if (listIndex < group.items.size()) {
                    MediaItem mediaItem = group.getItem(listIndex);
                    imageView.setImageResource(R.drawable.failed);
                    // With this flag, bindImageRow shows the failed drawable on later binds
                    // without loading, and formatDuration returns an empty string.
                    mediaItem.durationUnavailable = true;
                }
            }
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap image) {
		// Skip the fade-in once the device has been found to be slow.
		View parent = (View) view.getParent();
		if (parent.getVisibility() != View.VISIBLE)
			return;

		if (adapter.slowDevice) {
			return;
		}
		view.clearAnimation();
		// White shows behind the fading thumbnail until the animation ends and resets it to
		// transparent.
		parent.setBackgroundColor(Color.WHITE);
		Animation animation = AnimationUtils.loadAnimation(
		        adapter.context, R.anim.fileenc_fade_in);
		// This 300 ms is the base for the 1.3× slow-device threshold below.
		animation.setDuration(300);

		final long startTime = SystemClock.uptimeMillis();

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				long elapsedMillis = SystemClock.uptimeMillis() - startTime;

				// Keeps a window of the last six times. For example, 400, 420, 390, 410, 405 and
				// 395 ms sum to 2420, and the integer average is 403. That exceeds 1.3 × 300 =
				// 390, so slowDevice becomes true.
				adapter.animationTimes.addLast(elapsedMillis);

				if (adapter.animationTimes.size() > 6) {
					adapter.animationTimes.removeFirst();
				}

				// No average is taken until six fades have finished.
				if (adapter.animationTimes.size() == 6) {
					long total = 0;
					for (Long time : adapter.animationTimes) {
						total += time;
					}
					long totalAverage = total / 6;
					if ((totalAverage) > 1.3 * animation.getDuration()) {
						adapter.slowDevice = true;
					}
				}

				parent.setBackgroundColor(Color.TRANSPARENT);
			}
		});
		view.startAnimation(animation);
	}
}
