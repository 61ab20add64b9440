package com.duapps.antivirus.trash.model.cloud;

import com.duapps.antivirus.base.AppInstance;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.duapps.antivirus.trash.model.db.RuleDatabase;
import com.duapps.antivirus.trash.model.db.TrashItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import replacements.TrashCloud;

/** The trash cloud's rule update: the rules that the cloud (here its replacement) answers, in its cipher, join the rule database. */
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

    @Test
    public void theCloudsNewerRulesJoinTheRuleDatabase() throws Exception {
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

        CloudSyncManager.getInstance().updateLocalDb();

        List<String> paths = new ArrayList<String>();
        for (TrashItem item : RuleDatabase.getInstance().queryLeftovers(Arrays.asList("tencent"), null, 1).items) {
            paths.add(item.path + " " + item.keywords);
        }
        // the bundled rule, and of the cloud's only the one newer than the database
        assertEquals(Arrays.asList("/tencent/micromsg com.tencent.mm", "/tencent/oldchat com.example.oldchat"), paths);
    }
}
