/*
 * Pager adapter that builds one card page per native ad, fills it with the ad's text, icon and
 * cover image or media view, and registers it for ad clicks and impressions. Ads come in through
 * setAds, which rebuilds every page because getItemPosition reports each page as gone. With two or
 * more ads the count is made very large and positions wrap around the list, so the pager scrolls
 * without end. instantiateItem computes the card width, then initViews sizes the views and stores
 * them in shared fields, and bindAd fills those fields, so that order must hold. getPageWidth
 * returns the ratio left by the latest initViews call.
 */
package com.duapps.search.ui.view;

import com.duapps.search.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.DuMediaView;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.search.internal.stats.SearchReporter;
import com.duapps.search.internal.util.ImageLoaderHolder;
import com.facebook.ads.AdChoicesView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to show Card Ad
 * Create to bind data to view
 * Supply to present for multi card
 */
public class NativeAdPagerAdapter extends android.support.v4.view.PagerAdapter {

    private static final String TAG = NativeAdPagerAdapter.class.getSimpleName();

    protected ImageView iconView;
    protected TextView titleView;
    protected TextView bodyView;
    protected TextView ctaView;
    protected ImageView bigImage;
    protected RelativeLayout bigImageContainer;

    /**
     * Loader and options are rebuilt in each initViews call and used by the next bindAd.
     */
    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    protected com.nostra13.universalimageloader.core.DisplayImageOptions iconOptions;
    protected com.nostra13.universalimageloader.core.DisplayImageOptions coverOptions;

    /**
     * List held by reference from setAds; its size decides the count, the card width and the page
     * ratio.
     */
    private List<NativeAd> ads = new ArrayList<>();

    Context context;
    private int cardWidth;
    private int screenWidth;
    /**
     * Fraction of the pager width each page takes: 1 for a single ad, otherwise cardWidth /
     * screenWidth.
     */
    private float ratio;
    private DuMediaView mediaView;
    /**
     * Read when a click happens, so a listener set after the pages are built still receives later
     * clicks.
     */
    AdClickListener clickListener;

    public NativeAdPagerAdapter(Context context) {
        this.context = context;
    }

    public void setAds(List<NativeAd> ads) {
        this.ads = ads;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: with 3 ads this returns Integer.MAX_VALUE and position 7 maps to ad 7 % 3 = 1;
        // with 0 or 1 ads the real size is returned.
        return ads.size() > 1 ? Integer.MAX_VALUE : ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and re-create every page on notifyDataSetChanged, which is what
        // lets setAds show a new list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        // The modulo maps the very large position range from getCount back onto the real list.
        final NativeAd ad = ads.get(position % ads.size());
        ViewGroup vg = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.du_search_ad_card_layout, null);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // A single card keeps a margin on both sides; with several cards the width is reduced by a
        // set amount so the next card shows at the edge. Example: screen 1080 px and a 120 px
        // difference give a 960 px card.
        if (ads.size() == 1) {
            cardWidth = screenWidth - context.getResources()
                    .getDimensionPixelSize(R.dimen.yahoo_ad_card_margin) * 2;
        } else {
            cardWidth = screenWidth - context.getResources()
                    .getDimensionPixelSize(R.dimen.yahoo_ad_card_difference);
        }
        vg.setLayoutParams(new LinearLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // initViews reads cardWidth and screenWidth, so they must be set first; bindAd then uses
        // the views initViews found.
        initViews(vg);
        bindAd(ad);
        // For channel types 2 and 10 only the media view, icon and call-to-action are clickable;
        // for any other type the whole card is registered.
        if (ad != null
                && (ad.getAdChannelType() == 2 || ad.getAdChannelType() == 10)) {
            List<View> viewList = new ArrayList<>();
            viewList.add(mediaView);
            viewList.add(iconView);
            viewList.add(ctaView);
            ad.registerViewForInteraction(vg, viewList);
        } else {
            ad.registerViewForInteraction(vg);
        }
        // Counted every time a page is built, so a page that is destroyed and built again reports
        // a second impression.
        SearchReporter.getInstance(context.getApplicationContext()).reportAdImpression();
        ad.setMobulaAdListener(new DuAdDataCallBack() {
            @Override
            public void onAdLoaded(NativeAd ad) {

            }

            @Override
            public void onAdError(AdError error) {

            }

            @Override
            public void onAdClick() {
                // The outside listener is called first, then the click is reported.
                if (clickListener != null) {
                    clickListener.onClick();
                }
                SearchReporter.getInstance(context.getApplicationContext()).reportAdClick();
            }
        });
        // The new card goes in at index 0 of the parent's children.
        parent.addView(vg, 0);
        return vg;
    }

