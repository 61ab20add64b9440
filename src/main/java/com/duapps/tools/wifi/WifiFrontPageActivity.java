/*
 * Shows the Wi-Fi front page: the network name, connection state, a count of devices found on the
 * network, and entry points to the device list, security check and speed test. At creation it
 * reads the connection state, builds the views from it, starts an EquipmentsCheckTask through
 * ThreadPool, and registers a WifiStateReceiver for connectivity broadcasts that onDestroy
 * unregisters. Scan results arrive through onDevicesFound. That method refreshes the count and
 * replaces the stored device list, scan time and SSID, which a tap on the count passes to
 * DeviceListActivity.
 */
package com.duapps.tools.wifi;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.base.WifiModuleStats;
import com.duapps.speedtest.SpeedTestActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class WifiFrontPageActivity extends SingleInstanceActivity implements View.OnClickListener, DeviceListener {
    private WifiStateReceiver connectivityReceiver;

    /**
     * Set from WifiUtils.isWifiConnected in initWifiState and read by refreshViews to choose
     * between the connected and disconnected layouts.
     */
    boolean wifiEnabled;
    /**
     * Replaced as a whole by onDevicesFound and never edited in place. It is sent as a parcelable
     * extra, so Device must be Parcelable.
     */
    ArrayList<Device> devices = new ArrayList<Device>();
    TextView deviceCountView;
    EquipmentsCheckTask wifiScanner;
    String wifiName;
    private ImageView wifiLogo;
    private ImageView securityIcon;
    private ImageView speedIcon;
    private TextView openInternetView;
    private TextView wifiNameView;
    /**
     * Starts at construction time, so opening the device list before any scan finishes still sends
     * a time.
     */
    private long lastScanTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_front_page);
        findViewById(R.id.whole_view_root).setBackgroundColor(getResources().getColor(R.color.primary_color));
        // Order matters here. initWifiState creates wifiScanner and sets wifiName and wifiEnabled,
        // which refreshViews (inside initViews) and startScan read. Swapping the calls would reach
        // null fields.
        initWifiState();
        initViews();
        startScan();
        // register network broadcast
        connectivityReceiver = new WifiStateReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Calls the scanner's run method from a Runnable given to ThreadPool.execute; each call scans
     * again with the same task object.
     */
    final void startScan() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                wifiScanner.run();
            }
        });
    }

    private void initWifiState() {
        // Task id -1; results come back to this activity through onDevicesFound.
        wifiScanner = new EquipmentsCheckTask(-1);
        wifiScanner.setListener(this);
        if (WifiUtils.isWifiConnected(this)) {
            wifiEnabled = true;
            wifiName = WifiUtils.getWifiSsid(this);
        } else {
            // When Wi-Fi is disconnected, wifiName holds the not-enabled message, which
            // refreshViews shows in place of an SSID.
            wifiName = getString(R.string.wifi_not_enable);
            wifiEnabled = false;
        }
    }

    private void initViews() {
        wifiNameView = (TextView) findViewById(R.id.wifi_name);
        deviceCountView = (TextView) findViewById(R.id.device_connect_internet);
        deviceCountView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Shows 0 until the first scan result replaces the count.
        deviceCountView.setText(getString(R.string.wifi_device_connect_to, "0"));
        openInternetView = (TextView) findViewById(R.id.open_internet);
        openInternetView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        openInternetView.setOnClickListener(this);
        deviceCountView.setOnClickListener(this);
        securityIcon = (ImageView) findViewById(R.id.security_icon);
        securityIcon.setOnClickListener(this);
        speedIcon = (ImageView) findViewById(R.id.speed_icon);
        speedIcon.setOnClickListener(this);
        wifiLogo = (ImageView) findViewById(R.id.wifi_logo);
        TitleBar.create(this, R.id.titlebar)
                .setTitleRes(R.string.wifi_detection)
                .setBackgroundColor(getResources().getColor(R.color.primary_color))
                .setBackListener(new Refreshable() {
                    @Override
                    public void onRefresh() {
                        onBackPressed();
                    }
                })
                .setElevation(0);
        // Runs after the click listeners are set, because setOnClickListener makes a view
        // clickable. refreshViews then disables the security and speed icons when Wi-Fi is off.
        refreshViews();
    }

    final void refreshViews() {
        securityIcon.setClickable(wifiEnabled);
        speedIcon.setClickable(wifiEnabled);
        wifiNameView.setText(wifiName);
        wifiLogo.setImageResource(wifiEnabled ? R.drawable.have_wifi_in_front_page : R.drawable.have_no_wifi_in_front_page);
        deviceCountView.setVisibility(wifiEnabled ? View.VISIBLE : View.GONE);
        openInternetView.setVisibility(wifiEnabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Enables Wi-Fi and returns without starting an activity. Any exception is reported as
            // a failed open instead of propagating.
            case R.id.open_internet:
                try {
                    WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                    wifiManager.setWifiEnabled(true);
                    WifiModuleStats.reportEvent("open_wifi", "clc");
                } catch (Exception e) {
                    StatsReporter.getInstance(AntivirusApp.getInstance()).report("open_wifi", "fail", 1);
                }
                return;
            // Passes the last scan's time, the SSID and the device list to DeviceListActivity.
            case R.id.device_connect_internet:
                intent.setClass(this, DeviceListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("time", lastScanTime);
                bundle.putString("wifi_id", wifiName);
                bundle.putParcelableArrayList("devices", devices);
                WifiModuleStats.reportEvent("device_list_entrance", "clc");
                intent.putExtras(bundle);
                break;
            case R.id.security_icon:
                intent.setClass(this, WiFiCheckActivity.class);
                WifiModuleStats.reportEvent("wifi_security_entrance", "clc");
                break;
            case R.id.speed_icon:
                intent.setClass(this, SpeedTestActivity.class);
                WifiModuleStats.reportEvent("wifi_speed_entrance", "clc");
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after unregistering so a later pass cannot unregister it again, which would
        // throw.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    @Override
    public void onDevicesFound(final Collection<Device> devices, final String ssid) {
        Logger.logDebug("WifiFrontPageActivity", "扫描到设备数目发送变化");
        // A null collection leaves the previous count and list untouched.
        if (devices != null) {
            // Copied into a new ArrayList, the type that both the field and the parcelable extra
            // need, and swapped in whole.
            final ArrayList<Device> found = new ArrayList<Device>();
            Iterator<Device> itr = devices.iterator();
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    // Reads devices.size() from the callback's collection, not from the field, so
                    // the count does not depend on when the field is replaced.
                    deviceCountView.setText(getString(R.string.wifi_device_connect_to, "" + devices.size()));
                }
            });
            while (itr.hasNext()) {
                Device device = itr.next();
                found.add(device);
            }
            // The time is taken when results arrive. The list, time and SSID are then assigned
            // together in one posted Runnable.
            final long scanTime = System.currentTimeMillis();
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    WifiFrontPageActivity.this.devices = found;
                    lastScanTime = scanTime;
                    wifiName = ssid;
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports a show event each time the page starts, checking the connection afresh instead
        // of using wifiEnabled.
        WifiModuleStats.reportEventWithExtra("wifi_security", "show", "have_wifi", WifiUtils.isWifiConnected(this));
    }
}
