package com.renrelix.fsdk.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.renrelix.fsdk.core.RenreLixSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import c.blacklist.BlackListItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlackListProviderTest {
    @Test
    public void blockListKeepsExactAndPrefixEntriesApartAndMarksOverwrite() {
        RenreLixSdk.init(RuntimeEnvironment.getApplication(), 136907);
        BlackListProvider.insert("555", 1, 1000, null);
        BlackListProvider.insert("5550101", 0, 2000, "+15550101");
        List<BlackListItem> items = BlackListProvider.queryAll();
        assertEquals(2, items.size());
        assertEquals("5550101", items.get(0).name);
        assertEquals("+15550101", items.get(0).number);
        BlackListProvider.delete("555", 0);
        assertEquals(2, BlackListProvider.queryAll().size());
        BlackListProvider.delete("555", 1);
        assertEquals(1, BlackListProvider.queryAll().size());

        assertEquals(-1, NumberTypeProvider.getType("5550101"));
        NumberTypeProvider.setType("5550101", 14);
        NumberTypeProvider.setType("5550101", 0);
        assertEquals(0, NumberTypeProvider.getType("5550101"));
    }
}
