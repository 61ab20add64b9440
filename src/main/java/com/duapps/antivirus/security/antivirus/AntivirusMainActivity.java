/*
 * Hosts two scan screens as fragments in one container, tagged "quick" and "sdcard", and switches
 * between them by hiding one and showing or adding the other; scanMode records which one is in
 * front and survives recreation. The fragments push results through updateCounts and
 * onCountUpdated, and push state through setState and onStateChanged. Those calls set scanning,
 * scanFinished and the result flags, which in turn drive the title, the back key, the exit dialog
 * and the notifications. A MainHandler reports the channel code 500 ms after creation, and a 5 s
 * delayed task may show an emergency update dialog; onDestroy drops both if they are still
 * pending.
 */
package com.duapps.antivirus.security.antivirus;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.d.emergency.EmergencyManager;
import com.d.emergency.data.EmergencyData;
import com.d.emergency.util.IntentResolver;
import com.duapps.antivirus.AboutActivity;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.CommonDialog;
import com.duapps.antivirus.base.QuickAction;
import com.duapps.antivirus.base.QuickActionPopup;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.card.CardLoader;
import com.duapps.antivirus.card.EntranceType;
import com.evsavel.duprivacylock.set.FeedbackActivity;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.NetworkUtils;
import com.duapps.antivirus.handler.NotificationHelper;
import com.duapps.antivirus.handler.ShareUtils;
import com.duapps.antivirus.handler.ShortcutHelper;
import com.duapps.antivirus.security.antivirus.fragment.ScanProgressListener;
import com.duapps.antivirus.security.antivirus.fragment.ScanStateCallback;
import com.duapps.antivirus.security.antivirus.fragment.SdCardScanFragment;
import com.duapps.antivirus.security.antivirus.fragment.VirusScanFragment;
import com.duapps.antivirus.security.antivirus.report.ScanReporter;
import com.duapps.antivirus.update.EmergencyUpadateHideActivity;
import com.duapps.antivirus.update.EmergencyUpdateUtils;
import com.duapps.antivirus.update.UpdateListener;

import java.util.ArrayList;

