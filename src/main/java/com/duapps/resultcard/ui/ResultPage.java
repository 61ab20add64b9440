package com.duapps.resultcard.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.utils.NetworkUtils;
import com.duapps.utils.ReportManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.WeakHashMap;

/**
 * The result page that a function screen shows when its job is done (boost, trash clean, CPU cool,
 * Wi-Fi check/boost, the scene CPU cooler). Built per activity:
 * <pre>
 * ResultPage.with(activity).setContainer(id).setHeader(new HeaderInfoBuilder()...build())
 *         .setMetaDataProvider(new ResultPage.MetaDataProvider("trash_clean", CardPageInfo.OUTER_SCENE)).show();
 * </pre>
 * {@link #create()} puts the page (hidden) into the container; {@link #show()} creates and shows it;
 * the static {@link #show(Activity)} shows the page created for that activity. The page is reported
 * once ("ds_rpage_show_v2" with net, page and scene) when it is first shown.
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

    /** Look of the page: header icon and colours; 0 means the default. */
    public static class Style implements Parcelable {
        public int iconRes;
        public int headerColor;
        public int textColor;

        public Style() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(iconRes);
            dest.writeInt(headerColor);
            dest.writeInt(textColor);
        }

        public static final Creator<Style> CREATOR = new Creator<Style>() {
            @Override
            public Style createFromParcel(Parcel in) {
                Style style = new Style();
                style.iconRes = in.readInt();
                style.headerColor = in.readInt();
                style.textColor = in.readInt();
                return style;
            }

            @Override
            public Style[] newArray(int size) {
                return new Style[size];
            }
        };
    }

    private static final WeakHashMap<Activity, ResultPage> PAGES = new WeakHashMap<>();

    private final Activity activity;
    private int containerId;
    private Bundle header = new Bundle();
    private Bundle extras = new Bundle();
    private MetaDataProvider metaDataProvider;
    private Style style;
    private View pageView;
    private boolean shown;

    private ResultPage(Activity activity) {
        this.activity = activity;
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
     * Puts the page, hidden, into the container (replacing what the container held) and makes it
     * the activity's page. Does nothing without a container view or once the activity finishes.
     */
    public ResultPage create() {
        if (activity.isFinishing()) {
            return this;
        }
        View container = activity.findViewById(containerId);
        if (!(container instanceof ViewGroup)) {
            throw new IllegalStateException("result page container not found: " + containerId);
        }
        ViewGroup group = (ViewGroup) container;
        group.removeAllViews();
        pageView = buildView();
        pageView.setVisibility(View.GONE);
        group.addView(pageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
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
        if (pageView == null || shown) {
            return;
        }
        pageView.setVisibility(View.VISIBLE);
        shown = true;
        reportShow();
    }

    private View buildView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(16);
        layout.setPadding(pad, pad, pad, pad);
        if (style != null && style.headerColor != 0) {
            layout.setBackgroundColor(style.headerColor);
        } else if (extras.getInt("bg") != 0) {
            layout.setBackgroundResource(extras.getInt("bg"));
        }

        ImageView icon = new ImageView(activity);
        icon.setId(R.id.common_result_icon);
        int iconRes = style != null && style.iconRes != 0 ? style.iconRes : extras.getInt("icon");
        icon.setImageResource(iconRes != 0 ? iconRes : R.drawable.scan_result_safe);
        layout.addView(icon, new LinearLayout.LayoutParams(dp(72), dp(72)));

        CharSequence title = header.getCharSequence(HeaderInfoBuilder.KEY_TITLE);
        CharSequence subTitle = header.getCharSequence(HeaderInfoBuilder.KEY_SUBTITLE);
        if (TextUtils.isEmpty(title) && extras.containsKey("cool_count")) {
            title = String.valueOf(extras.getInt("cool_count"));
        }
        addText(layout, title, 20);
        addText(layout, subTitle, 14);
        return layout;
    }

    private void addText(LinearLayout layout, CharSequence text, int sp) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        if (style != null && style.textColor != 0) {
            view.setTextColor(style.textColor);
        }
        layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    private void reportShow() {
        if (metaDataProvider == null) {
            return;
        }
        try {
            JSONObject ext = new JSONObject();
            ext.put("net", NetworkUtils.getNetworkType(activity.getApplicationContext()));
            ext.put("page", metaDataProvider.entranceType == null ? ""
                    : metaDataProvider.entranceType.getPageName());
            ext.put("scene", metaDataProvider.sceneName);
            ReportManager.getInstance(activity.getApplicationContext()).reportEvent("ds_rpage_show_v2", ext);
        } catch (JSONException e) {
            // not reachable: keys are non-null
        }
    }
}
