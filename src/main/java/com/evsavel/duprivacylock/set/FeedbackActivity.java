package com.evsavel.duprivacylock.set;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.daldato.dxservice.core.ServiceConfig;
import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.base.SettingsStore;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Feedback screen (drawer, rate card, rate dialog; extra "source" tells where from): the text and
 * an e-mail address are posted as a form to the "feedback" address of ServiceConfig; the address
 * is kept for the next time.
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {
    private EditText contentEdit;
    private EditText emailEdit;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        emailEdit = (EditText) findViewById(R.id.feedback_email);
        emailEdit.setText(SettingsStore.getFeedbackEmail(this));
        findViewById(R.id.feedback_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        final String email = emailEdit.getText().toString().trim();
        getSharedPreferences("FeedbackEmail", Context.MODE_PRIVATE).edit().putString("Email", email).apply();
        final String source = getIntent().getStringExtra("source");
        v.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean sent = send(ServiceConfig.getUrl("feedback"), content, email, source);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FeedbackActivity.this, sent ? R.string.feedback_sent : R.string.feedback_failed,
                                Toast.LENGTH_SHORT).show();
                        if (sent) {
                            finish();
                        } else {
                            findViewById(R.id.feedback_send).setEnabled(true);
                        }
                    }
                });
            }
        }).start();
    }

    /** Posts the form; true when the server answers 2xx. */
    static boolean send(String address, String content, String email, String source) {
        if (address == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            String body = "content=" + URLEncoder.encode(content, "UTF-8")
                    + "&email=" + URLEncoder.encode(email, "UTF-8")
                    + "&source=" + URLEncoder.encode(source == null ? "" : source, "UTF-8");
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
