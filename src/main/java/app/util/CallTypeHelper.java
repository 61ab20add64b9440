package app.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.duapps.antivirus.R;
import com.renrelix.fsdk.ResourceIds;
import com.renrelix.fsdk.StringResources;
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

    /** The tag text of a number type (13 scam, 14 spam, 1-12 business kinds), or 0 for none. */
    public static int getTagRes(int type) {
        switch (type) {
            case 1:
                return StringResources.du_caller_tag_services;
            case 2:
                return StringResources.du_caller_tag_food;
            case 3:
                return StringResources.du_caller_tag_hotel;
            case 4:
                return StringResources.du_caller_tag_express;
            case 5:
                return StringResources.du_caller_tag_transportation;
            case 6:
                return StringResources.du_caller_tag_health;
            case 7:
                return StringResources.du_caller_tag_travel;
            case 10:
                return StringResources.du_caller_tag_education;
            case 12:
                return StringResources.du_caller_tag_shopping;
            case 13:
                return StringResources.du_caller_tag_scam;
            case 14:
                return StringResources.du_caller_tag_spam;
            default:
                return 0;
        }
    }

    /** The caller's title by type: spam or scam, a known business, else an unknown number. */
    public static int getTitleRes(int type) {
        if (type == 13 || type == 14) {
            return StringResources.du_caller_call_spam;
        }
        return getTagRes(type) != 0 ? getTagRes(type) : StringResources.du_caller_unknown_numbers;
    }

    public static int getTypeLabel(int type) {
        return getTitleRes(type);
    }

    public static int getCallTypeText(int type) {
        return getTitleRes(type);
    }

    /** The head icon by type: spam or scam, a known (identified) number, else unknown. */
    public static int getIconRes(int type) {
        if (type == 13 || type == 14) {
            return R.drawable.renrelix_type_spam;
        }
        return type > 0 ? ResourceIds.dc_icon_idenfied : ResourceIds.dc_icon_unknow;
    }

    public static int getTypeIcon(int type) {
        return getIconRes(type);
    }

    public static int getCallTypeIcon(int type) {
        return getIconRes(type);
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
