/*
 * Shows one scan result passed in the fragment arguments: its icon, name and threat grade, plus a
 * sectioned list of threat names, behaviors and requested sensitive permissions. initViews sets up
 * the views and starts DetailLoader, which builds behavior rows from the blacklist database or the
 * item's threat infos and permission rows from the package manager. onLoadFinished copies them
 * into the lists DetailListAdapter reads. mFromType decides what the main button and the secondary
 * ClickableItem action do: ignore, uninstall or delete a file. A started uninstall is confirmed on
 * resume or through the package-change callback before the entry is removed and the activity
 * finishes with result code 11; ignoring with confirmation finishes with 12.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.library.notify.util.DigestUtils;
import com.daldato.library.DxLibrary;
import com.duapps.antivirus.R;
import com.duapps.antivirus.handler.AppPackageUtils;
import com.duapps.antivirus.apps.AppInfo;
import com.duapps.antivirus.apps.AppManager;
import com.duapps.antivirus.base.ConfirmDialog;
import com.duapps.antivirus.base.DXLoadingInside;
import com.duapps.antivirus.base.PackageChangeReceiver;
import com.duapps.antivirus.base.PackageChangeListener;
import com.duapps.antivirus.base.PinnedHeaderListView;
import com.duapps.antivirus.base.StatsManager;
import com.duapps.antivirus.security.AsyncDataLoader;
import com.duapps.antivirus.security.PermissionManagerActivity;
import com.duapps.antivirus.security.antivirus.database.AppScanUtils;
import com.duapps.antivirus.security.antivirus.database.AntivirusDatabase;
import com.duapps.antivirus.security.antivirus.database.BlacklistDatabase;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.duapps.antivirus.security.antivirus.scanner.ThreatInfo;
import com.duapps.antivirus.security.antivirus.blacklist.BlackResult;
import com.duapps.antivirus.security.antivirus.scanner.SdcardScanResultItem;
import com.duapps.antivirus.ui.fragment.ClickableItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 病毒详情
 * 
 */
public class VirusDetailFragment extends BaseDetailFragment implements LoaderManager.LoaderCallbacks<List[]>, OnClickListener, PackageChangeListener, ClickableItem {
    /**
     * Comes from the fragment arguments and may be null. Only setupViews, the loader and
     * reportClick (package removed) check it; the click handlers and getViewType read it directly.
     */
    ScanResultItem mItem;
    /**
     * Position of this item in the caller's list, echoed back as the "delete_position" extra in
     * every setResult call here.
     */
    int mItemPosition;
    /**
     * Source mode, 1 when absent: 2 labels the button restore and ignores without a dialog, 1 and
     * 3 uninstall, and 4 deletes a plain file or uninstalls an SdcardScanResultItem; opening with
     * 3 is also reported.
     */
    int mFromType;

    /**
     * Loading view and content container; initViews shows the first, and onLoadFinished hides it
     * and shows the second.
     */
    private DXLoadingInside mLoadingView;
    private View mLoadedView;

    /**
     * The three section lists are read by DetailListAdapter through these same objects;
     * onLoadFinished is the only place that rewrites them.
     */
    List<DetailItemInfo> mVirusItems = new ArrayList<DetailItemInfo>();

    List<DetailItemInfo> mBehaviorItems = new ArrayList<DetailItemInfo>();

    List<DetailItemInfo> mPermissionItems = new ArrayList<DetailItemInfo>();

    private DetailListAdapter mAdapter;

    /**
     * Main action button; its text and its click meaning both follow mFromType.
     */
    private TextView mActionButton;

    /**
     * Both dialogs are kept so onDestroyView can dismiss them if they are still showing.
     */
    private Dialog mDeleteDialog;

    private Dialog mIgnoreDialog;

    /**
     * Package handed to the system uninstaller; once it is non-empty, each onResume checks whether
     * it is gone.
     */
    private String mPackageName;

    /**
     * True when the item's package was blacklisted when the page opened; a main button click then
     * also reports a blacklist uninstall click.
     */
    private boolean mScanCached = false;

