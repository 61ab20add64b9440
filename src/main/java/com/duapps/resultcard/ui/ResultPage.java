package com.duapps.resultcard.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.duapps.resultcard.CardPageInfo;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * The result page that a function screen shows when its job is done (boost, trash clean, CPU cool,
 * Wi-Fi check/boost, the scene CPU cooler). Built per activity:
 * <pre>
 * ResultPage.with(activity).setContainer(id).setHeader(new HeaderInfoBuilder()...build())
 *         .setMetaDataProvider(new ResultPage.MetaDataProvider("trash_clean", CardPageInfo.OUTER_SCENE)).show();
 * </pre>
 * {@link #create()} puts the page's fragment (hidden) into the container; {@link #show()} creates
 * and shows it; the static {@link #show(Activity)} shows the page created for that activity. The
 * fragment binds its cards and reports the page once, when it is first shown.
 */
public class ResultPage {

    /** Which page it is: the scene name reported and the page kind (ad slots, layout). */
    public static class MetaDataProvider implements Parcelable {
        public final String sceneName;
        public final String scene;
        public final CardPageInfo entranceType;

        public MetaDataProvider(String sceneName, CardPageInfo entranceType) {
            this.sceneName = sceneName;
            this.scene = sceneName;
            this.entranceType = entranceType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sceneName);
            dest.writeString(entranceType == null ? null : entranceType.name());
        }

        public static final Creator<MetaDataProvider> CREATOR = new Creator<MetaDataProvider>() {
            @Override
            public MetaDataProvider createFromParcel(Parcel in) {
                String name = in.readString();
                String type = in.readString();
                return new MetaDataProvider(name, type == null ? null : CardPageInfo.valueOf(type));
            }

            @Override
            public MetaDataProvider[] newArray(int size) {
                return new MetaDataProvider[size];
            }
        };
    }

    /**
     * Look of the page; a null or 0 field keeps the theme's value. The texts are the header's title
     * and sub-title, extras the inner scene pages' values ("bg", "icon", counts). Drawables are not
     * kept across a recreation.
     */
    public static class Style implements Parcelable {
        public Drawable headerBg;
        public int headerTextColor;
        public CharSequence commonTitle;
        public CharSequence commonText;
        public Drawable unlockBtnBg;
        public int unlockBtnTextColor;
        public int unlockTitleTextColor;
        public int unlockDescTextColor;
        public Pair<Drawable, Drawable> switchOnAndOff;
        public Drawable actionBtnBg;
        public int actionBtnTextColor;
        public Bundle extras = new Bundle();

        public Style() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeIntArray(new int[]{headerTextColor, unlockBtnTextColor, unlockTitleTextColor,
                    unlockDescTextColor, actionBtnTextColor});
            TextUtils.writeToParcel(commonTitle, dest, flags);
            TextUtils.writeToParcel(commonText, dest, flags);
            dest.writeBundle(extras);
        }

        public static final Creator<Style> CREATOR = new Creator<Style>() {
            @Override
            public Style createFromParcel(Parcel in) {
                Style style = new Style();
                int[] colors = in.createIntArray();
                style.headerTextColor = colors[0];
                style.unlockBtnTextColor = colors[1];
                style.unlockTitleTextColor = colors[2];
                style.unlockDescTextColor = colors[3];
                style.actionBtnTextColor = colors[4];
                style.commonTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
                style.commonText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
                style.extras = in.readBundle(Style.class.getClassLoader());
                return style;
            }

            @Override
            public Style[] newArray(int size) {
                return new Style[size];
            }
        };
    }

    private static final WeakHashMap<Activity, ResultPage> PAGES = new WeakHashMap<>();

    private final WeakReference<Activity> activity;
    private int containerId;
    private Bundle header = new Bundle();
    private Bundle extras = new Bundle();
    private MetaDataProvider metaDataProvider;
    private Style style;
    private WeakReference<BaseResultFragment> fragment = new WeakReference<>(null);
    private boolean shown;

    private ResultPage(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static ResultPage with(Activity activity) {
        return new ResultPage(activity);
    }

    public ResultPage setContainer(int containerId) {
        this.containerId = containerId;
        return this;
    }

    /** The header, as built by {@link HeaderInfoBuilder}. */
    public ResultPage setHeader(Bundle header) {
        this.header = header != null ? header : new Bundle();
        return this;
    }

    /** Extras of the inner scene pages: "icon", "bg" resources, counts, "scene". */
    public ResultPage setExtras(Bundle extras) {
        this.extras = extras != null ? extras : new Bundle();
        return this;
    }

    public ResultPage setMetaDataProvider(MetaDataProvider metaDataProvider) {
        this.metaDataProvider = metaDataProvider;
        return this;
    }

    public ResultPage setStyle(Style style) {
        this.style = style;
        return this;
    }

    /**
     * Puts the page's fragment, hidden, into the container (replacing what the container held) and
     * makes it the activity's page: the multi-card page for INNER_MULTI, the full single-card scene
     * page for INNER_SINGLE, else the single-card page. Does nothing once the activity finishes.
     */
    public ResultPage create() {
        Activity activity = this.activity.get();
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (!(activity.findViewById(containerId) instanceof ViewGroup)) {
            throw new IllegalStateException("result page container not found: " + containerId);
        }
        if (metaDataProvider == null) {
            metaDataProvider = new MetaDataProvider(null, CardPageInfo.OUTER_FUNC);
        }
        BaseResultFragment fragment;
        if (metaDataProvider.entranceType == CardPageInfo.INNER_MULTI) {
            fragment = new MultiCardResultFragment();
        } else if (metaDataProvider.entranceType == CardPageInfo.INNER_SINGLE) {
            fragment = new InnerSingleResultFragment();
        } else {
            fragment = new SingleCardResultFragment();
        }
        Style pageStyle = style != null ? style : new Style();
        if (pageStyle.commonTitle == null) {
            pageStyle.commonTitle = header.getCharSequence(HeaderInfoBuilder.KEY_TITLE);
        }
        if (pageStyle.commonText == null) {
            pageStyle.commonText = header.getCharSequence(HeaderInfoBuilder.KEY_SUBTITLE);
        }
        pageStyle.extras.putAll(extras);
        fragment.metaDataProvider = metaDataProvider;
        fragment.setStyle(pageStyle);
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().replace(containerId, fragment).hide(fragment).commitAllowingStateLoss();
        manager.executePendingTransactions();
        this.fragment = new WeakReference<>(fragment);
        PAGES.put(activity, this);
        return this;
    }

    /** Creates the page and shows it. */
    public void show() {
        create();
        showPage();
    }

    /** Shows the page created for this activity; false when none was created. */
    public static boolean show(Activity activity) {
        ResultPage page = PAGES.get(activity);
        if (page == null) {
            return false;
        }
        page.showPage();
        return true;
    }

    /** Whether this activity's result page is shown. */
    public static boolean isShowing(Activity activity) {
        ResultPage page = PAGES.get(activity);
        return page != null && page.shown;
    }

    private void showPage() {
        Activity activity = this.activity.get();
        BaseResultFragment fragment = this.fragment.get();
        if (fragment == null || shown || activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().show(fragment).commitAllowingStateLoss();
        manager.executePendingTransactions();
        shown = true;
        fragment.showOnce();
    }
}
