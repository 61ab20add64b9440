package com.baidu.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AdDataTest {

    private static JSONObject material(String name, String url) throws Exception {
        return new JSONObject().put("name", name).put("value", new JSONObject().put("fileFullUrl", url));
    }

    @Test
    public void fullScreenMediaMakeTheFullDetailPageAndSurviveTheIntent() throws Exception {
        JSONObject description = new JSONObject().put("materials", new org.json.JSONArray()
                .put(material("fullScreenVideoUrl", "http://localhost/v.mp4"))
                .put(material("shortCutImageUrl", "http://localhost/s.png")));
        JSONObject json = new JSONObject().put("id", 7).put("pkg", "a.b").put("description", description.toString());
        AdData ad = new AdData(json, "log", 3);
        assertFalse(ad.isDefaultScreen());
        assertTrue(ad.isInstallShortCut());

        Parcel parcel = Parcel.obtain();
        ad.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AdData copy = AdData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("http://localhost/v.mp4", copy.fullScreenVideoUrl);
        assertFalse(copy.isDefaultScreen());
        assertEquals("http://localhost/s.png", copy.shortCutImageUrl);

        assertTrue(new AdData(new JSONObject().put("pkg", "c.d"), "log", 3).isDefaultScreen());
    }
}
