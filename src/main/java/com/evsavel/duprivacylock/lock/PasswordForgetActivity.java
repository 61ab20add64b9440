/*
 * Lets a user who forgot the lock passcode prove their identity by signing in to the stored Google
 * account in a WebView, then opens a reset screen. The account and network are checked first; if
 * either is missing, the activity cancels at once, and otherwise a confirmation dialog is shown.
 * Choosing yes starts the OAuth page, and onPageStarted watches the redirects for a token, a code
 * or a denial. Child reset screens report through onActivityResult, which passes their result up.
 * awaitingResult keeps onPause from sending the user home while a child screen is open.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.evsavel.duprivacylock.base.SettingsStore;

public class PasswordForgetActivity extends Activity {
    /**
     * Read once when the activity object is built, so this instance does not see a later change in
     * LockManager.
     */
    private String googleAccount = LockManager.getGoogleAccount();
    AlertDialog dialog;
    boolean awaitingResult = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.auth_activity);
        TitleBar.create(this, R.id.title_bar)
                .setTitleRes(R.string.forgot_password_pop_title)
                .setBackListener(new Refreshable() {
            @Override
            public void onRefresh() {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        verifyAccountAndNetwork();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A re-delivered intent repeats the checks and shows the confirmation dialog again.
        verifyAccountAndNetwork();
    }

    private void verifyAccountAndNetwork() {
        ConnectivityManager conn = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        // The account is checked before the network, so when both are missing only the account
        // toast appears.
        if(googleAccount == null || googleAccount.isEmpty()){// google_account doesn't exist
            Toast.makeText(this, R.string.password_forgot_disabled_no_gp_account, Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }else if(info == null || !info.isAvailable()){// network is not available
            Toast.makeText(this, R.string.forgot_password_no_network, Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        //account and network are all right, continue
        showNoticeDialog(String.format(getString(R.string.forgot_password_confirm_info), googleAccount), true);
    }

    final void showNoticeDialog(String msg,boolean show){
        // One dialog is built lazily and reused; later calls only show it again and replace its
        // message.
        if(dialog!=null){
            dialog.show();
            TextView tx=(TextView)dialog.findViewById(R.id.notice_msg);
            tx.setText(msg);
        }else {
            dialog = new AlertDialog.Builder(this, R.style.dialogmsg).create();
            dialog.show();
            // The layout is attached to the dialog window after show(), and the view lookups below
            // read from it.
            dialog.getWindow().setContentView(R.layout.forgot_password_notice);
            TextView tx = (TextView) dialog.findViewById(R.id.notice_msg);
            tx.setText(msg);
            // Touching outside does not dismiss the dialog; the back key still cancels, and the
            // cancel listener treats that like No.
            dialog.setCanceledOnTouchOutside(false);
            View.OnClickListener listener = new View.OnClickListener() {
                public void onClick(View v) {
                    if (v.getId() == R.id.notice_lock_btn_yes){
                        dialog.dismiss();
                        loadGoogleAuth();
                    }else if (v.getId() == R.id.notice_lock_btn_no) {
                        dialog.dismiss();
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                }
            };
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            });
            dialog.findViewById(R.id.notice_lock_btn_yes).setOnClickListener(listener);
            dialog.findViewById(R.id.notice_lock_btn_no).setOnClickListener(listener);
        }
    }

    final void loadGoogleAuth(){
        // Cookies are cleared first so the sign-in page starts without a saved session.
        CookieManager.getInstance().removeAllCookie();

        final WebView webview = (WebView)findViewById(R.id.webv);
        webview.setVisibility(View.VISIBLE);
        webview.getSettings().setJavaScriptEnabled(true);
        //set user agent as firefox
        webview.getSettings().setUserAgentString("Mozilla/5.0 Firefox/53.0");


        // 引用Google授权认证登录网址

        String url=null;
        // login_hint pre-fills the stored account and is left out when no account is known.
        if (googleAccount != null && !googleAccount.isEmpty())
            url="https://accounts.google.com/o/oauth2/auth?redirect_uri=http://localhost&approval_prompt=force&" +
                    "response_type=code&client_id=YOUR_CLIENT_ID.apps.googleusercontent.com"
                    +"&scope=email&login_hint="+googleAccount;
        else
            url="https://accounts.google.com/o/oauth2/auth?redirect_uri=http://localhost&approval_prompt=force&response_type=code&client_id=YOUR_CLIENT_ID.apps.googleusercontent.com&scope=email";

        webview.loadUrl(url);

        webview.setWebViewClient(new WebViewClient(){
            boolean tokenHandled=false;
            Intent intent=new Intent();
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //replace # with ? for finding the access_token.

                String urls=url.replace('#','?');
                Uri uri =Uri.parse(urls);

                // tokenHandled lets only the first token or code redirect act, so repeated page
                // starts for the same result are ignored.
                if(urls.contains("?access_token=")&&!tokenHandled){
                    String accessToken=uri.getQueryParameter("access_token");
                    Log.i("", "TOKEN received");
                    tokenHandled=true;
                    // The token goes to AccountVerifyTask on the shared thread pool while the web
                    // view is hidden.
                    new AccountVerifyTask(PasswordForgetActivity.this, accessToken).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    webview.setVisibility(View.INVISIBLE);
                }else if(urls.contains("error=access_denied")){
                    Log.i("", "ACCESS_DENIED_HERE");
                    tokenHandled = true;
                    setResult(Activity.RESULT_CANCELED, intent);
                    Toast.makeText(getApplicationContext(), "Error Occurred", Toast.LENGTH_SHORT).show();
                    webview.setVisibility(View.INVISIBLE);
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else if (urls.contains("?code=") && !tokenHandled) {//Success
                    Intent i = LockIntentFactory.createIntent(LockMode.RESET,PasswordForgetActivity.this);
                    webview.setVisibility(View.INVISIBLE);
                    tokenHandled = true;
                    if(i != null){
                        LockManager.resetErrorCount();
                        i.putExtra("SkipVerifyOldPassword", true);
                        awaitingResult = true;
                        PasswordForgetActivity.this.startActivityForResult(i, 102);
                    }
                }
            }

            public void onPageFinished(WebView webView1, String uri1){
                super.onPageFinished(webView1, uri1);
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first and set again only when another child screen is launched below.
        awaitingResult = false;
        if(requestCode == 101){
            if (resultCode == Activity.RESULT_OK) {
                Boolean result = data.getBooleanExtra("booleanResult", false);
                if(result){
                    // Lock type 0 picks the password reset screen with request 102; any other type
                    // picks the number reset screen with request 103.
                    if (SettingsStore.getLockType(getApplicationContext()) == 0) {
                        Intent intent = new Intent(this, ResetPasswordActivity.class);
                        intent.putExtra("SkipVerifyOldPassword", true);
                        awaitingResult = true;
                        startActivityForResult(intent, 102);
                    } else {
                        Intent intent = new Intent(this, ResetNumberActivity.class);
                        intent.putExtra("SkipVerifyOldPassword", true);
                        awaitingResult = true;
                        startActivityForResult(intent, 103);
                    }
                }else{
                    Toast.makeText(this, R.string.password_forgot_verify_failed, Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            } else {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }else if(requestCode == 102){//reset password complete
            // Requests 102 and 103 pass the child's result code straight up and close this screen.
            setResult(resultCode);
            finish();
        }else if(requestCode == 103){//reset number complete
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Boolean val = Boolean.valueOf(getIntent().getBooleanExtra("go_home_if_click_back", false));
        // Applies only when the caller set go_home_if_click_back: leaving this screen while no
        // child is open sends the home intent and finishes.
        if (val && !awaitingResult) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            finish();
            setResult(Activity.RESULT_CANCELED);
        }
    }
}