    private void initViews(ViewGroup vg) {
        if (ads.size() == 1) {
            ratio = 1;
        } else {
            // Example: card 960 px on a 1080 px screen gives a ratio of about 0.889, returned by
            // getPageWidth.
            ratio = (float) cardWidth / screenWidth;
        }
        // Image height is the card width less twice the image margin, divided by 1.9. Example: 960
        // px card and 24 px margin give (960 - 48) / 1.9 = 480 px; the image and the media view
        // both get this height so the card keeps one size whichever is shown.
        int imageHeight = (int) ((cardWidth - context.getResources()
                .getDimensionPixelSize(R.dimen.yahoo_ad_card_image_margin) * 2) / 1.9);
        bigImageContainer = (RelativeLayout) vg.findViewById(R.id.ad_big_image_container);
        bigImage = (ImageView) vg.findViewById(R.id.ad_big_image);
        mediaView = (DuMediaView) vg.findViewById(R.id.du_media_view);
        ViewGroup.LayoutParams imageParams = bigImage.getLayoutParams();
        imageParams.height = imageHeight;
        bigImage.setLayoutParams(imageParams);
        ViewGroup.LayoutParams mediaParams = mediaView.getLayoutParams();
        mediaParams.height = imageHeight;
        mediaView.setLayoutParams(mediaParams);
        iconView = (ImageView) vg.findViewById(R.id.ad_icon);
        titleView = (TextView) vg.findViewById(R.id.ad_title);
        bodyView = (TextView) vg.findViewById(R.id.ad_desc);
        ctaView = (TextView) vg.findViewById(R.id.ad_call_to_action);
        imageLoader = ImageLoaderHolder.getImageLoader(context.getApplicationContext());
        // Icons show the default icon while loading, for an empty URI and on failure; bitmaps are
        // RGB_565 and cached on disk only, not in memory.
        iconOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.v2_default_icon)
                .showImageForEmptyUri(R.drawable.v2_default_icon)
                .showImageOnFail(R.drawable.v2_default_icon)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false)
                .cacheOnDisk(true).build();
        // Cover images have no placeholders, so the view stays empty until the load ends.
        coverOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false)
                .cacheOnDisk(true).build();

    }

    private void bindAd(NativeAd ad) {
        titleView.setText(ad.getAdTitle());
        ctaView.setText(ad.getAdCallToAction());
        bodyView.setText(ad.getAdBody());
        imageLoader.displayImage(ad.getAdIconUrl(), iconView, iconOptions);
        // The cover is only requested when the ad has a cover URL.
        if (ad.getAdCoverImageUrl() != null && bigImage != null) {
            imageLoader.displayImage(ad.getAdCoverImageUrl(), bigImage, coverOptions);
        }
        if (ad != null
                && (ad.getAdChannelType() == 2 || ad.getAdChannelType() == 10)) {
            // INVISIBLE keeps the image's space in the layout while the media view is shown and
            // plays by itself.
            bigImage.setVisibility(View.INVISIBLE);
            mediaView.setVisibility(View.VISIBLE);
            mediaView.setDuAdData(ad);
            mediaView.setAutoplay(true);
            // Swaps the generic ad label for the other label in the image container.
            bigImageContainer.findViewById(R.id.ad_label_result).setVisibility(View.GONE);
            bigImageContainer.findViewById(R.id.ad_label_fb_result).setVisibility(View.VISIBLE);
            // The ad's real data is cast to a Facebook Audience Network native ad to build its
            // AdChoices badge, which is wrapped in a FrameLayout pinned to the container's
            // top-right corner.
            AdChoicesView adChoicesView = new AdChoicesView(context,
                    (com.facebook.ads.NativeAd) ad.getRealData(), true);
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            FrameLayout fl = new FrameLayout(context);
            fl.setLayoutParams(lps);
            fl.addView(adChoicesView);
            bigImageContainer.addView(fl);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogHelper.d(TAG, "destroyItem");
        // Removes the page that instantiateItem added, which isViewFromObject matches by identity.
        container.removeView((View) object);
    }

    @Override
    public float getPageWidth(int position) {
        // Same value for every position: the ratio set by the latest initViews call.
        return ratio;
    }

    public void setClickListener(AdClickListener adClickListener) {
        this.clickListener = adClickListener;
    }

}
