/*
 * Fills list rows from a photos cursor with a cropped thumbnail, a title built from the row's
 * name, a formatted time and a status icon chosen by the diff column. Selection is stored as the
 * set of ids that are not checked. It is kept in step with BreakInAlertRecordActivity's
 * checkedCount, editButton and selectAll on every checkbox change or select-all touch. newView
 * builds each view's holder and listener once, and bindView refills it for whichever row the
 * cursor is on. markRecordRead sets a row's diff to 1 and has the activity reload.
 */
package com.evsavel.duprivacylock.lock.facecapture;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.applist.TimeFormatter;

import android.support.v4.widget.CursorAdapter;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

class BreakInAlertRecordAdapter extends CursorAdapter {
    final BreakInAlertRecordActivity activity;
    /**
     * Ids whose box is cleared; any id not in here counts as checked, so emptying the set selects
     * every row. Starts out holding every id.
     */
    public Set<Integer> uncheckedIds = new HashSet<Integer>();
    /**
     * Every _id seen by the constructor; copied back into uncheckedIds to deselect everything.
     */
    public Set<Integer> allIds = new HashSet<Integer>();
    boolean selectionMode = false;
    private String titleFormat;
    private long lastUpdateTime;
    /**
     * Column indexes are looked up once from the constructor's cursor, so a later cursor must keep
     * the same columns.
     */
    int idColumn;
    private int imageColumn;
    private int nameColumn;
    private int timeColumn;
    private int diffColumn;
    /**
     * Reused for every bind; bindView resets each option it relies on before decoding.
     */
    private BitmapFactory.Options decodeOptions;
    private Rect regionRect;

