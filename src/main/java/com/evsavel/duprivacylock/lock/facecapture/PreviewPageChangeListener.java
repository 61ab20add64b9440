/*
 * Keeps BreakInAlertRecordPreview in step as the user swipes, working through the activity's
 * shared cursor and fields.
 */
package com.evsavel.duprivacylock.lock.facecapture;

import android.support.v4.view.ViewPager;

/**
 * Page-change callback; only onPageSelected does work, updating position, read
 * state and labels.
 */
class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
    final BreakInAlertRecordPreview preview;

    PreviewPageChangeListener(BreakInAlertRecordPreview preview) {
        this.preview = preview;
    }

    public void onPageScrollStateChanged(int state) {

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Does nothing when the cursor is null or has no row at position. idColumn and diffColumn come
     * from PreviewPagerAdapter's constructor, so they match the cursor that adapter was built on.
     */
    public void onPageSelected(int position) {
        if (preview.cursor != null && preview.cursor.moveToPosition(position)) {
            preview.position = position;
            preview.cursor.moveToPosition(position);
            int currentId = preview.cursor.getInt(preview.idColumn);
            long diff = preview.cursor.getLong(preview.diffColumn);
            // Reaching a page sets its diff to 1, as showPreview does for the first page shown.
            if (diff == 0) {
                PhotoDbHelper photoDbHelper = new PhotoDbHelper(preview.getApplicationContext());
                photoDbHelper.updateDiff(photoDbHelper.getWritableDatabase(), currentId, 1L);
                photoDbHelper.close();
            }
            // The counter is 1-based: position 2 of 5 rows shows 3 and 5.
            preview.numberText.setText(String.format(
                    BreakInAlertRecordPreview.countFormat, position + 1,
                    preview.cursor.getCount()));
            preview.infoText.setText(String.format(
                    BreakInAlertRecordPreview.infoFormat,
                    preview.cursor.getString(preview.cursor
                            .getColumnIndex("name"))));
        }
    }
}
