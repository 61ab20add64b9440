package com.duapps.antivirus.trash.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RulesDatabaseAssetTest {

    @Test
    public void bundledRulesListLeftoversOnlyOfAppsThatAreNotInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File copy = new File(app.getCacheDir(), "CTD");
        InputStream in = app.getAssets().open("CTD");
        FileOutputStream out = new FileOutputStream(copy);
        byte[] buffer = new byte[8192];
        int r;
        while ((r = in.read(buffer)) != -1) {
            out.write(buffer, 0, r);
        }
        out.close();
        in.close();

        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor all = db.rawQuery("select * from u where g in (?, ?)", new String[]{"whatsapp", "skype"});
        List<TrashItem> leftovers = TrashItem.fromCursor(all,
                new PackageKeyFilter(Arrays.asList(NameNormalizer.normalize("com.WhatsApp"))));
        all.close();
        assertEquals(1, leftovers.size());
        TrashItem skype = leftovers.get(0);
        assertEquals("/skype", skype.path);
        assertEquals("com.skype.raider", skype.splitKeywords()[0]);
        assertEquals(1, skype.level);

        Cursor version = db.rawQuery("select a from v", null);
        assertTrue(version.moveToFirst());
        assertEquals(12, version.getInt(0));
        version.close();
        db.close();
    }
}
