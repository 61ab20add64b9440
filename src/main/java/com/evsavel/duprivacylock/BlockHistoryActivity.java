/*
 * Lists blocked calls and lets the user select and delete them. The records come from
 * PrivacyCleanUtils.createItemList(). The title and delete label are format strings filled with
 * the total count and the number selected. Tapping the edit button toggles edit mode, in which row
 * taps select instead of opening a recommendation. A confirmed delete runs on a worker thread that
 * removes each selected record with BlackListProvider.deleteBlockedCall. The worker reports back
 * through a Handler: message 1 shows the spinner, and message 2 hides it, reloads and refreshes.
 * The shared finished flag stops the worker when the user goes back or the screen stops or is
 * destroyed. If a delete is still unfinished, onStart reruns it.
 */
package com.evsavel.duprivacylock;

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
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.base.EventReporter;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.whosthat.recommend.RecommendManager;
import com.duapps.antivirus.whosthat.recommend.RecommendRequestBuilder;
import com.evsavel.duprivacylock.fileencrypt.DeleteConfirmDialog;
import com.renrelix.fsdk.provider.BlackListProvider;

import java.util.List;

/**
 * List of blocked calls
 */
public class BlockHistoryActivity extends SingleInstanceActivity {

    LinearLayout editLayout;
    ImageView editButton;
    CheckBox selectAllBox;
    private ListView listView;
    private LinearLayout emptyView;

    List<CallRecord> historyItems;
    BlockHistoryAdapter adapter;
    private TextView countText;
    private TextView deleteText;
    private String countFormat;
    private String deleteFormat;
    ProgressBar loading;

