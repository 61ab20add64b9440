package com.duapps.tools.wifi;

import com.duapps.antivirus.base.AppInstance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.duapps.antivirus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class DeviceListActivityTest {

    @Before
    public void install() {
        AppInstance.install();
    }

    private static Device device(String ip, String mac) {
        Device device = new Device();
        device.ip = ip;
        device.mac = mac;
        return device;
    }

    private static DeviceListActivity open(ArrayList<Device> devices) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity.class)
                .putParcelableArrayListExtra("devices", devices)
                .putExtra("time", System.currentTimeMillis())
                .putExtra("wifi_id", "Home");
        return Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
    }

    private static String nameInRow(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.name)).getText().toString();
    }

    /** Job 25: the devices the hub's scan found are listed; a name given to one is kept for its MAC. */
    @Test
    public void devicesAreListedAndARenamedOneKeepsItsName() {
        ArrayList<Device> devices = new ArrayList<Device>();
        devices.add(device("192.0.2.10", "02:00:00:00:00:01"));
        devices.add(device("192.0.2.20", "02:00:00:00:00:02"));
        DeviceListActivity activity = open(devices);
        assertEquals("2 ", ((TextView) activity.findViewById(R.id.number)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.devs);
        assertEquals("192.0.2.20", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.ip)).getText().toString());

        // row 0 is the header: row 2 is the second device
        list.performItemClick(null, 2, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.phone_edt)).setText("Printer");
        dialog.findViewById(R.id.ok_btn).performClick();

        assertEquals("Printer", nameInRow(list, 2));
        assertNotEquals("Printer", nameInRow(list, 1));
    }
    /** A device is named by the vendor of its MAC prefix, as the scan looks it up in the shipped IEEE registry. */
    @Test
    public void theVendorOfARegisteredPrefixNamesTheDevice() {
        ArrayList<Device> devices = new ArrayList<Device>();
        for (String mac : new String[]{"3c:07:54:12:34:56", "50:c7:bf:12:34:56", "02:00:00:12:34:56"}) {
            Device device = device("192.0.2.30", mac);
            device.vendor = VendorDatabase.getInstance().getVendorName(device.mac);
            devices.add(device);
        }
        assertEquals("Apple", devices.get(0).vendor);
        ListView list = (ListView) open(devices).findViewById(R.id.devs);
        assertEquals("iPhone", nameInRow(list, 1));
        assertEquals("Router", nameInRow(list, 2));
        assertEquals("Other device", nameInRow(list, 3));
    }

    /** A device of unknown vendor that gave a workgroup but no NetBIOS name is listed as another device. */
    @Test
    public void aWorkgroupWithoutANetbiosNameIsListed() {
        ArrayList<Device> devices = new ArrayList<Device>();
        Device device = device("192.0.2.40", "02:00:00:00:00:04");
        device.workgroup = "HOME";
        devices.add(device);
        ListView list = (ListView) open(devices).findViewById(R.id.devs);
        assertEquals("Other device", nameInRow(list, 1));
    }
}
