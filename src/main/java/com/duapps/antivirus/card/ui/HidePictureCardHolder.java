/*
 * Builds the hidden-picture card. After inflating, it reads image paths from MediaList and asks
 * ImageLoader to show the first four in the icon slots, each starting with a placeholder. A
 * HidePictureLoadingListener per image decrements pendingCount as each load ends and destroys the
 * loader when the count reaches zero. pendingCount and imageLoader are therefore shared between
 * this holder and its listeners. The loader is configured here, with its own disk cache and thread
 * settings, before any image is shown.
 */
package com.duapps.antivirus.card.ui;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;
import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.EntranceType;
import com.evsavel.duprivacylock.fileencrypt.ImageLoaderHolder;
import com.evsavel.duprivacylock.fileencrypt.MediaList;
import com.evsavel.duprivacylock.fileencrypt.TripleImageView;
import com.evsavel.duprivacylock.fileencrypt.VideoThumbnailDecoder;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class HidePictureCardHolder extends CardHolder {

    /**
     * 创建view
     */
    @Override
    public View createView(Activity context, BaseCard card, int position, EntranceType type) {
        view = LayoutInflater.from(context).inflate(R.layout.hide_picture_card, null);
        addButton = (TextView) view.findViewById(R.id.add_now);
        titleView = (TextView) view.findViewById(R.id.title);
        icons = new TripleImageView[4];
        icons[0] = (TripleImageView) view.findViewById(R.id.icon1);
        icons[1] = (TripleImageView) view.findViewById(R.id.icon2);
        icons[2] = (TripleImageView) view.findViewById(R.id.icon3);
        icons[3] = (TripleImageView) view.findViewById(R.id.icon4);
        // Paths must be loaded before showImages, which reads the paths field.
        loadImagePaths();
        showImages();
        return view;
    }

    /**
     * When this is null or empty, nothing is loaded and every slot keeps its state from the
     * layout.
     */
    private List<String> paths;

    private void loadImagePaths() {
        paths = MediaList.listImagePaths();
    }

    ImageLoader imageLoader;
    /**
     * 待加载图片
     */
    int pendingCount = 0;

    private void showImages() {
        // initImageLoader replaces this with the ImageLoaderHolder instance when setup succeeds.
        // The value assigned here only remains if setup throws.
        imageLoader = ImageLoader.getInstance();
        initImageLoader();
        if (paths != null && paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                // The count is capped at MAX_IMAGE_COUNT, so 6 paths give 4 and 3 paths give 3. It
                // is reassigned on every pass with the same value.
                if (paths.size() >= 4) {
                    pendingCount = 4;
                } else {
                    pendingCount = paths.size();
                }
                String imageUri = "file://" + paths.get(i);
                // Slots exist only for indexes 0 to 3. Reaching the fifth path ends the method, so
                // with 6 paths only the first 4 are shown.
                if (i < MAX_IMAGE_COUNT) {
                    ImageView imageView = icons[i];
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.pic_small);
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    // The view's bounds are set from its layout params before it has been laid
                    // out, so it already has a size when the load starts.
                    imageView.setTop(0);
                    imageView.setBottom(layoutParams.height);
                    imageView.setLeft(0);
                    imageView.setRight(layoutParams.width);
                    // A listener from an earlier card may have destroyed the loader. In that case
                    // it is initialised again before use.
                    if (!imageLoader.isInited()) {
                        initImageLoader();
                    }
                    imageLoader.displayImage(imageUri, imageView, new HidePictureLoadingListener(
                            this, imageView));
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Equals the length of icons.
     */
    private final static int MAX_IMAGE_COUNT = 4;

    /**
     * Configures ImageLoader with a disk cache in the app's own cache directory, RGB_565 bitmaps
     * cached in memory, and LIFO task order so the latest request runs first. The memory cache is
     * capped at 20 percent.
     */
    private void initImageLoader() {
        // Create global configuration and initialize ImageLoader with this
        // configuration
        try {
            Md5FileNameGenerator nameGen = new Md5FileNameGenerator();
            File cacheDir = StorageUtils.getOwnCacheDirectory(AntivirusApp.getInstance(),
                    ".privacycardguard_cache");
            cacheDir.mkdir();
            DisplayImageOptions optionsdef = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true).build();
            // Uses one thread fewer than the CPU count, with at least one: 4 cores give 3, and 1
            // core gives 1. Priority is max(2, MIN_PRIORITY), which is 2 because MIN_PRIORITY is
            // 1.
            int numThreads = Math.max((Runtime.getRuntime().availableProcessors() - 1), 1);
            int threadPriority = Math.max(2, Thread.MIN_PRIORITY);
            Log.d("initImageLoader",
                    String.format(Locale.US, "numThreads=%d, threadPriority=%d", numThreads,
                            threadPriority));
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    AntivirusApp.getInstance())
                    .threadPoolSize(numThreads)
                    .threadPriority(threadPriority)
                    .defaultDisplayImageOptions(optionsdef)
                    .diskCache(new UnlimitedDiskCache(cacheDir, null, nameGen))
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .imageDecoder(new VideoThumbnailDecoder(false)).memoryCacheSizePercentage(20).build();
            // The ImageLoaderHolder instance is stored and initialised only if every step above
            // succeeded. An exception anywhere leaves imageLoader unchanged.
            imageLoader = ImageLoaderHolder.getInstance();
            imageLoader.init(config);
        } catch (Exception e) {
        }
    }

    public TextView addButton;

    public TextView titleView;

    /**
     * Holds four slots, all filled in createView.
     */
    public TripleImageView[] icons;

}
