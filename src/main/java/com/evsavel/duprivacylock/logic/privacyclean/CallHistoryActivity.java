/*
 * Shows the device call log as a list, lets the user tick entries in an edit mode and deletes the
 * ticked ones after a confirmation dialog. The records list is shared with CallHistoryAdapter,
 * which reads it and editMode on every redraw. Deletion runs on a worker thread that walks the
 * list and stops early once the stopped flag is set. The thread then posts message 2 back to the
 * handler, which reloads the list and calls refreshSelectionUi. onDestroy and the worker share a
 * lock on the activity, so the handler is not used after it has been cleared.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.base.BaseLockActivity;
import com.evsavel.duprivacylock.fileencrypt.DeleteConfirmDialog;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.LockMode;
import com.evsavel.duprivacylock.logic.privacyclean.bean.CallBean;
import com.evsavel.duprivacylock.logic.privacyclean.helper.CallLogHelper;

import java.util.Iterator;
import java.util.List;

public class CallHistoryActivity extends BaseLockActivity {
    /**
     * Replaced as a whole on each reload. The adapter reads its size and items directly, and the
     * delete thread iterates the same list, so selection state lives on the CallBean objects.
     */
    List<CallBean> records;
    CallHistoryAdapter adapter;
    /**
     * Read by CallHistoryAdapter.getView to show or hide each row's checkbox, and by the item
     * click listener to ignore taps outside edit mode.
     */
    boolean editMode = false;
    CheckBox selectAllBox;
    LinearLayout editLayout;
    private ListView listView;
    ImageView editButton;
    private LinearLayout emptyView;
    private TextView titleView;
    private TextView deleteButton;
    /**
     * Holds the layout's original title text. It is used as a format pattern each time the record
     * count is shown.
     */
    private String titleFormat;
    /**
     * Same idea for the delete button: its layout text is the pattern for the selected count.
     */
    private String deleteFormat;
    /**
     * The delete button's original background, put back whenever nothing is selected.
     */
    private Drawable deleteBackground;
    ProgressBar progressBar;
    /**
     * Set by onBackPressed, onStop and onDestroy, and cleared by onResume. The delete thread
     * checks it before each entry.
     */
    volatile boolean stopped = false;
    /**
     * True when AppInfoRepository reports the contacts package as not locked. shouldLock returns
     * it.
     */
    private volatile boolean contactsHidden = false;
    /**
     * Set by applyWindowFlags. onUnlockRequired checks it, but both of its branches put the same
     * title string.
     */
    private boolean verified = false;
    // 1: deletion started, show progress; 2: deletion finished, reload the list
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    progressBar.setVisibility(View.VISIBLE);
                    Logger.logDebug("CallHistoryActivity", "VISIBLE");
                    break;
                case 2:
                    progressBar.setVisibility(View.GONE);
                    Logger.logDebug("CallHistoryActivity", "GONE");
                    // Re-reads the call log, so the list shows only the rows that were really
                    // deleted, including the case where the thread stopped partway.
                    records = CallLogHelper.getInstance(AntivirusApp.getInstance()).getCallList();
                    if (records != null) {
                        // With nothing left, the edit button falls back to its plain icon and
                        // ignores taps.
                        if (records.size() <= 0) {
                            editButton.setImageResource(R.drawable.main_edit);
                            editButton.setClickable(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    refreshSelectionUi();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_history);

        // Runs before the views are set up, so shouldLock already has its value.
        checkContactsHidden();

        emptyView = (LinearLayout) findViewById(R.id.no_event_stub);
        TextView title = (TextView) findViewById(R.id.finish_btn);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView = (ListView) findViewById(R.id.list_call);
        editLayout = (LinearLayout) findViewById(R.id.layoutEdit);
        deleteButton = (TextView) findViewById(R.id.delete);

        StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("CALL_RECORD", "crts", 1);


        // Captured before refreshSelectionUi overwrites the button text with a formatted count.
        deleteFormat = deleteButton.getText().toString();
        deleteBackground = deleteButton.getBackground();
        records = CallLogHelper.getInstance(AntivirusApp.getInstance()).getCallList();
        // Built after records is loaded, because getCount reads records.size() as soon as the list
        // is attached.
        adapter = new CallHistoryAdapter(this, this);

        progressBar = (ProgressBar) findViewById(R.id.loading);
        TitleBar titleBar = TitleBar.create(this, R.id.titlebar)
                .setTitleRes(R.string.call_head_title)
                .setLogo(R.drawable.previous_selector, new Refreshable() {
                    @Override
                    public void onRefresh() {
                        StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("CALL_RECORD", "crlbc", 1);
                        onBackPressed();
                    }
                })
                .setEditButton(R.drawable.main_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When leaving edit mode the icon and bar are reset first. Selections stay
                        // set on the beans, and editMode flips only after both branches run.
                        if (editMode) {
                            StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("CALL_RECORD", "crrcc", 1);
                            editButton.setImageResource(R.drawable.main_edit);
                            editLayout.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            editButton.setImageResource(R.drawable.correct_bg);
                            editLayout.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                        editMode = !editMode;
                        StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("CALL_RECORD", "crebc", 1);
                    }
                });
        editButton = titleBar.editButton;
        titleView = titleBar.getTitleView();
        // Like deleteFormat, this must be read before the first refreshSelectionUi call rewrites
        // the title.
        titleFormat = titleView.getText().toString();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode a tap does nothing. Inside it, the bean's flag is inverted and
                // the counts are redrawn.
                if (editMode) {
                    records.get(position).setSelected(!records.get(position).isSelected());
                    adapter.notifyDataSetChanged();
                    refreshSelectionUi();
                }
            }
        });
        selectAllBox = (CheckBox) findViewById(R.id.selectAll);
        // Touching the select-all row inverts the checkbox's current state for every record, then
        // redraws.
        findViewById(R.id.rel).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("CALL_RECORD", "crsac", 1);
                    if (!selectAllBox.isChecked()) {
                        selectAll(true);
                        selectAllBox.setChecked(true);
                    } else {
                        selectAll(false);
                        selectAllBox.setChecked(false);
                    }
                    adapter.notifyDataSetChanged();
                    refreshSelectionUi();
                }
                // Returns true for every action, so the row consumes all its touch events and only
                // ACTION_DOWN does any work.
                return true;
            }
        });
        // Runs last, because it needs titleView, selectAllBox and both format strings assigned
        // above.
        refreshSelectionUi();
    }

    /**
     * Sets the same flag on every record. A null or empty list is left alone.
     */
    public void selectAll(boolean flag) {
        if (records != null && records.size() > 0) {
            for (CallBean callBean : records) {
                callBean.setSelected(flag);
            }
        }
    }

    /**
     * Recomputes the title, the select-all box and the delete button from the current records. It
     * is called after every selection change and after each reload.
     */
    final void refreshSelectionUi() {
        int count = 0;
        // An empty list hides the edit bar and the list and shows the empty view. Nothing here
        // shows them again.
        if (records.size() == 0) {
            editLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        titleView.setText(String.format(titleFormat, records.size()));
        for (CallBean callBean : records) {
            if (callBean.isSelected()) {
                count++;
            }
        }
        // Example: with 5 records all selected the box is ticked, and with 4 of 5 it is cleared.
        // With 0 records it is always cleared.
        if (count == records.size() && records.size() > 0) {
            selectAllBox.setChecked(true);
        } else {
            selectAllBox.setChecked(false);
        }

        deleteButton.setText(String.format(deleteFormat, count));

        // Example: with 2 selected the button reads the pattern formatted with 2, is clickable and
        // turns green. With 0 selected it gets back the background captured in onCreate.
        if (count <= 0) {
            deleteButton.setClickable(false);
            deleteButton.setBackgroundDrawable(deleteBackground);
        } else {
            deleteButton.setClickable(true);
            deleteButton.setBackgroundResource(R.drawable.long_green_button);
        }
    }

    /**
     * Counts the selected records and opens the confirmation dialog only when at least one is
     * selected.
     */
    public void delete(View view) {
        StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("CALL_RECORD", "crcbc", 1);
        int count = 0;
        if (records != null) {
            for (CallBean callBean : records) {
                if (callBean.isSelected()) {
                    count++;
                }
            }
            if (records.size() <= 0 || count <= 0) {
                //no need to delete
            } else {
                showDeleteDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Set before finishing, so a running delete thread stops at its next entry.
        stopped = true;
        super.onBackPressed();

        StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("CALL_RECORD", "crsbc", 1);
    }

    @Override
    protected void onResume() {
        // Cleared on return, so a delete started after resuming is not cut short by an earlier
        // onStop.
        stopped = false;
        super.onResume();
    }

    private void showDeleteDialog() {
        final DeleteConfirmDialog dialog = new DeleteConfirmDialog(this, R.string.delete_restore_many_content);
        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v.getId() == R.id.btnOK) {
                    // Message 1 shows the progress bar on the UI thread before the worker starts.
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    // Delete the selected entries off the UI thread
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // Iterates the shared records list. Entries that are not selected are
                            // skipped, and each selected one is deleted by its id through
                            // CallLogHelper.
                            Iterator<CallBean> it = records.iterator();
                            StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("CALL_RECORD", "crddsc", 1);
                            // The stopped check runs before each entry, so leaving the screen can
                            // leave some selected rows undeleted. The reload that follows shows
                            // what remains.
                            while (it.hasNext() && !stopped) {
                                CallBean item = it.next();
                                if (item.isSelected()) {
                                    CallLogHelper.getInstance(AntivirusApp.getInstance()).deleteCallLogById(item.getId());
                                }
                            }
                            // No reload after onDestroy, which sets handler and
                            // progressBar to null.
                            synchronized (CallHistoryActivity.this) {
                                if (handler != null) {
                                    Message msg = handler.obtainMessage();
                                    msg.what = 2;
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    }.start();
                } else if (v.getId() == R.id.btnCancel) {
                    StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("CALL_RECORD", "crddcs", 1);
                }
            }
        });
        // The dialog can be closed only through its buttons, so every close goes through the click
        // listener and its stats calls.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("CALL_RECORD", "crdds", 1);
    }

    @Override
    protected void onDestroy() {
        // Holds the same lock as the worker's final block. The worker therefore sees either the
        // live handler or null, never one being torn down.
        synchronized (this) {
            stopped = true;
            // Pending progress or reload messages are dropped, so handleMessage does not touch
            // views after destruction.
            handler.removeCallbacksAndMessages(null);
            progressBar = null;
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    protected boolean shouldLock() {
        // The base activity's lock decision comes from the contacts-package check made in
        // onCreate.
        return contactsHidden;
    }

    private void checkContactsHidden() {
        contactsHidden = !new AppInfoRepository(getApplicationContext()).isAppLocked("com.android.contacts");
    }

    @Override
    protected void onUnlockRequired() {
        // Opens the lock screen in VERIFY mode, with request code 300 for the result.
        Intent intent = LockIntentFactory.createIntent(LockMode.VERIFY, this);
        Resources resources = getResources();

        if (verified) {
            intent.putExtra("verify_lock_title", resources.getString(R.string.call_have_locked));
        } else {
            intent.putExtra("verify_lock_title", resources.getString(R.string.call_have_locked));
        }

        StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_lock_antivirus", "alufpc:" + LockManager.getCurrentLockId(), 1);
        startActivityForResult(intent, 300);
    }

    @Override
    protected void applyWindowFlags() {
        super.applyWindowFlags();
        // After the base window setup runs, later unlock prompts take the verified branch.
        verified = true;
    }
}
