package app.util;

import android.text.TextUtils;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.provider.NumberInfoProvider;

/**
 * The spammers known on this phone: numbers that the lookup server typed as spam (14), by their
 * E.164 form.
 */
public final class SpamDatabase {
    private static final SpamDatabase INSTANCE = new SpamDatabase();

    private SpamDatabase() {
    }

    public static SpamDatabase getInstance() {
        return INSTANCE;
    }

    public static boolean isSpam(String e164) {
        if (TextUtils.isEmpty(e164)) {
            return false;
        }
        PhoneNumberInfo info = NumberInfoProvider.queryByE164(e164);
        return info != null && info.type == 14;
    }
}
