package com.daldato.lazyswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.app.Dialog;

import com.daldato.lazyswipe.adapter.FanMenuAdapter;
import com.daldato.lazyswipe.cooperate.CooperateSharedPrefsHelper;
import com.daldato.lazyswipe.tile.AddFavoriteAppItem;
import com.daldato.lazyswipe.tile.ContentItem;
import com.daldato.lazyswipe.utils.AppCache;
import com.daldato.lazyswipe.utils.DeviceUtils;
import com.daldato.lazyswipe.utils.SwipeSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Which apps the panel sees: the home screen, sibling apps' swipe time stamps, reordering and the favourites editor. */
@RunWith(RobolectricTestRunner.class)
public class SwipeAppsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SwipeSettings.init(app);
    }

    /** A sibling app's cooperation provider, answering with a fixed time stamp. */
    public static class SiblingProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            if ("get_du_swipe_time_stamp".equals(method)) {
                b.putLong("du_swipe_time_stamp_key", 1234L);
            }
            return b;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void siblingTimeStampIsReadFromItsProviderAndAbsentOneIsZero() {
        Robolectric.setupContentProvider(SiblingProvider.class, "com.daldato.dxbs.DuSwipeCooProvider");
        assertEquals(1234L, CooperateSharedPrefsHelper.getTimeStamp(app, "com.daldato.dxbs"));
        assertEquals(0L, CooperateSharedPrefsHelper.getTimeStamp(app, "com.daldato.optimizer.duplay"));
    }

    @Test
    public void homeScreenCountsAsTopOnlyForALauncher() {
        ComponentName home = new ComponentName("home.launcher", "home.launcher.Home");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
        assertTrue(DeviceUtils.isTopPackageIn(app, new String[]{"other.app", "home.launcher"}));
        assertFalse(DeviceUtils.isTopPackageIn(app, new String[]{"other.app"}));
        assertFalse(DeviceUtils.isTopPackageIn(app, null));
    }

    @Test
    public void iconKeyIsTheFileName() {
        assertEquals("star", DeviceUtils.getIconKey("http://cdn.example/icons/star.png"));
        assertEquals("", DeviceUtils.getIconKey(null));
        assertEquals("a,b", DeviceUtils.joinPackages(Arrays.asList("a", "b")));
    }

    private static ContentItem item(final String tag, final boolean closeOnClick) {
        return new ContentItem() {
            public String getTitle() {
                return tag;
            }

            public Drawable getIcon() {
                return null;
            }

            public boolean isCloseOnClick() {
                return closeOnClick;
            }

            public Object getTag() {
                return tag;
            }

            public void onClick(View v) {
            }
        };
    }

    @Test
    public void reorderMovesItemsWithTheirIdsButNotFixedTools() {
        List<ContentItem> items = new ArrayList<ContentItem>(Arrays.asList(item("a", false), item("b", false), item("add", true)));
        FanMenuAdapter adapter = new FanMenuAdapter(app, items);
        long idOfA = adapter.getItemId(0);
        adapter.reorderElements(0, 1);
        assertEquals("a", ((ContentItem) adapter.getItem(1)).getTag());
        assertEquals(idOfA, adapter.getItemId(1));
        assertTrue(adapter.canReorder(0));
        assertFalse(adapter.canReorder(2));
    }

    /** The favourites editor ("+" tile): a picked launcher app is saved as a favourite. */
    @Test
    public void pickedAppBecomesAFavourite() {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
        SwipeSettings.getInstance().setFavoriteApps(new ArrayList<String>());
        ReflectionHelpers.setStaticField(AppCache.class, "instance", null); // made once a process, as the app's start does
        AppCache.init(app);

        new AddFavoriteAppItem(app).onClick(null);
        Dialog editor = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) editor.findViewById(IdResources.edit_app_gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        editor.findViewById(IdResources.edit_app_dialog_ok).performClick();
        assertEquals(Arrays.asList("com.example.mail"), SwipeSettings.getInstance().getFavoriteApps());
    }
}
