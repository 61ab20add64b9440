package com.lemon.sweetcandy.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.util.Patterns;

import com.lemon.sweetcandy.AppContextHolder;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Device helpers of the lock screen: launching apps, memory and storage use, and feedback. */
public class AdStrategy {
    /** The feedback server; a run or test points it at this machine. */
    public static String feedbackUrl = System.getProperty("sweetcandy.feedback.url", "http://localhost/feedback");

    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Free and total memory in KB: {free, total}. */
    public static int[] getMemoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        Context context = AppContextHolder.getContext();
        if (context != null) {
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        }
        return new int[]{(int) (info.availMem / 1024), (int) (info.totalMem / 1024)};
    }

    /** How full the external storage is, in percent. */
    public static int getSdCardUsagePercent() {
        try {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long total = fs.getTotalBytes();
            return total == 0 ? 0 : (int) ((total - fs.getAvailableBytes()) * 100 / total);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** The first e-mail address among the device's accounts, or "". */
    public static String getAccountEmail(Context context) {
        try {
            for (Account account : AccountManager.get(context).getAccounts()) {
                if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                    return account.name;
                }
            }
        } catch (SecurityException e) {
            // no permission to read accounts
        }
        return "";
    }

    /** Posts the feedback text and address to the feedback server; true when it took them. */
    public static boolean sendFeedback(Context context, String content, String email) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(feedbackUrl).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String body = "pkg=" + URLEncoder.encode(context.getPackageName(), "UTF-8")
                    + "&content=" + URLEncoder.encode(content, "UTF-8")
                    + "&email=" + URLEncoder.encode(email == null ? "" : email, "UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            return conn.getResponseCode() / 100 == 2;
        } catch (Exception e) {
            DebugLog.error("AdStrategy", "feedback failed", e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
