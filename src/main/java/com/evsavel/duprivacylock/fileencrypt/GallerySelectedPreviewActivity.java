/*
 * Previews the images or videos picked from the gallery, lets the user page through them and
 * encrypts the selected ones in the background. onCreate records a counter, sets up the views,
 * hides the bottom bar when LockManager reports the feature disabled, and keeps the caption's text
 * as a format string. onEncryptClicked turns the selected ids into MediaStoreItem objects,
 * skipping any the source no longer has, and runs a GalleryImageEncryptTask on
 * FileEncryptor.executor behind a progress dialog whose dismissal cancels it. showEncryptResult
 * shows a toast, sets RESULT_OK and finishes. onResume prunes ids whose items have gone from the
 * source and, if none remain, returns the selection.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.lock.LockManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class GallerySelectedPreviewActivity extends PreviewActivityBase {
    final String sourceKey = "EncryptedImageSelectedPreviewActivity";
    TextView pageText;
    String pageFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fileencrypt_activity_gallery_selected_preview);
        // A counter is added each time this screen is created.
        StatsReporter.getInstance(getApplicationContext()).addValue("fhp", "fhppec", 1);
        setupViews();
        // The bottom bar is shown only when LockManager reports the feature enabled.
        if (!LockManager.isFeatureEnabled()) {
            findViewById(R.id.bottom).setVisibility(View.GONE);
        } else {
            findViewById(R.id.bottom).setVisibility(View.VISIBLE);
        }

        pageText = ((TextView) findViewById(R.id.text));
        // The caption's layout text is kept as a format with slots for current page and total,
        // read before it is first overwritten.
        pageFormat = pageText.getText().toString();
    }

    @Override
    protected void onPageScrolled(int id, float positionOffset, int positionOffsetPixels) {
        pageText.setText(String.format(pageFormat, pager.getCurrentItem() + 1,
                adapter.mediaIds.length));
        // decryptLabel is formatted with the current selection size on every scroll.
        decryptButton
                .setText(String.format(decryptLabel, adapter.selectedIds.size()));
    }

    @Override
    public void onSelectClicked(View v) {
        super.onSelectClicked(v);
    }

    //加密文件
    public void onEncryptClicked(View v) {
        // The array is sized for the whole selection and trimmed later if some items are gone.
        MediaStoreItem[] items = new MediaStoreItem[adapter.selectedIds.size()];
        // A different counter is recorded for images and for videos; other media types record
        // none.
        switch (MediaUtils.mediaState.mediaType) {
            case IMAGE:
                StatsReporter.getInstance(getApplicationContext()).addValue("fhp", "fhphc", 1);
                break;

            case VIDEO:
                StatsReporter.getInstance(getApplicationContext()).addValue("fhp", "fhvhc", 1);
                break;

            default:
                break;
        }

        int i = 0;
        // Ids whose item the source no longer returns are skipped, so i can end below the
        // selection size.
        for (Iterator<Integer> it = adapter.selectedIds.iterator(); it.hasNext(); ) {
            int id = it.next().intValue();
            MediaItem mi = adapter.mediaSource.getItem(id);
            if (mi != null) {
                items[i++] = new MediaStoreItem(GallerySelectedPreviewActivity.this, mi.id);
            }
        }
        // Trims trailing empty slots: with 3 selected and 1 missing, i is 2 and the array is cut
        // to 2 items.
        if (i != adapter.selectedIds.size()) {
            items = Arrays.copyOf(items, i);
        }
        // The dialog subclass sets every TextView in its window to 16sp once created, by walking
        // the view tree.
        ProgressDialog progressDialog = new ProgressDialog(GallerySelectedPreviewActivity.this, R.style.dialogmsg) {

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setTextSizeRecursive(getWindow().getDecorView());
            }

            private void setTextSizeRecursive(View view) {
                if (view instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) view;
                    int childCount = vg.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        setTextSizeRecursive(vg.getChildAt(i));
                    }
                } else if (view instanceof TextView) {
                    ((TextView) view).setTextSize(16);
                }
            }
        };
        progressDialog.setMessage(getString(R.string.fileenc_encrypt_wait));
        // The button only dismisses; cancellation comes from the dismiss listener.
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // dismissing also cancels the task via the dismiss listener
                        dialog.dismiss();
                    }
                });
        final GalleryImageEncryptTask task = new GalleryImageEncryptTask(
                GallerySelectedPreviewActivity.this, progressDialog);
        // Any dismissal asks the task to stop with cancel(false), which does not interrupt its
        // running thread.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                task.cancel(false);
            }
        });
        // Outside touches are ignored so a stray tap does not cancel encryption.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The task receives MediaStoreItem objects rather than raw ids.
        task.executeOnExecutor(FileEncryptor.executor, items);
    }

    void showEncryptResult(boolean cancelled, int total) {
        // The cancelled flag picks between the finished and cancelled messages, each formatted
        // with total.
        String text = !cancelled ? String.format(getString(R.string.images_encrypt_finished),
                total) : String.format(getString(R.string.encrypt_cancelled_finished), total);
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.fileencrypt_images_encrypted_toast,
                (ViewGroup) findViewById(R.id.layout_root));
        TextView tv = (TextView) layout.findViewById(R.id.textView);
        tv.setText(Html.fromHtml(text));
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // encryption finished, report the result to the caller
        setResult(Activity.RESULT_OK);
        // The screen closes with RESULT_OK whether encryption completed or was cancelled.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Works on a list copy of the pager ids so entries can be removed while scanning.
        ArrayList<Integer> oldIds = MediaUtils.toIntegerList(adapter.mediaIds);
        int id, i = pager.getCurrentItem(), count = 0;
        // Starting at the current page, consecutive ids whose items are gone are removed until a
        // present one is found; i is not advanced because removal shifts the next id into slot i.
        while (i < oldIds.size()) {
            id = oldIds.get(i);
            if (adapter.mediaSource.getItem(id) == null) {
                count ++;
                adapter.selectedIds.remove(new Integer(id));
                oldIds.remove(i);
            } else {
                break;
            }
        }
        // Runs only if every id from the current page to the end was gone; it then removes gone
        // ids from the new end backwards until a present one. Example: ids [5, 6, 7, 8] on page 2
        // with 6, 7 and 8 gone: the forward pass leaves [5, 6], this pass leaves [5].
        if (i == oldIds.size()) {
            //backward
            for (int j = oldIds.size() - 1; j >= 0; j--) {
                id = oldIds.get(j);
                if (adapter.mediaSource.getItem(id) == null) {
                    adapter.selectedIds.remove(new Integer(id));
                    oldIds.remove(j);
                } else {
                    break;
                }
            }
        }
        // With no ids left the selection is cleared and handed back through returnSelection.
        if (oldIds.isEmpty()) {
            adapter.selectedIds.clear();
            returnSelection();
        } else if (oldIds.size() != adapter.mediaIds.length) {
            adapter.mediaIds = MediaUtils.toIntArray(oldIds);
            adapter.notifyDataSetChanged();
        }
    }
}
