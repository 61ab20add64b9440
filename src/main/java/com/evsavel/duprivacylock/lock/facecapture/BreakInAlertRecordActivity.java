/*
 * Lists break-in records from the photos table, lets the user select and delete them, and clears
 * the lock manager's unlocked flag when the page is left. One cursor feeds the adapter: it is
 * created by the first loadRecords and requeried on later calls. Selection lives in the adapter's
 * allIds and uncheckedIds collections, where a row is checked when it is in allIds but not in
 * uncheckedIds. checkedCount and totalCount mirror that state for the delete button and the
 * select-all box. Verify results (request 300) and preview results (request 17) return through
 * onActivityResult, and pendingVerify decides whether leaving relocks.
 */
package com.evsavel.duprivacylock.lock.facecapture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.CardLoader;
import com.duapps.antivirus.card.EntranceType;
import com.duapps.antivirus.card.NativeAdListCard;
import com.duapps.antivirus.card.ui.CachedAdCard;
import com.duapps.antivirus.card.ui.CardListLoader;
import com.duapps.antivirus.handler.NetworkUtils;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.base.BaseLockActivity;
import com.evsavel.duprivacylock.fileencrypt.DeleteConfirmDialog;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.LockMode;
import com.evsavel.duprivacylock.set.BreakInAlertSettingsActivity;

import java.util.List;

/**
 * Requires unlock on entry through shouldLock. Selection, edit state and counters are
 * package-visible fields that the click handlers and lifecycle methods read and write directly.
 */
public class BreakInAlertRecordActivity extends BaseLockActivity {

    /**
     * The single cursor over the photos table. The first loadRecords creates it and later calls
     * requery it; item clicks and the id rebuilds also use it, and onDestroy closes it.
     */
    Cursor cursor;
    BreakInAlertRecordAdapter adapter;

    /**
     * List footer that receives the ad view; its visibility and alpha follow edit mode.
     */
    FrameLayout adContainer;
    private LinearLayout editBar;

    private ImageView editIcon;

    /**
     * Created lazily by loadRecords for the read query; deleteChecked opens its own helper for
     * writing.
     */
    private PhotoDbHelper dbHelper;

    TextView editButton;
    CheckBox selectAll;

    /**
     * Set once loadAd has attached an ad. While it is set, an empty list returns early from
     * loadRecords, and edit-mode toggles fade the ad.
     */
    private boolean adShown;

    /**
     * True only between onCreate and the first onStart, so records just loaded in onCreate are not
     * requeried at once.
     */
    private boolean skipNextLoad;

