/*
 * Runs a background check for the forgot-password screen and acts on the result back on the UI
 * thread. First it shows a cancellable progress dialog. It then fetches JSON from Google's OAuth
 * token endpoint for the given email and calls the revoke endpoint. The returned "email" field is
 * compared, ignoring case, with the email LockManager has saved. A match opens the reset-lock
 * screen with old-password verification skipped, a mismatch shows a notice, no saved email cancels
 * and finishes the activity, and a null result shows a network-error toast.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.net.JsonFetcher;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class  AccountVerifyTask extends AsyncTask {

    /**
     * Held weakly so a task that outlives the activity does not keep it in memory. Each use
     * re-reads it and skips UI work when it is null or finishing.
     */
    private WeakReference<PasswordForgetActivity> activityRef;
    private ProgressDialog progressDialog = null;
    String fetchedEmail;
    /**
     * Read once, when the task object is built, so a saved email changed after construction is not
     * seen by this task.
     */
    String savedEmail = LockManager.getSavedEmail();
    String email;

    public AccountVerifyTask(PasswordForgetActivity activity, String email) {
        this.email = email;
        activityRef = new WeakReference<PasswordForgetActivity>(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        PasswordForgetActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getResources().getString(R.string.forgot_password_contacting_google));
            progressDialog.setIndeterminate(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchTokenAndRevoke();
    }

    protected JSONObject fetchTokenAndRevoke(String... params) {
        JsonFetcher jf = new JsonFetcher();
        // Only this token response is returned and checked. The revoke call below runs whether or
        // not this call produced a result, and its own response is dropped.
        JSONObject result = jf.getJsonWithAccessToken("https://accounts.google.com/o/oauth2/token", email);
        jf.getJsonWithToken("https://accounts.google.com/o/oauth2/revoke", email);
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        onVerifyResult((JSONObject) result);
    }

    protected void onVerifyResult(JSONObject jsonObject) {
        // The dialog is dismissed before the activity checks, so a dialog that was shown is closed
        // even when the activity is already gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        PasswordForgetActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (jsonObject != null) {
            fetchedEmail = null;
            try {
                // If the key is missing, getString throws and fetchedEmail stays null.
                // equalsIgnoreCase(null) then returns false, so the flow ends in the mismatch
                // notice.
                fetchedEmail = jsonObject.getString("email");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (savedEmail != null) {
                if (savedEmail.equalsIgnoreCase(fetchedEmail)) {
                    Intent intent = LockIntentFactory.createIntent(LockMode.RESET, activity);
                    if (intent != null) {
                        LockManager.resetErrorCount();
                        intent.putExtra("SkipVerifyOldPassword", true);
                        // Marks the activity as waiting for the reset screen's result before
                        // launching it with request code 102. The error count was reset just
                        // above.
                        activity.awaitingResult = true;
                        activity.startActivityForResult(intent, 102);
                    }
                } else {
                    // The first placeholder gets the email Google returned and the second gets the
                    // saved one.
                    activity.showNoticeDialog(String.format(activity.getResources().getString(R.string.forgot_password_email_mismatch), fetchedEmail, savedEmail), false);
                }
            } else {
                Toast.makeText(activity, R.string.password_forgot_verify_failed, Toast.LENGTH_SHORT).show();
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.forgot_password_network_error, Toast.LENGTH_SHORT).show();
        }
    }
}
