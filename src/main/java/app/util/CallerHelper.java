package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.renrelix.fsdk.StringResources;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.provider.BlackListProvider;
import com.renrelix.fsdk.provider.NumberTypeProvider;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import c.blacklist.BlackListItem;

/**
 * The caller-ID SDK's number rules (block list and block categories, spam type, E.164 form),
 * ending a call, and small device helpers.
 */
public final class CallerHelper {
    /** The executor of the overlay's lookups. */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    private CallerHelper() {
    }

    /**
     * Whether a call from the number is blocked: it is on the block list (exactly or by a listed
     * prefix), or falls in a category that the user blocks (common spammers, international
     * numbers, non-contacts, hidden numbers).
     */
    public static boolean isBlocked(String number) {
        if (TextUtils.isEmpty(number) || number.startsWith("-")) {
            return BlockSettings.isBlockHiddenNumbers();
        }
        String e164 = toE164(number);
        for (BlackListItem item : BlackListProvider.queryAll()) {
            if (item.type == 1) {
                if (number.startsWith(item.name) || (item.number != null && e164.startsWith(item.number))) {
                    return true;
                }
            } else if (number.equals(item.name) || e164.equals(item.number)) {
                return true;
            }
        }
        if (BlockSettings.isBlockCommonSpammers() && getSpamType(number) == 14) {
            return true;
        }
        if (BlockSettings.isBlockInternational() && (number.startsWith("+") || number.startsWith("00"))
                && !e164.startsWith(localPrefix())) {
            return true;
        }
        return BlockSettings.isBlockNonContacts() && CallTypeHelper.getContactPackage(number) == null;
    }

    /** The E.164 calling-code prefix of the phone's own country, e.g. "+1", or "+" if unknown. */
    private static String localPrefix() {
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(PhoneUtils.getCountryIso().toUpperCase(Locale.US));
        return code == 0 ? "+" : "+" + code;
    }

    /** The user's mark of the number, else 14 if the number is a known spammer, else -1. */
    public static int getSpamType(String number) {
        int type = NumberTypeProvider.getType(number);
        if (type >= 0) {
            return type;
        }
        SpamDatabase.getInstance();
        return SpamDatabase.isSpam(toE164(number)) ? 14 : -1;
    }

    /** The number in E.164 form for the phone's country; the number itself if it can't be formed. */
    public static String toE164(String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        String e164 = PhoneNumberUtils.formatNumberToE164(number, PhoneUtils.getCountryIso().toUpperCase(Locale.US));
        return e164 == null ? number : e164;
    }

    /** Ends the ringing call; needs ANSWER_PHONE_CALLS (API 28+). */
    @SuppressWarnings("deprecation")
    public static boolean endCall(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        try {
            return telecom != null && telecom.endCall();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** The call's arrow: missed (red), else incoming or outgoing. */
    public static void setMissIcon(ImageView view, boolean missed, boolean incoming) {
        if (view != null) {
            view.setImageResource(missed ? R.drawable.renrelix_call_missed
                    : incoming ? R.drawable.renrelix_call_incoming : R.drawable.renrelix_call_outgoing);
        }
    }

    public static void setCornerIcon(ImageView view, boolean missed, boolean incoming) {
        setMissIcon(view, missed, incoming);
    }

    /** The card's block button: blocks the number (an exact block-list entry) or unblocks it. */
    public static void bindBlockButton(final Context context, final TextView button, final String number) {
        if (button == null || TextUtils.isEmpty(number)) {
            return;
        }
        button.setText(isListed(number) ? StringResources.du_caller_remove_block : StringResources.du_caller_add_block);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isListed(number)) {
                    BlackListProvider.delete(number, 0);
                } else {
                    BlackListProvider.insert(number, 0, System.currentTimeMillis(), toE164(number));
                }
                button.setText(isListed(number) ? StringResources.du_caller_remove_block : StringResources.du_caller_add_block);
            }
        });
    }

    private static boolean isListed(String number) {
        for (BlackListItem item : BlackListProvider.queryAll()) {
            if (item.type == 0 && number.equals(item.name)) {
                return true;
            }
        }
        return false;
    }

    public static int getTargetSdkVersion() {
        Context context = RenreLixSdk.getAppContext();
        ApplicationInfo info = context == null ? null : context.getApplicationInfo();
        return info == null ? Build.VERSION.SDK_INT : info.targetSdkVersion;
    }

    /** The window type to use for an overlay: from API 26 on only TYPE_APPLICATION_OVERLAY is allowed. */
    public static int adjustApiLevel(int windowType) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : windowType;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight() {
        Context context = RenreLixSdk.getAppContext();
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