    /**
     * Puts the row count into activity.totalCount and walks the whole cursor to fill both id sets.
     * This leaves the cursor past its last row, which is harmless because CursorAdapter moves it
     * to each row before binding.
     */
    public BreakInAlertRecordAdapter(BreakInAlertRecordActivity activity, Context context, Cursor cursor) {
        super(context, cursor, true);
        this.activity = activity;
        titleFormat = context.getString(R.string.setting_break_in_unlock_title);
        lastUpdateTime = System.currentTimeMillis();
        idColumn = cursor.getColumnIndex("_id");
        imageColumn = cursor.getColumnIndex("image");
        nameColumn = cursor.getColumnIndex("name");
        timeColumn = cursor.getColumnIndex("time");
        diffColumn = cursor.getColumnIndex("diff");
        decodeOptions = new BitmapFactory.Options();
        regionRect = new Rect();
        activity.totalCount = cursor.getCount();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                allIds.add(cursor.getInt(idColumn));
                uncheckedIds.add(cursor.getInt(idColumn));
            }
        }
    }

    /**
     * Only a row whose diff is 0 gets a write: diff becomes 1 through a short-lived PhotoDbHelper,
     * and the activity then reloads so the row redraws. A row already at 1 causes neither a write
     * nor a reload.
     */
    public void markRecordRead(int position) {
        mCursor.moveToPosition(position);
        int pId = mCursor.getInt(idColumn);
        long diff = mCursor.getLong(diffColumn);
        if (diff == 0) {
            PhotoDbHelper photoDbHelper = new PhotoDbHelper(
                    activity.getApplicationContext());
            photoDbHelper.updateDiff(photoDbHelper.getWritableDatabase(), pId, 1L);
            photoDbHelper.close();
            activity.loadRecords();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        lastUpdateTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int count = getCount();
        // Runs each time the last row is requested, e.g. row 9 of 10; an empty list never calls
        // loadAd.
        if (count > 0 && position == count - 1) {
            activity.loadAd();
        }
        return super.getView(position, convertView, parent);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The listener reads viewHolder.recordId when it fires rather than when it is built, so it
        // follows whichever row bindView has most recently put into this recycled view.
        final View view = LayoutInflater.from(context).inflate(R.layout.break_in_alert_record_item, parent, false);
        final ItemViewHolder viewHolder = new ItemViewHolder(this);
        viewHolder.photoView = (ImageView) view.findViewById(R.id.user_face);
        viewHolder.titleView = (TextView) view.findViewById(R.id.textViewTitle);
        viewHolder.timeView = (TextView) view.findViewById(R.id.textViewTime);
        viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        if (viewHolder.checkListener == null) {
            viewHolder.checkListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // add returns false when the id was already unchecked, which is what happens
                    // when bindView restores a stored state, so counts move only on a real toggle.
                    // The count never goes below 0, and unchecking any row clears select-all.
                    if (!isChecked) {
                        if (uncheckedIds.add(viewHolder.recordId)) {
                            if (activity.checkedCount > 0) {
                                --activity.checkedCount;
                            }
                            activity.editButton.setText(String.format(activity.editCountFormat, activity.checkedCount));
                            activity.selectAll.setChecked(false);
                            // At 0 the edit button takes the idle background; otherwise it is
                            // green.
                            if (activity.checkedCount <= 0) {
                                activity.editButton.setBackgroundResource(R.drawable.button_notice_lock_yes_normal);
                            } else {
                                activity.editButton.setBackgroundResource(R.drawable.long_green_button);
                            }
                        }
                    } else {
                        // remove succeeds only for an id that was unchecked. The count is capped
                        // at totalCount, and reaching it (e.g. 5 of 5) ticks select-all.
                        if (uncheckedIds.remove(viewHolder.recordId)) {
                            if (activity.checkedCount < activity.totalCount) {
                                ++activity.checkedCount;
                            }
                            activity.editButton.setText(String.format(activity.editCountFormat, activity.checkedCount));
                            if (activity.checkedCount <= 0) {
                                activity.editButton.setBackgroundResource(R.drawable.button_notice_lock_yes_normal);
                            } else {
                                activity.editButton.setBackgroundResource(R.drawable.long_green_button);
                            }
                            if (activity.checkedCount == activity.totalCount) {
                                activity.selectAll.setChecked(true);
                            }
                        }
                    }
                }
            };
            viewHolder.checkBox.setOnCheckedChangeListener(viewHolder.checkListener);
        }
        viewHolder.statusImage  = (ImageView) view.findViewById(R.id.break_bottom_status_img);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // recordId is set first so that the setChecked at the end reaches the listener with this
        // row's id.
        final ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();
        viewHolder.recordId = cursor.getInt(idColumn);
        final byte[] image = cursor.getBlob(imageColumn);
        // A null blob leaves the photo view unchanged and skips the crop and the touch setup.
        if (image != null) {
            decodeOptions.inJustDecodeBounds = true;
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            BitmapFactory.decodeByteArray(image, 0, image.length, decodeOptions);
            decodeOptions.inJustDecodeBounds = false;
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int desiredSize = (int) (53.0f * dm.density + 0.5f); // convert dp to
            // px
            decodeOptions.inSampleSize = decodeOptions.outWidth / desiredSize / 2;
            try {
                BitmapRegionDecoder bitmapRegionDecoder = BitmapRegionDecoder
                        .newInstance(image, 0, image.length, true);
                // crop the vertical middle part of the photo
                int top = (decodeOptions.outHeight - decodeOptions.outWidth) / 2;
                if (top < 0) {
                    top = 0;
                }
                // Example: a 480×640 photo gives top 80 and the rect (0, 80, 480, 560), a centred
                // 480×480 square. A 640×480 photo gives top -80, which is clamped to 0, so the
                // whole frame is kept.
                regionRect.set(0, top, decodeOptions.outWidth,
                        decodeOptions.outHeight - top);
                Bitmap region = bitmapRegionDecoder.decodeRegion(regionRect,
                        decodeOptions);
                viewHolder.photoView.setImageBitmap(region);
                bitmapRegionDecoder.recycle();
                // Each bind that has a photo sets this handler on the activity's rel view again;
                // setOnTouchListener keeps only the latest one.
                View rel = activity.findViewById(R.id.rel);
                rel.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View touchedView, MotionEvent event) {
                        // ACTION_DOWN toggles select-all. If selectAll is off, clearing
                        // uncheckedIds checks every row and checkedCount becomes totalCount. If it
                        // is on, every id from allIds goes back into uncheckedIds and the count
                        // drops to 0. Both paths turn on selection mode and redraw the list.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if(!activity.selectAll.isChecked()){
                                activity.adapter.selectionMode = true;
                                activity.adapter.uncheckedIds.clear();
                                // Rebinding calls setChecked on the visible rows, and those calls
                                // change no counts because the sets already match.
                                activity.adapter
                                        .notifyDataSetChanged();
                                activity.checkedCount = activity.totalCount;
                                activity.editButton.setText(String.format(activity.editCountFormat, activity.checkedCount));
                                activity.selectAll.setChecked(true);

                                if (activity.checkedCount <= 0) {
                                    activity.editButton.setBackgroundResource(R.drawable.button_notice_lock_yes_normal);
                                } else {
                                    activity.editButton.setBackgroundResource(R.drawable.long_green_button);
                                }
                                StatsReporter.getInstance(activity).setValue("braek_in_record", "birsabc", 1);
                            }else {
                                activity.adapter.selectionMode = true;
                                activity.adapter.uncheckedIds.clear();
                                for (int id : activity.adapter.allIds) {
                                    activity.adapter.uncheckedIds.add(id);
                                }
                                activity.adapter
                                        .notifyDataSetChanged();
                                activity.checkedCount = 0;
                                activity.editButton.setText(String.format(activity.editCountFormat, activity.checkedCount));
                                activity.selectAll.setChecked(false);
                                if (activity.checkedCount <= 0) {
                                    activity.editButton.setBackgroundResource(R.drawable.button_notice_lock_yes_normal);
                                } else {
                                    activity.editButton.setBackgroundResource(R.drawable.long_green_button);
                                }
                                StatsReporter.getInstance(activity).setValue("braek_in_record", "birsabc", 1);
                            }

                        }
                        return true;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        viewHolder.titleView.setText(String.format(titleFormat,
                cursor.getString(nameColumn)));

        viewHolder.timeView.setText(TimeFormatter.getDateTimeFormat().format(
                cursor.getLong(timeColumn)));
        // diff 1 shows the white icon with black time text; any other value, including the 0
        // stored for new photos, shows red.
        if (cursor.getLong(diffColumn) == 1L) {
            viewHolder.statusImage.setImageResource(R.drawable.break_white_icon);
            viewHolder.timeView.setTextColor(activity.getResources().getColor(R.color.text_color_black));
        } else {
            viewHolder.statusImage.setImageResource(R.drawable.break_red_icon);
            viewHolder.timeView.setTextColor(activity.getResources().getColor(R.color.text_color_red));
        }
        // INVISIBLE keeps the checkbox's space, so rows keep their layout both in and out of
        // selection mode.
        viewHolder.checkBox.setVisibility(selectionMode ? View.VISIBLE
                : View.INVISIBLE);
        // The checked state always comes from uncheckedIds, never from the recycled view.
        viewHolder.checkBox.setChecked(!uncheckedIds.contains(cursor
                .getInt(idColumn)));
    }
}
