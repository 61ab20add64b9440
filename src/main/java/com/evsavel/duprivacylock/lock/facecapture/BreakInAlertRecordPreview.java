/*
 * Shows break-in photos full screen, one pager page per row of the photos table, newest _id first,
 * starting at the preview_position extra. Each showPreview requeries the table and sets the shown
 * row's diff to 1. It then installs a fresh PreviewPagerAdapter and PreviewPageChangeListener,
 * which read and write this activity's cursor, position and column fields, and rewrites the
 * counter and info labels. Confirming a delete removes the current row and starts this activity
 * class again at a position chosen from the rows left.
 */
package com.evsavel.duprivacylock.lock.facecapture;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.evsavel.duprivacylock.base.BaseLockActivity;
import com.evsavel.duprivacylock.fileencrypt.DeleteConfirmDialog;
import com.evsavel.duprivacylock.fileencrypt.ViewPager;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.LockMode;
import com.evsavel.duprivacylock.applist.StatsReporter;

public class BreakInAlertRecordPreview extends BaseLockActivity {
    /**
     * Shared with the pager adapter and the page listener; replaced on each showPreview and closed
     * only when the activity finishes.
     */
    Cursor cursor;
    /**
     * Filled in by the PreviewPagerAdapter constructor, then read by the page-change listener.
     */
    int idColumn;
    int diffColumn;
    TextView numberText;
    TextView infoText;
    /**
     * Copied from the layout's initial label text in initFromIntent. They are static, so every
     * instance of this activity shares them.
     */
    static String countFormat = "";
    static String infoFormat = "";
    private TextView deleteButton;
    /**
     * Row on screen: -1 until initFromIntent reads the extra, then updated on each page change.
     */
    int position = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.break_in_alert_record_preview);
        TitleBar.create(this, R.id.titlebar).setTitleRes(R.string.break_in_alert)
                .setLogo(R.drawable.previous_selector, new Refreshable() {
                    @Override
                    public void onRefresh() {
                        BreakInAlertRecordPreview.this.finish();
                    }
                });
        // A missing preview_position, or one past the last row, closes the screen.
        if (!initFromIntent()) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing or negative position falls back to 0, the newest photo.
        int position = intent.getIntExtra("preview_position", -1);
        if (position < 0) {
            position = 0;
        }
        this.position = position;
        showPreview(position);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Closing only when finishing keeps the pager's cursor readable while the activity is just
        // in the background.
        if (isFinishing() && cursor != null) {
            cursor.close();
        }
    }

    /**
     * Requeries every time, so rows deleted since the last call drop out; the old cursor is
     * closed once the pager no longer reads from it. Returns false and finishes when index is
     * past the end.
     */
    private boolean showPreview(final int index) {
        Cursor previous = cursor;
        cursor = new PhotoDbHelper(this).getReadableDatabase().query("photos", null, null, null, null, null, "_id DESC");
        // moveToPosition fails when index is at or past the row count, e.g. index 5 with 5 rows;
        // that case takes the else branch.
        if (cursor != null && cursor.moveToPosition(index)) {
            int currentId = cursor.getInt(cursor.getColumnIndex("_id"));
            long diff = cursor.getLong(cursor.getColumnIndex("diff"));
            // Opening a record changes its diff from 0 to 1, the same write markRecordRead makes
            // from the list.
            if (diff == 0) {
                PhotoDbHelper photoDbHelper = new PhotoDbHelper(getApplicationContext());
                photoDbHelper.updateDiff(photoDbHelper.getWritableDatabase(), currentId, 1L);
                photoDbHelper.close();
            }
            ViewPager pager = (ViewPager) findViewById(R.id.pager);
            pager.setAdapter(new PreviewPagerAdapter(this, cursor));
            // The old cursor is closed only after setAdapter has swapped in the adapter built on
            // the new one.
            if (previous != null && previous != cursor) {
                previous.close();
            }
            pager.setCurrentItem(index);
            final int count = cursor.getCount();
            infoText.setText(String.format(infoFormat, cursor.getString(cursor.getColumnIndex("name"))));
            // The counter is 1-based: index 0 of 7 rows shows 1 and 7.
            numberText.setText(String.format(countFormat, index + 1, count));
            pager.setOnPageChangeListener(new PreviewPageChangeListener(this));
            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {
                    StatsReporter.getInstance(BreakInAlertRecordPreview.this).setValue("braek_in_record", "birddbc", 1);
                    final DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(
                            BreakInAlertRecordPreview.this,
                            R.string.delete_restore_content);
                    deleteConfirmDialog.setClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            deleteConfirmDialog.dismiss();
                            if (view.getId() == R.id.btnOK) {
                                deleteCurrent();
                                // Example with 5 rows: deleting at index 4 gives remaining 4,
                                // equal to index, so the restart opens at 0. Deleting at index 2
                                // reopens at 2, which now holds the row that followed the deleted
                                // one.
                                int remaining = count - 1;
                                StatsReporter.getInstance(BreakInAlertRecordPreview.this).setValue("braek_in_record", "birddddbc", 1);
                                if (remaining >= 0) {
                                    Intent nextIntent = new Intent(
                                            BreakInAlertRecordPreview.this ,
                                            BreakInAlertRecordPreview.class);

                                    if (index == remaining) {
                                        nextIntent.putExtra("preview_position", 0);
                                    } else {
                                        nextIntent.putExtra("preview_position", index);
                                    }
                                    startActivity(nextIntent);
                                } else {
                                    finish();
                                }
                            }else if (view.getId() == R.id.btnCancel) {
                                StatsReporter.getInstance(BreakInAlertRecordPreview.this).setValue("braek_in_record", "birdddbc", 1);
                            }
                        }
                    });
                    // The dialog can only be closed through its buttons.
                    deleteConfirmDialog.setCanceledOnTouchOutside(false);
                    deleteConfirmDialog.setCancelable(false);
                    deleteConfirmDialog.show();
                    StatsReporter.getInstance(BreakInAlertRecordPreview.this).setValue("braek_in_record", "birddds", 1);
                }
            });
            return true;
        } else {
            // Only the freshly queried cursor is closed, and the field goes back to the previous
            // one.
            if (cursor != null && cursor != previous) {
                cursor.close();
            }
            cursor = previous;
            finish();
            return false;
        }
    }

    /**
     * The label text must be read as format strings before showPreview, because showPreview
     * overwrites those labels with setText. Reversing that order would capture already-filled text
     * as the format.
     */
    private boolean initFromIntent() {
        int position = getIntent().getIntExtra("preview_position", -1);
        if (position == -1) {
            return false;
        }
        this.position = position;
        numberText = (TextView) findViewById(R.id.nubmer_tv);
        infoText = (TextView) findViewById(R.id.textViewInfo);
        countFormat = numberText.getText().toString();
        infoFormat = infoText.getText().toString();
        deleteButton  = (TextView) findViewById(R.id.delete_btn);
        return showPreview(position);
    }

    /**
     * Deletes the row at position over a separate writable connection. This cursor is not
     * refreshed, so the caller restarts the activity to requery.
     */
    final void deleteCurrent() {
        if (cursor == null || !cursor.moveToPosition(position)) {
            return;
        }
        SQLiteDatabase db = new PhotoDbHelper(this).getWritableDatabase();
        PhotoDbHelper.deleteById(db, cursor.getInt(cursor.getColumnIndex("_id")));
        db.close();
    }

    @Override
    protected boolean shouldLock() {
        return true;
    }

    @Override
    protected void onUnlockRequired() {
        // Starts a VERIFY-mode lock screen with this page's title text and waits for its result.
        Intent intent = LockIntentFactory.createIntent(LockMode.VERIFY,
                this);
        intent.putExtra("verify_lock_title", getResources().getString(R.string.input_text_pattern_break_new_number_content));
        if (intent != null) {
            StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_lock_antivirus", "alufc:" + LockManager.getLockType(), 1);
            startActivityForResult(intent, 300);
        }
    }
}
