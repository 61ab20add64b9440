package app.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.provider.NumberInfoProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The caller-ID SDK's background work, its event log, contacts and the network, and the names of
 * its card scenes.
 */
public final class CallTypeHelper {
    private static final String TAG = "renrelix";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private CallTypeHelper() {
    }

    public static Future<?> submit(Runnable task) {
        return EXECUTOR.submit(task);
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void runInBackground(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void logEvent(String event) {
        Log.i(TAG, "event " + event);
    }

    public static void trackEvent(String event) {
        logEvent(event);
    }

    public static void logAction(String action) {
        logEvent(action);
    }

    public static void logTaskStart() {
        Log.d(TAG, "task start on " + Thread.currentThread().getName());
    }

    public static void logFlagStart() {
        Log.d(TAG, "flag task start on " + Thread.currentThread().getName());
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isConnected(RenreLixSdk.getAppContext());
    }

    public static boolean hasInternet() {
        return isNetworkAvailable();
    }

    public static boolean canQueryOnline() {
        return isNetworkAvailable();
    }

    /** Offline the overlay's loading indicator is skipped, since no answer will come. */
    public static boolean isLoadingSkipped() {
        return !isNetworkAvailable();
    }

    /**
     * The contact's display name for the number, or null when it is no contact; also records on
     * CallMessage whether the caller is a contact.
     */
    public static String getContactPackage(String number) {
        String name = findContactName(number);
        CallMessage.setCallFilterEnabled(name != null);
        return name;
    }

    /** The contact's name found under the number's E.164 form, else under the number as given. */
    public static String getFallbackContactPackage(String number) {
        String name = findContactName(CallerHelper.toE164(number));
        return name != null ? name : findContactName(number);
    }

    private static String findContactName(String number) {
        Context context = RenreLixSdk.getAppContext();
        if (context == null || TextUtils.isEmpty(number)) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException e) {
            // no contacts permission or provider
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Opens the contacts app's new-contact screen with the number and the looked-up name. */
    public static void addContact(PhoneNumberInfo info) {
        Context context = RenreLixSdk.getAppContext();
        if (context == null || info == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, info.number);
        if (!TextUtils.isEmpty(info.name)) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, info.name);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // no contacts app
        }
    }

    public static void saveNumberInfo(PhoneNumberInfo info) {
        NumberInfoProvider.save(info);
    }

    /** The stats name of a card scene, as the callers of the card launcher name them. */
    public static String getSceneName(int scene) {
        switch (scene) {
            case 1:
                return "num_sr";
            case 2:
                return "num_sa";
            case 3:
                return "num_sga";
            case 4:
                return "num_ca";
            case 5:
                return "num_uka";
            case 6:
                return "num_sgr";
            case 7:
                return "num_ukr";
            case 8:
            case 14:
                return "num_oc";
            case 9:
            case 15:
                return "num_os";
            case 10:
                return "num_oth";
            case 16:
                return "num_cr";
            default:
                return "num_oth_out";
        }
    }
}
