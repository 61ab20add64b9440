/*
 * Previews encrypted videos one page at a time and lets the user decrypt or delete the video on
 * the current page. Both actions map the current page to a media item through adapter.mediaIds and
 * adapter.mediaSource, act on that item, refresh the saved encrypted counts, drop its id from the
 * pager with removeId, show a centred toast and set RESULT_OK. The screen closes once removeId
 * reports no ids left. Each action also adds a counter to StatsReporter.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.applist.StatsReporter;

public class EncryptedVideoPreviewActivity extends MediaPreviewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fileencrypt_activity_encrypted_video_player);

        // resultCode is given RESULT_OK before initViews runs.
        resultCode = RESULT_OK;

        initViews(savedInstanceState);
    }

    @Override
    public void onPlayClicked(View v) {
        super.onPlayClicked(v);
    }

    //刷新界面
    int removeId(int id) {
        // The copy is one slot shorter and is filled from the end backwards, so id must occur
        // exactly once in a non-empty mediaIds. Example: removing 7 from [4, 7, 9] copies 9 to
        // slot 1, skips 7, copies 4 to slot 0, giving [4, 9].
        int[] oldAr = adapter.mediaIds, newAr = new int[oldAr.length - 1];
        for (int i = oldAr.length - 1, j = newAr.length - 1; i >= 0; i--) {
            if (oldAr[i] != id) {
                newAr[j--] = oldAr[i];
            }
        }
        adapter.mediaIds = newAr;
        // Notifying the adapter makes the pager rebind, so the next item slides into the removed
        // page.
        adapter.notifyDataSetChanged();
        // The remaining count lets callers finish the screen when it reaches 0.
        return newAr.length;
    }

    //解密并显示数据
    public void onDecryptClicked(View v) {
        StatsReporter.getInstance(getApplicationContext()).addValue("fhp", "fhvbprc", 1);

        // The pager position indexes adapter.mediaIds, which holds media-list ids, not the item itself.
        MediaItem mi = adapter.mediaSource.getItem(adapter.mediaIds[pager.getCurrentItem()]);
        // Only the single video on the current page is recovered, synchronously on this thread.
        FileEncryptor.recoverById(getApplicationContext(), mi.id);
        // Stored counts are refreshed after the recovery so they reflect the file that just left
        // the encrypted set.
        MediaStoreUtil.saveEncryptedCounts(getApplicationContext());
        // start to remove from list
        int left = removeId(mi.id);
        // The count is fixed at 1 because exactly one video was decrypted.
        String text = String.format(getString(R.string.fileenc_decrypt_finished), 1);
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
        setResult(RESULT_OK);
        // With videos left the screen stays open on the next one; after the last, it closes.
        if (left == 0) {
            finish();
        }
    }

    public void onDeleteClicked(View v) {
        StatsReporter.getInstance(getApplicationContext()).addValue("fhp", "fhvbpdc", 1);

        // Deletion only happens after confirmation; one listener serves both dialog buttons and
        // tells them apart by view id.
        final DeleteConfirmDialog dialog = new DeleteConfirmDialog(this);
        dialog.setClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btnOK) {
                    dialog.dismiss();
                    // The current page is read when OK is pressed, not when the dialog was opened.
                    MediaItem mi = adapter.mediaSource.getItem(adapter.mediaIds[pager.getCurrentItem()]);
                    // Both the media id and its file path are passed, so the media entry and the
                    // file can both be removed.
                    MediaStoreUtil.deleteMediaFile(getApplicationContext(), mi.id, mi.path);
                    MediaStoreUtil.saveEncryptedCounts(getApplicationContext());
                    // start to remove from list
                    int left = removeId(mi.id);
                    String text = String.format(getString(R.string.fileenc_delete_finished), 1);
                    Toast toast = new Toast(EncryptedVideoPreviewActivity.this);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.fileencrypt_images_encrypted_toast,
                            (ViewGroup) findViewById(R.id.layout_root));
                    TextView tv = (TextView) layout.findViewById(R.id.textView);
                    tv.setText(Html.fromHtml(text));
                    toast.setView(layout);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    setResult(RESULT_OK);
                    if (left == 0) {
                        finish();
                    }
                } else if (v.getId() == R.id.btnCancel) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
