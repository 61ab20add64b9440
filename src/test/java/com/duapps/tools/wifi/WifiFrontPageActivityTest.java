package com.duapps.tools.wifi;

import com.duapps.antivirus.base.AppInstance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.speedtest.SpeedTestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class WifiFrontPageActivityTest {

    private static void activeNetwork(int type) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    /** Connected to "Home" as 127.0.0.1/24: the LAN scan probes the loopback subnet only (also StartApp's -Dstart.wifi). */
    public static void connect() {
        Context app = RuntimeEnvironment.getApplication();
        activeNetwork(ConnectivityManager.TYPE_WIFI);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"Home\"");
        shadowOf(info).setMacAddress("02:00:00:00:00:01");
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F; // 127.0.0.1, lowest byte first as Android gives it
        dhcp.netmask = 0x00FFFFFF;   // 255.255.255.0
        dhcp.gateway = 0xFE00007F;   // 127.0.0.254
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    @Before
    public void install() {
        AppInstance.install();
    }

    /** Jobs 23 and 25: the hub shows the network and the devices its scan found, and hands them to the device list, which names the phone itself. */
    @Test
    public void hubShowsTheNetworkAndHandsTheScannedDevicesToTheDeviceList() throws Exception {
        connect();
        WifiFrontPageActivity activity = Robolectric.buildActivity(WifiFrontPageActivity.class).setup().get();
        assertEquals("Home", ((TextView) activity.findViewById(R.id.wifi_name)).getText().toString());

        TextView count = (TextView) activity.findViewById(R.id.device_connect_internet);
        String found = activity.getString(R.string.wifi_device_connect_to, "1");
        for (int i = 0; i < 100 && !found.equals(count.getText().toString()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(found, count.getText().toString());

        count.performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), list.getComponent().getClassName());
        ArrayList<Device> devices = list.getParcelableArrayListExtra("devices");
        assertEquals("127.0.0.1", devices.get(0).ip);
        assertEquals("02:00:00:00:00:01", devices.get(0).mac);
        // the list names the phone itself (row 0 is the header)
        ListView rows = (ListView) Robolectric.buildActivity(DeviceListActivity.class, list).setup().get().findViewById(R.id.devs);
        assertEquals("My device", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.name)).getText().toString());

        activity.findViewById(R.id.speed_icon).performClick();
        assertEquals(SpeedTestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** On mobile data the hub says Wi-Fi is off and offers to turn it on; the check and speed entries stay shut. */
    @Test
    public void withoutWifiTheHubOffersToTurnItOn() {
        activeNetwork(ConnectivityManager.TYPE_MOBILE);
        WifiFrontPageActivity activity = Robolectric.buildActivity(WifiFrontPageActivity.class).setup().get();

        assertEquals(activity.getString(R.string.wifi_not_enable), ((TextView) activity.findViewById(R.id.wifi_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.open_internet).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.device_connect_internet).getVisibility());
        assertFalse(activity.findViewById(R.id.security_icon).isClickable());
        assertFalse(activity.findViewById(R.id.speed_icon).isClickable());
    }
}