public class AntivirusMainActivity extends SingleInstanceActivity
        implements ScanProgressListener, ScanStateCallback, UpdateListener {
    public TitleBar titleBar;

    /**
     * Saved under "STATUS" by onSaveInstanceState and read back in onCreate; after creation only
     * showQuickScan and showSdCardScan change it.
     */
    int scanMode = 0; // 0:app,1:sd card
    /**
     * Time the more menu was last dismissed; -1 means never, so the first open always passes the
     * 350 ms check.
     */
    long lastMenuTime = -1;
    /**
     * Set by showScanResult for whichever mode is in front and cleared by resetTitle; decides
     * between the result title and the normal title, and whether back leaves the SD screen.
     */
    public boolean quickResultShown;
    public boolean sdCardResultShown;

    /**
     * Quick-scan counts come from updateCounts and SD counts from onCountUpdated; they feed the
     * notification text and the SD exit dialog message.
     */
    private int quickVirusCount;
    private int quickRiskCount;
    private int sdCardVirusCount;
    private int sdCardRiskCount;

    /**
     * True from state 1 until state 2, 3 or 4 arrives; gates the exit dialog, the background
     * notification in onStop and the automatic restart of the SD scan.
     */
    private boolean scanning = false;
    /**
     * True between onPause and onResume; result notifications are posted only while it is true.
     */
    public boolean paused;

    /**
     * Created on first use and reused; showExitDialog resets its title and message on each show to
     * match scanMode.
     */
    private CommonDialog confirmDialog;

    /**
     * Start of the double-press window for leaving the quick screen; it starts at 0, so the first
     * press always shows the toast.
     */
    private long lastBackPressTime;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CardLoader.preloadAds(EntranceType.ANTIVIRUS);

        setContentView(R.layout.activity_antivirus_main);
        handler = new MainHandler(this);
        // The message runs MainHandler's channel report off the main thread half a second after
        // creation.
        handler.sendMessageDelayed(handler.obtainMessage(MainHandler.MSG_SEND_CHANNEL_AND_CHANNELPARMA), 500);

        StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("act1", "start_from_launcher", 1);
        StatsReporter.getInstance(AntivirusApp.getInstance()).start();

        titleBar = ShortcutHelper.createTitleBar(this, R.id.av_scan_title, R.string.main_avtivity_mobile_security, this)
                .setSettingsButton(R.drawable.menu_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMoreMenu(v);
                    }
                });
        titleBar.setBackListener(this);

        // Becomes 1 only when "enter_from" holds one of the two virus entry values; only the quick
        // fragment receives it.
        int isFromVirusEntry = 0;
        String enterFrom = getIntent().getStringExtra("enter_from");
        if (!TextUtils.isEmpty(enterFrom) &&
                (enterFrom.equals("enter_from_virus_float_window") || enterFrom.equals("enter_from_virus_dialog"))) {
            isFromVirusEntry = 1;
        }
        // A fresh start adds a single fragment, and the SDCARD extra picks the SD screen and sets
        // mode 1. On recreation the fragment manager has already restored the fragments, so only
        // their visibility is reapplied from the saved mode.
        if (savedInstanceState == null) {
            if (getIntent().getBooleanExtra("SDCARD", false)) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.fragment_content, SdCardScanFragment.newInstance(), "sdcard");
                ft.commit();
                scanMode = 1;
            } else {
                VirusScanFragment fragment = VirusScanFragment.newInstanceFromPage(isFromVirusEntry);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.fragment_content, fragment, "quick");
                ft.commit();
            }
        } else {
            FragmentManager fm = getSupportFragmentManager();
            scanMode = savedInstanceState.getInt("STATUS");
            Fragment sdcard = fm.findFragmentByTag("sdcard");
            Fragment quick = fm.findFragmentByTag("quick");
            FragmentTransaction ft = fm.beginTransaction();

            // Example: STATUS 0 with both fragments restored hides "sdcard" and shows "quick". If
            // "quick" is missing, showQuickScan adds a new one.
            if (scanMode == 0) {
                if (sdcard != null && quick != null) {
                    ft.hide(sdcard);
                    ft.show(quick);
                    ft.commit();
                } else if (quick != null) {
                    ft.show(quick);
                    ft.commit();
                } else {
                    showQuickScan();
                }
            } else {
                if (sdcard != null && quick != null) {
                    ft.hide(quick);
                    ft.show(sdcard);
                    ft.commit();
                } else if (sdcard != null) {
                    ft.show(sdcard);
                    ft.commit();
                } else {
                    showSdCardScan();
                }
            }
        }
        // A wizard version of -1 marks the first launch; storing it now means later launches skip
        // this branch and allow the emergency check below.
        boolean first = AppPreferences.getWizardVersion(AntivirusApp.getInstance()) == -1;

        if (first) {
            AppPreferences.setWizardVersion(AntivirusApp.getInstance());
        }
        final boolean isfirst = first;
        // After 5 s, check for an emergency update, except on first launch. If
        // EmergencyUpadateHideActivity set its isActive flag, this one check is skipped and the
        // flag is cleared. It runs on the main thread, and onDestroy drops it with the handler's
        // other messages.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!isfirst) {
                    if (!EmergencyUpadateHideActivity.isActive) {
                        showEmergencyUpdateDialog();
                    } else {
                        EmergencyUpadateHideActivity.isActive = false;
                    }
                }
            }
        }, 5000);

    }

    /**
     * Marks the result as shown for the mode in front, so switching screens later restores the
     * result title instead of the normal one.
     */
    private void showScanResult() {
        titleBar.setTitle(getString(R.string.result_title));
        if (scanMode == 0) {
            quickResultShown = true;
        } else {
            sdCardResultShown = true;
        }
    }

    /**
     * Called when a scan starts; it puts back the mode's normal title and clears only that mode's
     * result flag.
     */
    private void resetTitle() {
        if (scanMode == 0) {
            titleBar.setTitle(getString(R.string.main_avtivity_mobile_security));
            quickResultShown = false;
        } else {
            titleBar.setTitle(getString(R.string.function_recommend_antivirus_sd_title));
            sdCardResultShown = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // The same 30 is passed to the background and result notifications below.
        NotificationHelper.showStayNotification(this, 30);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // finishing is set only by finishActivity, so a stop caused by leaving the app mid-scan
        // posts the background notification, while a stop caused by this activity finishing does
        // not.
        if (scanning && !finishing) {
            showBackgroundNotification(this);
            ScanReporter.reportBackgroundScan();
        }
    }

    private void showMoreMenu(View v) {
        // Taps within 350 ms of the last dismissal are ignored, so the tap that closes the popup
        // does not reopen it. Example: dismissed at 1000, tap at 1200, 200 < 350, return.
        if (System.currentTimeMillis() - lastMenuTime < 350) {
            return;
        }
        final QuickActionPopup qap = new QuickActionPopup(v);

        QuickAction itemSettings = new QuickAction();
        itemSettings.setTitle(getString(R.string.common_settings));
        itemSettings.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qap.dismiss();
                Intent intent = new Intent(AntivirusMainActivity.this, AntivirusSettingActivity.class);
                intent.putExtra("extra.has_anim", true);
                startActivity(intent);
            }
        });
        qap.addItem(itemSettings);
        qap.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lastMenuTime = System.currentTimeMillis();
            }
        });
        QuickAction itemShare = new QuickAction();
        itemShare.setTitle(getString(R.string.drawer_menu_share));
        itemShare.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.getInstance(getApplicationContext()).reportMetric("sd_card_scan", "share_button_click", 1);
                qap.dismiss();
                // The share text is built only with a connection; offline, only a toast is shown.
                boolean connected = NetworkUtils
                        .isNetworkConnected(getApplicationContext());
                if (connected) {
                    String message = getResources().getString(
                            R.string.share_message,
                            ShareUtils.getShareUrl());
                    ShareUtils.share(AntivirusMainActivity.this, message, 0);
                } else {
                    Toast.makeText(getApplicationContext(),
                            R.string.recommend_network_message,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        qap.addItem(itemShare);
        QuickAction itemFeedBack = new QuickAction();
        itemFeedBack.setTitle(getString(R.string.drawer_menu_feedback));
        itemFeedBack.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qap.dismiss();
                Intent intent = new Intent(AntivirusMainActivity.this, FeedbackActivity.class);
                startActivity(intent);
                overrideTransition(R.anim.dialog_zoom_in, R.anim.dialog_zoom_out);
            }
        });
        qap.addItem(itemFeedBack);

        QuickAction itemAbout = new QuickAction();
        itemAbout.setTitle(getString(R.string.drawer_menu_about));
        itemAbout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qap.dismiss();
                Intent intent = new Intent(AntivirusMainActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
        qap.addItem(itemAbout);
        qap.show();
    }

    @Override
    public void onBackPressed() {
        // On the SD screen, back leaves through the default handling once a result is shown;
        // otherwise handleBackInScan cancels the scan, asks to confirm, or returns to the quick
        // screen.
        if (scanMode == 1) {
            titleBar.setLogoVisible(false);
            if (sdCardResultShown) {
                // Cleared before the default back handling; finishing stays false on this path, so
                // onStop would otherwise still post the background notification.
                scanning = false;
                clearSdCardFlag();
                super.onBackPressed();
                return;
            }
            handleBackInScan();
            return;
        }

        if (scanning) {
            showExitDialog();
        } else {
            // Double press: a first press at 0 shows the toast, a second at 800 finishes, and a
            // second at 1500 just restarts the window.
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime > 1000) {
                lastBackPressTime = now;
                Toast.makeText(this, R.string.antivirus_scan_back_press, Toast.LENGTH_SHORT).show();
            } else {
                // Picks the reported metric by whether a scan ever reached setState(3).
                if (scanFinished) {
                    StatsReporter.getInstance(getApplicationContext()).reportMetric("fast_scan", "fsddce", 1);
                } else {
                    StatsReporter.getInstance(getApplicationContext()).reportMetric("fast_scan", "fast_scan", 1);
                }
                finishActivity();
            }
        }
    }

    private void clearSdCardFlag() {
    }

    /**
     * Needs the "sdcard" fragment, which onCreate or showSdCardScan adds whenever scanMode becomes
     * 1. Once the scan is idle, found viruses ask for confirmation; with none found, back goes
     * straight to the quick screen.
     */
    private void handleBackInScan() {
        if (scanning) {
            FragmentManager fm = getSupportFragmentManager();
            SdCardScanFragment sc = (SdCardScanFragment) fm.findFragmentByTag("sdcard");
            sc.cancelScan();
        } else {
            if (sdCardVirusCount > 0) {
                showExitDialog();
            } else {
                showQuickScan();
            }
        }
    }

    /**
     * OK finishes from the quick screen and returns to the quick screen from the SD screen.
     * Showing the dialog reports 1, OK reports 2 and cancel reports 3.
     */
    private void showExitDialog() {
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(this);
            confirmDialog.setOkButton(R.string.freezemgr_btnExitConfirm,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (scanMode == 0) {
                                finishActivity();
                            } else if (scanMode == 1) {
                                showQuickScan();
                            }
                            ScanReporter.reportScanState(2);
                        }
                    });
            confirmDialog.setCancelButton(R.string.common_cancel, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ScanReporter.reportScanState(3);
                }
            }, 1);
        }

        // Title and message are chosen on every show because the dialog is reused across modes;
        // the SD message formats the current sdCardVirusCount as HTML.
        if (scanMode == 0) {
            confirmDialog
                    .setTitle(R.string.cancel_scanning);
            confirmDialog
                    .setMessage(getString(R.string.virus_quick_cancel_scanning_dialog_message));
        } else {
            confirmDialog
                    .setTitle(R.string.memory_deep_optimize_dialog_title_tip);
            confirmDialog
                    .setMessage(Html
                            .fromHtml(getString(
                                    R.string.antivirus_has_malicious_app,
                                    sdCardVirusCount)));
        }
        confirmDialog.show();
        ScanReporter.reportScanState(1);
    }

    /**
     * Set only by finishActivity and read in onStop.
     */
    private boolean finishing = false;

    final void finishActivity() {
        finishing = true;
        finish();
    }

    /**
     * Hides the SD fragment if present, then shows the existing quick fragment or adds a new one
     * without the entry flag. It slides in from the left, sets mode 0 and picks the title from
     * quickResultShown.
     */
    final void showQuickScan() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
        Fragment quick = fm.findFragmentByTag("quick");
        Fragment sdcard = fm.findFragmentByTag("sdcard");
        if (sdcard != null) {
            ft.hide(sdcard);
        }
        if (quick == null) {
            ft.add(R.id.fragment_content, VirusScanFragment.newInstance(), "quick");
        } else {
            ft.show(quick);
        }
        ft.commit();
        scanMode = 0;
        if (!quickResultShown) {
            titleBar.setTitle(getString(R.string.main_avtivity_mobile_security));
        } else {
            titleBar.setTitle(getString(R.string.result_title));
        }


    }

    /**
     * Mirror of showQuickScan for the SD screen. When the SD fragment already exists, no scan is
     * running and no result is shown, its scan is restarted; a newly added fragment is not told to
     * start here.
     */
    public void showSdCardScan() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
        Fragment quick = fm.findFragmentByTag("quick");
        Fragment sdcard = fm.findFragmentByTag("sdcard");
        if (quick != null) {
            ft.hide(quick);
        }
        if (sdcard == null) {
            ft.add(R.id.fragment_content, SdCardScanFragment.newInstance(), "sdcard");
        } else {
            ft.show(sdcard);
            if (!scanning && !sdCardResultShown) {
                SdCardScanFragment sd = (SdCardScanFragment) sdcard;
                sd.startScan();
            }
        }
        ft.commit();
        scanMode = 1;
        if (!sdCardResultShown) {
            titleBar.setTitle(getString(R.string.function_recommend_antivirus_sd_title));
        } else {
            titleBar.setTitle(getString(R.string.result_title));
        }
    }

    /**
     * Overwrites, not adds, the quick-scan counts on each call.
     */
    @Override
    public void updateCounts(int virusCount, int riskCount) {
        quickVirusCount = virusCount;
        quickRiskCount = riskCount;
    }

    @Override
    public void onCountUpdated(int virusCount, int riskCount) {
        sdCardVirusCount = virusCount;
        sdCardRiskCount = riskCount;
    }

    @Override
    public void setState(int state) {
        switch (state) {
            case 3:
                showScanResult();
                scanning = false;
                scanFinished = true;
                break;
            case 1:
                resetTitle();
                scanning = true;
                break;
            case 2:
                scanning = false;
                showScanResultNotification(this);
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }
                break;
        }
    }

    /**
     * Set only by setState(3) and never cleared, so after one finished scan every later
     * double-back exit reports the finished metric.
     */
    private boolean scanFinished = false;

    @Override
    public void reset() {

    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case 1:
                scanning = true;
                resetTitle();
                break;
            case 2:
                scanning = false;
                showScanResultNotification(this);
                break;
            case 3:
                scanning = false;
                showScanResult();
                break;
            case 4:
                titleBar.setLogoVisible(false);
                scanning = false;
                showQuickScan();
                break;
            case 5:
                titleBar.setLogoVisible(true);
                break;
        }
    }

    private void showBackgroundNotification(Context context) {
        String title = getString(R.string.app_name);
        String text = getString(R.string.scan_in_back_notify);
        String ticker = text;
        Intent intent = new Intent(context, AntivirusMainActivity.class);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for this
        // activity, so tapping the notification reopens it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationHelper.showNotification(context, ticker, title, text, pendingIntent, 30);
    }

    private void showScanResultNotification(Context context) {
        // Posts only while paused; in front, the user already sees the result on screen.
        if (paused) {
            String title = getString(R.string.app_name);
            String text = getString(R.string.back_scanned_safe_title);
            // The virus count wins over the risk count. Example: mode 0 with 2 viruses and 5 risks
            // uses the found text with 2; with 0 viruses and 5 risks it uses the risk text with
            // its HTML markup stripped.
            if (scanMode == 0) {
                if (quickVirusCount > 0) {
                    text = getString(R.string.result_antivirus_found,
                            quickVirusCount);
                } else if (quickRiskCount > 0) {
                    text = Html.fromHtml(
                            getString(R.string.antivirus_scan_result_risk))
                            .toString();
                }
            }

            if (scanMode == 1) {
                if (sdCardVirusCount > 0) {
                    text = getString(R.string.result_antivirus_found,
                            sdCardVirusCount);
                } else if (sdCardRiskCount > 0) {
                    text = Html.fromHtml(
                            getString(R.string.antivirus_scan_result_risk))
                            .toString();
                }
            }
            String ticker = text;
            Intent intent = new Intent(context, AntivirusMainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationHelper.showNotification(context, ticker, title, text, pendingIntent, 30);
        }
    }

    /**
     * @param type    1 scan apps 2 scan sdcard
     */
    public static String getLastScanText(Context context, int type) {
        String infoText;
        boolean hasScanned;
        long lastScanTime;
        // Only type 1 reads the app-scan preferences; any other value reads the SD ones.
        if (type == 1) {
            hasScanned = AppPreferences.isAvAppHasScanned(context);
            lastScanTime = AppPreferences.getAvLastScanAppTime(context);
        } else {
            hasScanned = AppPreferences.isAvSdHasScanned(context);
            lastScanTime = AppPreferences.getAvLastScanSdcardTime(context);
        }
        if (!hasScanned) {
            infoText = context.getString(R.string.antivirus_never_detected);
        } else if (DateUtils.isToday(lastScanTime)) {
            infoText = context.getString(R.string.antivirus_last_scan_today);
        } else {
            // Integer division rounds down to whole days. Example: a scan at 23:00 yesterday
            // checked at 01:00 today is 2 h ago, giving 0, which the next step raises to 1.
            long days = (System.currentTimeMillis() - lastScanTime) / DateUtils.DAY_IN_MILLIS;
            if (days < 1) {
                days = 1;
            }
            infoText = context.getString(R.string.antivirus_last_scan, (int) days);
        }
        return infoText;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only scanMode is saved; the counts and result flags start at their field defaults after
        // recreation.
        super.onSaveInstanceState(outState);
        outState.putInt("STATUS", scanMode);
    }

    @Override
    public void onUpdateAction(int source, boolean immediately) {
        // Source 2 finishes through finishActivity, so onStop posts no background notification;
        // other sources do nothing.
        if (source == 2) {
            finishActivity();
        }
    }

    /**
     * Replaced on each emergency dialog; the cancel listeners dismiss whatever dialog the field
     * holds when clicked.
     */
    CommonDialog emergencyDialog;

    final void showEmergencyUpdateDialog() {
        // Nothing is shown without EmergencyManager data, or for any type other than 1 or 2. Type
        // 1's OK opens the URL from the data, and type 2's OK opens a fixed one-item URL list.
        final int dialogType = EmergencyManager.getInstance().checkEmergencyState(this);
        final EmergencyData data = EmergencyManager.getData();
        if (data == null) {
            return;
        }
        boolean needUpdate = dialogType == 1 || dialogType == 2;
        if (needUpdate) {
            switch (dialogType) {
                case 1:
                    emergencyDialog = new CommonDialog(this);
                    emergencyDialog.setTitle(R.string.app_name);
                    emergencyDialog.setMessage(R.string.emergency_update_dialog_content_new_version);
                    emergencyDialog.setCancelButton(R.string.common_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emergencyDialog.dismiss();
                        }
                    });
                    emergencyDialog.setOkButton(R.string.emergency_update_dialog_ok_new_version, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentResolver.openUrl(AntivirusMainActivity.this, data.getUrl());
                        }
                    });
                    emergencyDialog.setMessageTopMargin(getResources().getDimensionPixelSize(R.dimen.common_dialog_message_top));
                    emergencyDialog.show();
                    break;
                case 2:
                    emergencyDialog = new CommonDialog(this);
                    emergencyDialog.setTitle(R.string.app_name);
                    emergencyDialog.setMessage(R.string.emergency_update_dialog_content_old_version);
                    emergencyDialog.setCancelButton(R.string.common_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emergencyDialog.dismiss();
                        }
                    });
                    emergencyDialog.setOkButton(R.string.emergency_update_dialog_ok_old_version, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> urls = new ArrayList<>();
                            urls.add(EmergencyUpdateUtils.PLACEHOLDER_URL);
                            IntentResolver.openUrls(AntivirusMainActivity.this, urls);
                        }
                    });
                    emergencyDialog.setMessageTopMargin(getResources().getDimensionPixelSize(R.dimen.common_dialog_message_top));
                    emergencyDialog.show();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing callbacks and messages with a null token drops both the pending channel report
        // and the 5 s emergency check, so neither runs after destruction.
        EmergencyManager.getInstance().setCallback(null);
        handler.removeCallbacksAndMessages(null);
    }
}
