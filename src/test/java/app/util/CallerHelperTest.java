package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.provider.BlackListProvider;
import com.renrelix.fsdk.provider.NumberInfoProvider;
import com.renrelix.fsdk.provider.NumberTypeProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallerHelperTest {
    @Before
    public void setUp() {
        RenreLixSdk.init(RuntimeEnvironment.getApplication(), 136907);
    }

    @Test
    public void blockListMatchesExactNumbersAndPrefixes() {
        BlackListProvider.insert("0800", 1, 1, null);
        BlackListProvider.insert("5550101", 0, 2, "+15550101");
        assertTrue(CallerHelper.isBlocked("08001234"));
        assertTrue(CallerHelper.isBlocked("5550101"));
        assertFalse(CallerHelper.isBlocked("5550102"));
        assertFalse(CallerHelper.isBlocked("1080012"));
    }

    @Test
    public void blockCategoriesFollowTheUsersSwitches() {
        NumberTypeProvider.setType("5550200", 14);
        assertTrue(CallerHelper.isBlocked("5550200"));
        BlockSettings.setBlockCommonSpammers(false);
        assertFalse(CallerHelper.isBlocked("5550200"));

        assertFalse(CallerHelper.isBlocked(""));
        BlockSettings.setBlockHiddenNumbers(true);
        assertTrue(CallerHelper.isBlocked(""));

        assertFalse(CallerHelper.isBlocked("5550300"));
        BlockSettings.setBlockNonContacts(true);
        assertTrue(CallerHelper.isBlocked("5550300"));
    }

    @Test
    public void internationalBlockingSparesTheCountrysOwnNumbers() {
        BlockSettings.setBlockInternational(true);
        assertTrue(CallerHelper.isBlocked("+442071838750"));
        assertFalse(CallerHelper.isBlocked("+12025550123"));
    }

    @Test
    public void spamTypePrefersTheUsersMarkOverTheLookedUpSpam() {
        PhoneNumberInfo info = new PhoneNumberInfo();
        info.number = "2025550143";
        info.e164 = CallerHelper.toE164("2025550143");
        info.type = 14;
        CallTypeHelper.saveNumberInfo(info);
        assertEquals(14, CallerHelper.getSpamType("2025550143"));
        NumberTypeProvider.setType("2025550143", 0);
        assertEquals(0, CallerHelper.getSpamType("2025550143"));
        assertEquals(-1, CallerHelper.getSpamType("2025550199"));
        assertEquals("2025550143", NumberInfoProvider.query("2025550143").number);
    }
}
