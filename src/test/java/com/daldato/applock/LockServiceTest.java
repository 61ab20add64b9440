package com.daldato.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import android.os.RemoteException;

import com.daldato.applock.b.AppLockPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The shared lock core that peer apps bind: list and password, only for the app that set it up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockServiceTest {

    private ILockService bind() {
        // The prefs object is process-wide and can be set up only once (the lock core's start may have done it).
        try {
            AppLockPrefs.getInstance();
        } catch (RuntimeException notYet) {
            AppLockPrefs.init(RuntimeEnvironment.getApplication());
        }
        AppLockPrefs.getInstance().reset();
        LockService service = Robolectric.buildService(LockService.class).create().get();
        return LockServiceStub.asInterface(service.onBind(new Intent("com.daldato.applock.CORE_SERVICE")));
    }

    @Test
    public void theSetUpAppKeepsTheSharedListAndPassword() throws Exception {
        ILockService core = bind();
        AppLockPrefs.getInstance().setInitPackage(RuntimeEnvironment.getApplication().getPackageName());
        core.addLockedPkg("com.example.mail");
        core.addLockedPkg("com.example.chat");
        core.setPassword("2580");
        assertEquals(Arrays.asList("com.example.chat", "com.example.mail"), core.getLockedPkgs());
        assertTrue(core.checkPassword("2580"));
        assertFalse(core.checkPassword("0000"));
        core.removeLockedPkg("com.example.mail");
        assertEquals(Arrays.asList("com.example.chat"), core.getLockedPkgs());
    }

    @Test
    public void callsAreRefusedBeforeTheCoreIsSetUpOrWhenAnotherAppOwnsIt() throws Exception {
        ILockService core = bind();
        assertFalse(core.isValid());
        AppLockPrefs.getInstance().setInitPackage("com.example.peer");
        try {
            core.getLockedPkgs();
            fail();
        } catch (RemoteException expected) {
        }
    }
}
