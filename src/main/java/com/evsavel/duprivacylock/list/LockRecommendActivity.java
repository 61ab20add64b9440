/*
 * Shows the apps recommended for locking and turns the user's picks into lock records. On create,
 * a worker thread fills the apps list and the static selectedCount, then posts message 17 so the
 * main-thread handler can fill the list. Item clicks toggle entries and keep the count in step.
 * The protect button goes through setup in order: set a password first, then grant usage access,
 * then complete setup. The password guide reports back through onActivityResult with request code
 * 301, which can also run completeSetup.
 */
package com.evsavel.duprivacylock.list;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.applock.AppLock;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.duapps.antivirus.ui.fragment.MainActivity;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.applist.PermissionChecker;
import com.evsavel.duprivacylock.applist.PermissionHandler;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.base.BaseLockActivity;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.c.CoreDataSource;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.LockMode;
import com.evsavel.duprivacylock.applock.AppLockCache;
import com.evsavel.duprivacylock.obj.AppInfo;
import com.evsavel.duprivacylock.service.ActivityInterceptService;
import com.evsavel.duprivacylock.set.ConfirmListener;
import com.evsavel.duprivacylock.set.UseStatisticsConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class LockRecommendActivity extends BaseLockActivity implements View.OnClickListener {

    /**
     * Created in onCreate if absent and used only by loadTask on its worker thread.
     */
    AppInfoRepository repository;
    ListView listView;
    /**
     * Written by the worker thread before message 17 is sent, and read by the main thread only
     * after that. An entry's index is the position stored in its row holder. In an entry,
     * lockState 0 means selected and 1 means not selected.
     */
    ArrayList<AppInfo> apps;
    RecommendAdapter adapter;
    /**
     * Static, so it is shared by every instance of this activity. It drives the button label, the
     * protect gate and the stored appPageCount. onCreate resets it to 0 before the loader starts,
     * so the loader's increments begin from zero.
     */
    static int selectedCount = 0;
    private TextView protectButton;
    PermissionHandler permissionHandler;

    ProgressDialog progressDialog;

    /**
     * Bound to the main looper, so the view work that follows the background load runs on the UI
     * thread.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only by loadTask, once the list is filled and sorted.
                case 17: {
                    // No app was selected by the loader, for example when every recommended app is
                    // already locked or has a negative rank. The list is then skipped and the
                    // screen moves straight on to LockEncryActivity.
                    if (selectedCount <= 0) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(LockRecommendActivity.this, LockEncryActivity.class));
                        finish();
                    } else {
                        // The header shows how many apps are listed, which is apps.size() and not
                        // selectedCount.
                        String title = String.format(getString(R.string.list_head_title_recommend),
                                String.valueOf(apps.size()));
                        TextView head = (TextView) findViewById(R.id.lock_recommend_text1);

                        head.setText(title);
                        updateProtectButton();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // The adapter is built only for the first message 17; after that, only
                            // notifyDataSetChanged is called.
                            adapter = new RecommendAdapter(LockRecommendActivity.this, LockRecommendActivity.this, null);
                            listView.setAdapter(adapter);
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
                break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_encry_recommend);
        TitleBar.create(this, R.id.title_bar).setTitleRes(R.string.app_encrypt_recommend).setLogoVisibility(true).setBackListener(new Refreshable() {

            @Override
            public void onRefresh() {
                onBackPressed();
            }
        });

        // Stores the flag that the recommend screen has been shown. This happens on every create,
        // before any app is loaded.
        SettingsStore.setFirstShowRecommend(getApplicationContext(), true);

        StatsReporter.getInstance(getApplicationContext()).addValue("set_pwd", "fgrs", 1);

        if (repository == null) {
            repository = new AppInfoRepository(getApplicationContext());
        }
        listView = (ListView) findViewById(R.id.lock_recommend_list);
        if (apps == null) {
            apps = new ArrayList<AppInfo>();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Treats the checkbox as the second-to-last child of the row. For a row with 4
                // children it takes the child at index 2. The row holder is stored as the
                // checkbox's tag.
                int count = ((RelativeLayout) view).getChildCount();
                CheckBox checkbox = (CheckBox) ((RelativeLayout) view).getChildAt(count-2);
                checkbox.setChecked(!checkbox.isChecked());
                RecommendViewHolder holder = (RecommendViewHolder) checkbox.getTag();
                AppInfo app = apps.get(holder.position);
                app.lockState = checkbox.isChecked() ? 0 : 1;
                // Contacts entries are toggled together. Each other entry with this package but a
                // different label takes the clicked checkbox's state and moves the count by one.
                // With two contacts entries, checking one adds 2 to the count.
                if (holder.packageName.equalsIgnoreCase("com.android.contacts")) {
                    int appCount = apps.size();
                    for (int i = 0; i < appCount; i++) {
                        AppInfo item = apps.get(i);
                        if (!item.label.equals(app.label)
                                && item.packageName.equalsIgnoreCase("com.android.contacts")) {
                            if (checkbox.isChecked()) {
                                item.lockState = 0;
                                selectedCount++;
                            } else {
                                item.lockState = 1;
                                selectedCount--;
                            }
                        }
                    }
                }

                if (checkbox.isChecked()) {
                    selectedCount++;
                } else {
                    selectedCount--;
                }
                updateProtectButton();
                // The other contacts rows changed in the data, so the whole list is redrawn to
                // show their checkboxes.
                if (holder.packageName.equalsIgnoreCase("com.android.contacts")) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        protectButton = (TextView) findViewById(R.id.lock_recommend_protect);
        protectButton.setOnClickListener(this);
        showLoadingDialog();
        selectedCount = 0;
        loadApps();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // When the activity is reached from the lock notification, it records that the
        // notification was seen, hides the list and runs the password guide.
        if (intent != null && intent.getBooleanExtra("enter_from_noti", false)) {
            AppPreferences.setHaveYouSeenLockNoti(true);
            StatsReporter.getInstance(getApplicationContext()).addValue("push_key", "push_click", 1);

            listView.setVisibility(View.GONE);
            startResetGuide();
        }
    }

    /**
     * The intercept service and the success toast happen only once usage access is granted. The
     * language code, the lock records, appPageCount and the move to LockEncryActivity happen every
     * time.
     */
    private void completeSetup() {
        boolean isGranted = PermissionChecker.isGranted(getApplicationContext());
        if (isGranted) {
            // launch activity locker service
            startService(new Intent(this, ActivityInterceptService.class));

            String msg = getResources().getString(R.string.add_lock_toast);
            showToast(msg);

            try {
                JSONObject json = new JSONObject();
                json.put("source", "applock");
                json.put("type", LockManager.getLockType());
                // Any failure while building or sending the stats JSON is ignored, so setup still
                // finishes.
                StatsReporter.getInstance(AntivirusApp.getInstance()).setJsonValue("add_success_toast", json);
            } catch (Exception e) {
            }

        }

        final Configuration cfg = getResources().getConfiguration();
        // Maps the locale language to a state code: "ja" gives 1, "zh" gives 2, and any other
        // language gives 0.
        final int lang = getLanguageIndex(cfg.locale.getLanguage());
        AntivirusApp.getInstance().setStateCode(lang);

        // updates the lock state of the selected apps
        updateLockStates();
        SettingsStore.setHomePageCount(getApplicationContext(), "appPageCount",
                selectedCount);

        Intent lockIntent = new Intent(this, LockEncryActivity.class);
        startActivity(lockIntent);
        finish();
    }

    private void showLoadingDialog() {
        // The dialog cannot be cancelled. Both branches of message 17 dismiss it.
        progressDialog = new ProgressDialog(this, R.style.dialogmsg);
        progressDialog.setMessage(getResources().getString(R.string.load_info));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void loadApps() {
        new Thread(loadTask).start();
    }

    private Runnable loadTask = new Runnable() {

        @Override
        public void run() {
            // If there are no recommended apps, the database is set up and the query is run once
            // more. An empty result after that reaches the handler with a count of 0.
            repository.initPackageIds();
            ArrayList<AppInfo> appCache = repository.getRecommendApps();
            if (appCache.size() == 0) {
                repository.initDatabase();
                appCache = repository.getRecommendApps();
            }
            int size = appCache.size();
            // Started before the loop, because the loop asks AppLockCache about each package.
            AppLock.start(getApplication());
            for (int i = 0; i < size; i++) {

                AppInfo info = appCache.get(i);
                // Apps already locked are left off the list.
                if (AppLockCache.getInstance().isLocked(info.packageName)) {
                    continue;
                }

                // Only entries with rank 0 or more are listed. Each one starts selected and adds
                // one to selectedCount.
                if (info.rank >= 0) {
                    apps.add(info);
                    info.lockState = 0;
                    selectedCount++;
                }

            }

            Collections.sort(apps, new RankComparator());

            uiHandler.sendEmptyMessage(17);
        }
    };

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After back starts MainActivity and finishes this screen, the key is still passed on to
        // super.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                startActivity(new Intent(LockRecommendActivity.this, MainActivity.class));
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void startResetGuide() {
        // Opens the password screen only if no password exists yet. Request code 301 is the one
        // onActivityResult checks for.
        if (!LockManager.isPasswordSet()) {
            Intent intent = LockIntentFactory
                    .createIntent(LockMode.RESET, this);
            Resources res = this.getResources();
            intent.putExtra("self_title", res
                    .getString(R.string.reset_guide_lock_title));
            intent.putExtra("lock_title", res
                    .getString(R.string.reset_guide_pic_content));

            startActivityForResult(intent, 301);
        }
    }

    @Override
    protected boolean shouldLock() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lock_recommend_protect:
                // Does nothing while no app is selected. Missing usage access opens only the
                // settings screen from the dialog, and completeSetup is not called on that path.
                if (selectedCount > 0) {
                    StatsReporter.getInstance(getApplicationContext()).addValue("set_pwd", "fgrso", 1);
                    if (!LockManager.isPasswordSet()) {
                        startResetGuide();
                    } else if (!PermissionChecker.isGranted(getApplicationContext())) {
                        UseStatisticsConfirmDialog confirmDialog = new UseStatisticsConfirmDialog(this);
                        confirmDialog.setCanceledOnTouchOutside(false);
                        confirmDialog.setConfirmListener(new ConfirmListener() {
                            @Override
                            public void onConfirmed() {
                                permissionHandler = new PermissionHandler(LockRecommendActivity.this);
                                permissionHandler.openUsageAccessSettings();
                            }
                        });
                        confirmDialog.show();
                    } else completeSetup();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The password guide was cancelled and the changed flag is clear. Only the notification
        // path leaves for LockEncryActivity. The toast is shown in both cases.
        if (requestCode == 301
                && resultCode == Activity.RESULT_CANCELED
                && !SettingsStore.isChanged(getApplicationContext())) {
            SettingsStore.setChanged(getApplicationContext(), false);
            if (getIntent().getBooleanExtra("enter_from_noti", false)) {
                startActivity(new Intent(this, LockEncryActivity.class));
                finish();
            }
            showToast(getResources().getString(R.string.lock_for_recommend_app));
        } else {
            // The guide ended with OK, or the changed flag is set from any request. If a password
            // is still missing, the flag is cleared and nothing else happens.
            if ((requestCode == 301 && resultCode == Activity.RESULT_OK)
                    || SettingsStore.isChanged(getApplicationContext())) {
                // after completing to set/reset the password, remove setpassword
                // notification.
                if (!LockManager.isPasswordSet()) {
                    SettingsStore.setChanged(AntivirusApp.getInstance(), false);
                    return;
                }
                // Builds an item with level 3 and type 4 and removes the matching entry from
                // CoreDataSource.
                ScanResultItem item = new ScanResultItem();
                item.setLevel(3);
                item.setType(4);

                CoreDataSource ds = CoreDataSource.getInstance(AntivirusApp
                        .getInstance());
                ds.removeItem(item);

                if (getIntent().getBooleanExtra("enter_from_noti", false)) {
                    StatsReporter.getInstance(getApplicationContext()).addValue("push_key", "push_succ", 1);
                }

                // completeSetup finishes the activity, but the statements after it still run in
                // this call: the usage-access check and the password-set flag.
                completeSetup();
                if (PermissionChecker.shouldRequestUsageAccess()) {
                    permissionHandler = new PermissionHandler(this);
                    permissionHandler.openUsageAccessSettings();
                }
                SettingsStore.setPasswordSet(AntivirusApp.getInstance(), true);
            }
            // After the OK path, the changed flag is always cleared so a later result doesn't
            // replay it.
            if (SettingsStore.isChanged(getApplicationContext())) {
                SettingsStore.setChanged(getApplicationContext(), false);
            }
        }
    }

    /**
     * For each selected entry (lockState 0), this writes lock = 0 to that package's row through
     * the apps provider, matched by packageName. It also clears the package's locked flag in
     * AppLockCache if it is set.
     */
    private void updateLockStates() {
        int size = apps.size();
        for (int i = 0; i < size; i++) {
            AppInfo info = apps.get(i);
            if (info.lockState == 0) {
                ContentValues values = new ContentValues();
                values.put("lock", 0);

                Uri uri = SettingsStore
                        .getAppsProviderUri(getApplicationContext());
                getApplicationContext().getContentResolver().update(
                        uri,
                        values,
                        "packageName = ?",
                        new String[]{
                                info.packageName
                        });
                if (AppLockCache.getInstance().isLocked(info.packageName)) {
                    AppLockCache.getInstance().setAppLocked(info.packageName, false);
                }
            }
        }

    }

    final void updateProtectButton() {
        String format = getString(R.string.list_button_protect_text);
        Configuration config = getResources().getConfiguration();
        // Formats the button label with the current locale. For example, a count of 3 gives the
        // label text followed by "(3)".
        String formated = String.format(config.locale, "%s(%d)", format, selectedCount);
        protectButton.setText(formated);
    }

    private int getLanguageIndex(String language) {
        int index = 0;
        if (language.equalsIgnoreCase("ja")) {
            index = 1;
        } else if (language.equalsIgnoreCase("zh")) {
            index = 2;
        }

        return index;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity starts, using the launch intent. This repeats the
        // notification handling in onNewIntent. listView was already assigned in onCreate, which
        // runs before onStart.
        if (getIntent() != null && getIntent().getBooleanExtra("enter_from_noti", false)) {
            AppPreferences.setHaveYouSeenLockNoti(true);
            StatsReporter.getInstance(getApplicationContext()).addValue("push_key", "push_click", 1);
            listView.setVisibility(View.GONE);
            startResetGuide();
        }
    }
}
