/*
 * Shows the chosen encrypted videos in a pager with a "current of total" caption and a decrypt
 * button labelled with the selection size, and decrypts the selected ones in the background.
 * onCreate builds the views only when the activity is not already finishing and keeps the
 * caption's layout text as a format string. Each scroll refreshes the caption and the button
 * label. onDecryptClicked shows a progress dialog and runs an EncryptedVideoRecoverTask on
 * FileEncryptor.executor with the selected ids, cancelling it when the dialog is dismissed.
 * showDecryptResult shows a centred toast, sets RESULT_OK and finishes.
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

public class EncryptedVideoSelectedPreviewActivity extends MediaPreviewActivity {
    final String sourceKey = "videodecrypt";
    TextView pageText;
    String pageFormat;

    @Override
    public void onPlayClicked(View v) {
        super.onPlayClicked(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When already finishing after base setup, no layout is set and pageText stays null.
        if (!isFinishing()) {
            setContentView(R.layout.fileencrypt_activity_encrypted_selected_video_player);

            initViews(savedInstanceState);

            pageText = ((TextView) findViewById(R.id.text));
            // The layout text is read before it is overwritten and used as a format: current page,
            // then total.
            pageFormat = pageText.getText().toString();
        }
    }

    @Override
    protected void onPageScrolled(int id, float positionOffset, int positionOffsetPixels) {
        // The base onPageScrolled is not called here; both the caption and the button label are
        // refreshed directly on each scroll.
        pageText.setText(String.format(pageFormat, pager.getCurrentItem() + 1,
                adapter.mediaIds.length));
        // decryptLabelFormat takes the selection size, so with 2 videos selected the button shows
        // 2.
        decryptButton
                .setText(String.format(decryptLabelFormat, adapter.selectedIds.size()));
    }

    @Override
    public void onSelectClicked(View v) {
        super.onSelectClicked(v);
    }

    public void onDecryptClicked(View v) {
        // The dialog subclass resizes every TextView in its window to 16sp after creation by
        // walking the view tree.
        ProgressDialog progressDialog = new ProgressDialog(
                EncryptedVideoSelectedPreviewActivity.this, R.style.dialogmsg) {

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
        progressDialog.setMessage(getString(R.string.fileenc_decrypt_wait));
        // The button only dismisses; the dismiss listener is what cancels the task.
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // dismissing also cancels the task via the dismiss listener
                        dialog.dismiss();
                    }
                });
        final EncryptedVideoRecoverTask task = new EncryptedVideoRecoverTask(
                EncryptedVideoSelectedPreviewActivity.this, progressDialog);
        // Any dismissal requests cancellation with cancel(false), which does not interrupt a
        // running worker thread.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                task.cancel(false);
            }
        });
        // Outside touches cannot close the dialog, so a stray tap does not cancel the decryption.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The selection is snapshot into a new array before the task runs, so later selection
        // changes do not reach the task.
        Integer[] params = adapter.selectedIds.toArray(new Integer[0]);
        task.executeOnExecutor(FileEncryptor.executor, params);
    }

    void showDecryptResult(boolean cancelled, int total) {
        // The cancelled flag selects the message; total is formatted into either one.
        String text = !cancelled ? String.format(getString(R.string.fileenc_decrypt_finished),
                total) : String.format(getString(R.string.decrypt_canncelled_finished), total);
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.fileencrypt_images_encrypted_toast,
                (ViewGroup) findViewById(R.id.layout_root));
        TextView tv = (TextView) layout.findViewById(R.id.textView);
        // Html.fromHtml renders any markup in the string resource.
        tv.setText(Html.fromHtml(text));
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // decryption finished, report the result to the caller
        setResult(Activity.RESULT_OK);
        // The screen closes with RESULT_OK after both completion and cancellation.
        finish();
    }
}