    /**
     * Description text per threat name; a non-empty entry lets the adapter show a virus row's
     * summary in any locale. DetailLoader clears it at the start of each load.
     */
    Map<String, String> mDescription = new HashMap<String, String>();

    /**
     * Maps threat and behavior names to string resource ids, resolved with getString when behavior
     * rows are built.
     */
    public static final HashMap<String, Integer> sThreatName2Desc = ThreatLabels.labels;

    /**
     * 正在关闭页面
     */
    private boolean mFinishing = false;

    /**
     * 是否正在显示忽略对话框
     */
    boolean mIgnoreDialogShowing = false;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_virus_detail;
    }

    /**
     * Setup order: read arguments, find views, show the loading view, register for package
     * changes, label the button, then start the loader.
     */
    @Override
    public void initViews() {
        // getArguments() is dereferenced without a check, so arguments must exist, though the
        // parcelable item inside them may be missing.
        final Bundle arguments = getArguments();
        mItem = (ScanResultItem) arguments.getParcelable("extra_virus_detail_item");
        mItemPosition = arguments.getInt("extra_virus_detail_item_position");
        mFromType = arguments.getInt("extra_virus_detail_from_type", 1);

        // Type 3 opens are reported to StatsManager and, with the package name, to AppScanUtils,
        // but only when an item exists.
        if (mFromType == 3 && mItem != null) {
            StatsManager.getInstance().reportDetailView();
            AppScanUtils.reportBlacklistDetail(getAppContext(), mItem.getPackageName());
        }

        mLoadingView = (DXLoadingInside) findView(R.id.loading);
        mLoadedView = findView(R.id.loaded_content_view);
        ImageView appIcon = (ImageView) mLoadedView.findViewById(R.id.virus_detail_app_icon);
        TextView threatLevel = (TextView) mLoadedView.findViewById(R.id.virus_detail_app_security_level);
        TextView appName = (TextView) mLoadedView.findViewById(R.id.virus_detail_app_name);
        mActionButton = (TextView) findView(R.id.button);
        mActionButton.setBackgroundResource(R.drawable.long_green_button_2);

        PinnedHeaderListView listView = (PinnedHeaderListView) mLoadedView.findViewById(android.R.id.list);
        listView.setVerticalFadingEdgeEnabled(true);
        listView.setFadingEdgeLength((int) getResources().getDimension(R.dimen.appmanager_list_fading_edge));

        // setOverScrollMode exists from API level 9, one above FROYO, hence the version guard.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // The adapter is built on section lists that are still empty here; rows appear only after
        // onLoadFinished.
        mAdapter = new DetailListAdapter(this, getActivity(), listView);
        listView.setAdapter(mAdapter);

        // 显示加载界面
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadedView.setVisibility(View.GONE);

        // Paired with unregisterListener in onDestroyView; keep both or neither.
        PackageChangeReceiver.registerListener(this);

        // Without an item the header views stay blank and the action button gets no click
        // listener.
        if (mItem != null) {
            if (2 == mFromType) {
                mActionButton.setText(R.string.antivirus_restore);
            } else if (1 == mFromType || 3 == mFromType) {
                mActionButton.setText(R.string.common_uninstall);
            } else if (4 == mFromType) {
                // Type 4 labels match what onClick does: delete for plain files, uninstall for
                // SdcardScanResultItem entries.
                if (!(mItem instanceof SdcardScanResultItem)) {
                    // 系统，并且非apk文件
                    mActionButton.setText(R.string.common_delete);
                } else {
                    // 系统，是apk文件
                    mActionButton.setText(R.string.common_uninstall);
                }
            }

            threatLevel.setText(AppScanUtils.getGradeLabel(getAppContext(), mItem.getLevel()));
            threatLevel.setTextColor(getThreatColor());
            mActionButton.setOnClickListener(this);
            appIcon.setImageDrawable(mItem.getIcon());

            // SdcardScanResultItem entries show their label; other items show the file name taken
            // from their path.
            if ((mItem instanceof SdcardScanResultItem)) {
                appName.setText(mItem.getLabel());
            } else {
                appName.setText(AppScanUtils.getFileName(mItem.getPath()));
            }
        }
        // Loader id -889323519 must match onCreateLoader and the destroyLoader call in
        // onDestroyView. The loader is registered with the activity's LoaderManager, so it
        // outlives this fragment's views unless destroyed explicitly.
        getActivity().getSupportLoaderManager().initLoader(-889323519, null, this);

        // A blacklisted package sets mScanCached and reports that the blacklist result was shown.
        if (mItem != null && BlacklistDatabase.getInstance().isBlacklisted(mItem.getPackageName())) {
            mScanCached = true;
            AppScanUtils.reportBlacklistShown(getActivity().getApplicationContext(), mItem.getPackageName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after returning from the uninstall prompt. If the user cancelled, the package is
        // still installed, removeAndFinish does nothing and mPackageName stays set, so later
        // resumes check again.
        if (!TextUtils.isEmpty(mPackageName)) {
            removeAndFinish(mPackageName);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any open confirm dialog so it does not outlive the views it acts on.
        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            mDeleteDialog.dismiss();
        }
        if (mIgnoreDialog != null && mIgnoreDialog.isShowing()) {
            mIgnoreDialog.dismiss();
        }

        PackageChangeReceiver.unregisterListener(this);

        // Destroying the activity-level loader here stops it from delivering results to a view
        // that no longer exists.
        getActivity().getSupportLoaderManager().destroyLoader(-889323519);
    }

    @Override
    protected void onFragmentReady() {

    }

    /**
     * Level 4 gets the malicious color and every other level the risk color; mItem must be
     * non-null.
     */
    final int getThreatColor() {
        if (mItem.getLevel() == 4) {
            return getResources().getColor(R.color.antivirus_suggestion_malicious);
        } else {
            return getResources().getColor(R.color.antivirus_suggestion_risk);
        }
    }

    /**
     * Because && binds tighter than ||, this is true for Chinese with a country containing "cn",
     * or for English in any country. For example, zh_CN and en_GB give true, and zh_TW gives
     * false.
     */
    final boolean isChineseLocale() {
        String language = Locale.getDefault().getLanguage().toLowerCase();
        String country = Locale.getDefault().getCountry().toLowerCase();
        return "zh".equals(language) && country.contains("cn") || "en".equals(language);
    }

    /**
     * Linear search by equals. A null array makes the for-each throw NullPointerException, which
     * loadDetails catches.
     */
    private boolean containsString(String s, String[] array) {
        boolean result = false;
        for (String element : array) {
            if (s.equals(element)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Static nested loader that reaches the fragment through an explicit reference; it reads mItem
     * and the fragment's resources and clears mDescription.
     */
    static class DetailLoader extends AsyncDataLoader<List[]> {
        final VirusDetailFragment fragment;

        DetailLoader(VirusDetailFragment fragment, Context context) {
            super(context);
            this.fragment = fragment;
        }

        @Override
        public List[] loadInBackground() {
            return loadDetails();
        }

        /**
         * Returns null when there is no item. Otherwise it returns three elements in section
         * order: the item's raw ThreatInfo list (possibly null), behavior rows and permission
         * rows; onLoadFinished turns element 0 into virus rows.
         */
        public List[] loadDetails() {
            fragment.mDescription.clear();
            List[] result = null;
            String packageName;
            if (fragment.mItem != null) {
                boolean isVirus = false;
                BlackResult signature = null;
                List<String> behaviors;
                List<ThreatInfo> threats = fragment.mItem.getThreatInfos();
                List<DetailItemInfo> behaviorList = new ArrayList<DetailItemInfo>();

                List<DetailItemInfo> permissionList = new ArrayList<DetailItemInfo>();
                // Get permission from PackageManager
                if (fragment.mItem.getType() == 1 || fragment.mItem.getType() == 2) {
                    // Permissions are read only for types 1 and 2; other types get an
                    // empty permission section.
                    PackageManager pm = fragment.getActivity().getPackageManager();
                    try {
                        // A missing package or a null requestedPermissions array lands in the
                        // catch below and leaves the permission section with whatever rows were
                        // added so far, usually none.
                        PackageInfo pi = pm.getPackageInfo(fragment.mItem.getPackageName(), PackageManager.GET_PERMISSIONS);
                        String[] requestedPermissions = pi.requestedPermissions;
                        // Walks the first ten entries of the PermissionManagerActivity tables; one
                        // index selects a permission together with its title, description and
                        // icon.
                        for (int i = 0; i < 10; i++) {
                            String permission = PermissionManagerActivity.selectString(PermissionManagerActivity.PERMISSIONS, i);
                            if (fragment.containsString(permission, requestedPermissions)) {
                                DetailItemInfo item = new DetailItemInfo();
                                // getString needs an attached fragment. When it is detached, title
                                // and content stay null and the adapter shows the row with its
                                // icon only.
                                if (fragment.isAdded()) {
                                    item.title = fragment.getString(PermissionManagerActivity.selectInt(PermissionManagerActivity.PERMISSION_TITLES, i));
                                    item.content = fragment.getString(PermissionManagerActivity.selectInt(PermissionManagerActivity.PERMISSION_DESCRIPTIONS, i));
                                }
                                item.permissionIconRes = PermissionManagerActivity.selectInt(PermissionManagerActivity.PERMISSION_ICONS, i);
                                // permission entry
                                item.type = 3;
                                permissionList.add(item);
                            }
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }

                // Blacklist data takes priority: when the hashed package has a row, its risk names
                // become the behavior rows, and the item's threat infos feed only the virus
                // section.
                packageName = fragment.mItem.getPackageName();
                if (packageName != null) {
                    // The blacklist is keyed by the hashed package name, not the plain one.
                    packageName = DigestUtils.sha1Hex(packageName);

                    isVirus = BlacklistDatabase.getInstance().hasPackageRow(packageName);
                    if (isVirus) {
                        signature = BlacklistDatabase.getInstance().loadThreatDetail(packageName, true);
                    }
                }

                // isVirus becomes true only after hasPackageRow succeeds and loadThreatDetail has
                // run, so signature has been loaded by now.
                if (isVirus) {
                    List<String> threatNames = AppScanUtils.getThreatCategories();
                    behaviors = signature.getRiskNames();
                    for (String name : behaviors) {
                        DetailItemInfo item = new DetailItemInfo();
                        // Blacklist behavior rows have an empty title, so the adapter shows only
                        // their text. Known categories are described by local string resources,
                        // and other names by the text stored with the signature.
                        item.title = "";
                        // behavior entry
                        item.type = 2;
                        if (threatNames.contains(name)) {
                            // If the fragment is detached, a known-category row keeps null content
                            // and renders with both texts hidden.
                            if (fragment.isAdded())
                                item.content = fragment.getString(sThreatName2Desc.get(name));
                        } else {
                            item.content = signature.getRiskDescription(name);
                        }
                        behaviorList.add(item);
                    }
                } else if (threats != null) {
                    // Without a blacklist row, each ThreatInfo becomes one behavior row titled
                    // with the threat name.
                    for (ThreatInfo threat : threats) {
                        DetailItemInfo item = new DetailItemInfo();
                        item.title = threat.getName();
                        List<String> behaviorNames = threat.getBehaviors();
                        if (behaviorNames != null) {
                            // Joins localized behavior descriptions with commas; two behaviors
                            // give "A,B," and the trim below yields "A,B". If the fragment
                            // detaches mid-loop, joining stops early and keeps what it has.
                            StringBuilder sb = new StringBuilder();
                            for (String behavior : behaviorNames) {
                                if (!fragment.isAdded())
                                    break;
                                sb.append(fragment.getString(sThreatName2Desc.get(behavior))).append(",");
                            }
                            int length = sb.length();
                            if (length > 1) {
                                sb.delete(length - 1, length);
                            }
                            // An empty behavior list gives empty content and a null list leaves
                            // content null; either way the adapter hides the summary.
                            item.content = sb.toString();
                        }
                        // behavior entry
                        item.type = 2;
                        behaviorList.add(item);
                    }
                }

                result = new List[] {
                        fragment.mItem.getThreatInfos(), behaviorList, permissionList
                };
            }
            return result;
        }
    }

    /**
     * Only id -889323519 yields a loader; any other id returns null.
     */
    @Override
    public Loader<List[]> onCreateLoader(int id, Bundle args) {
        // only 1 loader now
        if (id == -889323519) {
            return new DetailLoader(this, getAppContext());
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<List[]> loader, List[] data) {
        // Null data means no item was passed, so the loaded page shows empty sections and the
        // adapter is not notified.
        if (data == null) {
            // 无相应item
            mLoadingView.setVisibility(View.GONE);
            mLoadedView.setVisibility(View.VISIBLE);
        } else {
            // Unchecked casts from the raw List array; element order matches loadDetails.
            List<ThreatInfo> threats = data[0];
            List<DetailItemInfo> behaviors = data[1];
            List<DetailItemInfo> permissions = data[2];

            // 处理权限项
            mPermissionItems.clear();
            // Refilled in place because the adapter holds these same list objects.
            mPermissionItems.addAll(permissions);

            // 处理行为项
            mBehaviorItems.clear();
            mBehaviorItems.addAll(behaviors);

            // 处理病毒项
            mVirusItems.clear();

            // 显示加载内容页面
            mLoadingView.setVisibility(View.GONE);
            mLoadedView.setVisibility(View.VISIBLE);

            // Virus rows take name and description from each ThreatInfo, and nameless threats are
            // dropped. When element 0 is null, the branch below rereads the item's list and sets
            // names only, leaving content null.
            if (threats != null) {
                for (ThreatInfo t : threats) {
                    DetailItemInfo item = new DetailItemInfo();
                    item.title = t.getName();
                    item.content = t.getDescription();
                    // virus entry
                    item.type = 1;
                    if (!TextUtils.isEmpty(item.title)) {
                        mVirusItems.add(item);
                    }
                }
            } else if (mItem.getThreatInfos() != null) {
                for (ThreatInfo t : mItem.getThreatInfos()) {
                    DetailItemInfo item = new DetailItemInfo();
                    item.title = t.getName();
                    // virus entry
                    item.type = 1;
                    if (!TextUtils.isEmpty(item.title)) {
                        mVirusItems.add(item);
                    }
                }
            }

            // Notifying once, after all three lists are rewritten, redraws sections and headers
            // together.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<List[]> loader) {
    }

    /**
     * Main button actions by mFromType: 2 removes the result without a dialog, 1 and 3 uninstall,
     * and 4 uninstalls an SdcardScanResultItem or asks before deleting a plain file. mItem is read
     * without a check, and initViews only sets this listener when mItem exists.
     */
    @Override
    public void onClick(View v) {
        if (v == mActionButton) {
            if (mScanCached) {
                AppScanUtils.reportBlacklistUninstallClick("detail_", getAppContext(), mItem.getPackageName());
            }

            if (2 == mFromType) {
                ignoreOrFinish(false);
            } else if (1 == mFromType || 3 == mFromType) {
                uninstallPackage(mItem);
            } else if (4 == mFromType) {
                if ((mItem instanceof SdcardScanResultItem)) {
                    // 如果是apk文件，则提示卸载
                    uninstallPackage(mItem);
                } else {
                    // The positive button's DeleteClickListener dismisses the dialog itself before
                    // finishing with result 11.
                    ConfirmDialog builder = new ConfirmDialog(getActivity());
                    builder.setTitle(R.string.common_delete);
                    builder.setMessage(getString(R.string.antivirus_delete_file_dialog_message, AppScanUtils.getFileName(mItem.getPath())));
                    builder.setPositiveButton(R.string.common_delete, new DeleteClickListener(this, builder), false);
                    builder.setNegativeButton(R.string.common_cancel, new CancelClickListener(this, builder), true);
                    builder.setOnDismissListener(new DeleteDismissListener(this));
                    builder.show();
                    // Kept so onDestroyView can dismiss it if it is still showing.
                    mDeleteDialog = builder;
                }
            }
        }
    }

    /**
     * Icon for the secondary action, or -1 for none. Types 1 and 3 get the ignore icon, type 2 the
     * uninstall icon, and type 4 the ignore icon only for SdcardScanResultItem. Any item whose
     * level is neither 2 nor 3, such as level 4, gets -1 regardless.
     */
    @Override
    public int getViewType() {
        int iconRes = R.drawable.virus_page_result_btn_ignore;
        if (2 == mFromType) {
            iconRes = R.drawable.dx_action_uninstall;
        } else if (1 == mFromType || 3 == mFromType) {
            iconRes = R.drawable.virus_page_result_btn_ignore;
        } else if (4 == mFromType) {
            if (!(mItem instanceof SdcardScanResultItem)) {
                iconRes = -1;
            }
        } else {
            iconRes = -1;
        }

        int type = mItem.getLevel();
        if (type != 2 && type != 3) {
            iconRes = -1;
        }
        return iconRes;
    }

    /**
     * Returns a new listener on each call; its branches mirror getViewType, so each icon stays
     * paired with its action.
     */
    @Override
    public android.view.View.OnClickListener getClickListener() {
        return new ActionClickListener(this);
    }

    /**
     * Items without a package name are ignored. The package is remembered before the uninstaller
     * launches so that onResume and reportClick can confirm the removal.
     */
    private void uninstallPackage(ScanResultItem item) {
        String packageName = item.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            mPackageName = packageName;
            AppPackageUtils.uninstallPackage(getAppContext(), packageName, true);
        }
    }

    /**
     * Returns early while the ignore dialog is up. With confirm, it shows that dialog. Without
     * confirm, it removes the package from the results and finishes, but only when AppManager
     * knows the package.
     */
    private void ignoreOrFinish(boolean confirm) {
        if (mIgnoreDialogShowing) {
            return;
        }

        if (confirm) {
            ConfirmDialog builder = new ConfirmDialog(getActivity());
            builder.setTitle(R.string.common_ignore);
            builder.setMessage(getString(R.string.ignore_dialog_message, mItem.getTitle()));
            builder.setPositiveButton(R.string.common_ignore, new IgnoreClickListener(this), false);
            builder.setNegativeButton(R.string.common_cancel, new IgnoreCancelListener(this, builder), true);
            builder.setOnDismissListener(new IgnoreDismissListener(this));
            builder.show();
            mIgnoreDialog = builder;
            // Cleared by IgnoreDismissListener, however the dialog closes.
            mIgnoreDialogShowing = true;
        } else {
            AppInfo appInfo = AppManager.getAppInfo(mItem.getPackageName());
            if (appInfo != null) {
                // This exit finishes without setting a result, unlike the other exits.
                AntivirusDatabase.getInstance(getAppContext()).removeScanResultByPackage(mItem.getPackageName());
                getActivity().finish();
            }
        }
    }

    /**
     * Cancel button of the ignore dialog; dismissing it runs IgnoreDismissListener, which resets
     * the showing flag.
     */
    static class IgnoreCancelListener implements OnClickListener {
        final VirusDetailFragment fragment;

        final ConfirmDialog dialog;

        IgnoreCancelListener(VirusDetailFragment fragment, ConfirmDialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /**
     * Confirms the ignore: it records the item's level as the package's trust level, then finishes
     * with result 12 and the item position.
     */
    static class IgnoreClickListener implements OnClickListener {
        final VirusDetailFragment fragment;

        IgnoreClickListener(VirusDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            String packageName = fragment.mItem.getPackageName();
            // Installed apps are named by their AppManager label. Otherwise the apk at the item's
            // path is parsed for a name, falling back to the package name; with neither an AppInfo
            // nor a path, the click does nothing.
            AppInfo appInfo = AppManager.getAppInfo(packageName);
            if (appInfo != null) {
                AntivirusDatabase.getInstance(fragment.getAppContext()).setTrustLevel(appInfo.getLabel(), packageName, fragment.mItem.getLevel());

                Intent intent = new Intent();
                intent.putExtra("delete_position", fragment.mItemPosition);
                fragment.getActivity().setResult(12, intent);
                fragment.getActivity().finish();
            } else if (!TextUtils.isEmpty(fragment.mItem.getPath())) {
                // 用apk完整路径判断安装列表
                com.duapps.antivirus.handler.AppInfo pkgEntry = AppPackageUtils.getApkInfoWithoutIcon(DxLibrary.getContext(), fragment.mItem.getPath());
                String name = pkgEntry == null ? fragment.mItem.getPackageName() : pkgEntry.appName;
                AntivirusDatabase.getInstance(fragment.getAppContext()).setTrustLevel(name, packageName, fragment.mItem.getLevel());
                Intent intent = new Intent();
                intent.putExtra("delete_position", fragment.mItemPosition);
                fragment.getActivity().setResult(12, intent);
                fragment.getActivity().finish();
            }
        }
    }

    /**
     * Resets the flag that ignoreOrFinish checks, so the ignore dialog can be opened again.
     */
    static class IgnoreDismissListener implements OnDismissListener {
        final VirusDetailFragment fragment;

        IgnoreDismissListener(VirusDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            fragment.mIgnoreDialogShowing = false;
        }
    }

    /**
     * Secondary action paired with getViewType's icon: type 2 uninstalls, types 1 and 3 and type 4
     * SdcardScanResultItem entries ask to ignore, and type 4 plain files do nothing.
     */
    static class ActionClickListener implements OnClickListener {
        final VirusDetailFragment fragment;

        ActionClickListener(VirusDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (2 == fragment.mFromType) {
                fragment.uninstallPackage(fragment.mItem);
            } else if (1 == fragment.mFromType || 3 == fragment.mFromType) {
                fragment.ignoreOrFinish(true);
            } else if (4 == fragment.mFromType) {
                if ((fragment.mItem instanceof SdcardScanResultItem)) {
                    fragment.ignoreOrFinish(true);
                }
            }
        }
    }

    /**
     * 实现删除Click事件
     * 
     * 
     */
    static class DeleteClickListener implements OnClickListener {
        final VirusDetailFragment fragment;

        final ConfirmDialog dialog;

        DeleteClickListener(VirusDetailFragment fragment, ConfirmDialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            String filePath = fragment.mItem.getPath();
            File file = new File(filePath);
            // The scan result row is removed only when the file existed and its deletion
            // succeeded, yet the page always finishes with result 11 and the position.
            if (file.exists() && file.delete()) {
                AntivirusDatabase.getInstance(fragment.getAppContext()).removeScanResultByPath(filePath);
            }
            dialog.dismiss();
            Intent intent = new Intent();
            intent.putExtra("delete_position", fragment.mItemPosition);
            fragment.getActivity().setResult(11, intent);
            fragment.getActivity().finish();
        }
    }

    /**
     * 实现CancelClick事件
     * 
     * 
     */
    static class CancelClickListener implements OnClickListener {
        final VirusDetailFragment fragment;

        final ConfirmDialog dialog;

        CancelClickListener(VirusDetailFragment fragment, ConfirmDialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /**
     * Attached to the delete dialog but takes no action on dismiss.
     */
    static class DeleteDismissListener implements OnDismissListener {
        final VirusDetailFragment fragment;

        DeleteDismissListener(VirusDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    }

    /**
     * Synchronized and guarded by mFinishing, so onResume and reportClick cannot both finish the
     * activity. It checks whether mPackageName is still installed but removes scan results for the
     * argument. The result code 11 travels back on the activity's own launch intent.
     */
    private synchronized void removeAndFinish(String packageName) {
        if (!mFinishing && !AppPackageUtils.isPackageInstalled(getAppContext(), mPackageName)) {
            mFinishing = true;
            AntivirusDatabase.getInstance(getAppContext()).removeScanResultByPackage(packageName);
            Intent intent = getActivity().getIntent();
            intent.putExtra("delete_position", mItemPosition);
            getActivity().setResult(11, intent);
            getActivity().finish();
        }
    }

    @Override
    public void reportShow(Context context, String packageName, int uid) {
    }

    @Override
    public void reportClick(Context context, String packageName, int uid) {
        // Only the package shown on this page matters; a null item or package name returns early.
        if (mItem == null || packageName == null)
            return;
        String pkg = mItem.getPackageName();
        if (pkg != null && packageName.equals(pkg)) {
            removeAndFinish(packageName);
        }
    }

    @Override
    public void reportCancel(Context context, String packageName, int uid) {

    }
}
