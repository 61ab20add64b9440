/*
 * Shows the stored call records for one number, grouped by date, taken from the album that
 * VaultManager finds for that number. onCreate exits when the "number" extra or its album is
 * missing; otherwise it builds a title bar whose button opens a rename dialog, wires a dial
 * button, and calls loadRecords. loadRecords merges the album's three item lists, sorts them by
 * setup() in descending order and groups them into a LinkedHashMap keyed by formatted date.
 * addDetailViews then inflates one section per group with one row per record.
 */
package com.evsavel.duprivacylock.call;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.evsavel.duprivacylock.applist.LockDialog;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.applist.TimeFormatter;
import com.evsavel.duprivacylock.base.BaseLockActivity;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.LockMode;
import com.evsavel.duprivacylock.logic.AppLogic;
import com.evsavel.duprivacylock.logic.vault.model.Album;
import com.evsavel.duprivacylock.logic.vault.model.FileItem;
import com.evsavel.duprivacylock.logic.vault.model.VaultManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @desc depend on the record status to show different
 */
public class CallMainDetailActivity extends BaseLockActivity {
    /**
     * Taken from the "number" extra; used as the album key, the title and the dialed number.
     */
    String number;
    VaultManager callManager;
    private LinearLayout rootLayout;
    private View noShowView;
    private View scrollView;
    /**
     * Formatted-date keys in sorted order of first appearance; filled by loadRecords before
     * addDetailViews reads it.
     */
    private HashMap<String, List<FileItem>> groupedRecords;
    /**
     * Recreated on each press of the title bar button; the dialog's button handlers dismiss the
     * current instance.
     */
    LockDialog editDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        number = intent.getStringExtra("number");
        // Without a number the activity finishes and the else branch is skipped.
        if(number == null) {
          finish();
        } else {
            callManager = (VaultManager) AppLogic.getInstance().getComponent(VaultManager.class);
            // Looked up once; the dialog handlers below capture it through this final variable.
            final Album album = callManager.findAlbum(number);
            if(album == null) {
                finish();
                return;
            }
            setContentView(R.layout.call_main_detail_layout);
            TitleBar.create(this, R.id.title_bar).setLogoVisibility(true).setBackListener(new Refreshable() {
                @Override
                public void onRefresh() {
                    finish();
                }
            }).setTitle(number).setSettingsButton(R.drawable.add_person, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editDialog = new LockDialog(CallMainDetailActivity.this);
                    editDialog.setPrimaryContentShown(true);
                    editDialog.setTitle(R.string.edit_data);
                    // The phone field is prefilled with the album name and cannot be edited, so
                    // the OK handler reads that name back.
                    editDialog.setPhoneInputEnabled(false);
                    editDialog.setPhoneText(album.getName());
                    editDialog.setCancelButton(getResources().getString(R.string.call_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(editDialog != null) {
                                editDialog.dismiss();
                            }
                            StatsReporter.getInstance(getApplicationContext()).addValue("call_phone", "euscc", 1);
                        }
                    });
                    editDialog.setOkButton(getResources().getString(R.string.call_save), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            StatsReporter.getInstance(getApplicationContext()).addValue("call_phone", "eusc", 1);

                            // oldNumber comes from the phone field and newNumber from the name
                            // field; an empty phone field leaves the dialog open and renames
                            // nothing.
                            String oldNumber = editDialog.getPhoneText();
                            String newNumber = editDialog.getNameText();
                            if(!TextUtils.isEmpty(oldNumber)) {
                                if(editDialog != null) {
                                    editDialog.dismiss();
                                }
                                callManager.renameFile(oldNumber, newNumber);
                            }
                        }
                    });
                    editDialog.show();
                    StatsReporter.getInstance(getApplicationContext()).addValue("call_phone", "eus", 1);
                }
            });
            StatsReporter.getInstance(getApplicationContext()).addValue("call_phone", "mduc", 1);
            noShowView = findViewById(R.id.no_show);
            scrollView = findViewById(R.id.scrollView);
            findViewById(R.id.img_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatsReporter.getInstance(getApplicationContext()).addValue("call_phone", "mducp", 1);
                    // ACTION_CALL places the call directly instead of opening the dialer, which
                    // needs the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                    startActivity(intent);
                }
            });
            rootLayout = (LinearLayout) findViewById(R.id.root_layout);
            // Runs after rootLayout and the empty-state views are looked up, since it fills or
            // hides them.
            loadRecords(album);
        }
    }


    private void addDetailViews() {
        LayoutInflater inflater = getLayoutInflater();
        // Iteration follows LinkedHashMap insertion order, so sections appear in the sorted order.
        for (String key : groupedRecords.keySet()) {
            View detailRootView = inflater.inflate(R.layout.detail_infalte, null);
            TextView titleView = (TextView) detailRootView.findViewById(R.id.title);
            // The section title is the date of the group's first item; every item in a group
            // shares that formatted date.
            titleView.setText(TimeFormatter.formatDate(groupedRecords.get(key).get(0).setup()));
            //add record
            LinearLayout recordView = (LinearLayout) detailRootView.findViewById(R.id.body_view);
            List<FileItem> items = groupedRecords.get(key);
            int size = items.size();
            if(size == 0) {
                continue;
            }
            for (int i = 0; i < size; i++) {
                FileItem item = items.get(i);
                View fileItem;
                // The last row of each group uses the bottom layout and the others the normal one;
                // with three records, rows 0 and 1 are normal and row 2 is bottom.
                if(i == (size -1)) {
                  fileItem  = inflater.inflate(R.layout.detail_inflater_item_bottom,null);
                    TextView timeView = (TextView) fileItem.findViewById(R.id.time_tv);
                    TextView contentView = (TextView) fileItem.findViewById(R.id.content_tv);
                    ImageView imageView = (ImageView) fileItem.findViewById(R.id.color_img);
                        timeView.setText(TimeFormatter.formatTime(item.setup()));
                        // Type 1 shows the answer label with getDate() formatted as a duration,
                        // type 2 the set-aside label with a duration, and type 3 the missed label;
                        // other types leave text and icon as inflated.
                        switch (item.getType()) {
                            case 1:
                                contentView.setText(getString(R.string.answer) +" " +TimeFormatter.formatDuration(item.getDate()));
                                imageView.setImageResource(R.drawable.green_down);
                                break;
                            case 2:
                                contentView.setText(getString(R.string.set_aside) +" " +TimeFormatter.formatDuration(item.getDate()));
                                imageView.setImageResource(R.drawable.green_up);
                                break;
                            case 3:
                                contentView.setText(getString(R.string.miss_call));
                                imageView.setImageResource(R.drawable.red_down);
                                break;
                            default:
                            break;
                        }
                } else {
                    fileItem  = inflater.inflate(R.layout.detail_infalter_item_normal,null);
                    TextView timeView = (TextView) fileItem.findViewById(R.id.time_tv);
                    TextView contentView = (TextView) fileItem.findViewById(R.id.content_tv);
                    ImageView imageView = (ImageView) fileItem.findViewById(R.id.color_img);
                        timeView.setText(TimeFormatter.formatTime(item.setup()));
                        switch (item.getType()) {
                            case 1:
                                contentView.setText(getString(R.string.answer) +" "+TimeFormatter.formatDuration(item.getDate()));
                                imageView.setImageResource(R.drawable.green_down);
                                break;
                            case 2:
                                contentView.setText(getString(R.string.set_aside) +" "+TimeFormatter.formatDuration(item.getDate()));
                                imageView.setImageResource(R.drawable.green_up);
                                break;
                            case 3:
                                contentView.setText(getString(R.string.miss_call));
                                imageView.setImageResource(R.drawable.red_down);
                                break;
                            default:
                                break;
                        }
                }
                recordView.addView(fileItem);
                }
                // Each section is added to rootLayout only after all its rows are attached.
                rootLayout.addView(detailRootView);

            }

    }

    /**
     * Swaps the empty-state view and the scroll view so exactly one of them is visible.
     */
    private void showEmpty(boolean show) {
        if(show) {
            noShowView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            noShowView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * show the data
     *
     * @param album
     */
    private void loadRecords(Album album) {
        // The album's videos, photos and files are merged into one list of records.
        List<FileItem> tempList = new ArrayList<FileItem>();
        tempList.addAll(album.getVideos());
        tempList.addAll(album.getPhotos());
        tempList.addAll(album.getFiles());

        int size = tempList.size();
        if (size == 0) {
            //show no record
            showEmpty(true);
        } else {
            showEmpty(false);
            // Sorts in descending order of setup(); values 5, 9 and 7 end up as 9, 7, 5.
            Collections.sort(tempList, new Comparator<FileItem>() {
                public int compare(final FileItem object1,
                                   final FileItem object2) {
                    return compareByTime(object1, object2);
                }

                public int compareByTime(final FileItem object1,
                                         final FileItem object2) {

                    long obj1Time = object1.setup();
                    long obj2Time = object2.setup();

                    return obj1Time < obj2Time ? 1 : (obj1Time > obj2Time ? -1 : 0);
                }
            });
            // keeps the groups in the sorted order
            groupedRecords = new LinkedHashMap<String, List<FileItem>>();
            String groupTime = "";  //identify the time;
            // A new group list starts whenever an item's formatted date differs from the previous
            // item's; dates D1, D1, D2 give two groups of two and one items.
            for (int i = 0; i < size; i++) {
                FileItem item = tempList.get(i);
                String newTime = TimeFormatter.formatDate(item.setup());
                if (!groupTime.equals(newTime)) {
                    groupedRecords.put(newTime, new ArrayList<FileItem>());
                    groupTime = newTime;
                }
                List<FileItem> innerItems = groupedRecords.get(newTime);
                innerItems.add(item);
            }
            // Views are built only for a non-empty list, once grouping is complete.
            addDetailViews();
        }

    }

    @Override
    protected boolean shouldLock() {
        return true;
    }

    @Override
    protected void onUnlockRequired() {
        // Opens the VERIFY lock screen under request code 300 and reports the current lock type to
        // the stats counter.
        Intent verifyIntent = LockIntentFactory.createIntent(LockMode.VERIFY, this);
        verifyIntent.putExtra("verify_lock_title", this.getResources().getString(R.string.input_text_pattern_call_new_password));
        StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_lock_antivirus", "alufc:" + LockManager.getLockTypeName(), 1);
        startActivityForResult(verifyIntent, 300);
    }


}