    /**
     * Set when the verify screen was cancelled; while set, the lock state
     * is not reset when leaving this page.
     */
    boolean pendingVerify = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.break_in_alert_records);

        Intent callIntent = getIntent();
        // When the page is opened from the scene notification, ads for this entrance are preloaded
        // before the list is built.
        String fromWhere = callIntent.getStringExtra("enter_from");
        if (TextUtils.equals(fromWhere, "from_scene_noti")) {
            CardLoader.preloadAds(EntranceType.INVADER_RECORD);
        }

        TitleBar titleBar = TitleBar.create(this, R.id.titlebar);
        titleBar.setTitleRes(R.string.break_in_alert).setLogo(R.drawable.previous_selector, new Refreshable() {
            @Override
            public void onRefresh() {
                // Leaving through the title-bar back logo clears the unlocked flag, unless a
                // verify screen was cancelled.
                if (!pendingVerify) {
                    LockManager.setUnlocked(false);
                }

                BreakInAlertRecordActivity.this.finish();
            }
        }).setEditButton(R.drawable.main_edit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditClicked();
            }
        }).setSettingsButton(R.drawable.ic_action_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BreakInAlertRecordActivity.this, BreakInAlertSettingsActivity.class);
                startActivity(intent);
                StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("breakin", "bs", 1);
            }
        });

        editButton = (TextView) findViewById(R.id.toggleButtonEdit);
        // The button's layout text is kept as a format string and filled with checkedCount. The
        // count is still 0 here, so the zero-count background is chosen.
        editCountFormat = editButton.getText().toString();
        editButton.setText(String.format(editCountFormat, checkedCount));
        if (checkedCount <= 0) {
            editButton.setBackgroundResource(R.drawable.button_notice_lock_yes_normal);
        } else {
            editButton.setBackgroundResource(R.drawable.long_green_button);
        }

        selectAll = (CheckBox) findViewById(R.id.selectAll);
        editBar = (LinearLayout) findViewById(R.id.layoutEdit);

        editIcon = (ImageView) findViewById(R.id.edit);

        // check or uncheck all records
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.getInstance(BreakInAlertRecordActivity.this).setValue("braek_in_record", "birsabc", 1);
                // A CheckBox has already toggled when onClick runs, so isChecked reports the new
                // state.
                if (selectAll.isChecked()) {
                    // Checking all empties uncheckedIds, so every id in allIds counts as checked
                    // and checkedCount becomes totalCount.
                    adapter.selectionMode = true;
                    adapter.uncheckedIds.clear();
                    adapter.notifyDataSetChanged();
                    checkedCount = totalCount;
                    editButton.setText(String.format(editCountFormat, checkedCount));
                    if (checkedCount <= 0) {
                        editButton.setBackgroundResource(R.drawable.button_notice_lock_yes_normal);
                    } else {
                        editButton.setBackgroundResource(R.drawable.long_green_button);
                    }
                } else {
                    // Unchecking all copies every id from allIds into uncheckedIds, and
                    // checkedCount drops to zero.
                    adapter.selectionMode = true;
                    adapter.uncheckedIds.clear();
                    for (int id : adapter.allIds) {
                        adapter.uncheckedIds.add(id);
                    }
                    adapter.notifyDataSetChanged();
                    checkedCount = 0;
                    editButton.setText(String.format(editCountFormat, checkedCount));
                    if (checkedCount <= 0) {
                        editButton.setBackgroundResource(R.drawable.button_notice_lock_yes_normal);
                    } else {
                        editButton.setBackgroundResource(R.drawable.long_green_button);
                    }
                }
            }
        });

        loadRecords();

        // Reports the empty-page stat when the first query returns no rows.
        if (cursor == null || cursor.getCount() == 0) {
            StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("breakin", "bnd", 1);
        }
        //后台统计进入防盗记录页面打开时
        StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("breakin", "bd", 1);

        // onStart runs right after onCreate, and this flag stops it from querying the same rows a
        // second time.
        skipNextLoad = true;

        //统计从检查和清理过来的拍照数量
        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("tip_cancel_break_in_record", false)) {
            StatsReporter.getInstance(AntivirusApp.getInstance()).setValue(
                    "privacy_clean_break_in",
                    "pcbisbic",
                    1
            );
        }
    }

    @Override
    public void onStart() {
        // Skipped once after onCreate; every later start requeries the cursor through loadRecords.
        if (!skipNextLoad) {
            loadRecords();
        }
        skipNextLoad = false;
        super.onStart();

        if (cursor != null && cursor.getCount() > 0) {
            /**
             * 只保留这个页面中"新增"的数据
             */
            cursor.moveToFirst();
            // Any id not yet in allIds is added to both collections, so a new record starts
            // unchecked and checkedCount stays right. Example: allIds {5,4} and unchecked {4},
            // then row 6 appears: allIds becomes {5,4,6} and unchecked becomes {4,6}.
            if (!adapter.allIds.contains(cursor.getInt(adapter.idColumn))) {
                adapter.allIds.add(cursor.getInt(adapter.idColumn));
                adapter.uncheckedIds.add(cursor.getInt(adapter.idColumn));
            }
            while (cursor.moveToNext()) {
                int checkId = cursor.getInt(adapter.idColumn);
                if (!adapter.allIds.contains(checkId)) {
                    adapter.allIds.add(checkId);
                    adapter.uncheckedIds.add(checkId);
                }
            }

            // The current record count is used as the stat key.
            StatsReporter.getInstance(this).setValue("birdtp", "" + totalCount, 1);

            // Select-all is ticked only when every record is checked. Example: 3 of 3 checked
            // ticks it, but a new unchecked row makes it 3 of 4 and clears it.
            if (totalCount == checkedCount) {
                selectAll.setChecked(true);
            } else {
                selectAll.setChecked(false);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean shouldLock() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    private void showDeleteConfirm() {
        DeleteConfirmDialog confirmDialog = new DeleteConfirmDialog(this, R.string.delete_restore_many_content);
        final DeleteConfirmDialog dialog = confirmDialog;
        dialog.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v.getId() == R.id.btnOK) {
                    // If no rows remain while editing, edit mode is left so the edit bar does not
                    // stay over an empty list.
                    deleteChecked();
                    if (adapter.getCount() == 0 && inEditMode) {
                        toggleEditMode();
                    }
                    StatsReporter.getInstance(BreakInAlertRecordActivity.this).setValue("braek_in_record", "brrdddbc", 1);
                    StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("breakin", "br", 1);
                } else if (v.getId() == R.id.btnCancel) {
                    StatsReporter.getInstance(BreakInAlertRecordActivity.this).setValue("braek_in_record", "birddcbc", 1);
                }
            }

        });
        // Back and outside touches cannot dismiss the dialog, so only OK or Cancel closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        StatsReporter.getInstance(this).setValue("braek_in_record", "birdds", 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared after closing so the closed cursor is not referenced again.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }

        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    int checkedCount = 0;
    int totalCount = 0;
    String editCountFormat = null;


    @Override
    public void onBackPressed() {
        // Back first leaves edit mode. Only outside edit mode does it finish the page and, unless
        // a verify was cancelled, clear the unlocked flag.
        if (inEditMode) {
            toggleEditMode();
        } else {
            super.onBackPressed();
            if (!pendingVerify) {
                LockManager.setUnlocked(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 300 is the request code onUnlockRequired uses for the verify screen. A cancel sets
        // pendingVerify so leaving does not relock, and a success clears it.
        if (requestCode == 300 && resultCode == RESULT_CANCELED) {//验证取消
            pendingVerify = true;
            super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 300 && resultCode == RESULT_OK) {//验证成功
            pendingVerify = false;
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // Returning from the preview screen may have changed the rows. onStart has already
            // requeried the cursor, so both id sets are rebuilt from it, with every row unchecked.
            if (requestCode == 17 /* Preview Activity */) {
                adapter.allIds.clear();
                adapter.uncheckedIds.clear();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        adapter.allIds.add(cursor.getInt(adapter.idColumn));
                        adapter.uncheckedIds.add(cursor.getInt(adapter.idColumn));
                    } while (cursor.moveToNext());
                }
                adapter.notifyDataSetChanged();
                // Every remaining row has just been unchecked, so select-all is ticked only when
                // no records remain.
                selectAll.setChecked(totalCount == 0);
                checkedCount = 0;
                editButton.setText(String.format(editCountFormat, checkedCount));
                editButton.setBackgroundResource(R.drawable.button_notice_lock_yes_normal);
            }
            super.onActivityResult(requestCode, resultCode, data);
            // Any other result clears pendingVerify after the base class has handled it.
            pendingVerify = false;
        }
    }

    boolean inEditMode = false;

    /**
     * The first call builds the cursor, adapter, footer and click handler; later calls only
     * requery and refresh the counts. It then switches between the no-event view and the list, and
     * when the list is empty it turns edit and selection mode off.
     */
    final void loadRecords() {
        if (dbHelper == null) {
            dbHelper = new PhotoDbHelper(AntivirusApp.getInstance());
        }

        if (cursor == null) {
            String[] columns = new String[]
                    {"_id", "name",
                            "time", "image",
                            "diff"};
            // Rows are sorted by _id descending, so the newest record is first.
            cursor = dbHelper.getReadableDatabase().query("photos",
                    columns, null, null, null, null, "_id DESC");
            adapter =  new BreakInAlertRecordAdapter(BreakInAlertRecordActivity.this,
                    BreakInAlertRecordActivity.this,  cursor);

            ListView list = (ListView) this.findViewById(R.id.list_alert);
            adContainer = new FrameLayout(this);
            adContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams
                    .MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

            // The footer is added before setAdapter, an order that older ListView versions
            // require.
            list.addFooterView(adContainer);
            list.setAdapter(adapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View position,
                                        int pos, long id) {
                    if (!inEditMode) {
                        // The cursor is positioned on the clicked row before it is marked read. A
                        // click on the footer gives a position past the last row, so
                        // moveToPosition fails and nothing is marked or opened.
                        if (cursor != null && cursor.moveToPosition(pos)) {
                            adapter.markRecordRead(pos);

                            Intent intent = new Intent(BreakInAlertRecordActivity.this,
                                    BreakInAlertRecordPreview.class);
                            intent.putExtra("preview_position", pos);
                            // Request code 17 is the one onActivityResult checks to rebuild the
                            // selection after the preview returns.
                            startActivityForResult(intent, 17); // for edit_records mark
                            StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("breakin", "bdpd", 1);
                        }
                    } else {
                        // In edit mode a click toggles the row's checkbox instead of opening the
                        // preview; if no checkbox is found, the click has no effect.
                        CheckBox checkBox = ((CheckBox) position.findViewById(R.id.checkbox));
                        if (checkBox != null) {
                            checkBox.setChecked(!checkBox.isChecked());
                        }
                    }
                }

            });
        } else {
            // The same query is rerun in place, and totalCount follows the new row count.
            cursor.requery();
            adapter.notifyDataSetChanged();
            totalCount = cursor.getCount();
        }

        final View noEventView = findViewById(R.id.no_event);
        if (cursor.getCount() == 0) {
            // With an ad already shown, an empty list returns here, leaving the no-event view
            // hidden, the edit state untouched and the final refresh skipped.
            if (adShown) {
                return;
            }
            if (noEventView != null) {
                noEventView.setVisibility(View.VISIBLE);
            } else {// This is a dirty hack
                final View noEventStub = findViewById(R.id
                        .no_event_stub);
                if (noEventStub != null) {
                    noEventStub.setVisibility(View.VISIBLE);
                }
            }

            // An empty list cannot be edited, so the edit layout is hidden, select-all is cleared,
            // and edit and selection mode are both switched off.
            findViewById(R.id.layoutEdit).setVisibility(View.INVISIBLE);
            selectAll.setChecked(false);
            adapter.selectionMode = false;

            editBar.setVisibility(View.GONE);
            inEditMode = false;
            adapter.selectionMode = false;
            adapter.notifyDataSetChanged();

            editIcon.setImageResource(R.drawable.main_edit);
        } else {
            // Keeps totalCount in step with the rows on the first load, where the requery branch
            // did not run.
            totalCount = cursor.getCount();

            if (noEventView != null) {
                noEventView.setVisibility(View.INVISIBLE);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Only delete checked records
     */
    final void deleteChecked() {
        // Opens a separate writable helper and closes its database at the end; the read cursor is
        // refreshed afterwards through loadRecords.
        SQLiteDatabase database = new PhotoDbHelper(this).getWritableDatabase();

        // No unchecked ids means every row is checked, so the whole table is cleared without
        // building an id list.
        if (adapter.uncheckedIds.isEmpty()) {
            PhotoDbHelper.deleteAll(database);
            adapter.allIds.clear();
            adapter.uncheckedIds.clear();
            totalCount = 0;
        } else {
            // deleteExcept keeps only the unchecked rows. Example: allIds {1,2,3,4} and
            // uncheckedIds {2,4}: rows 1 and 3 are deleted, allIds becomes {2,4}, totalCount
            // becomes 2, and uncheckedIds is refilled with {2,4} so nothing stays checked.
            Object[] uncheckedIDs = adapter.uncheckedIds.toArray();
            int[] ids = new int[uncheckedIDs.length];
            for (int i = 0; i < uncheckedIDs.length; i++) {
                // Each element is unboxed from Integer to int.
                ids[i] = (int) uncheckedIDs[i];
            }
            PhotoDbHelper.deleteExcept(database, ids);
            adapter.allIds.clear();
            totalCount = adapter.uncheckedIds.size();

            for (int id : adapter.uncheckedIds) {
                adapter.allIds.add(id);
            }
            adapter.uncheckedIds.clear();
            adapter.selectionMode = true;
            for (int id : adapter.allIds) {
                adapter.uncheckedIds.add(id);
            }
        }
        database.close();
        // After any delete nothing is checked, so the count and the button reset to zero.
        checkedCount = 0;
        editButton.setText(String.format(editCountFormat, checkedCount));
        if (checkedCount <= 0) {
            editButton.setBackgroundResource(R.drawable.button_notice_lock_yes_normal);
        } else {
            editButton.setBackgroundResource(R.drawable.long_green_button);
        }

        // Requeries so the list, totalCount and the empty-state views match the database after the
        // delete.
        loadRecords();
        adapter.notifyDataSetChanged();
    }

    final void loadAd() {
        // The ad is added at most once, guarded by adShown, and only when the network is up. Only
        // the first card is used, and only if it is a NativeAdListCard that agrees to show for this
        // entrance.
        if (!adShown && NetworkUtils.isNetworkAvailable(this)) {
            List<BaseCard> cards = new CardListLoader(EntranceType.INVADER_RECORD).loadCards();
            BaseCard card = cards != null && !cards.isEmpty() ? cards.get(0) : null;
            NativeAdListCard nativeAdCard = card != null && card instanceof NativeAdListCard ? (NativeAdListCard) card : null;
            CachedAdCard holder = null;
            if (nativeAdCard != null && nativeAdCard.shouldShow(EntranceType.INVADER_RECORD)) {
                // The view holder made by the card type is cast to CachedAdCard and builds its
                // view for this entrance at position 0.
                holder = (CachedAdCard) nativeAdCard.getCardType().createView();

                holder.createView(this, nativeAdCard, 0, EntranceType.INVADER_RECORD);
            }

            if (holder != null && holder.adView != null) {
                adContainer.addView(holder.adView);
                // While editing, the ad is added hidden and transparent, which is the state
                // toggleEditMode would have produced.
                adContainer.setVisibility(inEditMode ? View.INVISIBLE : View.VISIBLE);
                adContainer.setAlpha(inEditMode ? 0 : 1);

                // Binds the card, passing the adapter's current row count.
                nativeAdCard.bindView(this, holder, null, this.adapter.getCount());
                adShown = true;
            } else {
                // When no ad view results, the log records whether a holder existed.
                Logger.logError("InvaderRecordActivity", "Create ad view failed, has config: " + (holder != null));
            }
        }
    }

    final void toggleEditMode() {
        // Does nothing until both the edit bar and the edit icon have been found.
        if (editBar != null && editIcon != null) {
            if (inEditMode) {
                editBar.setVisibility(View.GONE);
                inEditMode = false;
                adapter.selectionMode = false;
                adapter.notifyDataSetChanged();
                editIcon.setImageResource(R.drawable.main_edit);

                if (adShown) {
                    // Leaving edit mode fades the ad in over 500 ms and makes it visible as the
                    // fade starts.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(adContainer, View.ALPHA, 0.0f, 1.0f);
                    animator.setDuration(500);
                    animator.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            adContainer.setVisibility(View.VISIBLE);
                        }

                    });
                    animator.start();
                }
            } else {
                adapter.selectionMode = true;
                editBar.setVisibility(View.VISIBLE);
                inEditMode = true;
                adapter.notifyDataSetChanged();
                editIcon.setImageResource(R.drawable.correct_bg);

                if (adShown) {
                    // Entering edit mode fades the ad out over 500 ms and hides it only after the
                    // fade ends, so the fade can be seen.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(adContainer, View.ALPHA, 1.0f, 0.0f);
                    animator.setDuration(500);
                    animator.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            adContainer.setVisibility(View.INVISIBLE);
                        }

                    });
                    animator.start();
                }
            }
        }
    }

    public void onEditClicked() {
        StatsReporter.getInstance(this).setValue("braek_in_record", "birebc", 1);
        // Edit mode is entered only when there is at least one row; otherwise a toast says there
        // are no records.
        if (adapter != null && adapter.getCount() > 0) {
            toggleEditMode();
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_breakin_record), Toast.LENGTH_SHORT).show();
        }
    }

    // edit overlay button actions
    public void delete(View view) {
        StatsReporter.getInstance(this).setValue("braek_in_record", "birdbc", 1);

        // An unchecked count equal to the adapter's row count means nothing is checked, so no
        // dialog appears. Example: 5 rows with 5 unchecked ids does nothing, while 5 rows with 3
        // unchecked asks to delete 2.
        if (adapter.uncheckedIds.size() != adapter.getCount()) {
            showDeleteConfirm();
        }
    }

    @Override
    protected void onUnlockRequired() {
        // Starts the verify lock screen with request code 300; onActivityResult uses its result to
        // set or clear pendingVerify.
        Intent intent = LockIntentFactory.createIntent(LockMode.VERIFY, this);
        intent.putExtra("verify_lock_title", getResources().getString(R.string.input_text_pattern_break_new_number_content));
        StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_lock_antivirus", "alufbi:" + LockManager.getLockType(), 1);
        startActivityForResult(intent, 300);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When an existing instance receives a new intent, the same clean-tip stat as in onCreate
        // is reported here.
        super.onNewIntent(intent);
        //统计从检查和清理过来的拍照数量
        if (intent != null && intent.getBooleanExtra("tip_cancel_break_in_record", false)) {
            StatsReporter.getInstance(this).setValue(
                    "privacy_clean_break_in",
                    "pcbisbic",
                    1
            );
        }
    }
}
