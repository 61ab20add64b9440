/*
 * Supplies one zoomable GestureImageView per cursor row to the preview pager, decoding the row's
 * image blob. Each live page is kept with its package name in a SparseArray keyed by position.
 * After each pager update, finishUpdate looks up the current page and puts that package's app icon
 * into the preview's logo view. The cursor is the preview activity's own, so each read first moves
 * it to the needed row.
 */
package com.evsavel.duprivacylock.lock.facecapture;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.duapps.antivirus.R;
import com.polites.android.GestureImageView;
import com.evsavel.duprivacylock.fileencrypt.ColumnCalculator;

class PreviewPagerAdapter extends PagerAdapter {
    private Cursor   cursor;
    private Point pageSize;
    private SparseArray<PreviewItem> items;
    final BreakInAlertRecordPreview preview;

    public PreviewPagerAdapter(BreakInAlertRecordPreview photoPreview,
            Cursor cursor) {
        preview = photoPreview;
        this.cursor = cursor;
        pageSize = ColumnCalculator.getScreenSize(photoPreview);
        items = new SparseArray<PreviewItem>(getCount());
        // Also writes the preview's column fields, which PreviewPageChangeListener relies on.
        preview.idColumn = cursor.getColumnIndex("_id");
        preview.diffColumn = cursor.getColumnIndex("diff");
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int i = 0;
        GestureImageView imageView = new GestureImageView(
                container.getContext());
        android.app.ActionBar.LayoutParams layoutParams = new android.app.ActionBar.LayoutParams(
                -1, -1);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        cursor.moveToPosition(position);
        byte[] b = cursor.getBlob(cursor
                .getColumnIndex("image"));

        BitmapFactory.Options options = null;

        if (b != null) {
            options = new BitmapFactory.Options();
            // Sizes tried: 1, 2, 4 … 256. After a ninth OutOfMemoryError the size becomes 512, the
            // loop stops and the page has no bitmap. A null blob gives an empty page too.
            options.inSampleSize = 1;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // on out of memory retry with a doubled sample size
            while (i == 0 && options.inSampleSize <= 256) {

                try {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0,
                            b.length, options);
                    imageView.setImageBitmap(bitmap);
                    i = 1;
                } catch (OutOfMemoryError e) {
                    options.inSampleSize = 2 * options.inSampleSize;
                    System.gc();
                }
            }
        }
        container.addView(imageView);
        PreviewItem previewItem = new PreviewItem(this);
        previewItem.view = imageView;
        // May be null or empty; finishUpdate skips such pages.
        previewItem.packageName = cursor.getString(cursor
                .getColumnIndex("package"));
        // The page stays findable by position until destroyItem deletes it.
        items.append(position, previewItem);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        items.delete(position);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (cursor != null) {
            // The container must be the fileencrypt ViewPager that showPreview's layout supplies.
            com.evsavel.duprivacylock.fileencrypt.ViewPager viewPager = (com.evsavel.duprivacylock.fileencrypt.ViewPager) container;
            PreviewItem previewItem = items.get(viewPager.getCurrentItem());
            if (previewItem != null && previewItem.packageName != null
                    && !previewItem.packageName.isEmpty()) {
                // For a package that is no longer installed, NameNotFoundException is logged and
                // the previous logo stays.
                try {
                    Drawable icon = preview.getPackageManager()
                            .getApplicationIcon(previewItem.packageName);
                    ((ImageView) preview.findViewById(R.id.imageViewLogo))
                            .setImageDrawable(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
