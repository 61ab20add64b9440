package com.duapps.antivirus.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A screen's permission groups: first all missing, then the granted one comes back granted and the denied group stays. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    @Test
    public void resultsAreSortedIntoGrantedAndDeniedGroups() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Object[]> results = new java.util.ArrayList<Object[]>();
        PermissionCallback screen = new PermissionCallback() {
            public Map<String, List<String>> getPermissionGroups() {
                Map<String, List<String>> groups = new HashMap<String, List<String>>();
                groups.put("camera", Collections.singletonList(Manifest.permission.CAMERA));
                groups.put("phone", Collections.singletonList(Manifest.permission.CALL_PHONE));
                return groups;
            }

            public void onPermissionResult(List<String> granted, Map<String, List<String>> denied, boolean refresh) {
                results.add(new Object[]{granted, denied, refresh});
            }
        };
        PermissionManager manager = PermissionManager.getInstance(app);
        manager.addCallback(screen);
        assertNull(results.get(0)[0]);
        assertEquals(2, ((Map) results.get(0)[1]).size());

        PermissionManager.getInstance(app).onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE},
                new int[]{0, -1});
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), results.get(1)[0]);
        assertEquals(Collections.singletonMap("phone", Arrays.asList(Manifest.permission.CALL_PHONE)), results.get(1)[1]);
        assertEquals(false, results.get(1)[2]);
    }
}
