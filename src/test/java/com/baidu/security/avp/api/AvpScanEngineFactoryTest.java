package com.baidu.security.avp.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Base64;

import com.baidu.security.avp.api.config.AvpFeatureConfig;
import com.baidu.security.avp.api.pref.AvpSdkPreference;
import com.duapps.antivirus.security.antivirus.AntivirusUpdateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AvpScanEngineFactoryTest {

    private static class Events implements IAvpScanEngineFactoryListener {
        final List<String> seen = new ArrayList<String>();

        public void onAvpSdkLoadingStart() {
            seen.add("start");
        }

        public void onAvpSdkLoadingSuccess(IAvpScanEngine engine) {
            seen.add("success");
        }

        public void onAvpSdkLoadingFail() {
            seen.add("fail");
        }
    }

    @Test
    public void bundledConfigIsReadAndTheEngineIsBuiltWithoutItsNativeLibrary() {
        Application app = RuntimeEnvironment.getApplication();
        Events events = new Events();
        AvpScanEngineFactory.createAVPScanEngine(app, null, events);
        AvpSdkPreference pref = new AvpSdkPreference(app);
        assertEquals("http://localhost/", pref.getServerDomain());
        assertEquals("1", pref.getCloudInfoAlgorithm());
        assertEquals("static", pref.getAvpRuntype());
        // libacs.so cannot be had, yet the engine is built: its cloud stage works without it
        assertEquals("[start, success]", events.seen.toString());
        // the enterprise edition's library update three hours on reaches the app's update receiver
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        Intent update = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("update_local_scan_library", update.getAction());
        List<String> receivers = new ArrayList<String>();
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(update)) {
            receivers.add(receiver.getClass().getName());
        }
        assertEquals("[" + AntivirusUpdateReceiver.class.getName() + "]", receivers.toString());
    }

    @Test
    public void handedConfigReplacesTheCachedOneAndMissingKeysTakeDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        String props = "debugable=TRUE\navp_cloudscan_use_cec= 2 \navp_runtype=dynamic\n";
        Events events = new Events();
        AvpScanEngineFactory.createAVPScanEngine(app, Base64.encodeToString(props.getBytes(), Base64.NO_WRAP), events);
        AvpSdkPreference pref = new AvpSdkPreference(app);
        assertEquals(false, AvpFeatureConfig.DEBUG);
        assertEquals(AvpFeatureConfig.DEFAULT_SERVER_DOMAIN, pref.getServerDomain());
        assertEquals("2", pref.getCloudInfoAlgorithm());
        // dynamic mode with no plugin path cannot load anything
        assertEquals("[start, fail]", events.seen.toString());
        // a later call without a config reuses the cached one
        AvpScanEngineFactory.createAVPScanEngine(app, null, new Events());
        assertEquals("dynamic", pref.getAvpRuntype());
    }

    @Test
    public void configWithoutTheCloudAlgorithmStillLoadsTheEngine() {
        Application app = RuntimeEnvironment.getApplication();
        String props = "avp_runtype=static\navp_scan_engine_impl=com.baidu.security.avp.EnterpriseEditionAvpScanEngine\n";
        Events events = new Events();
        AvpScanEngineFactory.createAVPScanEngine(app, Base64.encodeToString(props.getBytes(), Base64.NO_WRAP), events);
        assertEquals("", new AvpSdkPreference(app).getCloudInfoAlgorithm());
        assertEquals("[start, success]", events.seen.toString());
    }

    @Test
    public void staticEngineUnpacksEachNativeLibraryOfTheDevicesAbi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = File.createTempFile("host", ".apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        for (String abi : new String[] {Build.SUPPORTED_ABIS[0], "mips"}) {
            zip.putNextEntry(new ZipEntry("lib/" + abi + "/libx.so"));
            zip.write(abi.getBytes());
        }
        zip.close();
        app.getApplicationInfo().sourceDir = apk.getPath();
        AvpScanEngineFactory.createAVPScanEngine(app, null, new Events());
        File lib = new File(app.getDir("avpSdkDir", Context.MODE_PRIVATE), "libx.so");
        assertEquals(Build.SUPPORTED_ABIS[0], new String(Files.readAllBytes(lib.toPath())));
    }
}
