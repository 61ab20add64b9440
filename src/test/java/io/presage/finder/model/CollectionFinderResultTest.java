package io.presage.finder.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollectionFinderResultTest {
    @Test
    public void accountsSurviveTheParcelAndNestInTheJson() throws Exception {
        CollectionFinderResult result = new CollectionFinderResult("android_accounts");
        result.addResult(new Account("me@example.com", "com.google"));
        result.addResult(new Account("me", "com.example"));
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CollectionFinderResult copy = CollectionFinderResult.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        JSONObject json = new JSONObject(copy.toJson());
        assertEquals(2, json.getJSONArray("content").length());
        assertEquals("com.example", json.getJSONArray("content").getJSONObject(1).getString("type"));
    }
}
