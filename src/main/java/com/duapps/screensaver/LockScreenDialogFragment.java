/*
 * Fragment that prompts the user to turn on the charging lock screen while the device is charging.
 * onCreate registers for battery updates and records that the prompt was shown. onCreateView wires
 * the enable and cancel buttons to onClick. Enabling switches the lock screen on and opens the
 * container activity. Cancelling, or a battery update showing the charger unplugged, finishes the
 * host activity, and onDestroy unregisters the listener.
 */
package com.duapps.screensaver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.StatsReporter;
import com.lemon.sweetcandy.AppContextHolder;
import com.lemon.sweetcandy.SweetCandyContainer;
import com.lemon.sweetcandy.util.BatteryListener;
import com.lemon.sweetcandy.util.BatteryMonitor;
import com.lemon.sweetcandy.util.BatteryStatus;

public class LockScreenDialogFragment extends Fragment implements View.OnClickListener, BatteryListener {
    private Context context;
    private ImageView cancelButton;
    private TextView enableButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept for statistics and the battery monitor; the registration
        // here is paired with the unregister in onDestroy.
        context = AntivirusApp.getInstance().getApplicationContext();
        BatteryMonitor.getInstance(context).register(this);
        //统计弹出全局锁屏弹窗
        StatsReporter.getInstance(getContext()).setLevel(4);
        //统计弹出全局锁屏弹窗
        StatsReporter.getInstance(context).record("ls_g", "ls_d_s", 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lock_screen_dialog, container, false);
        TextView desc = (TextView) rootView.findViewById(R.id.lockscreen_dialog_destription);
        // The description string is rendered as HTML, so any markup in the resource shows as
        // styled text.
        desc.setText(Html.fromHtml(getString(R.string.charge_status_content)));
        cancelButton = (ImageView) rootView.findViewById(R.id.lockscreen_dialog_cancel);
        cancelButton.setOnClickListener(this);
        enableButton = (TextView) rootView.findViewById(R.id.lockscreen_enable_bn);
        enableButton.setOnClickListener(this);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        BatteryMonitor.getInstance(context).unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == enableButton) {
            //点击开启按钮
            StatsReporter.getInstance(context).record("ls_g", "ls_d_e", 1);
            // The lock screen is enabled before the container activity starts, so that activity
            // opens with the setting already on.
            AppContextHolder.getInstance(context).setLockScreenEnabled(true);
            startActivity(new Intent(getActivity(), SweetCandyContainer.class));
            // Finishing the host closes the prompt once the container activity has been launched.
            getActivity().finish();
        } else if (v == cancelButton) {
            //点击取消按钮
            StatsReporter.getInstance(context).record("ls_g", "ls_d_c", 1);
            getActivity().finish();
        }
    }

    @Override
    public void onBatteryStatusChanged(BatteryStatus batteryStatus) {
        // A null status is treated like unplugged, and plugged 0 means no power source, so either
        // case closes the prompt.
        boolean plugged = batteryStatus != null && batteryStatus.plugged != 0;

        if (!plugged) {
            getActivity().finish();
        }
    }

}
