/*
 * Builds full-screen preview pages for an array of media ids in a pager. Each page resolves its id
 * against a media list and shows the picture from the image loader's memory cache, the
 * ImageLoaderHolder loader's cache, or a cached file on disk. When a page meets ids whose items
 * are gone, it drops them from the ids and the selection. It then posts a refresh, so the pager
 * rebuilds its pages around the shorter array.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duapps.antivirus.R;
import com.polites.android.GestureImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class ImagePreviewAdapter extends PreviewPagerAdapter {
	
	/**
	 * The ids the pager pages over; replaced by a shorter array once missing items are found.
	 */
	int[] mediaIds;
	/**
	 * Starts as the caller's selected ids; ids of missing items are removed as pages find them.
	 */
	Set<Integer> selectedIds;
	boolean scaleEnabled = false;
	CryptAction action;
	ImageLoader imageLoader;
	LayoutInflater inflater;
	Point screenSize;
	Context context;
        
	MediaList mediaSource;

	
	public ImagePreviewAdapter(android.support.v4.view.ViewPager viewPager, boolean scaleEnabled, Context context,
			ImageLoader imageLoader,
			int[] allMediaIds,
			int[] selectedMediaIds,
			CryptAction action) {
		super(viewPager);
		this.imageLoader = imageLoader;
		mediaIds = allMediaIds;
		this.context = context;
		
		selectedIds = new HashSet<Integer>();
		
		this.action = action;
		this.scaleEnabled = scaleEnabled;
		
		 inflater = (LayoutInflater)context.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
		 screenSize = ColumnCalculator.getScreenSize(context);
		for (int i = 0; i < selectedMediaIds.length; ++i) {
			selectedIds.add(selectedMediaIds[i]);
		}

        // Encrypt mode reads items through VideoMediaList and decrypt mode through ImageMediaList,
        // both for the current MediaUtils media type.
        if (action == CryptAction.ENCRYPT) {
            mediaSource = new VideoMediaList(context, MediaUtils.getMediaState().mediaType);
        } else {
            mediaSource = new ImageMediaList(context, MediaUtils.getMediaState().mediaType);
        }
	}
	
	@Override
	public int getCount() {
		return mediaIds.length;
	}
	
	@Override
	View createPage(final int position, ViewGroup container) {
		View view = null;
		List<Bitmap> bitmaps = null;
		boolean loaderLoaded = false;
		View pageView = inflater.inflate(R.layout.fileencrypt_fragment_image_preview, container, false);

		PreviewHolder holder = new PreviewHolder(this);    
		pageView.setTag(holder);
		holder.mediaIndex = mediaIds[position];
		holder.position = position;
		
        holder.imageView = (GestureImageView) pageView.findViewById(R.id.image);
        if (holder.imageView != null) {
        	holder.imageView.setEnableScale(scaleEnabled);
        }
        
        // index never advances: each missing id is removed, so the next id slides into the same
        // index. Example: ids [4, 7, 9] at position 1 with 7 gone become [4, 9], and page 1 shows
        // 9.
        int index;
        MediaItem media = null;
        final ArrayList<Integer> ids = MediaUtils.toIntegerList(mediaIds);
        // a missing item is dropped, so the next one moves into the same slot
        for (index = position; index < ids.size(); ) {
        	media = mediaSource.getItem(ids.get(index));
        	if (media != null) {
        		break;
        	} else {
        		selectedIds.remove(ids.get(index));
        		ids.remove(index);
        	}
        }
        // mediaIds is reassigned only in a posted runnable, after this page is built, so getCount
        // does not change while the pager is still instantiating; notifyDataSetChanged then
        // rebuilds every page.
        if (ids.size() != mediaIds.length) {
            container.post(new Runnable() {
    		    @Override
    		    public void run() {
		    		mediaIds = MediaUtils.toIntArray(ids);
		    		notifyDataSetChanged();
    		    }
    		  });
        }
        if (media != null) {
			String sourcePath = media.path;
			final String imageUri = "file://" + sourcePath;
			bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(imageUri, imageLoader.getMemoryCache());
			// A hit in this adapter's own loader cache is shown directly and skips displayImage.
			if (bitmaps.size() > 0) {
				loaderLoaded = false;
			} else {
	            if (ImageLoaderHolder.requireInstance() == null) {
	            	throw new Error("ThumbnailImageLoader not initialized");
	            }
	            String path = imageUri;
	            if (action == CryptAction.DECRYPT) {
	                int idx = path.lastIndexOf('.');
	                path = path.substring(0, idx);
	            }

	            if (!ImageLoaderHolder.requireInstance().isInited()) {
	            	ImageLoaderHolder.requireInstance();
	            	ImageLoaderHolder.initThumbnailLoader();
	            }
	            loaderLoaded = true;
	            try {
	            	// If this throws IllegalStateException, bitmaps keeps the empty list from the
	            	// first lookup, and the cached-file fallback runs.
	            	bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(path, ImageLoaderHolder.requireInstance().getMemoryCache());
				} catch (IllegalStateException ex) {
				}
			}


			if (bitmaps != null && bitmaps.size() > 0) {
				holder.imageView.setImageBitmap(bitmaps.get(0));
			} else {
				// This branch is reached only after the first cache missed, so displayImage below
				// still runs even if the file is absent.
				File file = new File(MediaUtils.buildCachedImageUrl(
						sourcePath, action == CryptAction.DECRYPT, true));

				if (file.exists()) {
					holder.imageView.setImageURI(Uri.fromFile(file));
				}
            }

			// Gives the view screen-sized bounds, so its width and height read as the screen size
			// when displayImage starts.
			if (loaderLoaded) {
		        holder.imageView.setTop(0);
		        holder.imageView.setBottom(screenSize.y);
		        holder.imageView.setLeft(0);
		        holder.imageView.setRight(screenSize.x);
				imageLoader.displayImage(imageUri, holder.imageView);
			}

	        if (holder.imageView != null) {
	        	holder.imageView.setDisplaySize(screenSize.x, screenSize.y);
	        }
	        view = pageView;
        }

	        
        return view;
	}

}
