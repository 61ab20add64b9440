/*
 * Shows the user's block list and lets them add or remove numbers. The list comes from
 * PrivacyCleanUtils.createEntryList(), and an empty list swaps the list view for a placeholder. A
 * floating button offers two ways to add: typing a number in a dialog, or picking from a
 * call-history screen. After either one the list is reloaded and the button is collapsed. Removal
 * goes through a confirmation dialog. On the first visit ever, a hint overlay grows in, stays for
 * five seconds and shrinks away; a stored preference keeps it from showing again.
 */
package com.evsavel.duprivacylock;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.rensaza.RensaZaFlags;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.evsavel.duprivacylock.applist.LockDialog;
import com.evsavel.duprivacylock.fileencrypt.DeleteConfirmDialog;
import com.evsavel.duprivacylock.view.FloatButton;
import com.evsavel.duprivacylock.view.FloatButtonListener;

import java.util.List;

public class BlackListActivity extends SingleInstanceActivity {

    private static int titleSizePx;
    private static int btnSizePx;
    /**
     * Pixel size read from resources in setupViews. fadeOut subtracts it from the overlay width to
     * move the horizontal pivot left.
     */
    static float overlaySizePx;

    private LinearLayout emptyView;
    private ListView listView;
    List<BlackListItem> blackList;
    BlackListAdapter adapter;
    FloatButton floatButton;

    View overlayView;

