/*
 * Shows the chosen encrypted images in a paged preview with a "current of total" caption, and
 * decrypts the selected ones in the background. onCreate sets up the views only if the activity is
 * not already finishing, then keeps the caption's layout text as a format string that
 * onPageScrolled refills. onDecryptClicked shows a progress dialog and runs an
 * EncryptedImageRecoverTask on FileEncryptor.executor with the selected ids; dismissing that
 * dialog cancels the task. showDecryptResult reports the outcome in a centred custom toast, sets
 * RESULT_OK and closes the screen.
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

/**
 * 预览选中的加密图片界面
 */
public class EncryptedImageSelectedPreviewActivity extends PreviewActivityBase {
    final String sourceKey = "imageencrypt";
    TextView pageText;
    String pageFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is already finishing after the base setup, no layout is inflated, so
        // pageText and pageFormat stay null.
        if (!isFinishing()) {
            setContentView(R.layout.fileencrypt_activity_encrypted_selected_preview);
            setupViews();

            pageText = ((TextView) findViewById(R.id.text));
            // The caption's layout text is read before any setText overwrites it, and is reused as
            // a format with two integer slots: current page and total.
            pageFormat = pageText.getText().toString();
        }
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        // getCurrentItem() is 0-based, so on the third of 5 images the caption is filled with 3
        // and 5.
        pageText.setText(String.format(pageFormat, pager.getCurrentItem() + 1,
                adapter.mediaIds.length));
    }

    @Override
    public void onSelectClicked(View v) {
        super.onSelectClicked(v);
    }

    //解密加密文件
    public void onDecryptClicked(View v) {
        // The anonymous subclass walks the dialog window's view tree once it is created and sets
        // every TextView found to 16sp.
        ProgressDialog progressDialog = new ProgressDialog(EncryptedImageSelectedPreviewActivity.this, R.style.dialogmsg) {

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setTextSizeRecursive(getWindow().getDecorView());
            }

            private void setTextSizeRecursive(View view) {
                // Only leaves are resized: a ViewGroup is recursed into and is never itself
                // treated as a TextView.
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
        // The button only dismisses; cancelling the task is left to the dismiss listener below.
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // dismissing also cancels the task via the dismiss listener
                        dialog.dismiss();
                    }
                });
        final EncryptedImageRecoverTask task = new EncryptedImageRecoverTask(
                EncryptedImageSelectedPreviewActivity.this, progressDialog);
        // Every dismissal path ends here, and cancel(false) asks the task to stop without
        // interrupting its running thread.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                task.cancel(false);
            }
        });
        // Outside touches are ignored, so the dialog closes only through the cancel button, the
        // back key or an explicit dismiss.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The selection is copied into a fresh array before the task starts; an empty selection
        // gives an empty array.
        Integer[] params = adapter.selectedIds.toArray(new Integer[0]);
        task.executeOnExecutor(FileEncryptor.executor, params);
    }

    void showDecryptResult(boolean cancelled, int total) {
        // The cancelled flag picks the message; total fills the count slot in either case.
        String text = !cancelled ? String.format(getString(R.string.fileenc_decrypt_finished),
                total) : String.format(getString(R.string.decrypt_canncelled_finished), total);
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.fileencrypt_images_encrypted_toast,
                (ViewGroup) findViewById(R.id.layout_root));
        TextView tv = (TextView) layout.findViewById(R.id.textView);
        // Html.fromHtml lets the string resource carry markup such as bold counts.
        tv.setText(Html.fromHtml(text));
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // decryption finished, report the result to the caller
        setResult(Activity.RESULT_OK);
        // The screen closes with RESULT_OK whether decryption completed or was cancelled.
        finish();
    }
}