    /**
     * editMode decides what a row tap does. finished is set from the UI thread and read by the
     * delete worker between records.
     */
    boolean editMode = false;
    boolean finished = false;
    /**
     * Set by delete() even if nothing ends up deleted. refreshState only reports the emptied-list
     * stat when this is true.
     */
    private boolean deleteRequested = false;
    private Thread deleteThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rensaza_block_history);

        emptyView = (LinearLayout) findViewById(R.id.no_event_stub);
        listView = (ListView) findViewById(R.id.list_call);
        editLayout = (LinearLayout) findViewById(R.id.layoutEdit);

        if (getIntent() != null) {
            EventReporter.getInstance(getApplicationContext())
                    .reportEntry(2);

            StatsReporter.getInstance(AntivirusApp.getInstance()).reportEvent(
                    "stay_notification_alive", "snatc", 1);
        }

        deleteText = (TextView) findViewById(R.id.delete);
        // The delete label's text from the layout is kept as a format string, later filled with
        // the selected count.
        deleteFormat = deleteText.getText().toString();

        historyItems = PrivacyCleanUtils.createItemList();

        adapter = new BlockHistoryAdapter(this, this);

        loading = (ProgressBar) findViewById(R.id.loading);

        TitleBar titleBar = TitleBar.create(this, R.id.titlebar)
                .setTitleRes(R.string.block_titlebar_content)
                .setLogo(R.drawable.previous_selector, new Refreshable() {
                    @Override
                    public void onRefresh() {
                        onBackRequested();
                    }
                }).setEditButton(R.drawable.main_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips edit mode, swaps the icon between edit and check, shows
                        // or hides the bottom bar, and redraws the rows so they can show or hide
                        // their selection state.
                        if (editMode) {
                            editButton.setImageResource(R.drawable.main_edit);
                            editLayout.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            editButton.setImageResource(R.drawable.correct_bg);
                            editLayout.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                        editMode = !editMode;
                    }
                });

        editButton = titleBar.editButton;
        countText = titleBar.getTitleView();
        // The title text set from R.string.block_titlebar_content is kept as a format string that
        // refreshState fills with the record count.
        countFormat = countText.getText().toString();

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // In edit mode a tap only toggles that row's selection, then refreshState updates
                // the counts and the select-all box.
                if (editMode) {
                    historyItems.get(position).setSelected(
                            !historyItems.get(position).isSelected());
                    adapter.notifyDataSetChanged();
                    refreshState();
                } else {
                    // Outside edit mode the record's number is passed as the extra for the "block"
                    // recommendation scene.
                    String key = historyItems.get(position).getNumber();
                    String extra = null;
                    if (extra == null || extra.length() <= 0) {
                        extra = key;
                    }
                    RecommendManager.getInstance().show(view.getContext(),
                            new RecommendRequestBuilder().setSceneName(
                                    "block")
                                    .setActivity(BlockHistoryActivity.this)
                                    .setExtra(extra)
                                    .build());
                }
            }
        });

        selectAllBox = (CheckBox) findViewById(R.id.selectAll);
        findViewById(R.id.rel).setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_DOWN flips the state. Returning true consumes the whole
                        // gesture, so one touch toggles all rows exactly once.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (!selectAllBox.isChecked()) {
                                selectAll(true);
                                selectAllBox.setChecked(true);
                            } else {
                                selectAll(false);
                                selectAllBox.setChecked(false);
                            }
                            adapter.notifyDataSetChanged();
                            refreshState();
                        }
                        return true;
                    }
                });

        // Fills the title count and delete label before anything is shown. It also switches to the
        // empty view if there are no records.
        refreshState();

        // With nothing to list, the "empty_block" recommendation is shown, with the adapter's row
        // count passed as its extra.
        if (historyItems == null || historyItems.isEmpty()) {
            RecommendManager.getInstance().show(this, new RecommendRequestBuilder()
                    .setActivity(this).setSceneName("empty_block")
                    .setExtra(adapter.getCount()).build());
        }
    }

    public void onBackRequested() {
        // Set before leaving so a running delete worker stops at its next record and sends no
        // reload message.
        finished = true;
        onBackPressed();
    }

    /**
     * Sets every record to the same selected state. Callers must then notify the adapter and call
     * refreshState to redraw and recount.
     */
    public void selectAll(boolean flag) {
        if (historyItems != null && historyItems.size() > 0) {
            for (CallRecord item : historyItems) {
                item.setSelected(flag);
            }
        }
    }

    /**
     * Recomputes the screen from the current list. If the list is empty it switches to the
     * placeholder and hides the edit controls; nothing here turns them back on. The select-all box
     * is checked only when every record is selected and there is at least one: 3 of 3 checks it, 2
     * of 3 or 0 of 0 unchecks it.
     */
    final void refreshState() {

        if (historyItems.size() == 0) {
            editLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            if (deleteRequested) {
                StatsReporter.getInstance(AntivirusApp.getInstance()).reportEvent("tab_wt",
                        "vbwcc", 1);
            }

            listView.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        }

        countText.setText(String.format(countFormat,
                Integer.valueOf(historyItems.size())));

        int selectCount = 0;
        for (CallRecord item : historyItems) {
            if (item.isSelected()) {
                selectCount++;
            }
        }

        if (selectCount == historyItems.size() && historyItems.size() > 0) {
            selectAllBox.setChecked(true);
        } else {
            selectAllBox.setChecked(false);
        }

        deleteText.setText(String.format(deleteFormat,
                Integer.valueOf(selectCount)));

        // The delete label is disabled when nothing is selected, so it cannot be used then.
        if (selectCount <= 0) {
            deleteText.setEnabled(false);
        } else {
            deleteText.setEnabled(true);
        }
    }

    /**
     * Created while the activity is being built, so it is tied to the main thread's looper, and
     * both messages update views safely from the worker.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    loading.setVisibility(View.VISIBLE);
                    Logger.logDebug("CallHistoryActivity", "VISIBLE");
                    break;
                case 2:
                    loading.setVisibility(View.GONE);
                    Logger.logDebug("CallHistoryActivity", "GONE");
                    // Message 2 means the worker finished. The list is reloaded from storage so
                    // deleted records disappear, and with nothing left the edit button is reset
                    // and made unclickable.
                    historyItems = PrivacyCleanUtils.createItemList();
                    if (historyItems != null && historyItems.size() <= 0) {
                        editButton.setImageResource(R.drawable.main_edit);
                        editButton.setClickable(false);
                    }

                    adapter.notifyDataSetChanged();

                    refreshState();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Asks to delete the selected entries, if there are any.
     */
    public void delete(View view) {
        // Counts the selected records and asks for confirmation only when at least one is
        // selected. With zero selected nothing happens except setting deleteRequested.
        if (historyItems != null) {

            deleteRequested = true;

            int selectCount = 0;
            for (CallRecord item : historyItems) {
                if (item.isSelected()) {
                    selectCount++;
                }
            }

            if (historyItems.size() > 0 && selectCount > 0) {
                showDeleteConfirm();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the screen finished for the delete worker, the same as onBackRequested, so the
        // system back key also stops it.
        finished = true;
        super.onBackPressed();
    }

    /**
     * Confirms the deletion of the selected entries.
     */
    private void showDeleteConfirm() {
        final DeleteConfirmDialog dialog = new DeleteConfirmDialog(this,
                R.string.black_list_dialog_alert);
        dialog.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v.getId() == R.id.btnOK) {

                    // Message 1 shows the spinner before the worker starts. While the spinner
                    // stays visible, onStart treats the delete as unfinished.
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    handler.sendMessage(msg);

                    deleteThread = new Thread() {
                        public void run() {
                            super.run();

                            // Walks the in-memory list and checks finished before each record, so
                            // leaving the screen stops the deletes partway. Rows are not removed
                            // here; the list is replaced when message 2 is handled.
                            for (CallRecord item : historyItems) {
                                if (finished) {
                                    break;
                                }
                                if (item.isSelected()) {
                                    BlackListProvider.deleteBlockedCall(item.getNumber(), item.getTime());
                                }
                            }

                            // If the loop was cut short, no reload is sent and the spinner stays
                            // visible. onStart uses that to decide whether to run the delete
                            // again.
                            if (!finished) {
                                Message msg = handler.obtainMessage();
                                msg.what = 2;
                                handler.sendMessage(msg);
                            }
                        }
                    };
                    deleteThread.start();
                } else if (v.getId() == R.id.btnCancel) {

                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // finished is set before the handler and spinner are cleared, so a worker that checks it
        // afterwards will not post to them.
        finished = true;
        loading = null;
        handler = null;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Stopping the activity also ends any running delete loop, so leaving the screen
        // mid-delete does not reload the list; onStart runs it again.
        finished = true;
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Coming back clears what onStop set, and a delete that it cut short (its progress still
        // showing) runs its loop again on a new thread over the entries still selected.
        finished = false;
        // deleteThread is a Thread, which is also a Runnable. Wrapping it in a new Thread runs the
        // same run() body again, because a finished thread cannot be started twice.
        if (deleteThread != null && !deleteThread.isAlive() && loading.getVisibility() == View.VISIBLE) {
            new Thread(deleteThread).start();
        }
    }
}
