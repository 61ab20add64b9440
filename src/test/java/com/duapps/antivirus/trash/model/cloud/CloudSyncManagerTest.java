package com.duapps.antivirus.trash.model.cloud;

import com.duapps.antivirus.base.AppInstance;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;

import com.duapps.antivirus.trash.TrashPrefs;
import com.duapps.antivirus.trash.model.db.RuleDatabase;
import com.duapps.antivirus.trash.model.db.TrashItem;
import com.duapps.antivirus.trash.scan.BackScannerManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import replacements.TrashCloud;

/** The trash cloud (here its replacement): its newer rules join the rule database; the start's scan asks it about the folders no rule knows. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
@Config(application = Application.class)
public class CloudSyncManagerTest {
    HttpServer server;

    @After
    public void stop() {
        server.stop(0);
        AppInstance.remove();
    }

    /** The trash cloud's replacement, serving these rules; returns its data folder. */
    File serve() throws Exception {
        AppInstance.installWithEngine();
        File data = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cloud");
        new File(data, "trash").mkdirs();
        try (FileWriter rules = new FileWriter(new File(data, "trash/rules.txt"))) {
            rules.write("9001|/tencent/oldchat|com.example.oldchat|OldChat|leftover|Left by OldChat|" + Long.MAX_VALUE / 2 + "\n"
                    + "9002|/tencent/tuner|com.example.tuner|Tuner|leftover|Left by Tuner|1\n");
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gc/", new TrashCloud(data));
        server.start();
        CloudConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return data;
    }

    @Test
    public void theCloudsNewerRulesJoinTheRuleDatabase() throws Exception {
        serve();

        CloudSyncManager.getInstance().updateLocalDb();

        List<String> paths = new ArrayList<String>();
        for (TrashItem item : RuleDatabase.getInstance().queryLeftovers(Arrays.asList("tencent"), null, 1).items) {
            paths.add(item.path + " " + item.keywords);
        }
        // the bundled rule, and of the cloud's only the one newer than the database
        assertEquals(Arrays.asList("/tencent/micromsg com.tencent.mm", "/tencent/oldchat com.example.oldchat"), paths);
    }

    @Test
    public void theStartsScanAsksTheCloudOnceAboutAnUnknownFolderAndEndsOnTheJunkFound() throws Exception {
        File data = serve();
        File storage = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath()); // the app's own folder on that storage
        new File(storage, "tencent/tuner/stations").mkdirs(); // the rule that the database has not taken
        try (FileOutputStream junk = new FileOutputStream(new File(storage, "tencent/tuner/stations/1.amr"))) {
            junk.write(new byte[4096]);
        }

        BackScannerManager.getInstance().startScan(1);
        for (int i = 0; i < 400 && TrashPrefs.getTrashSize() == 0; i++) { // the summary is saved at the scan's end
            Thread.sleep(50);
        }
        assertEquals(4096, TrashPrefs.getTrashSize());
        String asked = new String(Files.readAllBytes(new File(data, "log/trashcloud.log").toPath()));
        assertEquals(1, asked.split("getUnknownPath").length - 1);
    }
}
