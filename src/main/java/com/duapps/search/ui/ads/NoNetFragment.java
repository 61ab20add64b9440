/*
 * Shows an offline screen whose network-check button opens a dialog with mobile data, Wi-Fi and
 * cancel choices. For mobile data with a SIM present, it first tries to enable data through a
 * compat helper. If that returns false, it opens a data usage screen from the first settings
 * package that has one, and on a SecurityException it opens wireless settings instead. Without a
 * SIM it dismisses the dialog and changes the message. The host activity reference saved in
 * onAttach serves the click handlers and onCreateView, and dismissDialog lets the host close the
 * dialog once connectivity returns.
 */
package com.duapps.search.ui.ads;

import com.duapps.search.R;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import com.duapps.ad.base.ConnectivityManagerCompat;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.Utils;
import com.duapps.search.internal.stats.SearchReporter;
import com.duapps.search.ui.view.DuSearchView;
import com.duapps.search.ui.view.ThemedDialog;
import com.duapps.search.ui.view.NetworkDialogBuilder;

public class NoNetFragment extends Fragment {
    static final String TAG = NoNetFragment.class.getSimpleName();

    private View networkCheckView;
    WifiManager wifiManager;
    View blackBg;
    TextView noNetMessage;
    /**
     * Null until the check button is first clicked; each click builds a new dialog here, so
     * dismissDialog reaches only the latest one.
     */
    ThemedDialog dialog;
    /**
     * Set in onAttach, which runs before onCreate and onCreateView, so the reporter call at the
     * end of onCreateView can use it.
     */
    Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, "onCreate");
        // Kept for the Wi-Fi button, which only asks the system to enable Wi-Fi.
        wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.search_no_net_fragment_layout,
                container, false);
        networkCheckView = root.findViewById(R.id.search_network_check);
        networkCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // report a click on the network check button
                SearchReporter.getInstance(activity.getApplicationContext())
                        .reportNetworkCheckClick();
                NetworkDialogBuilder builder = new NetworkDialogBuilder(activity);
                builder.setTitle(getString(R.string.search_enable_network_message));
                builder.setMobileListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Utils.isExistSimCard(activity)) {
                                    // open data usage setting
                                    try {
                                        ConnectivityManager cm = (ConnectivityManager) activity
                                                .getSystemService(
                                                        Context.CONNECTIVITY_SERVICE);
                                        // The settings search below runs only when the helper
                                        // returns false.
                                        if (!ConnectivityManagerCompat.setMobileDataEnabled(cm,
                                                true)) {
                                            final Intent intent = new Intent(
                                                    android.provider.Settings.ACTION_SETTINGS);
                                            // Lists every activity that handles the general
                                            // settings action and, for each package, targets
                                            // packageName + ".Settings$DataUsageSummaryActivity";
                                            // for package a.b that is
                                            // a.b.Settings$DataUsageSummaryActivity.
                                            List<ResolveInfo> activities = activity
                                                    .getApplicationContext()
                                                    .getPackageManager()
                                                    .queryIntentActivities(intent, PackageManager
                                                            .MATCH_DEFAULT_ONLY);
                                            for (ResolveInfo info : activities) {
                                                // Entries without a package name cannot form a
                                                // component, so they are skipped.
                                                if (info == null || info.activityInfo == null
                                                        || TextUtils
                                                        .isEmpty(info.activityInfo.packageName)) {
                                                    continue;
                                                }
                                                try {
                                                    String settingsPackageName = info.activityInfo
                                                            .packageName;
                                                    Intent settingsIntent = new Intent()
                                                            .setComponent(new ComponentName(
                                                                    settingsPackageName,
                                                                    settingsPackageName +
                                                                            ".Settings$DataUsageSummaryActivity"));
                                                    // NEW_TASK lets the settings screen start in its own
                                                    // task.
                                                    settingsIntent.addFlags(
                                                            Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(settingsIntent);
                                                    // Stops after the first screen that starts; if every
                                                    // package throws ActivityNotFoundException, nothing
                                                    // opens.
                                                    break;
                                                } catch (ActivityNotFoundException e) {
                                                    // try the next settings package
                                                }
                                            }
                                        }
                                    } catch (SecurityException se) {
                                        // A SecurityException from the data toggle or the package
                                        // query falls back to the wireless settings screen.
                                        Intent intent = new Intent(
                                                Settings.ACTION_WIRELESS_SETTINGS);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        activity.startActivity(intent);
                                    }
                                } else {
                                    // Here dialog is the clicked DialogInterface parameter, which
                                    // hides the field of the same name.
                                    dialog.dismiss();
                                    noNetMessage.setText(getString(R.string.search_no_sim_message));
                                }
                            }
                        });
                builder.setWlanListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        wifiManager.setWifiEnabled(true);
                    }
                });
                builder.setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Stored in the field so dismissDialog can close it when the host sees the network
                // come back.
                dialog = builder.create();
                dialog.show();
            }
        });

        noNetMessage = (TextView) root.findViewById(R.id.no_net_message);
        blackBg = root.findViewById(R.id.black_bg);
        // Tapping the dim background hides it and clears search bar focus; the activity's focus
        // listener then sets the background to INVISIBLE.
        blackBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.d(TAG, "mAdBg onClick");
                blackBg.setVisibility(View.GONE);
                DuSearchView searchBar = (DuSearchView) activity
                        .findViewById(R.id.du_search_bar);
                searchBar.clearSearchFocus();
            }
        });
        // Reported each time the view is created, including after recreation.
        SearchReporter.getInstance(activity.getApplicationContext()).reportNoNetShown();
        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Called by the host's connectivity receiver on reconnect; with no dialog yet it only logs.
     */
    public void dismissDialog() {
        if (dialog != null) {
            LogHelper.d(TAG, "dismissDialog");
            dialog.dismiss();
        } else {
            LogHelper.d(TAG, "null == dialog");
        }
    }

}
