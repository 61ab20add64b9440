package net.selladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.daldato.library.LocalServer;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.core.SdkUrlBuilder;
import com.renrelix.fsdk.provider.NumberInfoProvider;
import com.renrelix.fsdk.provider.NumberTypeProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.DesCipher;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RensaZaApiTest {
    @Test
    public void lookupNamesTheNumberCachesItAndTheUsersMarkOverridesTheServersType() throws Exception {
        LocalServer server = new LocalServer();
        SdkUrlBuilder.lookupServer = server.url("");
        SdkUrlBuilder.configServer = server.url("");
        RenreLixSdk.init(RuntimeEnvironment.getApplication(), 136907);
        String data = new JSONObject().put("title", "Pizza Place").put("tag", "Food").put("loc", "Washington")
                .put("carrier", "Example Tel").put("type", 2).put("e164", "+12025550123").toString();
        server.body = new JSONObject().put("status", new JSONObject().put("code", 0))
                .put("data", DesCipher.encrypt(data)).toString().getBytes("UTF-8");

        PhoneNumberInfo info = RensaZaApi.lookupNumber("2025550123");
        assertEquals("Pizza Place", info.name);
        assertEquals(2, info.type);
        assertEquals("Washington", info.location);
        assertEquals("Pizza Place", NumberInfoProvider.query("2025550123").name);
        // the number goes out enciphered
        assertTrue(server.queries.stream().anyMatch(q -> q.contains("sc=") && !q.contains("2025550123")));

        NumberTypeProvider.setType("2025550123", 0);
        info = RensaZaApi.lookupNumber("2025550123");
        assertEquals(0, info.type);
        assertEquals("", info.tag);

        server.body = "{\"status\":{\"code\":1}}".getBytes("UTF-8");
        assertNull(RensaZaApi.lookupNumber("2025550123"));
        server.stop();
    }
}
