/*
 * Drives a scan-result screen inside a given container: it looks up a status image, two texts and
 * a scrolling outline list, builds entries from virus and risk results, and plays a reveal.
 * showResult starts three parallel 500 ms animations that lift the image and texts and slide the
 * outline up from below. When the outline stops, the bottom views appear and one second later
 * collapseList pulls the outline to the top while the header fades and shrinks. finishReveal then
 * ties header alpha to the outline's scroll offset. contentHeight and currentTopMargin are shared
 * between these steps, so showResult must run before the animations read them.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.DXPageBottomButton;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.handler.DisplayUtils;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.evsavel.duprivacylock.c.StayNotificationManager;
import com.evsavel.duprivacylock.view.OffsetListener;
import com.evsavel.duprivacylock.view.ScrollRecycleViewLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanStatusFragment {
    ImageView statusImage;
    TextView descriptionText;
    TextView questionText;
    ScrollRecycleViewLayout outlineLayout;
    DXPageBottomButton bottomButton;
    LinearLayout bottomLayout;
    RecyclerView recyclerView;
    private View animationCover;

    private Context context;
    private DisplayMetrics metrics;


    /**
     * Handed to the adapter in setupViews; every change made to it here is followed by an adapter
     * notification.
     */
    private List<ScanResultEntry> entries = new ArrayList<>();
    private ScanResultAdapter adapter;
    private FrameLayout container;

    private OnItemActionListener actionListener;
    private OnItemClickListener clickListener;

    /**
     * Set only by the three-argument showResult; while it is null, finishReveal skips the
     * completion call.
     */
    private ActionCallback callback;


    /**
     * setupViews runs from here, so the container must already hold every view id it looks up, and
     * the bottom button and action layout must be non-null because they are hidden at once.
     */
    public ScanStatusFragment(Context context, FrameLayout container, DXPageBottomButton bottomButton, LinearLayout actionLayout, DisplayMetrics metrics, OnItemActionListener actionListener, OnItemClickListener clickListener) {
        this.context = context;
        this.container = container;
        this.bottomButton = bottomButton;
        this.bottomLayout = actionLayout;
        this.metrics = metrics;
        this.actionListener = actionListener;
        this.clickListener = clickListener;
        setupViews();
    }
    /**
     * updateItems runs before resetViews so that the count text resetViews writes from
     * adapter.size2() reflects the new entries. This variant leaves the bottom button's text and
     * enabled state, and any callback stored earlier, as they were.
     */
    public void showResult(final List<ScanResultItem> virusList, final List<ScanResultItem> riskList) {
        updateItems(virusList, riskList);
        resetViews();
        final int virusSize = virusList == null ? 0 : virusList.size();
        final int riskSize = riskList == null ? 0 : riskList.size();
        final int itemSize = virusSize + riskSize;
        container.setVisibility(View.VISIBLE);
        // Height available to the animations: screen height minus 78 dp. With 1920 pixels at
        // density 3, 78 dp is 234 px, giving 1686.
        contentHeight = metrics.heightPixels - DisplayUtils.dpToPx(context, 78);
        // With exactly one result across both lists, the blank_eater view inside the outline is
        // made visible.
        if(itemSize == 1) {
            View eater = outlineLayout.findViewById(R.id.blank_eater);
            eater.setVisibility(View.VISIBLE);
        }
        // The three animators share duration and interpolator and are started back to back, so
        // they run in parallel.
        animateStatusImage();
        animateTexts();
        animateOutline();
    }

    public void showResult(ActionCallback callback, List<ScanResultItem> virusList, List<ScanResultItem> riskList) {
        this.callback = callback;
        updateItems(virusList, riskList);
        resetViews();
        bottomButton.setEnabled(true);
        bottomButton.setText(AntivirusApp.getInstance().getString(R.string.antivirus_scan_clean));
        final int virusSize = virusList == null ? 0 : virusList.size();
        final int riskSize = riskList == null ? 0 : riskList.size();
        final int itemSize = virusSize + riskSize;
        // Overwrites the count text that resetViews set from adapter.size2() with the plain sum of
        // the two input list sizes.
        questionText.setText(Html.fromHtml(context.getString(R.string.question_items, itemSize)));
        container.setVisibility(View.VISIBLE);
        contentHeight = metrics.heightPixels - DisplayUtils.dpToPx(context, 78);
        if(itemSize == 1) {
            View eater = outlineLayout.findViewById(R.id.blank_eater);
            eater.setVisibility(View.VISIBLE);
        }
        container.setVisibility(View.VISIBLE);
        contentHeight = metrics.heightPixels - DisplayUtils.dpToPx(context, 78);
        animateStatusImage();
        animateTexts();
        animateOutline();
    }

    private void animateStatusImage() {
        statusImage.setVisibility(View.VISIBLE);
        // Lift distance is two thirds of the content height less 116 dp, multiplied before
        // dividing so integer division loses less. With contentHeight 1686 at density 3: (1686 -
        // 348) * 2 / 3 = 892, so translationY runs from 0 to -892.
        ValueAnimator animator = ValueAnimator.ofInt(0, (contentHeight - DisplayUtils.dpToPx(context, 116)) * 2 / 3);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int diff = (int)animation.getAnimatedValue();
                ViewHelper.setTranslationY(statusImage, diff * -1);
            }
        });
        animator.start();
    }

    private void animateTexts() {
        questionText.setVisibility(View.VISIBLE);
        descriptionText.setVisibility(View.VISIBLE);
        // Same distance and timing as the status image, so both texts move up in step with it.
        ValueAnimator animator = ValueAnimator.ofInt(0, (contentHeight - DisplayUtils.dpToPx(context, 116)) * 2 / 3);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int diff = (int)animation.getAnimatedValue();
                ViewHelper.setTranslationY(questionText, diff * -1);
                ViewHelper.setTranslationY(descriptionText, diff * -1);
            }
        });
        animator.start();
    }

    private void animateOutline() {
        outlineLayout.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(adapter);
        // Places the outline's top at the bottom of the content area before it slides up.
        ViewHelper.setY(outlineLayout, contentHeight);
        // The outline rises 72 percent of the reduced height: with 1338 px that is 1338 * 72 / 100
        // = 963, leaving its top at 1686 - 963 = 723.
        ValueAnimator animator = ValueAnimator.ofInt(0, (contentHeight - DisplayUtils.dpToPx(context, 116)) * 72 / 100);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int diff = (int)animation.getAnimatedValue();
                // Stored on every frame because collapseList starts its own animation from the
                // last position reached here.
                currentTopMargin = contentHeight - diff;
                ViewHelper.setY(outlineLayout, currentTopMargin);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bottomButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                // Posted on the recycler view's handler, so the collapse begins one second after
                // the bottom views appear, on the UI thread.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        collapseList();
                    }
                }, 1000);
            }
        });
        animator.start();
    }

    /**
     * Last Y given to the outline by animateOutline; stays 0 until that animation has produced a
     * frame.
     */
    int currentTopMargin = 0;

    /**
     * Set by showResult; every animation reads it, and it is 0 before the first showResult.
     */
    int contentHeight = 0;
    /**
     * Runs two animators together: the outline moves from currentTopMargin to Y 0 over 300 ms
     * while the header views fade and shrink. Only the fade's end triggers finishReveal.
     */
    final void collapseList() {
        ValueAnimator outlineAnimator = ValueAnimator.ofInt(currentTopMargin, 0);
        outlineAnimator.setInterpolator(new AccelerateInterpolator());
        outlineAnimator.setDuration(300);
        outlineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int diff = (int)animation.getAnimatedValue();
                ViewHelper.setY(outlineLayout, diff);
            }
        });

        // No duration is set, so the framework default applies; alpha and scale share one value,
        // so the header shrinks as it fades.
        ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOutAnimator.setInterpolator(new LinearInterpolator());
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float)animation.getAnimatedValue();
                ViewHelper.setAlpha(questionText, value);
                ViewHelper.setScaleX(questionText, value);
                ViewHelper.setScaleY(questionText, value);
                ViewHelper.setAlpha(descriptionText, value);
                ViewHelper.setScaleX(descriptionText, value);
                ViewHelper.setScaleY(descriptionText, value);
                ViewHelper.setAlpha(statusImage, value);
                ViewHelper.setScaleX(statusImage, value);
                ViewHelper.setScaleY(statusImage, value);
            }
        });

        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finishReveal();
            }
        });
        outlineAnimator.start();
        fadeOutAnimator.start();
    }


    /**
     * Rebuilds entries from scratch: virus results first, then risk results, each in list order,
     * with every item marked checked on the caller's own objects. Null or empty lists add nothing.
     * Risk items of type 1, 4 or 3 go to the risk-app category and all other types to risk-other.
     */
    private void fillEntries(List<ScanResultItem> virusList, List<ScanResultItem> riskList) {
        entries.clear();
        if(virusList != null && virusList.size() > 0) {
            for(int i=0;i<virusList.size();i++) {
                ScanResultItem item = virusList.get(i);
                item.setChecked(true);
                ScanResultEntry entry = new ScanResultEntry(this, ContentCategory.CONTENT_VIRUS_APP,item);
                entries.add(entry);
            }
        }
        if(riskList != null && riskList.size() > 0) {
            for(int i=0;i<riskList.size();i++) {
                ScanResultItem item = riskList.get(i);
                item.setChecked(true);
                ScanResultEntry entry;
                if (item.getType() == 1 || item.getType() == 4 || item.getType() == 3) {
                    entry = new ScanResultEntry(this, ContentCategory.CONTENT_RISK_APP, item);
                } else {
                    entry = new ScanResultEntry(this, ContentCategory.CONTENT_RISK_OTHER, item);
                }
                entries.add(entry);
            }
        }
    }

    private void setupViews() {
        // The adapter is built before any entries exist; showResult fills them later.
        adapter = new ScanResultAdapter(this, context, entries);
        outlineLayout = (ScrollRecycleViewLayout) container.findViewById(R.id.recycle_view_out_line);
        recyclerView = outlineLayout.getRecyclerView();
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(this, context));
        int dividerLeft = DisplayUtils.dpToPxLegacy(AntivirusApp.getInstance(), 0);
        // Rows get no side inset and 4 dp of vertical spacing.
        int dividerTop = DisplayUtils.dpToPxLegacy(AntivirusApp.getInstance(), 4F);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(this, dividerLeft, dividerTop));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


        descriptionText = (TextView) container.findViewById(R.id.status_description);
        questionText = (TextView) container.findViewById(R.id.status_question_items);
        statusImage = (ImageView) container.findViewById(R.id.status);
        animationCover = container.findViewById(R.id.animation_cover);

        // When the notification manager does not report the safe state, the danger text and the
        // adapter's current count are shown up front.
        if(!StayNotificationManager.getInstance(context).isSafe()) {
            descriptionText.setText(R.string.current_state_danger);
            questionText.setText(Html.fromHtml(context.getString(R.string.question_items, adapter.size2())));
        }
        // Every view in the reveal starts hidden; the show and animation methods make them visible
        // in turn.
        bottomButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        outlineLayout.setVisibility(View.GONE);

        statusImage.setVisibility(View.GONE);
        questionText.setVisibility(View.GONE);
        descriptionText.setVisibility(View.GONE);

    }

    private void dispatchItemAction(ScanResultItem item, int position) {
        if(actionListener != null) {
            actionListener.onItemAction(item, position);
        }
    }

    private void dispatchItemClick(ScanResultItem item, int position, View view) {
        if(clickListener != null) {
            clickListener.onItemClick(view, item, position);
        }
    }
    /**
     * Returns a new list each call, so callers may change it without touching entries. Entries
     * with a null item or unchecked state are left out. Example: entries A(type 1), B(type 4),
     * C(type 2), D(type 4), all checked, give A, C, D.
     */
    public List<ScanResultItem> getResults() {
        List<ScanResultItem> results = new ArrayList<>();
        ScanResultItem customSelectedCleanItem = null;
        for (ScanResultEntry entry : entries) {
            if (entry.item != null && entry.item.isChecked()) {
                if (entry.item.getType() == 4) {// 类型4只保留最后一个，放在结果末尾
                    customSelectedCleanItem = entry.item;
                } else {
                    results.add(entry.item);
                }
            }
        }
        if(customSelectedCleanItem != null) {
            results.add(customSelectedCleanItem);
        }
        return results;
    }

    /**
     * Removes at most one entry, the first match. A type 1 argument matches only a type 1 entry
     * with the same package name; any other type matches the first entry of that type whatever its
     * package. A null argument or no match changes nothing.
     */
    public void removeItem(ScanResultItem item) {
        if(item == null) {
            return;
        }
        int foundPosition = -1;
        for(int i=0;i<entries.size();i++) {
            ScanResultItem entryItem = entries.get(i).item;
            if (1 == item.getType()) {// 类型1需检查其类型和包名
                if (entryItem.getType() == 1
                        && item.getPackageName().equals(entryItem.getPackageName())) {// 类型和包名信息一致的项目才会被删除
                    foundPosition = i;
                    break;
                }
            } else {
                if (item.getType() == entryItem.getType()) {
                    foundPosition = i;
                    break;
                }
            }
        }
        if(foundPosition != -1 ) {
            entries.remove(foundPosition);
            // The entry is removed before notifying so the adapter's count already reflects the
            // removal.
            notifyRemoved(foundPosition);
        }
    }

    /**
     * 列表中没有相同项目时添加列表项
     * @param item
     */
    public void addItem(ScanResultItem item) {
        // The loop has no early exit; found is OR-ed across all entries, so one match anywhere
        // marks the item as present. Type 1 compares package names with TextUtils.equals, which
        // accepts nulls; any other type counts as present if any entry has that type.
        boolean found = false;
        if (item.getType() == 1) {//类型1进行包名比较
            for (ScanResultEntry resultEntry : entries) {
                found = (resultEntry.item.getType() == 1
                        && TextUtils.equals(resultEntry.item.getPackageName(), item.getPackageName())) || found;
            }
        } else {
            for (ScanResultEntry resultEntry : entries) {
                found = resultEntry.item.getType() == item.getType() || found;
            }
        }
        if(!found) {
            //Add item into result view.
            if(item.getLevel() == 4) {
                entries.add(new ScanResultEntry(this, ContentCategory.CONTENT_VIRUS_APP, item));
            } else {
                if (item.getType() == 1
                        || item.getType() == 4
                        || item.getType() == 3) {
                    entries.add(new ScanResultEntry(this, ContentCategory.CONTENT_RISK_APP, item));
                } else {
                    entries.add(new ScanResultEntry(this, ContentCategory.CONTENT_RISK_OTHER, item));
                }
            }
            // The comparator returns 0 for every pair and Collections.sort is stable, so the order
            // is unchanged and the new entry stays last.
            Collections.sort(entries, new Comparator<ScanResultEntry>() {
                @Override
                public int compare(ScanResultEntry lhs, ScanResultEntry rhs) {
                    return 0;
                }
            });
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces all entries, refreshes the whole list, then rewrites the count text from
     * adapter.size2().
     */
    public void updateItems(List<ScanResultItem> virusList, List<ScanResultItem> riskList) {
        fillEntries(virusList, riskList);
        adapter.notifyDataSetChanged();
        questionText.setText(Html.fromHtml(context.getString(R.string.question_items, adapter.size2())));
    }

    private void notifyRemoved(int position) {
        adapter.notifyItemRemoved(position);
        // Rebinds every row from the removed position to the end so rows that shifted up get their
        // new positions. Example: with five entries, removing index 1 leaves a count of 4, so rows
        // 1 to 3 are rebound.
        adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
        questionText.setText(Html.fromHtml(context.getString(R.string.question_items, adapter.size2())));
    }


    /**
     * Undoes what collapseList and finishReveal left behind, showing the cover and restoring full
     * alpha and scale on the header views, so a repeat showResult starts from a visible header and
     * a reset outline margin.
     */
    private void resetViews() {
        animationCover.setVisibility(View.VISIBLE);
        ViewHelper.setAlpha(descriptionText, 1.0f);
        ViewHelper.setScaleX(descriptionText, 1.0f);
        ViewHelper.setScaleY(descriptionText, 1.0f);
        ViewHelper.setAlpha(statusImage, 1.0f);
        ViewHelper.setScaleX(statusImage, 1.0f);
        ViewHelper.setScaleY(statusImage, 1.0f);
        ViewHelper.setAlpha(questionText, 1.0f);
        ViewHelper.setScaleX(questionText, 1.0f);
        ViewHelper.setScaleY(questionText, 1.0f);
        questionText.setText(Html.fromHtml(context.getString(R.string.question_items, adapter.size2())));
        outlineLayout.resetTopMargin();
    }

    /**
     * Hides the cover and makes the header transparent at normal scale, so it can reappear only
     * through the offset listener below. Scale goes back to 1 here because the fade left it at 0.
     */
    final void finishReveal() {
        animationCover.setVisibility(View.GONE);
        ViewHelper.setAlpha(descriptionText, 0.0f);
        ViewHelper.setScaleX(descriptionText, 1.0f);
        ViewHelper.setScaleY(descriptionText, 1.0f);
        ViewHelper.setAlpha(statusImage, 0.0f);
        ViewHelper.setScaleX(statusImage, 1.0f);
        ViewHelper.setScaleY(statusImage, 1.0f);
        ViewHelper.setAlpha(questionText, 0.0f);
        ViewHelper.setScaleX(questionText, 1.0f);
        ViewHelper.setScaleY(questionText, 1.0f);
        questionText.setText(Html.fromHtml(context.getString(R.string.question_items, adapter.size2())));
        outlineLayout.show();
        // The listener is replaced on each call; header alpha follows the outline's scroll offset
        // directly.
        outlineLayout.setListener(new OffsetListener() {
            @Override
            public void onOffsetChanged(float offset) {
                ViewHelper.setAlpha(descriptionText, offset);
                ViewHelper.setAlpha(statusImage, offset);
                ViewHelper.setAlpha(questionText, offset);
            } 
        });
        // Runs last, after the views are in their final state.
        if(callback != null) {
            callback.onFinished();
        }
    }

    /**
     * Builds a JSON object holding the name and action and reports it under the "v_s_c" event; a
     * JSONException is only printed and nothing is reported.
     */
    public static void reportClick(String name, String action) {
        JSONObject gpItem = new JSONObject();
        try {
            gpItem.put("c_name", name);
            gpItem.put("c_action", action);
            StatsReporter.getInstance(AntivirusApp.getInstance()).reportJson("v_s_c", gpItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
