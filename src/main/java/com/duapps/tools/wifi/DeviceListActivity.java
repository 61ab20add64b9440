/*
 * Lists the devices found on the current Wi-Fi network, first from the launching Intent's extras
 * and then from rescans by an EquipmentsCheckTask. Refresh work runs on ThreadPool and changes no
 * views itself: it posts message 2 (show loading) or 3 (no Wi-Fi toast), or starts the scan, whose
 * result comes back through onTaskResult as message 1 to the handler, which redraws the list. The
 * refreshing flag links the two paths, so a tap during a scan is ignored. Tapping a row opens a
 * dialog that saves a new name for that device's MAC.
 */
package com.duapps.tools.wifi;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.EntranceType;
import com.duapps.antivirus.card.NativeAdListCard;
import com.duapps.antivirus.card.ui.CachedAdCard;
import com.duapps.antivirus.card.ui.CardListLoader;
import com.duapps.antivirus.handler.NetworkUtils;
import com.evsavel.duprivacylock.applist.LockDialog;

import java.util.List;

import org.json.JSONObject;

public class DeviceListActivity extends SingleInstanceActivity {

    /**
     * Built only when the Intent has extras; handler message 1 sets it on the list again after a
     * rescan.
     */
    DeviceAdapter adapter;
    /**
     * Starts as the "devices" extra and is replaced by each scan's payload; row clicks index it
     * with the header offset.
     */
    List<Device> devices;
    TextView lastScanTimeView;
    /**
     * A single task reused for every refresh and cancelled in onDestroy.
     */
    EquipmentsCheckTask scanner;
    FrameLayout loadingView;
    ListView deviceListView;
    private View headerView;
    /**
     * Stays empty until loadAd puts an ad view into it.
     */
    private FrameLayout footerView;
    /**
     * The "wifi_id" extra, compared with the current BSSID before a rescan; when it is null the
     * comparison is skipped and the scan runs.
     */
    String wifiSsid;
    TextView deviceCountView;

    /**
     * Keeps loadAd from adding more than one ad to the footer.
     */
    private boolean adShown;