    /**
     * Per-instance guard so the hint animates at most once for this activity, even when onResume
     * runs again before the stored preference has been read back.
     */
    private boolean introPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whos_that_black_list);
        emptyView = (LinearLayout) findViewById(R.id.no_event_stub);
        listView = (ListView) findViewById(R.id.list_call);

        blackList = PrivacyCleanUtils.createEntryList();

        // A null list fails the first test, so it falls to the else branch and the list view stays
        // visible, just as for a non-empty list.
        if (blackList != null && blackList.size() <= 0) {
            updateEmptyState(true);
        } else {
            updateEmptyState(false);
        }

        // The adapter receives this activity in both arguments; the list it draws is whatever that
        // activity-backed adapter reads, and later changes only call notifyDataSetChanged.
        adapter = new BlackListAdapter(this, this);

        // The title bar's logo acts as a back button and routes through onBackRequested.
        TitleBar.create(this, R.id.titlebar).setTitleRes(R.string.block_black_content)
                .setLogo(R.drawable.previous_selector, new Refreshable() {
                    @Override
                    public void onRefresh() {
                        onBackRequested();
                    }
                });

        listView.setAdapter(adapter);

        setupViews();

    }

    public void onBackRequested() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Asks before removing the entry at the given position.
     */
    void showRemoveDialog(final int position) {
        // The dialog can only be closed with its buttons. OK deletes the stored number and removes
        // the row; Cancel clears the row's selected flag so it no longer looks picked.
        final DeleteConfirmDialog dialog = new DeleteConfirmDialog(this,
                R.string.black_list_dialog_alert);
        dialog.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if ((v.getId() == R.id.btnOK)) {

                    // position is the index captured when the dialog was opened, so it must still
                    // match the list when OK is tapped.
                    PrivacyCleanUtils.removeEntry(blackList.remove(position).getNumber());
                    // Records the removal as a stats event after the entry has been removed from
                    // both the store and the in-memory list.
                    StatsReporter.getInstance(AntivirusApp.getInstance()).reportEvent(
                            "tab_wt", "vbwd", 1);

                    adapter.notifyDataSetChanged();

                } else if (v.getId() == R.id.btnCancel) {

                    // Uses the same captured position as the OK branch, so the list must not have
                    // changed while the dialog was open.
                    blackList.get(position).setSelected(false);
                    adapter.notifyDataSetChanged();

                }
            }
        });
        // Both calls together leave the OK and Cancel buttons as the only ways out, so exactly one
        // branch of the listener runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Exactly one of the placeholder and the list is shown at a time: true shows the placeholder
     * and hides the list, false does the reverse.
     */
    void updateEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the dimension resources and sets up the floating button's two add actions. onCreate
     * calls this once, after the adapter is attached.
     */
    private void setupViews() {
        Resources res = getResources();
        titleSizePx = res.getDimensionPixelSize(R.dimen.whos_that_title_size);
        btnSizePx = res.getDimensionPixelSize(R.dimen.whos_that_btn_size);
        overlaySizePx = getResources().getDimension(R.dimen.whos_that_overlay_size);

        overlayView = findViewById(R.id.overlay_view);

        floatButton = (FloatButton) findViewById(R.id.fb);
        // The third argument is the tag that onItemSelected receives. "number" opens the
        // manual-entry dialog and "call" opens the call-history picker.
        floatButton.addItem(
                R.drawable.add_number,
                getResources().getString(R.string.self_item),
                "number");
        floatButton.addItem(
                R.drawable.call_log,
                getResources().getString(R.string.phone_add),
                "call");
        floatButton.setListener(new FloatButtonListener() {

            @Override
            public void onToggle() {
                // Each expand or collapse of the floating button is counted as a stats event.
                StatsReporter.getInstance(AntivirusApp.getInstance()).reportEvent(
                        "key_clk", "vfwtc", 1);
            }

            @Override
            public void onItemSelected(String tag) {
                if (tag.equals("call")) {
                    Intent intent = new Intent(BlackListActivity.this,
                            RensaZaCallHistory.class);

                    // Request code 1 is passed, but onActivityResult ignores the request and
                    // result codes and always reloads. Returning without picking anything still
                    // refreshes the list.
                    startActivityForResult(intent, 1);

                } else if (tag.equals("number")) {
                    final LockDialog dialog = new LockDialog(
                            BlackListActivity.this);
                    dialog.setTitle(R.string.edit_data);
                    // The dialog is set up for a title and a single phone-number field, whose text
                    // the OK handler reads with getPhoneText().
                    dialog.setPrimaryContentShown(true);
                    dialog.setPhoneInputEnabled(true);
                    dialog.setCancelButton(
                            getResources().getString(
                                    R.string.call_cancel),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    if (floatButton != null
                                            && floatButton.isExpanded()) {
                                        floatButton.collapse();
                                    }
                                }
                            });
                    dialog.setOkButton(
                            getResources().getString(
                                    R.string.call_save),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // An empty field saves nothing, but the dialog still closes
                                    // and the button still collapses below.
                                    if (!TextUtils.isEmpty(dialog.getPhoneText())) {


                                        PrivacyCleanUtils.addEntry(dialog.getPhoneText());
                                        showToast(AntivirusApp.getInstance().getResources().getString(
                                                R.string.whothat_sucess));

                                        // Reloads the whole list from storage instead of
                                        // appending, so the row shows up wherever the store orders
                                        // it. RensaZaFlags is then switched on once there is at
                                        // least one saved number.
                                        blackList = PrivacyCleanUtils.createEntryList();
                                        adapter.notifyDataSetChanged();

                                        RensaZaFlags
                                                .setActive(true);

                                    }
                                    // Both buttons end the same way: close the dialog, then
                                    // collapse the floating button if it is still open.
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    if (floatButton != null
                                            && floatButton.isExpanded()) {
                                        floatButton.collapse();
                                    }
                                }
                            });
                    dialog.show();
                }
            }

            @Override
            public void onBackgroundClick() {
            }
        });
    }

    /**
     * Shows the message as a centered toast.
     */
    @Override
    protected void showToast(String msg) {
        // Builds a toast with a custom view instead of Toast.makeText, so the message gets the
        // app's toast layout and shows in the middle of the screen.
        Toast toast = new Toast(BlackListActivity.this);
        toast.setDuration(Toast.LENGTH_SHORT);
        LayoutInflater layoutInflater = getLayoutInflater();
        View root = layoutInflater.inflate(
                R.layout.fileencrypt_images_encrypted_toast,
                (ViewGroup) findViewById(R.id.layout_root));
        final TextView textView = (TextView) root
                .findViewById(R.id.textView);
        // The message goes through Html.fromHtml, so callers can include simple markup in the
        // string.
        textView.setText(Html.fromHtml(msg));
        toast.setView(root);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Grows the overlay from scale 0 to 1 over 500 ms at a steady rate. When that finishes it
     * waits 5000 ms and calls fadeOut, so one call runs the whole show-then-hide sequence.
     */
    public void fadeIn() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                ViewHelper.setScaleX(overlayView, progress);
                ViewHelper.setScaleY(overlayView, progress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                overlayView.setVisibility(View.VISIBLE);
                // The pivot is the overlay's bottom-right corner, so it appears to grow out of
                // that corner. The size is read when the animation starts, after the view has been
                // laid out.
                ViewHelper.setPivotX(overlayView, overlayView.getWidth());
                ViewHelper.setPivotY(overlayView, overlayView.getHeight());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The delay is posted on the overlay view, so it runs on the UI thread, as
                // fadeOut's animator needs.
                overlayView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeOut();
                    }
                }, 5000);
            }
        });
        animator.start();
    }

    /**
     * Shrinks the overlay from scale 1 back to 0 over 500 ms, then hides it with GONE so it no
     * longer takes space or touches.
     */
    public void fadeOut() {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                ViewHelper.setScaleX(overlayView, progress);
                ViewHelper.setScaleY(overlayView, progress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                overlayView.setVisibility(View.VISIBLE);
                // The pivot moves left by overlaySizePx. For example, a 300 px wide overlay with
                // overlaySizePx of 48 shrinks toward x = 252 instead of the right edge it grew
                // from.
                ViewHelper.setPivotX(overlayView, overlayView.getWidth() - overlaySizePx);
                ViewHelper.setPivotY(overlayView, overlayView.getHeight());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                overlayView.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Show the overlay hint only if it has not been seen yet
        if (!AppPreferences.isHaveYouSeenBlackPageNoti()) {
            // The preference is written right after fadeIn starts, so leaving during the animation
            // still marks the hint as seen.
            if (introPending) {
                fadeIn();
                AppPreferences.setHaveYouSeenBlackPageNoti(true);
                introPending = false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs after any returned activity. This file only starts one, the call-history picker,
        // and the list is reloaded so numbers added there appear.
        blackList = PrivacyCleanUtils.createEntryList();

        adapter.notifyDataSetChanged();

        if (floatButton != null && floatButton.isExpanded()) {
            floatButton.collapse();
        }
    }
}
