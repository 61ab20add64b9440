/*
 * Settings screen for the break-in alert. A switch turns the feature on or off, and a row of
 * checkable options and a dialog both offer the same interval labels. Labels come from the
 * break_in_alert_times string array and are matched by index to the stored values in
 * break_in_alert_times_int. Choosing a row stores its interval, resets the attempt count and start
 * time, and redraws the attempts text. The dialog path only stores the interval. shouldLock
 * returns true, and onUnlockRequired opens a verify screen with its own title.
 */
package com.evsavel.duprivacylock.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.evsavel.duprivacylock.base.BaseLockActivity;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.LockMode;
import com.evsavel.duprivacylock.view.SwitchView;

public class BreakInAlertSettingsActivity extends BaseLockActivity implements
        DialogInterface.OnClickListener, android.view.View.OnClickListener {

    private SwitchView breakInSwitch;

    private TextView breakInTimeView;

    private AlertDialog timeDialog;

    TextView attemptsView;

    private ViewGroup timeContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.break_in_alert_settings);
        TitleBar.create(this, R.id.titlebar).setTitleRes(R.string.break_in_alert)
                .setLogo(R.drawable.previous_selector,new Refreshable(){
                    @Override
                    public void onRefresh()
                    {
                        finish();
                    }
                });

        breakInSwitch = (SwitchView) findViewById(R.id.break_in_switch);
        breakInSwitch.setOnClickListener(this);
        breakInSwitch.setChecked(LockManager.isBreakInEnabled());

        breakInTimeView = (TextView) findViewById(R.id.break_in_time_value);
        boolean isEnabled = LockManager.isBreakInEnabled();
        attemptsView = (TextView) findViewById(R.id.textViewAttempts);
        attemptsView.setEnabled(isEnabled);
        // HTML text built from the current attempt count, greyed out while the feature is off.
        attemptsView.setText(Html.fromHtml(String.format(getString(R.string.break_in_alert_new_attempts), LockManager.getBreakInAttempts())));

        String[] items = getResources().getStringArray(R.array.break_in_alert_times);

        timeContainer = (ViewGroup)findViewById(R.id.break_in_time_view);
        final int[] values = getResources().getIntArray(R.array.break_in_alert_times_int);
        // Every child of the container must be a CheckedTextView. Children beyond the length of
        // the labels array are left untouched.
        int count = timeContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if ( items.length > i) {
                CheckedTextView ctv = (CheckedTextView)timeContainer.getChildAt(i);
                if (ctv != null) {
                    ctv.setText(items[i]);
                    // A row starts checked when the stored attempt count equals its one-based
                    // position. For example, a count of 2 checks the second row.
                    if (LockManager.getBreakInAttempts() == i + 1) {
                        ctv.setChecked(true);
                    }
                    final int finalI = i;
                    ctv.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks do nothing while the feature is off. Otherwise this row
                            // becomes the only checked one, its interval is saved, and the attempt
                            // counter and start time are reset before the text is redrawn.
                            if (LockManager.isBreakInEnabled()) {
                                uncheckAllTimes();
                                CheckedTextView ctv = (CheckedTextView)v;
                                if (ctv != null) {
                                    ctv.setText(timeLabelFor(values[finalI]));
                                    ctv.setChecked(true);
                                    LockManager.setBreakInInterval(values[finalI]);
                                    LockManager.resetBreakInAttempts();
                                    LockManager.setBreakInStartTime(0);
                                    attemptsView.setText(Html.fromHtml(String.format(getString(R.string.break_in_alert_new_attempts), LockManager.getBreakInAttempts())));

                                }
                            }
                        }
                    });
                }
            }


        }

    }

    /**
     * Clears every row so the clicked row ends up as the only checked one.
     */
    final void uncheckAllTimes() {
        int count = timeContainer.getChildCount();
        for (int j = 0; j < count; j++) {
            CheckedTextView ctv = (CheckedTextView)timeContainer.getChildAt(j);
            if (ctv != null) {
                ctv.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.break_in_switch:
            LockManager.setBreakInEnabled(breakInSwitch.isChecked());
            // The interval label and the attempts text follow the switch's enabled state.
            breakInTimeView.setEnabled(breakInSwitch.isChecked());
            findViewById(R.id.textViewAttempts).setEnabled(breakInSwitch.isChecked());
            break;
        case R.id.break_in_time_value:
            showTimeDialog();
            break;
        }
    }

    /**
     * which indexes both arrays in step, so the label and the stored interval change together.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        final int[] values = getResources().getIntArray(R.array.break_in_alert_times_int);
        breakInTimeView.setText(timeLabelFor(values[which]));
        LockManager.setBreakInInterval(values[which]);
        timeDialog.dismiss();
    }

    private void showTimeDialog() {
        // Built only once, so the preselected item reflects the label text at first open.
        // indexOfTime returns -1 for an unknown label, which leaves no item preselected.
        if (timeDialog == null) {
            timeDialog = new AlertDialog.Builder(this)
                .setSingleChoiceItems(new ArrayAdapter<String>(this, R.layout.single_select_text_view, getResources()
                        .getStringArray(R.array.break_in_alert_times)), indexOfTime(breakInTimeView.getText().toString()), this).create();
            timeDialog.getListView().setDividerHeight(0);
            timeDialog.setCanceledOnTouchOutside(true);
            timeDialog.setCancelable(true);
        }
        timeDialog.show();
    }

    /**
     * Case-insensitive match of a label against the labels array, or -1 when none matches.
     */
    private int indexOfTime(String time) {
        String[] items = getResources().getStringArray(R.array.break_in_alert_times);
        for (int i = 0; i < items.length; i++) {
            if (items[i].equalsIgnoreCase(time)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps a stored interval back to its label by position. A value found at index 2 returns the
     * third label, and an absent value falls back to the first label.
     */
    private String timeLabelFor(int value) {
        String[] items = getResources().getStringArray(R.array.break_in_alert_times);
        int[] values = getResources().getIntArray(R.array.break_in_alert_times_int);
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return items[i];
            }
        }
        return items[0];
    }

    @Override
    protected boolean shouldLock() {
        return true;
    }

    @Override
    protected void onUnlockRequired() {
        Intent intent = LockIntentFactory.createIntent(LockMode.VERIFY, this);
        intent.putExtra(
                "verify_lock_title",
                getResources().getString(R.string.input_text_pattern_break_new_number_content));
        // Request code 300 identifies this verification when the result comes back.
        startActivityForResult(intent, 300);
    }
}
