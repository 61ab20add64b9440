package com.baidu.resultcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import com.baidu.resultcard.view.ResultCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ResultCardContextTest {

    private void install(Context context, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void recommendsFirstAppNotInstalledAndRefreshesAfterInstall() {
        Context context = RuntimeEnvironment.getApplication();
        ResultCardContext.init(context, "key");
        assertTrue(ResultCardContext.isEnabled());
        ResultCardView view = ResultCardContext.forKey("trash");
        assertEquals("com.daldato.dxbs", view.getPackageName());
        assertTrue(view.getStoreUrl().startsWith("https://play.google.com/store/apps/details?id=com.daldato.dxbs&referrer="));
        assertTrue(view.getStoreUrl().contains("trash"));

        install(context, "com.daldato.dxbs");
        ResultCardContext.refresh();
        assertEquals("com.daldato.optimizer.duplay", ResultCardContext.getResultCardView().getPackageName());
    }

    @Test
    public void disabledWhenEverythingInstalled() {
        Context context = RuntimeEnvironment.getApplication();
        for (ResultCardContext.Recommendation r : ResultCardContext.CANDIDATES) {
            install(context, r.packageName);
        }
        ResultCardContext.init(context, "key");
        assertFalse(ResultCardContext.isEnabled());
        assertNull(ResultCardContext.forKey("any"));
    }

    @Test
    public void organicUserFollowsTheProviderThatTheAppHandsIn() {
        Context context = RuntimeEnvironment.getApplication();
        ResultCardConfig config = new ResultCardConfig(context, false);
        config.userTypeProvider = new com.baidu.usertype.UserTypeProvider() {
            @Override
            public com.baidu.usertype.UserType getUserType() {
                return com.baidu.usertype.UserType.BUY_USER;
            }
        };
        ResultCardContext.init(config);
        assertFalse(OrgUserManager.getInstance().isOrgUser());
        assertTrue(ResultCardContext.isEnabled());

        config.userTypeProvider = null;
        assertTrue(OrgUserManager.getInstance().isOrgUser());
    }
}
