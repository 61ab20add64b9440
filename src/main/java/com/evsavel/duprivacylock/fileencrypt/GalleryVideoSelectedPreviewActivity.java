/*
 * Shows a chosen set of gallery videos one per page, lets the user toggle which are selected, and
 * then either encrypts the selection in a background task or deletes the video on the current
 * page. adapter.mediaIds (the pages) and adapter.selectedIds (the chosen ids) are shared state
 * that onSelectClicked, removeMedia and onResume keep in step. The page counter and
 * selection-count label are refreshed on each scroll. The inherited lock check is bypassed when
 * the launching intent sets noVerifyPassword.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.lock.LockManager;

import java.util.ArrayList;
import java.util.Arrays;

public class GalleryVideoSelectedPreviewActivity extends MediaPreviewActivity {
    
    final String category = "videoencrypt";

    TextView countText;
    String countFormat;

    /**
     * Read from the noVerifyPassword extra in onCreate; when true, isLockRequired returns false
     * whatever needsUnlock holds.
     */
    boolean skipVerify;
    
    @Override
    public void onPlayClicked(View view) {
        super.onPlayClicked(view);
    }
    
    @Override
    protected boolean isLockRequired() {
        return skipVerify ? false : needsUnlock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs only if super.onCreate has not already finished the activity; otherwise
        // countText and countFormat stay null.
        if (!isFinishing()) {
            StatsReporter.getInstance(getApplicationContext()).addValue("fhp", "fhvpec", 1);
            setContentView(R.layout.fileencrypt_activity_gallery_selected_video_player);

            Intent intent = getIntent();
            skipVerify = intent.getBooleanExtra("noVerifyPassword", false);

            initViews(savedInstanceState);

            if (!LockManager.shouldShowBottomBar()) {
                findViewById(R.id.bottom).setVisibility(View.GONE);
            } else {
                findViewById(R.id.bottom).setVisibility(View.VISIBLE);
            }

            countText = (TextView) findViewById(R.id.text);
            // The layout's initial counter text is kept as a format template, filled later with
            // the 1-based page and the total page count.
            countFormat = countText.getText().toString();
        }
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // For example, on the third of five videos the counter gets 3 and 5.
        countText.setText(String.format(countFormat, pager.getCurrentItem() + 1, adapter.mediaIds.length));

        decryptButton.setText(String.format(decryptLabelFormat, adapter.selectedIds.size()));
    }

    @Override
    public void onSelectClicked(View view) {
        // Toggle: an unselected view becomes selected and its page's id is added; a selected one
        // is cleared and the id removed.
        boolean encrypt = false;
        if (!view.isSelected()){
            encrypt = true;
        }
        view.setSelected(encrypt);
        if (encrypt) {
            adapter.selectedIds.add(adapter.mediaIds[pager.getCurrentItem()]);
        } else {
            adapter.selectedIds.remove(adapter.mediaIds[pager.getCurrentItem()]);
        }

        decryptButton.setText(String.format(decryptLabelFormat, adapter.selectedIds.size()));
        // Both action buttons stay enabled only while at least one id is selected.
        final boolean isImagesSelected = adapter.selectedIds.size() > 0;
        confirmButton.setEnabled(isImagesSelected);
        decryptButton.setEnabled(isImagesSelected);
    }

    public void onEncryptClicked(View view) {
        // Sized to the selection, but ids whose item getItem no longer returns are skipped; with 4
        // selected and 1 missing, i ends at 3 and the array is trimmed to length 3.
        MediaStoreItem[] items = new MediaStoreItem[adapter.selectedIds.size()];
        int i = 0;
        for (int id : adapter.selectedIds) {
            MediaItem media = adapter.mediaSource.getItem(id);
            if (media != null) {
                items[i++] = new MediaStoreItem(this, media.id);
            }
        }
        
        if (i != adapter.selectedIds.size()) items = Arrays.copyOf(items, i);

        // After creation the dialog walks its whole view tree and sets every leaf TextView to 16
        // sp.
        ProgressDialog progress = new ProgressDialog(this, R.style.dialogmsg) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                applyTextSize(getWindow().getDecorView());
            }
            
            private void applyTextSize(View v) {
                if (v instanceof ViewGroup) {
                	ViewGroup vg = (ViewGroup) v;
					int children = vg.getChildCount();
                	for (int i = 0; i < children; i++) {
                    	applyTextSize(vg.getChildAt(i));
                	}
                } else if (v instanceof TextView) {
                    ((TextView) v).setTextSize(16);
                }
            }
        };
        progress.setMessage(getString(R.string.fileenc_encrypt_wait));
        // The Cancel button only dismisses; the dismiss listener below then calls
        // task.cancel(false), so the task is flagged cancelled without interrupting its thread.
        progress.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final GalleryVideoEncryptTask task = new GalleryVideoEncryptTask(this, progress);
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                task.cancel(false);
            }
        });
        // Outside touches cannot dismiss the dialog, so they cannot cancel the task.
        progress.setCanceledOnTouchOutside(false);
        progress.show();

        task.executeOnExecutor(FileEncryptor.executor, items);
    }

    /**
     * Picks the cancelled or finished message formatted with total, shows it as HTML in a centred
     * custom toast, then finishes with RESULT_OK.
     */
    void showResultToast(boolean cancelled, int total) {
        final String msg = cancelled ?
                String.format(getString(R.string.encrypt_cancelled_finished), total) :
                String.format(getString(R.string.videos_encrypt_finished), total);
            
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        View layout = getLayoutInflater().inflate(R.layout.fileencrypt_images_encrypted_toast, (ViewGroup) findViewById(R.id.layout_root));
        TextView textView = (TextView) layout.findViewById(R.id.textView);
        textView.setText(Html.fromHtml(msg));
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        resultCode = RESULT_OK;
        finishWithSelection();
    }

    /**
     * Builds an array one shorter by copying from the end backwards and skipping mediaId; assumes
     * mediaId occurs exactly once. For [7,9,4] removing 9: 4 goes to slot 1, 9 is skipped, 7 goes
     * to slot 0, giving [7,4]. Returns the remaining count, so 0 means no pages are left.
     */
    int removeMedia(int mediaId) {
        int[] array = new int[adapter.mediaIds.length - 1];
        for (int i = adapter.mediaIds.length - 1, j = array.length - 1; i >= 0; i--) {
            if (adapter.mediaIds[i] != mediaId) {
                array[j--] = adapter.mediaIds[i];
            }
        }
        adapter.mediaIds = array;
        adapter.selectedIds.remove(mediaId);

        adapter.notifyDataSetChanged();
        decryptButton.setText(String.format(decryptLabelFormat, adapter.selectedIds.size()));
        return array.length;
    }

    /**
     * Asks for confirmation; OK deletes the current page's file, drops it from the pages, and
     * finishes with RESULT_OK once none remain; Cancel only closes the dialog.
     */
    public void onDeleteClicked(View view) {
    	final DeleteConfirmDialog confirmDialog = new DeleteConfirmDialog(this);
        confirmDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btnOK) {
                    confirmDialog.dismiss();
                    // The item is looked up from the current page before removeMedia shifts the
                    // pages.
                    MediaItem media = adapter.mediaSource.getItem(adapter.mediaIds[pager.getCurrentItem()]);
                    MediaStoreUtil.deleteMediaFile(GalleryVideoSelectedPreviewActivity.this,
                            media.id, media.path);
                    int mediaCount = removeMedia(media.id);
                    String msg = String.format(getString(R.string.fileenc_delete_finished), 1);
                    Toast toast = new Toast(GalleryVideoSelectedPreviewActivity.this);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    View layout = getLayoutInflater().inflate(R.layout.fileencrypt_images_encrypted_toast,
                            (ViewGroup) findViewById(R.id.layout_root));
                    TextView textView = (TextView) layout.findViewById(R.id.textView);
                    textView.setText(Html.fromHtml(msg));
                    toast.setView(layout);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    if (mediaCount == 0) {
                        resultCode = RESULT_OK;
                        finishWithSelection();
                    }
                } else if (view.getId() == R.id.btnCancel) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ArrayList<Integer> mediaIds = MediaUtils.toIntegerList(adapter.mediaIds);
        int removedCount = 0;

        // Drop entries whose media no longer exists, first from the current page onward,
        // then, if that reached the end, backwards from the last entry.
        int pos = pager.getCurrentItem();
        while (pos < mediaIds.size()) {
            int mediaId = mediaIds.get(pos);
            if (adapter.mediaSource.getItem(mediaId) == null) {
                adapter.selectedIds.remove(new Integer(mediaId));
                // remove(pos--) followed by pos + 1 leaves pos unchanged, so the entry that slid
                // into pos is checked next. With ids [1,2,3,4] on page 2 and 3 and 4 missing: 3 is
                // removed, leaving [1,2,4]; then 4 is removed, leaving [1,2] with pos 2, which
                // triggers the backward pass.
                mediaIds.remove(pos--);
                pos = pos + 1;
                removedCount++;
            } else {
                break;
            }
        }

        if (pos == mediaIds.size()) {
            for (int i = mediaIds.size() - 1; i >= 0; i--) {
                int mediaId = mediaIds.get(i);
                if (adapter.mediaSource.getItem(mediaId) == null) {
                    adapter.selectedIds.remove(new Integer(mediaId));
                    mediaIds.remove(i);
                } else {
                    break;
                }
            }
        }

        // With nothing left, the selection is cleared and the activity finishes without setting
        // resultCode here; otherwise the adapter is rebuilt only if the count changed.
        if (mediaIds.isEmpty()) {
            adapter.selectedIds.clear();
            finishWithSelection();
        } else if (mediaIds.size() != adapter.mediaIds.length) {
            adapter.mediaIds = MediaUtils.toIntArray(mediaIds);
            adapter.notifyDataSetChanged();
        }
    }

}
