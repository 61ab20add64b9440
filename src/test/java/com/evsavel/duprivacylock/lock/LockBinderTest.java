package com.evsavel.duprivacylock.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;

import com.evsavel.duprivacylock.HostApp;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.service.LockUtilService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The two outside-API binders: each transaction reaches the member that the services implement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockBinderTest {

    private static Parcel call(android.os.Binder binder, String descriptor, int code, String arg) throws Exception {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        if (arg != null) {
            data.writeString(arg);
        }
        data.setDataPosition(0);
        assertTrue(binder.transact(code, data, reply, 0));
        reply.setDataPosition(0);
        reply.readException();
        return reply;
    }

    @Test
    public void utilServiceTransactionsReachTheirMembers() throws Exception {
        final StringBuilder seen = new StringBuilder();
        LockControlStub stub = new LockControlStub() {
            public boolean isLockEnabled() { return true; }
            public void lockPackage(String p) { seen.append("lock:").append(p); }
            public boolean isPackageLocked(String p) { return "a.b".equals(p); }
            public void resetLock() { seen.append(" reset"); }
            public int getLockType() { return 1; }
            public int getFailCount() { return 3; }
            public int getLockMode() { return 2; }
            public void clearLock() { seen.append(" clear"); }
            public long getLockTime() { return 9000L; }
            public boolean isScreenLocked() { return false; }
            public boolean isLockVisible() { return true; }
            public boolean isFingerprintOn() { return false; }
            public long getTimeout() { return 5L; }
            public void onPackageChanged(String p) { seen.append(" changed:").append(p); }
            public void notifyServiceStart() { seen.append(" start"); }
        };
        String d = "com.evsavel.duprivacylock.lock.ILockUtilService";
        assertEquals(1, call(stub, d, 1, null).readInt());
        call(stub, d, 2, "x.y");
        assertEquals(1, call(stub, d, 3, "a.b").readInt());
        call(stub, d, 4, null);
        assertEquals(1, call(stub, d, 5, null).readInt());
        assertEquals(3, call(stub, d, 6, null).readInt());
        assertEquals(2, call(stub, d, 7, null).readInt());
        call(stub, d, 8, null);
        assertEquals(9000L, call(stub, d, 9, null).readLong());
        assertEquals(1, call(stub, d, 11, null).readInt());
        assertEquals(5L, call(stub, d, 13, null).readLong());
        call(stub, d, 14, "x.y");
        call(stub, d, 15, null);
        assertEquals("lock:x.y reset clear changed:x.y start", seen.toString());
    }

    @Test
    public void theUtilServiceAnswersTheStoredLockState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LockManager.setContext(app);
        HostApp.installApp("com.whatsapp", "WhatsApp", 0);
        HostApp.installApp("com.android.email", "Mail", 0);
        new AppInfoRepository(app).initDatabase();
        AppInfoRepository.setAppLocked(app, "com.whatsapp", true);
        Binder service = (Binder) Robolectric.buildService(LockUtilService.class).create().get().onBind(new Intent());
        String d = "com.evsavel.duprivacylock.lock.ILockUtilService";
        assertEquals(1, call(service, d, 3, "com.whatsapp").readInt());
        assertEquals(0, call(service, d, 3, "com.android.email").readInt());
    }

    @Test
    public void appServiceTransactionsReachTheirMembers() throws Exception {
        LockAppStub stub = new LockAppStub() {
            public String[] getLockedPackages() { return new String[]{"a.b"}; }
            public Intent getVerifyPasswordIntent() { return new Intent("verify"); }
            public Intent getResetPasswordIntent() { return new Intent("reset"); }
            public Intent getForceVerifyIntent() { return new Intent("force"); }
            public boolean isPasswordSet() { return true; }
            public boolean setPackageLocked(String p, boolean l) { return l; }
            public String[] getLauncherPackages() { return new String[]{"l.m", "n.o"}; }
            public boolean isPackageLocked(String p) { return false; }
            public boolean hasLauncherActivity(String p) { return "l.m".equals(p); }
        };
        String d = "com.evsavel.duprivacylock.lock.ILockAppService";
        Parcel r = call(stub, d, 2, null);
        assertEquals(1, r.readInt());
        assertEquals("verify", Intent.CREATOR.createFromParcel(r).getAction());
        r = call(stub, d, 3, null);
        r.readInt();
        assertEquals("reset", Intent.CREATOR.createFromParcel(r).getAction());
        assertEquals(1, call(stub, d, 5, null).readInt());
        assertEquals(2, call(stub, d, 7, null).createStringArray().length);
        assertEquals(1, call(stub, d, 9, "l.m").readInt());
    }

    @Test
    public void theForceVerifyScreenThatTheApiNamesIsRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        Intent force = new Intent().setComponent(new ComponentName(app.getPackageName(),
                SettingsStore.getRemotePasswordActivityName(app)));
        assertNotNull(app.getPackageManager().resolveActivity(force, 0));
    }
}
