package com.baidu.security.capability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.security.avp.api.model.AvpScanResult;
import com.baidu.security.avp.api.model.AvpThreatInfo;
import com.baidu.security.avp.filter.ResultFilter;
import com.baidu.security.config.CloudLogTags;
import com.baidu.security.engine.LocalAvpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityCapabilityManagerTest {

    @Test
    public void serverPolicyChoosesEnginesAndTheLevelBelowWhichThreatsAreDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalAvpServer server = new LocalAvpServer();
        server.on("v1/security/policy", new LocalAvpServer.Reply() {
            public byte[] answer(String query, byte[] body) throws Exception {
                return "{\"mode\":5,\"av_filter\":4,\"cache\":false}".getBytes("UTF-8");
            }
        });
        CloudLogTags.serverDomain = server.url();
        SecurityCapabilityManager policy = SecurityCapabilityManager.getInstance(app);
        policy.setShowLowrisk(true);
        assertEquals(2, policy.getFilterLevel());

        assertTrue(policy.pullPolicy() != null);
        server.stop();
        assertEquals(5, policy.getMultiEngineScanMode());
        assertFalse(policy.isUseCache());
        policy.setUseBdeEngine(false);
        assertEquals(1, policy.getMultiEngineScanMode());
        assertEquals(4, policy.getFilterLevel());

        AvpScanResult risky = new AvpScanResult();
        risky.setLevel(3);
        risky.setPath("/data/app/a.apk");
        risky.getThreatInfos().add(new AvpThreatInfo());
        ResultFilter.applyLevelToResult(risky, policy.getFilterLevel());
        assertEquals(1, risky.getLevel());
        assertTrue(risky.getThreatInfos().isEmpty());
        AvpScanResult malicious = new AvpScanResult();
        malicious.setLevel(4);
        ResultFilter.applyLevelToResult(malicious, policy.getFilterLevel());
        assertEquals(4, malicious.getLevel());
    }
}
