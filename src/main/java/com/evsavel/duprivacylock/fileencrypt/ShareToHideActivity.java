/*
 * Takes media shared from other apps, resolves each shared uri to a MediaStore id and encrypts
 * those items in the background. onCreate reads one ACTION_SEND stream or an ACTION_SEND_MULTIPLE
 * list and passes each uri to handleSharedUri, which fills selectedIds and sets mediaType. It then
 * builds one MediaStoreItem per id and runs a ProtectFilesTask behind a progress dialog. A uri
 * that cannot be resolved shows a toast and finishes the activity right away. showFinishedMessage
 * and showResultToast report the count, set RESULT_OK and finish.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Files;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.compat.DeviceCompat;

import java.util.ArrayList;

public class ShareToHideActivity extends Activity {
    /**
     * Taken from the first shared uri that resolves to an id, and not changed by later items. It
     * picks which finished message is shown.
     */
    MediaType mediaType;

    /**
     * MediaStore ids of the shared items, in share order; one MediaStoreItem is built per entry.
     */
    ArrayList<Integer> selectedIds = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Encrypt mode is set before any MediaStoreItem or task is created.
        MediaUtils.operationMode = CryptAction.ENCRYPT;

        Intent intent = getIntent();
        String action = intent.getAction();
        // Only the two send actions add ids, so for any other action the task below starts with
        // zero items.
        Bundle extras = intent.getExtras();
        
        // find out items to encrypt
        if(action.equals(Intent.ACTION_SEND)) {
            Uri uri = extras.<Uri>getParcelable(Intent.EXTRA_STREAM);
            if(uri != null) {
                // A false result means handleSharedUri has already shown a toast and called
                // finish(), so returning stops the task from starting. In the multiple case, ids
                // collected before the failure are never encrypted.
                if(!handleSharedUri(uri)) return;
            }
        }
        else if(action.equals(Intent.ACTION_SEND_MULTIPLE)) {
            ArrayList<Uri> uris = extras.getParcelableArrayList(Intent.EXTRA_STREAM);
            
            if(uris != null && !uris.isEmpty()) {
                for(Uri uri : uris) {
                    if(uri != null) {
                        if(!handleSharedUri(uri)) return;
                    }
                }
            }
        }
        
        // create mediaitems
        MediaStoreItem[] mediaItems = new MediaStoreItem[selectedIds.size()];
        for( int i=0; i<selectedIds.size(); i++) {
            mediaItems[i] = new MediaStoreItem(this, selectedIds.get(i));
        }

        // show progress while encrypting
        final ProgressDialog dialog = new LargeTextProgressDialog(this, this, R.style.dialogmsg);
        dialog.setMessage(getString(R.string.fileenc_encrypt_wait));
        ProtectFilesTask task = new ProtectFilesTask(this, dialog);
        // When DeviceCompat.supportsExecutor() is true the task runs on the static
        // FileEncryptor.executor; otherwise it uses plain AsyncTask.execute.
        if (DeviceCompat.supportsExecutor()) {
            task.executeOnExecutor(FileEncryptor.executor, mediaItems);
        } else {
            task.execute(mediaItems);
        }
        
        // cancel
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.fileenc_cancel), new CancelTaskClickListener(this, task));
        // With both flags off, back presses and taps outside do not close the dialog, so the
        // Cancel button is the user's way to stop the task.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        
        dialog.show();
    }
    
    /**
     * 
     * @param uri must be a "file://" or "content://" uri
     * @return false if the uri could not be handled
     */
    boolean handleSharedUri(Uri uri) {
        Log.i("ShareToHide", uri.toString());
        final String scheme = uri.getScheme();
        // A file uri is matched against the MediaStore DATA column; any other scheme, content
        // included, is queried through the content resolver.
        if(scheme.equals("file")) {
            String path = uri.getPath();
            int id = queryIdFromPath(path);
            if(id == -1) {
                path = uri.toString().replace("file://", "");
                id = queryIdFromPath(path);
                if(id == -1) {
                    showNotExists();
                    return false;
                }
            }
            // Only the first resolved item sets mediaType; a video media type maps to VIDEO and
            // every other value maps to IMAGE.
            if(mediaType == null) {
                int type = MediaStoreUtil.getMediaTypeById(this, id);
                mediaType = type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? MediaType.VIDEO : MediaType.IMAGE;
            }
            selectedIds.add(id);
        } else {
            // the shared uri may wrap an encoded content uri; if so, query that one instead
            String uriString = uri.toString();
            int contentIndex = uriString.indexOf("content%3A%2F%2F");
            if(contentIndex > 0) {
                // ampIndex is the first literal '/' after the marker, or the string length if
                // there is none. The encoded uri holds its own slashes as %2F, so the first real
                // '/' ends it.
                int ampIndex = uriString.indexOf('/', contentIndex);
                if(ampIndex == -1) {
                    ampIndex = uriString.length();
                }
                
                // e.g. "content%3A%2F%2Fmedia%2Fexternal%2Fimages%2Fmedia%2F10118"
                String encodedContentUriString = uri.toString().substring(contentIndex, ampIndex);
                uri = Uri.parse(Uri.decode(encodedContentUriString));
            }
            
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if(cursor == null) {
                showNotSupported();
                return false;
            }

            // Only the first row is read, and an empty cursor counts as a missing file. Each exit
            // path closes the cursor before returning.
            if(cursor.moveToNext()) {
                int idColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                int id = -1;
                // An _ID column gives the id directly. Otherwise the row's DATA path is looked up
                // in MediaStore, and a cursor with neither column is reported as not supported.
                if(idColumn >= 0) {
                    id = cursor.getInt(idColumn);
                } else {
                    int pathColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                    if(pathColumn != -1) {
                        String path = cursor.getString(pathColumn);
                        id = queryIdFromPath(path);
                        
                        if(id == -1) {
                            showNotExists();
                            cursor.close();
                            return false;
                        }
                    } else {
                        showNotSupported();
                        cursor.close();
                        return false;
                    }
                }
                
                if(mediaType == null) {
                    int type = MediaStoreUtil.getMediaTypeById(this, id);
                    mediaType = type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? MediaType.VIDEO : MediaType.IMAGE;
                }
                
                selectedIds.add(id);
                
                cursor.close();
            } else {
                showNotExists();
                cursor.close();
                return false;
            }
        }
        
        return true;
    }
    
    void showNotSupported() {
        Toast.makeText(ShareToHideActivity.this, getText(R.string.fileenc_share_not_supported), Toast.LENGTH_LONG).show();

        setResult(Activity.RESULT_CANCELED);
        finish();
    }
    
    void showNotExists() {
        Toast.makeText(ShareToHideActivity.this, getText(R.string.fileenc_share_not_exists), Toast.LENGTH_LONG).show();

        setResult(Activity.RESULT_CANCELED);
        finish();
    }
    
    /**
     * Returns the _ID of the first external MediaStore file row whose DATA equals path. It returns
     * -1 when no row matches, the query returns null or the query throws.
     */
    int queryIdFromPath(String path) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    Files.getContentUri("external"),
                    new String[] { Files.FileColumns._ID},
                    Files.FileColumns.DATA + " = ?", new String[] { path },
                    null);
        } catch(Exception e) {
            // a failed query is treated as not found
        }
        
        if(cursor == null) return -1;
        
        if(cursor.moveToNext()) {
            int id = cursor.getInt(0);
            cursor.close();
            return id;
        } else {
            cursor.close();
            return -1;
        }
    }
    
    /**
     * A cancelled run takes precedence over mediaType. Otherwise IMAGE picks the images string,
     * and anything else, including a null mediaType when nothing was resolved, picks the videos
     * string. For example, cancelled false, VIDEO and successCount 3 formats
     * videos_encrypt_finished with 3.
     */
    void showFinishedMessage(boolean cancelled, Integer successCount) {
        int messageId;

        messageId = R.string.images_encrypt_finished;
        
        String message;

        if(cancelled) {
            message = String.format(getString(R.string.encrypt_cancelled_finished), successCount);
        }
        else if(mediaType == MediaType.IMAGE) {
            message = String.format(getString(messageId), successCount);
        }
        else {
            message = String.format(getString(R.string.videos_encrypt_finished), successCount);
        }

        showResultToast(cancelled, message);
    }
    
    /**
     * Shows the message in a centered custom toast, with the text passed through Html.fromHtml. It
     * then sets RESULT_OK, calls FileEncryptor.init and finishes, whether or not the run was
     * cancelled.
     */
    private void showResultToast(boolean cancelled, String message) {
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);

        final LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.fileencrypt_images_encrypted_toast,(ViewGroup)findViewById(R.id.layout_root));
        
        TextView text = (TextView) layout.findViewById(R.id.textView);
        text.setText(Html.fromHtml(message));
        
        MediaUtils.setImageResourceIf(layout, R.id.imageView, R.drawable.toast_info, cancelled);
        
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        
        setResult(Activity.RESULT_OK);
        FileEncryptor.init(this);
        finish();
    }

    /**
     * Once created, this progress dialog walks its whole window view tree and sets every TextView
     * it finds to size 16, in scaled pixels, the default unit of setTextSize(float).
     */
    private static class LargeTextProgressDialog extends ProgressDialog {
        final ShareToHideActivity activity;

        LargeTextProgressDialog(ShareToHideActivity activity, Context context, int theme) {
            super(context, theme);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            View decorView = this.getWindow().getDecorView();
            applyTextSize(decorView);
        }

        /**
         * Recurses depth first through ViewGroups. Leaves that are TextViews, subclasses such as
         * Button included, get the new size; other leaves are left as they are.
         */
        private void applyTextSize(View view) {
            if (view instanceof ViewGroup) {
                ViewGroup root = (ViewGroup) view;

                int n = root.getChildCount();
                for (int i = 0; i < n; i++) {
                    View child = root.getChildAt(i);
                    applyTextSize(child);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTextSize(16);
            }
        }
    }

    private static class CancelTaskClickListener implements DialogInterface.OnClickListener {
        final ShareToHideActivity activity;

        final ProtectFilesTask cancelTask;

        CancelTaskClickListener(ShareToHideActivity activity, ProtectFilesTask task) {
            this.activity = activity;
            this.cancelTask = task;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // cancel(false) marks the task cancelled without interrupting its thread, so a
            // doInBackground step already running is not stopped. AsyncTask then calls onCancelled
            // instead of onPostExecute.
            this.cancelTask.cancel(false);
        }
    }
}