    /**
     * True from onTaskStarted until onTaskResult has posted message 1; a refresh tap while it is
     * true only logs.
     */
    boolean refreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_check_dev_list);

        // Title text: the SSID when connected, otherwise a fixed placeholder.
        String hostName;
        if (WifiUtils.isWifiConnected(AntivirusApp.getInstance())) {
            hostName = WifiUtils.getWifiSsid(AntivirusApp.getInstance());
        } else {
            hostName = "wifi hostName";
        }
        scanner = new EquipmentsCheckTask(0, new TaskListener() {
            @Override
            public void onTaskStarted(int taskId) {
                Logger.logDebug("DeviceListActivity", "onCheckStart");
                refreshing = true;
            }

            @Override
            public void onTaskEnded(int taskId) {
                Logger.logDebug("DeviceListActivity", "onCheckCancel");
            }

            @Override
            public void onTaskResult(int taskId, TaskResult result) {
                // The payload is taken to be a List<Device>; views are updated by message 1 on the
                // handler, not here.
                devices = (List<Device>) result.payload;

                Message msg = handler.obtainMessage();
                msg.what = 1;
                handler.sendMessage(msg);
                // Cleared only after message 1 is queued.
                refreshing = false;
            }

            @Override
            public void onAllTasksDone() {

            }
        });
        TitleBar.create(this, R.id.titlebar).setTitle(hostName).setElevation(0)
                .setBackListener(new Refreshable() {
                    @Override
                    public void onRefresh() {
                        // Goes through onBackPressed, so an open loading overlay is closed before
                        // the screen is left.
                        onBackPressed();
                    }
                })
                .setSettingsButton(R.drawable.wifi_check_refresh_selector, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The connection checks run on a pool thread, and every view change goes
                        // through the handler.
                        ThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshing) {
                                    Logger.logDebug("DeviceListActivity", "mIsRefresh:" + refreshing);
                                } else {
                                    if (!WifiUtils.isWifiConnected(AntivirusApp.getInstance())) {
                                        Logger.logDebug("DeviceListActivity", "isWiFiActive:" + WifiUtils.isWifiConnected(AntivirusApp.getInstance()));
                                        Message msg = handler.obtainMessage();
                                        msg.what = 3;
                                        handler.sendMessage(msg);
                                    } else {
                                        String mCurrentWifiSSID = WifiUtils.getWifiBssid(AntivirusApp.getInstance());
                                        Logger.logDebug("DeviceListActivity", "mCurrentWifiSSID:" + wifiSsid);
                                        Logger.logDebug("DeviceListActivity", "currentWifiSSID:" + mCurrentWifiSSID);
                                        // If the saved network differs from the current one, the
                                        // screen finishes with result code 4098 and an Intent
                                        // naming WiFiCheckActivity, so the caller sees the network
                                        // change.
                                        if (wifiSsid != null && !wifiSsid.equals(mCurrentWifiSSID)) {
                                            Intent intent = new Intent(DeviceListActivity.this, WiFiCheckActivity.class);
                                            setResult(4098, intent);
                                            StatsReporter.getInstance(AntivirusApp.getInstance()).reportValue("wc_awdl", "wdlrcse", 1);
                                            finish();
                                        } else {
                                            // Message 2 is posted before scanner.run() is called
                                            // on this pool thread, so the loading overlay is
                                            // requested first.
                                            Message msg = handler.obtainMessage();
                                            msg.what = 2;
                                            handler.sendMessage(msg);
                                            scanner.run();
                                            StatsReporter.getInstance(AntivirusApp.getInstance()).reportValue("wc_awdl", "wdlrcd", 1);
                                        }

                                    }
                                }
                            }
                        });


                    }
                })
                .hideSettings();


        deviceListView = (ListView) findViewById(R.id.devs);

        // The header is added as not selectable, so it takes list position 0 and device rows start
        // at 1.
        headerView = getLayoutInflater().inflate(R.layout.list_header_view, null);
        lastScanTimeView = (TextView) headerView.findViewById(R.id.last_scan_time);
        loadingView = (FrameLayout) findViewById(R.id.loading);
        deviceListView.addHeaderView(headerView, null, false);

        // The footer gets AbsListView.LayoutParams, the type ListView needs for its children;
        // header and footer are added before setAdapter, which older Android versions require.
        footerView = new FrameLayout(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);
        deviceListView.addFooterView(footerView);

        // Stays 0 without extras, so the time text below takes the date branch for time 0.
        long time = 0;
        Intent i = getIntent();
        if (i != null) {
            Bundle extra = i.getExtras();
            // devices, adapter, the count view, time and wifiSsid are set only when extras are
            // present.
            if (extra != null) {
                devices = extra.getParcelableArrayList("devices");
                adapter = new DeviceAdapter(this, this);
                deviceListView.setAdapter(adapter);
                deviceCountView = (TextView) findViewById(R.id.number);
                deviceCountView.setText(devices.size() + " ");
                time = extra.getLong("time");
                wifiSsid = extra.getString("wifi_id");
            }

        }

        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                final LockDialog dialog = new LockDialog(DeviceListActivity.this);
                dialog.setTitle(R.string.change_device_name);
                dialog.setIconResource(R.drawable.edit_device);
                dialog.hideNameView();
                dialog.showDeviceNameInput();
                dialog.setCancelButton(DeviceListActivity.this.getResources().getString(R.string.call_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setOkButton(DeviceListActivity.this.getResources().getString(R.string.call_save), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank or whitespace-only name saves nothing, but the dialog is still
                        // dismissed below.
                        if (!TextUtils.isEmpty(dialog.getPhoneText().trim())) {
                            showToast(AntivirusApp.getInstance().getResources().getString(R.string.whothat_sucess));
                            // position 0 is the list header
                            Device devie = devices.get(i - 1);
                            // The name is stored against the device's mac; notifyDataSetChanged
                            // then redraws the rows.
                            DeviceUtils.saveDeviceName(devie.mac, dialog.getPhoneText());
                            adapter.notifyDataSetChanged();
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });


        String tip_format = getString(R.string.last_wifi_scan_time);
        // Uses whole minutes: 90 000 ms gives 1 and shows the just-now text, while 150 000 ms
        // gives 2 and shows the scan date, so the date appears only after two full minutes.
        long daltTime = System.currentTimeMillis() - time;
        if (daltTime / 60000 > 1) {
            lastScanTimeView.setText(String.format(tip_format, DateFormat.format("dd/MM/yyyy HH:mm", time)));
        } else {
            lastScanTimeView.setText(String.format(tip_format, getString(R.string.just_a_little_time)));
        }
        // Reports how the screen was entered and how many devices were listed; any exception,
        // including one from a null Intent or list, is caught so onCreate still finishes.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("enter", i.getStringExtra("enter"));
            jsonObject.put("adld", devices.size());

            StatsReporter.getInstance(this).reportEvent("wc_awdl",jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds at most one ad to the footer, only when a network is available and the first loaded
     * card is a showable NativeAdListCard.
     */
    final void loadAd() {
        if (!adShown && NetworkUtils.isNetworkAvailable(this)) {

            CardListLoader cardListLoader = new CardListLoader(EntranceType.WIFI_DEVICE);
            List<BaseCard> cardList = cardListLoader.loadCards();
            // Only the first loaded card is considered.
            final BaseCard fetchCard = cardList != null && !cardList.isEmpty() ? cardList.get(0) : null;

            NativeAdListCard card = null;
            if (fetchCard != null && fetchCard instanceof NativeAdListCard) {
                card = (NativeAdListCard) fetchCard;
            }

            CachedAdCard adCard = null;
            if (card != null && card.shouldShow(EntranceType.WIFI_DEVICE)) {
                // The view made by the card type is cast to CachedAdCard and built for the
                // WIFI_DEVICE entrance.
                adCard = (CachedAdCard) card.getCardType().createView();

                adCard.createView(DeviceListActivity.this, card, 0, EntranceType.WIFI_DEVICE);
            }

            // adCard is non-null only after card passed shouldShow, so card is non-null here too.
            if (adCard != null && adCard.adView != null) {
                footerView.addView(adCard.adView);
                footerView.setVisibility(View.VISIBLE);
                footerView.setAlpha(1.f);

                // The ad is bound at the position after the adapter's last row, and adShown stops
                // later calls from adding another.
                card.bindInList(this, adCard, null, adapter.getCount());
                adShown = true;
            } else {
                // Logs whether an ad view object existed at all, which tells a skipped card apart
                // from a view that failed to build.
                Logger.logError("DeviceListActivity", "Create ad view failed, has config: " + (adCard != null));
            }
        }
    }


    @Override
    protected void showToast(String message) {
        // Shows a short toast in the centre with a custom layout; the message is parsed as HTML,
        // so markup in the string is rendered.
        Toast mToast = new Toast(this);
        mToast.setDuration(Toast.LENGTH_SHORT);
        View v = getLayoutInflater().inflate(R.layout.fileencrypt_images_encrypted_toast, (ViewGroup) findViewById(R.id.layout_root));
        TextView textView = (TextView) v.findViewById(R.id.textView);
        textView.setText(Html.fromHtml(message));
        mToast.setView(v);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the scan task when the activity is destroyed.
        scanner.cancel();
    }

    final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        ProgressBar pb = (ProgressBar) loadingView.findViewById(R.id.progress_bar);
        // Tints the indeterminate spinner opaque white.
        pb.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);

    }

    @Override
    public void onBackPressed() {
        // While the loading overlay is visible, back only hides it and a second back leaves the
        // screen; the scan is not cancelled here.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to the main thread's looper and its cases run on the UI thread: 1 shows a finished scan, 2
     * the loading overlay, 3 a no-Wi-Fi toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Setting the adapter again makes the list rebuild every row from the new
                    // data.
                    deviceListView.setAdapter(adapter);
                    Logger.logDebug("DeviceListActivity", "refresh done");
                    showToast(getString(R.string.refresh_done));
                    // Resets the header text to the just-now wording, since the scan has only just
                    // finished.
                    lastScanTimeView.setText(R.string.just_a_little_time);
                    deviceCountView.setText(devices.size() + " ");
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        loadingView.setVisibility(View.GONE);
                    }
                    // Reports the new device count under the same stats key as onCreate's event.
                    StatsReporter.getInstance(AntivirusApp.getInstance()).reportValue("wc_awdl", "adld", devices.size());

                    break;
                case 2:
                    showLoading();
                    break;
                case 3:
                    showToast(getString(R.string.no_wifi_connected));
                    break;
            }
        }
    };
}
