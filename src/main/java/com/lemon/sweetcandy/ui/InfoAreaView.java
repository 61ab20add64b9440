/*
 * Shows three info items from the InfoItemRegistry singleton in three cycle views. Each cycle is
 * filled from its item's title, icon or value text, color and progress, and its clicks are wired
 * to the item. The view registers itself as a listener on each item it binds. onItemChanged
 * rebinds only the cycle whose item changed, and unregisterListeners removes those registrations.
 */
package com.lemon.sweetcandy.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lemon.sweetcandy.ChargeUtils;
import com.lemon.sweetcandy.LayoutIds;
import com.lemon.sweetcandy.SweetCandyViewIds;
import com.lemon.sweetcandy.infoarea.InfoItem;
import com.lemon.sweetcandy.infoarea.InfoItemListener;
import com.lemon.sweetcandy.infoarea.InfoItemRegistry;
import com.lemon.sweetcandy.util.EventTracker;

import java.util.List;

public class InfoAreaView extends FrameLayout implements InfoItemListener {
    Context context;
    private InfoItemRegistry infoProvider;
    private List<InfoItem> infoItems;
    /**
     * Fixed at three slots. The registry's list must hold at least three items, used in the same
     * order.
     */
    private InfoCycleView[] cycleViews = new InfoCycleView[3];
    public InfoAreaView(Context context) {
        this(context, null);
    }
    public InfoAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        infoProvider = InfoItemRegistry.getInstance(context);
        inflate(getContext(), LayoutIds.lock_screen_info_view_area_layout, this);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindCycleViews();
    }
    private void bindCycleViews() {
        cycleViews[0] = (InfoCycleView) findViewById(SweetCandyViewIds.lock_screen_info_first_cycle_view);
        cycleViews[1] = (InfoCycleView) findViewById(SweetCandyViewIds.lock_screen_info_second_cycle_view);
        cycleViews[2] = (InfoCycleView) findViewById(SweetCandyViewIds.lock_screen_info_third_cycle_view);
        // List positions 0 to 2 map to the first, second and third cycle; a shorter list throws
        // when it is indexed here.
        infoItems = infoProvider.getItems();

            for (int i = 0; i < cycleViews.length; i++) {
                bindCycle(cycleViews[i],infoItems.get(i));
            }

    }
    @Override
    public void onItemChanged(InfoItem sender) {
        for(int i = 0; i < cycleViews.length; i++) {
            // Items are matched by identity, so only the cycle bound to that exact object is
            // redrawn.
            if (sender == infoItems.get(i)) {
                bindCycle(cycleViews[i], sender);
            }
        }
    }
    public void refreshCycles() {
        for (int i = 0; i < cycleViews.length; i++) {
            bindCycle(cycleViews[i],infoItems.get(i));
        }
    }
    public void unregisterListeners() {
        for(int i = 0; i < cycleViews.length; i++) {
            infoItems.get(i).removeListener(this);
        }
    }
    private void bindCycle(InfoCycleView cycleView, final InfoItem infoItem) {
        cycleView.setInfoTitle(infoItem.getTitle());
        Drawable icon =infoItem.getIcon();
        int value = infoItem.getValue();
        String summary = infoItem.getSummary();
        int priority = infoItem.getPriority();
        // An icon takes priority and empties the ring. Otherwise the summary is shown if it is not
        // empty, or else the value with a percent sign (75 gives 75%). The priority becomes the
        // text color and the value becomes the progress.
        if (icon != null) {
            cycleView.setInnerImg(icon);
            cycleView.clearProgress();
        } else {
            if (TextUtils.isEmpty(summary)) {
                cycleView.setInnerText(String.valueOf(value) + "%");
            } else {
                cycleView.setInnerText(summary);
            }
            cycleView.setInnerTextColor(priority);
            cycleView.setProgress(value);
        }
        if (infoItem.isClickable()) {
            // A click runs the item's action, reports it under the item's key (or a fallback when
            // the key is empty), then notifies ChargeUtils.
            cycleView.setOnInfoCycleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoItem.onClick();
                    String key = infoItem.getKey();
                    EventTracker.report(context, "lsiacvk",
                            TextUtils.isEmpty(key) ? "lsiau" : key);
                    ChargeUtils.onInfoClicked(context);
                }
            });
        } else {
            // Clearing the listener also makes the ring unclickable.
            cycleView.setOnInfoCycleClickListener(null);
        }
        infoItem.addListener(this);
    }
}
