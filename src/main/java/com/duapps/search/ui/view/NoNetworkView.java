/*
 * Builds the no-network screen of the search UI and the dialog it offers for turning a connection
 * back on. createView inflates the layout and reports that it was shown. It wires a check button
 * that reports the tap and then builds, types and shows a NetworkDialogBuilder dialog, whose
 * mobile, WLAN and cancel handlers act on the system. A dark background view clears the search
 * bar's focus when tapped. The latest dialog is kept in a field so that dismissDialog can close it
 * later, and the message text view is shared with the mobile handler.
 */
package com.duapps.search.ui.view;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.duapps.ad.base.ConnectivityManagerCompat;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.Utils;
import com.duapps.search.R;
import com.duapps.search.internal.stats.SearchReporter;

import java.util.List;

public class NoNetworkView {
    static final String TAG = NoNetworkView.class.getSimpleName();

    ThemedDialog dialog;
    Context context;
    WifiManager wifiManager;
    View blackBackground;
    private View checkButton;
    TextView noNetMessage;

    public NoNetworkView(Context context) {
        // Only the application context is kept, so any activity started from here needs
        // FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public View createView(final ViewGroup container) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.search_no_net_fragment_layout, null);
        checkButton = view.findViewById(R.id.search_network_check);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchReporter.getInstance(context).onNetworkCheckClicked();
                NetworkDialogBuilder builder = new NetworkDialogBuilder(context);
                builder.setTitle(context.getResources().getString(R.string.search_enable_network_message));
                builder.setMobileListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // With no SIM, the dialog closes and the screen's message switches to the
                        // no-SIM text; with a SIM, the dialog stays open while the code tries to
                        // turn on mobile data.
                        if (Utils.isExistSimCard(context)) {
                            try {
                                // If the direct switch returns false, the code looks for a
                                // settings app's data-usage screen instead.
                                boolean mobileEnable = ConnectivityManagerCompat.setMobileDataEnabled((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE), true);
                                if (!mobileEnable) {
                                    PackageManager mgr = context.getApplicationContext().getPackageManager();
                                    // Each package that answers the generic settings action is
                                    // tried in turn, with its own DataUsageSummaryActivity class
                                    // name built from the package name. The first activity that
                                    // starts ends the handler, and if none starts, nothing further
                                    // happens.
                                    List<ResolveInfo> resArray = mgr.queryIntentActivities(new Intent("android.settings.SETTINGS"), PackageManager.MATCH_DEFAULT_ONLY);
                                    for (ResolveInfo info : resArray) {
                                        if (info == null || info.activityInfo == null || TextUtils.isEmpty(info.activityInfo.packageName)) {
                                            continue;
                                        }
                                        try {
                                            String packageName = info.activityInfo.packageName;
                                            Intent intent = new Intent().setComponent(new ComponentName(packageName, packageName + ".Settings$DataUsageSummaryActivity"));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                            return;
                                        } catch (ActivityNotFoundException e) {
                                            // try the next settings package
                                        }
                                    }
                                }
                            } catch (SecurityException e) {
                                // A SecurityException from the switch call falls back to opening
                                // the wireless settings screen.
                                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        } else {
                            dialogInterface.dismiss();
                            noNetMessage.setText(context.getResources().getString(R.string.search_no_sim_message));
                        }
                    }
                });
                builder.setWlanListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Wi-Fi is switched on directly, and the dialog is left open.
                        wifiManager.setWifiEnabled(true);
                    }
                });
                builder.setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                // Each tap replaces the field with the newly built dialog, so dismissDialog only
                // reaches the latest one.
                dialog = builder.create();
                // The application context has no activity window, so the dialog gets an overlay
                // window type: TYPE_APPLICATION_OVERLAY from Android O, and TYPE_SYSTEM_ALERT
                // before it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                dialog.show();
            }
        });
        // This is assigned after the check button's listener is set but before the button can be
        // tapped, so the mobile handler can use it.
        noNetMessage = (TextView) view.findViewById(R.id.no_net_message);
        blackBackground = view.findViewById(R.id.black_bg);
        blackBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.d(TAG, "mAdBg onClick");
                blackBackground.setVisibility(View.GONE);
                // The container passed to createView must hold a DuSearchView with this id for the
                // cast and the focus call.
                DuSearchView searchView = (DuSearchView) container.findViewById(R.id.du_search_bar);
                searchView.clearSearchFocus();
            }
        });
        SearchReporter.getInstance(context).onNoNetViewShown();
        return view;
    }

    public void dismissDialog() {
        // The field is not cleared after dismissal, so a later call dismisses the same dialog
        // again.
        if (null != dialog) {
            LogHelper.d(TAG, "dismissDialog");
            dialog.dismiss();
        } else {
            LogHelper.d(TAG, "null == dialog");
        }
    }
}
