/*
 * Shows one flagged item (an installed app or a file) passed in the launching Intent, and lets the
 * user ignore, restore, uninstall or delete it. onCreate reads the item, its list position and a
 * source type, fills the header through refreshDetailView, then starts a loader whose List[]
 * result reaches showScanResult, which rebuilds threatItems and refreshes the ThreatListAdapter.
 * onClick picks a dialog or the system app-details screen from fromType and the item type. When an
 * uninstall is started, appPath keeps the package name, and onResume returns result 11 with the
 * stored positions once that package is gone.
 */
package com.duapps.antivirus.security.antivirus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.RiskGrade;
import com.baidu.security.scansdk.model.ThreatDes;
import com.daldato.library.DxLibrary;
import com.duapps.antivirus.R;
import com.duapps.antivirus.apps.AppInfo;
import com.duapps.antivirus.apps.AppManager;
import com.duapps.antivirus.base.BaseActivity;
import com.duapps.antivirus.base.CommonDialog;
import com.duapps.antivirus.base.DXLoadingInside;
import com.duapps.antivirus.base.PackageChangeListener;
import com.duapps.antivirus.base.PackageChangeReceiver;
import com.duapps.antivirus.base.PinnedHeaderListView;
import com.duapps.antivirus.base.ScanNotificationManager;
import com.duapps.antivirus.security.antivirus.data.AntivirusUtils;
import com.duapps.antivirus.security.antivirus.data.IgnoreListManager;
import com.duapps.antivirus.security.antivirus.data.ScannedPackageRecorder;
import com.duapps.antivirus.security.antivirus.data.VirusItem;
import com.duapps.antivirus.util.ApkInfo;
import com.duapps.antivirus.util.PackageUtils;
import com.duapps.antivirus.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AntivirusResultDetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<List[]>, View.OnClickListener, PackageChangeListener {
    private TextView securityLevelText;
    private ImageView appIcon;
    private TextView appNameText;
    private Button actionButton;
    private DXLoadingInside loadingView;
    private View loadedContentView;
    private PinnedHeaderListView listView;
    private ImageButton titleBarAction;

    /**
     * Read once in onCreate from "extra_virus_detail_item"; refreshDetailView skips all header
     * setup when it is null.
     */
    VirusItem virusItem;

    /**
     * 来源类型：1、3 显示忽略按钮，2 显示恢复按钮
     */
    private int fromType;

    /**
     * Rows shown by the list; showScanResult clears and rebuilds this list, and replaces
     * ignoredItems and quarantinedItems with the loader's second and third lists, on every
     * non-null load result.
     */
    List threatItems = new ArrayList();
    List ignoredItems = new ArrayList();
    List quarantinedItems = new ArrayList();
    /**
     * Set after an ignore or delete dialog is shown; the ignore dialog's dismiss listener clears
     * it, and showIgnoreOrRestoreDialog does nothing while it is true.
     */
    boolean dialogShowing = false;
    // 待删除项的位置
    int[] deletePosition;
    /**
     * Makes finishWithDeleteResult act once, even if onResume runs again before the activity is
     * gone.
     */
    private boolean finishing = false;
    /**
     * True when ScannedPackageRecorder already holds the package; onClick reports the
     * bottom-button action only in that case.
     */
    private boolean scanned = false;

    /**
     * 等待卸载的应用包名
     */
    private String appPath;
    private AppInfo appInfo;
    private ThreatListAdapter adapter;
    static int THREAT_TYPE_NAME = 1;
    static int THREAT_TYPE_DESCRIPTION = 2;
    static int THREAT_TYPE_FILE = 3;

    /**
     * Built once when the class loads and shared by all instances.
     */
    public static final HashMap LOG_MAP;
    static {
        LOG_MAP = new LogEventMap();
    }
    Map threatMap = new HashMap();

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化标题按钮
        titleBarAction = TitleBarHelper.setupWithActionButton(this, R.id.titlebar, R.string.virus_details_title, this);
        titleBarAction.setVisibility(View.VISIBLE);

        // A missing source type defaults to 1, which gets the same buttons as 3 but skips the
        // notification cancel and the open report below.
        virusItem = (VirusItem) getIntent().getSerializableExtra(
                "extra_virus_detail_item");
        deletePosition = getIntent().getIntArrayExtra("extra_virus_detail_item_position");
        fromType = getIntent().getIntExtra("extra_virus_detail_from_type", 1);
        // Only source 3 cancels the scan notification and reports that the detail page was opened.
        if (fromType == 3 && virusItem != null) {
            ScanNotificationManager.getInstance().cancel();
            AntivirusUtils.reportDetailOpened(getApplicationContext(), virusItem.getPackageName());
        }
        loadingView = (DXLoadingInside) findViewById(R.id.loading);
        loadedContentView = findViewById(R.id.loaded_content_view);
        appIcon = (ImageView) loadedContentView.findViewById(R.id.virus_detail_app_icon);
        securityLevelText = (TextView) loadedContentView
                .findViewById(R.id.virus_detail_app_security_level);
        appNameText = (TextView) loadedContentView.findViewById(R.id.virus_detail_app_name);
        actionButton = (Button) findViewById(R.id.virus_detail_bottom_action_btn);

        listView = (PinnedHeaderListView) loadedContentView.findViewById(android.R.id.list);
        listView.setVerticalFadingEdgeEnabled(true);
        listView.setFadingEdgeLength((int) getResources().getDimension(
                R.dimen.appmanager_list_fading_edge));
        // setOverScrollMode exists only from API 9; the check keeps older devices from calling it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        adapter = new ThreatListAdapter(this, this, listView);
        listView.setAdapter(adapter);

        // The spinner stays up until showScanResult swaps it for the content view.
        loadingView.setVisibility(View.VISIBLE);
        loadedContentView.setVisibility(View.GONE);
        PackageChangeReceiver.registerListener(this);
        // Runs after all views are found, since it writes into the header views and the title
        // button.
        refreshDetailView();
        // 刷新详细列表
        getSupportLoaderManager().initLoader(-889323519, null, this);
        // 是否曾扫描统计时使用
        if (virusItem != null && ScannedPackageRecorder.getInstance().contains(virusItem.getPackageName())) {
            scanned = true;
            AntivirusUtils.reportScannedDetail(this,
                    virusItem.getPackageName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // appPath is set only by openAppDetail, so this check runs after the user comes back from
        // the system app-details screen; if that package is no longer installed, the uninstall
        // happened and the caller is told to drop the row.
        if (!TextUtils.isEmpty(appPath) && !PackageUtils.isInstalled(getApplicationContext(), appPath)) {
            finishWithDeleteResult();
        }
    }

    /**
     * Synchronized together with the finishing flag, so setResult and finish run once per
     * activity.
     */
    private synchronized void finishWithDeleteResult() {
        if (!finishing) {
            finishing = true;
            // 返回列表项的删除结果
            Intent data = new Intent();
            // deletePosition comes straight from the launching Intent, so the caller gets back the
            // same positions it passed in.
            data.putExtra("delete_position", deletePosition);
            setResult(11, data);
            finish();
        }
    }

    /**
     * Source 2 gets an uninstall title icon and a restore button; sources 1 and 3 get an ignore
     * title icon and an uninstall button; any other value keeps the layout's defaults. A non-app
     * item then overrides the button text with delete.
     */
    private void refreshDetailView() {
        if (virusItem != null) {
            if (2 == fromType) {
                titleBarAction.setImageResource(R.drawable.dx_action_uninstall);
                actionButton.setText(R.string.antivirus_restore);
            } else if (1 == fromType || 3 == fromType) {
                titleBarAction.setImageResource(R.drawable.virus_page_result_btn_ignore);
                actionButton.setText(R.string.common_uninstall);
            }

            securityLevelText.setText(AntivirusUtils.getRiskGradeText(this, virusItem.getRiskGrade()));
            securityLevelText.setTextColor(getRiskColor());

            titleBarAction.setOnClickListener(this);
            actionButton.setOnClickListener(this);

            // Type 1 is an installed app, whose icon and label come from AppManager; if no AppInfo
            // is found, the layout's icon and name stay in place.
            if (virusItem.getType() == 1) {
                appInfo = AppManager.getAppInfo(virusItem.getPackageName());
                if (appInfo != null) {
                    appIcon.setImageDrawable(appInfo.getIcon());
                    appNameText.setText(appInfo.getLabel());
                }

                // The ignore or uninstall title button stays visible only for LOW_RISK and
                // HIGH_RISK; any other grade, such as MALICIOUS, hides it.
                if (virusItem.getRiskGrade() != RiskGrade.LOW_RISK
                        && virusItem.getRiskGrade() != RiskGrade.HIGH_RISK) {
                    titleBarAction.setVisibility(View.INVISIBLE);
                }
            } else {
                // For a file, the icon comes from parsing the APK at the file path; when that
                // returns null, a generic APK icon is used instead.
                ApkInfo loadApkIcon = PackageUtils.getApkInfo(
                        DxLibrary.getContext(), virusItem.getFilePath());
                if (loadApkIcon != null) {
                    appIcon.setImageDrawable(loadApkIcon.icon);
                } else {
                    appIcon.setImageResource(R.drawable.virus_page_result_icon_apk);
                }

                appNameText.setText(AntivirusUtils.getFileLabel(
                        AntivirusResultDetailActivity.this, virusItem.getFilePath()));

                titleBarAction.setVisibility(View.INVISIBLE);
                actionButton.setText(R.string.common_delete);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.av_scan_details;
    }

    @Override
    protected String getEmptyText() {
        return "empty";
    }

    @Override
    public Loader<List[]> onCreateLoader(int id, Bundle args) {
        // Any other id gets no loader.
        if (id == -889323519) {
            return new AvLoader(this, this);
        }
        return null;
    }

    @Override
    public void onLoaderReset(Loader<List[]> arg0) {
    }

    private boolean containsString(String str, String[] strs) {
        boolean contains = false;
        for (int i = 0; i < strs.length; i++) {
            if (str.equals(strs[i])) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    @Override
    public void onLoadFinished(Loader<List[]> arg0, List[] result) {
        showScanResult(arg0, result);
    }

    /**
     * A null result only reveals the content view and keeps the current rows. Otherwise, result[0]
     * holds ThreatDes entries, and result[1] and result[2] must be non-null lists, because addAll
     * is called on them.
     */
    public void showScanResult(final Loader<List[]> loader, final List[] result) {
        if (result == null) {
            loadingView.setVisibility(View.GONE);
            loadedContentView.setVisibility(View.VISIBLE);
            return;
        } else {
            List results = result[0];
            List ignoreResults = result[1];
            List quuarantineResults = result[2];

            quarantinedItems.clear();
            quarantinedItems.addAll(quuarantineResults);
            ignoredItems.clear();
            ignoredItems.addAll(ignoreResults);
            // 显示风险项
            threatItems.clear();
            loadingView.setVisibility(View.GONE);
            loadedContentView.setVisibility(View.VISIBLE);
            ThreatItem group = null;
            ThreatItem items_1 = null;
            // When the loader gives no threat list, rows are built from the names stored on
            // virusItem, and those rows have no description. In both branches, entries with an
            // empty name are dropped.
            if (results != null) {
                // 枚举扫描出的所有威胁项
                Iterator it = results.iterator();
                while (it.hasNext()) {
                    ThreatDes ent = (ThreatDes) it.next();
                    group = new ThreatItem();
                    group.name = ent.name;
                    group.description = ent.description;
                    group.type = THREAT_TYPE_NAME;
                    if (!TextUtils.isEmpty(group.name)) {
                        this.threatItems.add(group);
                    }
                }
            } else {
                List items_1_list = virusItem.getThreatNames();
                for (Iterator iterator_1 = items_1_list.iterator(); iterator_1
                        .hasNext();) {
                    String ent1 = (String) iterator_1.next();
                    items_1 = new ThreatItem();
                    items_1.name = ent1;
                    items_1.type = THREAT_TYPE_NAME;
                    if (!TextUtils.isEmpty(items_1.name)) {
                        threatItems.add(items_1);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The title button uninstalls for source 2 and asks to ignore for sources 1 and 3; any
        // other source does nothing.
        if (v == titleBarAction) {
            if (2 == fromType) {
                // 卸载应用
                openAppDetail(this,
                        virusItem);
            } else if (1 == fromType || 3 == fromType) {
                // 忽略功能软件和病毒文件
                showIgnoreOrRestoreDialog(true);
            }
        } else if (v == actionButton) {
            // The report is sent before the action, so it is made even if the user cancels the
            // dialog that follows.
            if (scanned) {
                AntivirusUtils.reportAction(
                        "detail_", this,
                        virusItem.getPackageName());
            }
            // Type 1 restores (source 2) or opens the uninstall screen (sources 1 and 3); type 2
            // asks to delete the file; any other type does nothing.
            if (1 == virusItem.getType()) {
                // 已安装应用
                if (2 == fromType) {
                    // 恢复
                    showIgnoreOrRestoreDialog(false);
                } else if (1 == fromType || 3 == fromType) {
                    // 卸载
                    openAppDetail(this,
                            virusItem);
                }
            } else if (2 == virusItem.getType()) {
                // 删除文件
                CommonDialog deleteDialog = new CommonDialog(this);
                deleteDialog.setTitle(R.string.common_delete);
                deleteDialog.setMessage((CharSequence) getString(
                        R.string.antivirus_delete_file_dialog_message,
                        AntivirusUtils.getFileLabel(this, virusItem.getFilePath())));
                deleteDialog.setPositiveButton(R.string.common_delete, new DeleteConfirmListener(this), 1);
                deleteDialog.setNegativeButton(R.string.common_cancel, null);
                deleteDialog.setOnDismissListener(new DeleteDialogDismissListener(this));
                deleteDialog.show();
                // Unlike the ignore path, the delete dialog opens without checking dialogShowing
                // first.
                dialogShowing = true;
            }
        }
    }

    private void showIgnoreOrRestoreDialog(boolean isIgnore) {
        if (!dialogShowing) {
            if (isIgnore) {
                CommonDialog dialog = new CommonDialog(this);
                dialog.setTitle(R.string.common_ignore);
                dialog.setMessage((CharSequence) getString(R.string.ignore_dialog_message,
                        appInfo != null ? appInfo.getLabel() : virusItem.getPackageName()));
                dialog.setPositiveButton(R.string.common_ignore, new IgnoreConfirmListener(this), 1);
                dialog.setNegativeButton(R.string.common_cancel, null);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogShowing = false;
                    }
                });
                dialog.show();
                dialogShowing = true;
            } else {
                // 应用仍已安装时才恢复
                if (AppManager.getAppInfo(virusItem.getPackageName()) != null) {
                    IgnoreListManager.getInstance(this).remove(virusItem.getPackageName());
                    finish();
                }
            }
        }
    }

    private void openAppDetail(Context context, VirusItem info) {
        String packageName = info.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            // Remembered so that onResume can tell whether the uninstall went through; an empty
            // package name opens nothing and leaves appPath as it was.
            appPath = packageName;
            PackageUtils.openAppDetails(this, packageName, true);
        }
    }

    /**
     * True for any English locale, or for Chinese when the country contains "cn"; for example
     * zh_TW gives false and en_GB gives true.
     */
    final boolean isChineseOrEnglish() {
        String lang = Locale.getDefault().getLanguage().toLowerCase();
        String country = Locale.getDefault().getCountry().toLowerCase();
        return (("zh".equals(lang) && country.contains("cn")) || "en".equals(lang));
    }

    @Override
    public void reportShow(Context arg0, String arg1, int arg2) {
    }

    @Override
    public void reportClick(Context arg0, String arg1, int arg2) {
    }

    @Override
    public void reportCancel(Context arg0, String arg1, int arg2) {
    }

    /**
     * Only MALICIOUS gets the malicious color; every other grade shares the risk color.
     */
    final int getRiskColor() {
        return virusItem.getRiskGrade() ==
                RiskGrade.MALICIOUS ?
                getResources().getColor(R.color.antivirus_suggestion_malicious)
                : getResources().getColor(R.color.antivirus_suggestion_risk);
    }

}
