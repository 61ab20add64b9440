/*
 * Dialog offering two ways to get online. Tapping the Wi-Fi entry asks WifiSwitcher to enable
 * Wi-Fi asynchronously. Tapping the mobile-data entry asks MobileDataController to enable the GPRS
 * APN. Either tap dismisses the dialog at once, without waiting for a connection. The layout is
 * inflated without a parent and attached with addCustomView, after the title is set.
 */
package com.duapps.antivirus.update;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.MobileDataController;
import com.duapps.antivirus.handler.CommonDialog;

public class NetworkSwitchDialog extends CommonDialog {

    Activity activity;
    private LayoutInflater inflater;
    private TextView wifiView;
    /**
     * Created once per dialog, and used only by the Wi-Fi entry's click handler.
     */
    final WifiSwitcher switcher;
    final MobileDataController apnHelper;
    private TextView apnView;

    public NetworkSwitchDialog(final Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle(R.string.toolbox_enable_network_title);
        inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.network_one_key_switch_layout, null);
        switcher = new WifiSwitcher();
        apnHelper = new MobileDataController(activity);
        wifiView = (TextView) layout.findViewById(R.id.wifi);
        wifiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switcher.setWifiEnabledAsync(activity, true);
                dismiss();
            }
        });
        apnView = (TextView) layout.findViewById(R.id.apn);
        apnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apnHelper.setGprsApnEnabled(activity, true);
                dismiss();
            }
        });
        // The click listeners are attached before the layout is added, so both entries work as
        // soon as the dialog shows.
        addCustomView(layout);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }
}
