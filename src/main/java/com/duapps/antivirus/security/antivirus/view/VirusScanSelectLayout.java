/*
 * Compound layout for the virus-scan screen. It switches between a scanning state (animated scan
 * view plus malicious and high-risk counters) and a result list with a header. The constructor
 * inflates the children and adds the list header, and onFinishInflate looks up the remaining
 * views, so both must run before any other method is called. Callers then drive the screen: they
 * push progress and counts, animate the scan view's scale along with the list's top margin, finish
 * the scan by animating progress to 100, and play a flying icon that updates a counter when it
 * lands. The scanFinished flag is shared between finishScan and the repeating title updater.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.EmptyAnimationListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VirusScanSelectLayout extends RelativeLayout {
    private RelativeLayout.LayoutParams contentLayoutParams;

    private Animator leftAnimator;

    private Animator rightAnimator;
    /**
     * Stored by playTargetAnimation so refreshCounts can show them after the icon animation ends.
     */
    private int maliciousCount, highRiskCount;
    private TextView summaryView;
    private int dropOffset = 0;

    View accessListContent;
    private TextView resultHeaderText;
    private ViewGroup resultHeaderContent;
    private ListView resultList;
    private float headerOffset;
    private int accessMarginTop;
    int virusMarginTop;
    AntiVirusScanView scanView;
    private TextView maliciousCountView, maliciousLabel, highRiskCountView, highRiskLabel;
    private View topContent;
    private ViewGroup scanningCountLayout;
    private View animateLayout;
    private View startView;
    ImageView targetView;
    private View animateLeft;
    private View animateRight;
    boolean scanFinished;
    /**
     * Inflating into this in the constructor adds the children right away, which is why
     * findViewById already works here. The result header is attached as a list header view, so it
     * scrolls with the list.
     */
    public VirusScanSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.virus_scan_select_layout, this);
        resultList = (SimplePinnedHeaderList) findViewById(R.id.list_scan);
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.scan_result_header_view, resultList, false);
        resultList.addHeaderView(headerView);
        resultHeaderText = (TextView) headerView.findViewById(R.id.scan_result_top_tv);
        resultHeaderContent = (ViewGroup) headerView.findViewById(R.id.top_content_scan_result);
        accessMarginTop = getResources().getDimensionPixelSize(R.dimen.access_listview_new_margin_top);
        dropOffset = (int) (2 * context.getResources().getDimension(R.dimen.common_text_size_middle));
        // For example, a top margin of 300 and a middle text size of 42 give dropOffset 84 and
        // headerOffset 216.
        headerOffset = accessMarginTop - dropOffset;
        virusMarginTop = getResources().getDimensionPixelSize(R.dimen.virus_listview_margin_top);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topContent = findViewById(R.id.top_content);
        scanView = (AntiVirusScanView) findViewById(R.id.virus_animate_scan_view);
        accessListContent = findViewById(R.id.access_list_content);
        targetView = (ImageView) findViewById(R.id.target_view);
        startView = findViewById(R.id.startView);
        animateLeft = findViewById(R.id.animate_left);
        animateRight = findViewById(R.id.animate_right);
        animateLayout = findViewById(R.id.animate_layout);
        contentLayoutParams = (RelativeLayout.LayoutParams) accessListContent.getLayoutParams();
        summaryView = (TextView) findViewById(R.id.scan_summary);
        maliciousLabel = (TextView) findViewById(R.id.scanning_malicious);
        maliciousCountView = (TextView) findViewById(R.id.scanning_malicious_count);
        highRiskLabel = (TextView) findViewById(R.id.scanning_highrisk);
        highRiskCountView = (TextView) findViewById(R.id.scanning_highrisk_count);
        scanningCountLayout = (ViewGroup) findViewById(R.id.scanning_count_layout);
        // Looks up the header title by id again, through this layout rather than through the
        // header view the constructor used.
        resultHeaderText=(TextView) findViewById(R.id.scan_result_top_tv);
    }

    /**
     * true shows the animation layer, scan view and counters and hides the list content and result
     * header. false does the reverse.
     */
    public void showScanning(boolean showScanning) {
        accessListContent.setVisibility((showScanning? GONE : VISIBLE));
        animateLayout.setVisibility(showScanning? VISIBLE : GONE);
        scanView.setVisibility(showScanning? VISIBLE : GONE);
        scanningCountLayout.setVisibility(showScanning? VISIBLE : GONE);
        resultHeaderContent.setVisibility((!showScanning)? VISIBLE : GONE);
    }
    public void showResultHeader(int iconRes, String title, int listTopColor) {
        resultHeaderText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        // The title is parsed as HTML, so callers can pass simple markup, and the icon goes on the
        // left side.
        resultHeaderText.setText(Html.fromHtml(title));
        resultHeaderContent.setBackgroundColor(listTopColor);
    }
    /**
     * Scales the scan view from scanViewScaleStart to scanViewScaleEnd while fading its alpha from
     * scanViewScaleStart to 0. join makes the change happen at once with a duration of 0;
     * otherwise it takes 800 ms. The spX updates also drive the list's top margin unless the
     * caller supplies its own update listener.
     */
    public void animateScanView(boolean join, boolean turnOffScanning, float scanViewScaleStart, float scanViewScaleEnd, Animator.AnimatorListener animatorEndListener, ValueAnimator.AnimatorUpdateListener animatorListenerb) {
        if (scanView != null) {
            final AntiVirusScanView scanPager = scanView;
            ObjectAnimator spX = ObjectAnimator.ofFloat(scanPager, "scaleX", scanViewScaleStart, scanViewScaleEnd);
            ObjectAnimator spY = ObjectAnimator.ofFloat(scanPager, "scaleY", scanViewScaleStart, scanViewScaleEnd);
            ObjectAnimator spDrop = ObjectAnimator.ofFloat(scanPager, "alpha", scanViewScaleStart, 0);
            float max = Math.max(scanViewScaleStart, scanViewScaleEnd);
            float min = Math.min(scanViewScaleStart, scanViewScaleEnd);
            int from, to;
            // Scaling works about the view's center, so a translation of half the height change
            // keeps the top edge in place. For example, height 600 scaled from 1 to 0.5 gives to =
            // −150, and the reverse starts at −150 and returns to 0.
            if (scanViewScaleStart == 1) {
                from = 0;
                to = (int) (-scanPager.getHeight() * (max - min) / 2);
            } else {
                from = (int) (-scanPager.getHeight() * (max - min) / 2);
                to = 0;
            }
            ObjectAnimator spTrans = ObjectAnimator.ofInt(scanPager, "translationY", from, to);
            AnimatorSet set = new AnimatorSet();
            if (spDrop != null) {
                set.playTogether(spX, spY, spTrans, spDrop);
            } else {
                set.playTogether(spX, spY, spTrans);
            }
            if (join) {
                set.setDuration(0);
            } else {
                set.setDuration(800);
            }
            int height = scanPager.getHeight();
            // A view that hasn't been laid out yet reports a height of 0, so the list margin is
            // used as a fallback size.
            if (height == 0) {
                height = virusMarginTop;
            }
            final int pagerHeight = height;
            // A listener passed in by the caller replaces the default margin update below, so the
            // list margin then stays where it is.
            if (animatorListenerb != null) {
                spX.addUpdateListener(animatorListenerb);
            } else {
            spX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float value = animator.getAnimatedFraction();
                    int offset = (int) (((Float)animator.getAnimatedValue() - scanViewScaleStart) * pagerHeight);
                    if (accessListContent != null) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) accessListContent.getLayoutParams();
                        // The margin shrinks linearly with the animated fraction. With
                        // virusMarginTop 400 and fraction 0.25 it becomes 300, and it reaches 0 at
                        // the end, pulling the list up.
                        lp.topMargin = virusMarginTop - (int) (virusMarginTop * value);
                        accessListContent.setLayoutParams(lp);
                    }
                }
            });
            }
            set.addListener(animatorEndListener);
            set.start();
        }
    }

    /**
     * Each counter is styled on its own: a count above 0 gets the light icon and v2 gray text, and
     * a count of 0 gets the dark icon and the dimmer risk gray.
     */
    public void updateCounts(int malicious, int highRisk) {
        maliciousCountView.setText(String.valueOf(malicious));
        if (malicious > 0) {
            maliciousLabel.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.security_antivirus_malware_light), null, null, null);
            maliciousLabel.setTextColor(getResources().getColor(R.color.v2_color_gray));
            maliciousCountView.setTextColor(getResources().getColor(R.color.v2_color_gray));
        } else {
            maliciousLabel.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.security_antivirus_malware_dark),null,null,null);
            maliciousLabel.setTextColor(getResources().getColor(R.color.antivirus_scanning_risk_gray));
            maliciousCountView.setTextColor(getResources().getColor(R.color.antivirus_scanning_risk_gray));
        }
        highRiskCountView.setText(String.valueOf(highRisk));
        if (highRisk > 0) {
            highRiskLabel.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.security_antivirus_highrisk_light), null, null, null);
            highRiskLabel.setTextColor(getResources().getColor(R.color.v2_color_gray));
            highRiskCountView.setTextColor(getResources().getColor(R.color.v2_color_gray));
        } else {
            highRiskLabel.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.security_antivirus_highrisk_dark), null, null, null);
            highRiskLabel.setTextColor(getResources().getColor(R.color.antivirus_scanning_risk_gray));
            highRiskCountView.setTextColor(getResources().getColor(R.color.antivirus_scanning_risk_gray));
        }
    }

    public void setScanTitle(String str) {
        // The package name is substituted into the formatted string resource.
        summaryView.setText(getResources().getString(R.string.virus_scan_app_name, str));
    }

    public void setScanProgress(float f) {
        scanView.setCurrentProgress(f);
    }

    public void setSummaryPercent(float f) {
        String defaultSummary = getResources().getString(R.string.antivirus_scan_prepare_summary_default);
        // The percent is truncated, not rounded, so 57.9 shows as 57%.
        summaryView.setText(defaultSummary + " " + (int) f + "%");
    }

    public float getScanProgress() {
        return scanView.getCurrentProgress();
    }

    /**
     * Setting scanFinished stops titleCycler from posting itself again. With immediate, onPause is
     * called right away and the scan view keeps its current progress. Otherwise progress runs from
     * its current value to 100 over 2 seconds, speeding up as it goes: onResume is called when
     * that starts, and onPause plus the END status follow when it finishes.
     */
    public void finishScan(boolean immediate, final ScanListener listener, boolean updateSummary) {
        this.scanFinished = true;
        if (immediate) {
            listener.onPause();
        } else {
            scanView.stopAnimation();
            final boolean update =  updateSummary;
            ValueAnimator va = ValueAnimator.ofFloat(scanView.getCurrentProgress(), 100);
            va.setDuration(2000);
            va.setInterpolator(new AccelerateInterpolator());
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float f = (float)animator.getAnimatedValue();
                    if (update) {
                        setSummaryPercent(f);
                    }
                    scanView.setCurrentProgress(f);
                }
            });
            va.addListener(new EmptyAnimationListener() {

                @Override
                public void onAnimationStart(Animator animator) {
                    listener.onResume();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.onPause();
                    scanView.setStatus(ScanStatus.END);
                }
            });
            va.start();
        }
    }

    private List<String> packageNames = new ArrayList<String>();
    public String getRandomPackageName() {
        // Random.nextInt(0) throws IllegalArgumentException, so an empty list makes this call
        // throw. A null or empty entry comes back as an empty string.
        int id = new Random().nextInt(packageNames.size());
        String name = packageNames.get(id);
        return TextUtils.isEmpty(name)? "" : name;
    }

    /**
     * Shows a random package name every 300 ms. The flag is checked after the title is set, so the
     * run that sees scanFinished still changes the title once before stopping.
     */
    private Runnable titleCycler = new Runnable() {

        @Override
        public void run() {
            String title = getRandomPackageName();
            setScanTitle(title);
            if (!scanFinished) {
                postDelayed(this, 300);
            }
        }
    };

    /**
     * Builds a transition from startView toward the left target for malicious items or the right
     * target otherwise. It only starts the transition when the matching count is above 0, so a
     * count of 0 leaves the counters as they were. The counters refresh only when the icon
     * arrives, and each call builds and starts a new animator.
     */
    public void playTargetAnimation(int maliciousCount, int highRiskCount, boolean malicious) {
        this.maliciousCount = maliciousCount;
        this.highRiskCount = highRiskCount;
        if (malicious) {
            leftAnimator = ViewTransitionBuilder.build(startView, animateLeft, targetView);
        } else {
            rightAnimator = ViewTransitionBuilder.build(startView, animateRight, targetView);
        }
        if (!malicious && highRiskCount > 0) {
            rightAnimator.addListener(new EmptyAnimationListener() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    refreshCounts();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    targetView.setImageResource(R.drawable.risk_scan_new);
                }
            });
            rightAnimator.start();
        } else if (malicious && maliciousCount > 0) {
            leftAnimator.addListener(new EmptyAnimationListener() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    refreshCounts();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    targetView.setImageResource(R.drawable.virus_scan_new);
                }
            });
            leftAnimator.start();
        }
    }

    /**
     * Pushes the counts stored by the last playTargetAnimation call to the counter views.
     */
    final void refreshCounts() {
        updateCounts(maliciousCount, highRiskCount);
    }
}
