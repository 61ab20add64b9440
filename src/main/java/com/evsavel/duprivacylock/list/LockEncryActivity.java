/*
 * Runs the app-lock list screen: an expandable list whose group 0 holds system toggles (Wi-Fi,
 * Bluetooth and sometimes mobile data) and whose group 1 holds installed apps, where a lockState
 * of 0 means locked and 1 means unlocked. A worker thread reads the apps and builds the system
 * items, then posts them to the main-thread handler, which fills childLists and expands every
 * group. A child click passes through password and usage-access checks; system items are toggled
 * through SystemLockSettings and SystemLockManager, while app items are written as a "lock" column
 * through the content provider and announced to the switch receiver. The static sPageCount holds
 * the number of locked entries. It is saved under "appPageCount" when the screen stops or exits,
 * parked in sSavedPageCount while the master switch is off, and restored when the switch is turned
 * back on. A click made before any password exists is remembered in selectedGroup and
 * selectedChild, and onResume completes it.
 */
package com.evsavel.duprivacylock.list;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.ui.fragment.MainActivity;
import com.evsavel.duprivacylock.applock.AppLockCache;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.applist.NetworkHelper;
import com.evsavel.duprivacylock.applist.PermissionChecker;
import com.evsavel.duprivacylock.applist.PermissionHandler;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.base.BaseLockActivity;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.base.ValueCallback;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.LockMode;
import com.evsavel.duprivacylock.obj.AppInfo;
import com.evsavel.duprivacylock.obj.RefreshReceiver;
import com.evsavel.duprivacylock.set.ConfirmListener;
import com.evsavel.duprivacylock.set.SettingsPwdActivity;
import com.evsavel.duprivacylock.set.UseStatisticsConfirmDialog;
import com.evsavel.duprivacylock.systemLock.SystemLockManager;
import com.evsavel.duprivacylock.systemLock.SystemLockSettings;
import com.evsavel.duprivacylock.view.LockSwitchButton;
import com.evsavel.duprivacylock.view.OnCheckChangedListener;
import com.evsavel.duprivacylock.view.SlideButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 应用加密 app锁主界面
 */
public class LockEncryActivity extends BaseLockActivity implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ValueCallback, SwipeCallback, TouchInterceptor {

	private TitleBar titleBar;
	LockListAdapter listAdapter;
    /**
     * Master lock switch. It is hidden in onCreate but stays wired; its checked state mirrors the
     * inverse of SettingsStore.isCloseShow.
     */
    SlideButton lockSwitch;
    private BroadcastReceiver refreshReceiver;
	/**
	 * Static, so every instance shares it. It counts locked entries and is persisted under
	 * "appPageCount" by onStop, onKeyDown and the title bar's back action.
	 */
	static int sPageCount = 0;
	/**
	 * Holds the locked count while the master switch is off. unlockAllApps copies it back into
	 * sPageCount and then zeroes it.
	 */
	static int sSavedPageCount = 0;
	ProgressDialog progressDialog;
	PinnedHeaderExpandableListView pinnedList;
	/**
	 * -1 means no pending click. onChildClick sets both indices when no password exists, onResume
	 * consumes them, and a cancelled password setup in onActivityResult clears them.
	 */
	int selectedGroup = -1;
	int selectedChild = -1;
	int pendingCount = 0;
	/**
	 * Two headers, system first and apps second, so header positions line up with the index order
	 * of childLists.
	 */
	ArrayList<GroupHeader> groupHeaders;
	/**
	 * Index 0 is the system item list and index 1 is the otherApps object itself. It is only
	 * changed on the main thread, apart from the clear in handle().
	 */
	ArrayList<List<AppInfo>> childLists;
	private Button noticeButton;
	/**
	 * The same list object as childLists.get(1) after a load, so clearing it also empties group 1.
	 */
	ArrayList<AppInfo> otherApps;
	/**
	 * Overlay shown while the master switch is off (sAllowUnlock false) and hidden while it is on.
	 */
	View enableView;
	/**
	 * Replaced with a fresh instance on each app-row click, then filled with the single "lock"
	 * value that is written for that package.
	 */
	private ContentValues pendingValues;
	/**
	 * Created only when the user confirms the usage-access dialog. onResume cancels its pending
	 * work and drops it once the user comes back from settings.
	 */
	PermissionHandler passwordDialogHelper;

	/**
	 * Created once here, before loadTask runs, because the worker calls it straight away.
	 */
	AppInfoRepository lockManager;
	private StickyLayout stickyLayout;

	/**
	 * Steps run in this order: views, groups, adapter and listeners first, then the refresh
	 * receiver, and only then the background load, so the posted result always finds childLists,
	 * otherApps and listAdapter already set.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.lock_encry);
		titleBar = TitleBar.create(this, R.id.title_bar)
                .setTitleRes(R.string.app_encrypt).setLogoVisibility(true).setBackListener(new Refreshable() {

            // Back arrow in the title bar: persists the count, opens MainActivity and finishes,
            // the same as the hardware back key in onKeyDown.
            @Override
            public void onRefresh() {
                SettingsStore.setHomePageCount(getApplicationContext(),
                        "appPageCount", sPageCount);
                startActivity(new Intent(getApplicationContext(),
                        MainActivity.class));
                finish();
            }
        }).setSettingsButton(R.drawable.ic_action_setting,
                new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // Settings only open once a password exists; onResume also hides the
                        // button until then.
                        if (LockManager.hasPassword()) {
							StatsReporter.getInstance(
									getApplicationContext()).addValue(
									"lwc",
									"mchis", 1);
							startActivity(new Intent(getApplicationContext(),
									SettingsPwdActivity.class));
                        }
                    }
                });
		StatsReporter.getInstance(getApplicationContext()).addValue(
				"lwc", "lwms", 1);
		// Must come before loadAppData, because the posted runnable calls clear() on childLists
		// and otherApps.
		initGroups();
		if (lockManager == null) {
			lockManager = new AppInfoRepository(getApplicationContext());
		}
		listAdapter = new LockListAdapter(this, this);
		pinnedList = (PinnedHeaderExpandableListView) findViewById(R.id.expandablelist);
		pinnedList.setAdapter(listAdapter);
		pinnedList.setOnHeaderUpdateListener(this);
		pinnedList.setOnChildClickListener(this);
		pinnedList.setOnGroupClickListener(this, false);
		pinnedList.setFastScrollEnabled(true);
		enableView = findViewById(R.id.list_enable_view);
		stickyLayout = (StickyLayout) findViewById(R.id.sticky_layout);
		stickyLayout.setOnGiveUpTouchEventListener(this);
		lockSwitch = (SlideButton) findViewById(R.id.list_switch);
		lockSwitch.setVisibility(View.GONE);
		// Attaches the switch listener even though the switch is hidden.
		setupLockSwitch();

		// Registered under a receiver name read from SettingsStore and unregistered in onDestroy.
		refreshReceiver = new RefreshReceiver(this);
		registerReceiver(refreshReceiver, new IntentFilter(
				SettingsStore.getRefreshReceiverName(getApplicationContext())));
		// Zeroed just before the load so the worker's count starts at zero instead of adding to a
		// stale value.
		sPageCount = 0;
		loadAppData();
		int count = SettingsStore.getFirstShowCoverGuide(getApplicationContext());
		// The cover-guide counter is only bumped from 0 to 1; any other stored value is left as it
		// is.
		if (0 == count) {
			count++;
			SettingsStore.setFirstShowCoverGuide(getApplicationContext(), count);
		}
		pendingCount = AntivirusApp.getInstance().getStateCode();
	}

	/**
	 * Fixes the group positions: 0 for system functions and 1 for apps. loadTask adds its two
	 * child lists in the same order.
	 */
	private void initGroups() {
		groupHeaders = new ArrayList<GroupHeader>();
		GroupHeader systemHeader = new GroupHeader();
		systemHeader.setTitle(getString(R.string.sys_fun));
		groupHeaders.add(systemHeader);

		GroupHeader appsHeader = new GroupHeader();
		appsHeader.setTitle(getString(R.string.list_group_title2));
		groupHeaders.add(appsHeader);

		childLists = new ArrayList<List<AppInfo>>();
		otherApps = new ArrayList<AppInfo>();
	}

	/**
	 * Runs only when no password is set. It opens the RESET lock screen with guide titles under
	 * request code 301; onActivityResult handles the outcome.
	 */
	protected void startResetGuide() {
		if (!LockManager.hasPassword()) {
            StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_lock_antivirus", "alsfl:" + LockManager.getLockType(), Integer.valueOf(1));
			final Intent intent = LockIntentFactory.createIntent(LockMode.RESET,
					LockEncryActivity.this);
			Resources res = getResources();
			intent.putExtra("self_title",
					res.getString(R.string.reset_guide_lock_title));
			intent.putExtra("lock_title",
					res.getString(R.string.reset_guide_pic_content));
			startActivityForResult(intent, 301);
		}
	}


	/**
	 * Each call starts a new thread; handle() also starts loadTask directly, without going through
	 * this method.
	 */
	private void loadAppData() {
		new Thread(loadTask).start();
	}

	/**
	 * This runs on a worker thread and builds local lists, which are copied into childLists and
	 * otherApps on the main thread. When the repository returns no apps, the database is
	 * initialised and read once more.
	 */
	private Runnable loadTask = new Runnable() {

		@Override
		public void run() {
			lockManager.initPackageIds();
            ArrayList<AppInfo> all = lockManager.getAppsByShow(0);
            if (all.size() == 0) {
            	lockManager.initDatabase();
            	all = lockManager.getAppsByShow(0);
            }

			// The package returned by SettingsStore.getAppPackage is dropped case-insensitively,
			// so it is neither listed nor counted.
			final String pckName = SettingsStore.getAppPackage(getApplicationContext());
			final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
			int length = all.size();
			for (int i = 0; i < length; ++i) {
				AppInfo appInfo = all.get(i);
				if (appInfo.packageName.equalsIgnoreCase(pckName)) {
					continue;
				}
				// sPageCount counts locked entries (lockState 0). It is reset before each load,
				// in onCreate and in handle().
				if (0 == appInfo.lockState) {
					sPageCount++;
				}
				apps.add(appInfo);
			}
			final ArrayList<AppInfo> systemItems = buildSystemItems(); 
			// Two stable sorts (Collections.sort is stable): first by label, then by lock state.
			// The second sort groups entries by state, and entries with the same state keep their
			// alphabetical order; for example, Zoo, Apple and Mail with the same state stay
			// ordered as Apple, Mail, Zoo.
			Collections.sort(systemItems, new LabelComparator(AntivirusApp.getInstance()));
			Collections.sort(systemItems, new LockStateComparator());
            Collections.sort(apps, new LabelComparator(AntivirusApp.getInstance()));
            Collections.sort(apps, new LockStateComparator());

			// The lists are swapped on the main thread because the adapter reads childLists there.
			// Clearing before adding stops repeated loads from stacking extra groups.
			uiHandler.post(new Runnable() {

				@Override
				public void run() {
					childLists.clear();
					otherApps.clear();
					otherApps.addAll(apps);
					childLists.add(systemItems);
					childLists.add(otherApps);
					// Message 0x11 tells the handler that new data is in place.
					uiHandler.sendEmptyMessage(0x11);
				}
			});
		}


	};

	/**
	 * Bound to the main looper; only message 0x11 does anything.
	 */
	Handler uiHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x11:
				if (SettingsStore.isCloseShow(getApplicationContext())) {
					//如果是关
					sSavedPageCount = sPageCount;
					sPageCount = 0;
				}
				listAdapter.notifyDataSetChanged();

				int groupCount = listAdapter.getGroupCount();
				// Every group is expanded here because onGroupClick consumes group clicks, so
				// users cannot expand or collapse them by tapping.
				for (int i = 0; i < groupCount; ++i) {
					pinnedList.expandGroup(i);
				}

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Refreshes the settings button, completes any click that was pending behind password setup,
	 * resyncs the master switch and redraws the list.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (!LockManager.hasPassword()) {
			titleBar.hideSettings();
		} else {
			titleBar.showSettings();
		}
		// Completes a click made before a password existed. For example, a tap on group 1, child 3
		// with no password is remembered; once a password is set and usage access granted,
		// returning here locks that entry.
		if (selectedGroup != -1) {
			if (PermissionChecker.hasUsageAccess(this)
					&& LockManager.hasPassword()) {
	        	AppInfo info = childLists.get(selectedGroup).get(selectedChild);
	        	if (info == null) {
	        		return;
	        	}

				// A system item whose lockState is not 0 is unlocked, so it goes through the
				// normal toggle, which locks it. That return skips the refreshes below.
				if ((1 == info.type && 0 != info.lockState)) {
					selectedGroup = -1;
					selectedChild = -1;
					handleItemClick(info);
					return;
				} else {
					// Locks the entry: sets lockState to 0, writes lock=0 for its packageName,
					// broadcasts tag -1 and clears the pending selection.
					info.lockState = 0;
					sPageCount++;
	                ContentValues values = new ContentValues();
	                values.put("lock", 0);
	                getContentResolver().update(SettingsStore.getAppsProviderUri(getApplicationContext()), values, "packageName = ?", new String[]{info.packageName});
					Intent intent = new Intent(SettingsStore.getSwitchReceiverName(getApplicationContext()));
	                intent.putExtra("tag", -1);
	                sendBroadcast(intent);
					selectedGroup = -1;
					selectedChild = -1;
				}
			}
		}

        refreshSwitchState();
		// Returning from settings ends any usage-access request still held by the helper.
		if (passwordDialogHelper != null) {
			passwordDialogHelper.cancelPending();
			passwordDialogHelper = null;
		}
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

    /**
     * When isCloseShow is true the master lock is off: the switch is unchecked, sAllowUnlock is
     * false and the overlay is shown. This is also called when the usage-access dialog closes, so
     * a declined request puts the switch back.
     */
    final void refreshSwitchState() {
        if (!SettingsStore.isCloseShow(getApplicationContext())) {
            lockSwitch.setCheck(true);
            sAllowUnlock = true;
            enableView.setVisibility(View.GONE);
        } else {
            lockSwitch.setCheck(false);
            sAllowUnlock = false;
            enableView.setVisibility(View.VISIBLE);
        }
    }
    
	/**
	 * Persists the count under "appPageCount"; a request 409 result in onActivityResult reads it
	 * back.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		SettingsStore.setHomePageCount(getApplicationContext(), "appPageCount", sPageCount);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}

	/**
	 * The back key always saves the count, opens MainActivity and finishes before the event is
	 * passed to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			SettingsStore.setHomePageCount(getApplicationContext(), "appPageCount", sPageCount);
			startActivity(new Intent(LockEncryActivity.this, MainActivity.class));
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * type 1 marks a system item, and key picks its toggle in handleItemClick. lockState is 0 when
	 * the stored lock setting is enabled and 1 otherwise.
	 */
	final ArrayList<AppInfo> buildSystemItems() {
        Resources resources = getResources();
		ArrayList<AppInfo> systemItems = new ArrayList<AppInfo>();
		
        AppInfo wifiInfo = new AppInfo();
        wifiInfo.label = resources.getString(R.string.system_lock_wifi);
        wifiInfo.key = "wifi";
        wifiInfo.type = 1;
        wifiInfo.icon = resources.getDrawable(R.drawable.system_lock_wifi);
        wifiInfo.lockState = SystemLockSettings.getInstance(getApplicationContext()).isWifiLockEnabled() ? 0 : 1;
        systemItems.add(wifiInfo);
        
        AppInfo bluetoothInfo = new AppInfo();
        bluetoothInfo.label = resources.getString(R.string.system_lock_bluetooth);
        bluetoothInfo.type = 1;
        bluetoothInfo.key = "bluetooth";
        bluetoothInfo.icon = resources.getDrawable(R.drawable.system_lock_bluetooth);
        bluetoothInfo.lockState = SystemLockSettings.getInstance(getApplicationContext()).isBluetoothLockEnabled() ? 0 : 1;
        systemItems.add(bluetoothInfo);

		/* 移动数据锁只在 Lollipop 以下提供 */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && NetworkHelper.isSimReadyAndConnected(getApplicationContext())) {
            AppInfo mobileDataInfo = new AppInfo();
            mobileDataInfo.label = resources.getString(R.string.system_lock_mobile_data);
            mobileDataInfo.icon = resources.getDrawable(R.drawable.system_lock_mobile_data);
            mobileDataInfo.type = 1;
            mobileDataInfo.key = "mobile";
            mobileDataInfo.lockState = SystemLockSettings.getInstance(getApplicationContext()).isMobileDataLockEnabled() ? 0 : 1;
            systemItems.add(mobileDataInfo);
        }
		
		return systemItems;
	}

	/**
	 * Any non-zero tag triggers a full reload, while tag 0 is ignored. The lists are emptied at
	 * once, so the adapter shows empty groups until the worker posts results, and sPageCount is
	 * reset so the recount does not double.
	 */
	@Override
	public void handle(String pck, int tag) {
		if (0 != tag) {
			if (otherApps != null) {
				otherApps.clear();
			}
			if (childLists != null) {
                childLists.clear();
            }
			sPageCount = 0;
			new Thread(loadTask).start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After request 409 succeeds, the count persisted under "appPageCount" replaces the
		// in-memory one.
		if (requestCode == 409
				&& resultCode == RESULT_OK) {
			int oldCount = SettingsStore.getHomePageCount(getApplicationContext(), "appPageCount");
			if (sPageCount != oldCount) {
				sPageCount = oldCount;
			}
		}

		// A cancelled request 301 (resultCode 0) with the changed flag unset means password setup
		// was abandoned: a toast is shown and the pending click is dropped.
		if ((requestCode == 301 && resultCode == 0)
				&& !SettingsStore.isChanged(getApplicationContext())) {
			showToast(getResources().getString(R.string.pwd_fail_toast));
			selectedGroup = selectedChild = -1;
		} else if ((requestCode == 301 && resultCode == RESULT_OK)
				|| SettingsStore.isChanged(getApplicationContext())) {
			// If the changed flag is set but still no password exists, the flag is only cleared.
			// Otherwise the setup is recorded, usage-access settings are opened when the platform
			// needs them, and the password is marked as set.
			if (!LockManager.hasPassword()) {
				SettingsStore.setChanged(AntivirusApp.getInstance(), false);
			} else {
				if (getIntent().getBooleanExtra("enter_from_noti", false)) {
					StatsReporter.getInstance(getApplicationContext())
							.addValue("push_key",
									"push_succ", 1);
				}
                StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_lock_antivirus", "alsssfl:" + LockManager.getLockType(), Integer.valueOf(1));
				if (PermissionChecker.isUsageAccessRequired()) {
					final PermissionHandler usageAccessDialogHelper = new PermissionHandler(this);
					usageAccessDialogHelper.openUsageAccessSettings();
				}
                SettingsStore.setPasswordSet(AntivirusApp.getInstance(), true);
			}
		}
	}

	/**
	 * The base class locks this screen only once usage access is granted.
	 */
	@Override
	protected boolean shouldLock() {
		return PermissionChecker.hasUsageAccess(this);
	}

	/**
	 * Returning true consumes every group click, so headers never collapse.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
			long id) {
		return true;
	}

	/**
	 * Opens the VERIFY lock screen under request code 300 when the base class asks for an unlock.
	 */
	@Override
	protected void onUnlockRequired() {
		final Intent intent = LockIntentFactory.createIntent(
				LockMode.VERIFY, this);
		intent.putExtra("verify_lock_title", getResources().
        		getString(R.string.input_text_pattern_lock_new_number_content));
        StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_lock_antivirus", "alufl:" + LockManager.getLockType(), Integer.valueOf(1));
		startActivityForResult(intent, 300);
	}

	/**
	 * Dispatches on key: "wifi", "bluetooth" or "mobile". Any other key, app rows included, does
	 * nothing.
	 */
	final void handleItemClick(final AppInfo info) {
        final String key = info.key;
        if ("wifi".equals(key)) {
            StatsReporter.getInstance(getApplicationContext()).addValue("lwc", "mchiw", 1);
			toggleWifi(info);
        } else if ("bluetooth".equals(key)) {
            StatsReporter.getInstance(getApplicationContext()).addValue("lwc", "mchib", 1);
			toggleBluetooth(info);
        } else if ("mobile".equals(key)) {
            StatsReporter.getInstance(getApplicationContext()).addValue("lwc", "mchimd", 1);
            toggleMobileData(info);
        }
	}

    /**
     * Flips 0 to 1 and 1 to 0, returning true only when the item becomes locked. For example,
     * Wi-Fi at 1 becomes 0 and returns true, so the lock is stored and enabled. Any other state is
     * left alone and returns false.
     */
    private boolean toggleItem(final AppInfo info) {
        boolean locked = false;
        if (0 == info.lockState) {
            info.lockState = 1;
        } else if (1 == info.lockState) {
            info.lockState = 0;
            locked = true;
        }
        
        listAdapter.notifyDataSetChanged();
        
        return locked;
    }

    private void toggleMobileData(final AppInfo info) {
        // The stored setting is written before the live lock is applied, and the broadcast reports
        // the result afterwards.
        final boolean locked = toggleItem(info);
        SystemLockSettings.getInstance(this).setMobileDataLockStored(locked);
        SystemLockManager.getInstance(this).setMobileDataLockEnabled(locked);
        
        sendLockStateBroadcast();
	}

    public void toggleWifi(final AppInfo info) {
        final boolean locked = toggleItem(info);
        SystemLockSettings.getInstance(getApplicationContext()).setWifiLockStored(locked);
		SystemLockManager.getInstance(getApplicationContext()).setWifiLockEnabled(locked);
        
        sendLockStateBroadcast();
    }

	private void toggleBluetooth(final AppInfo info) {
        final boolean locked = toggleItem(info);
		SystemLockSettings.getInstance(this).setBluetoothLockStored(locked);
		SystemLockManager.getInstance(this).setBluetoothLockEnabled(locked);
        
        sendLockStateBroadcast();
    }

	/**
	 * Sends a summary to the switch receiver: tag 1 when SystemLockSettings reports at least one
	 * enabled system lock, otherwise tag 0. For example, Wi-Fi locked with Bluetooth unlocked
	 * gives a count above zero, so the tag is 1.
	 */
	public void sendLockStateBroadcast() {
        Intent intent = new Intent(SettingsStore.getSwitchReceiverName(getApplicationContext()));
        if (SystemLockSettings.getInstance(getApplicationContext()).getEnabledLockCount() > 0) {
            intent.putExtra("tag", 1);
        } else {
            intent.putExtra("tag", 0);
        }
        sendBroadcast(intent);
    }
    
	/**
	 * Three paths: with no password, password setup starts and the position is remembered; when
	 * usage access is required but missing, a confirm dialog is shown; otherwise the entry is
	 * toggled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
        if (!LockManager.hasPassword()) {
            startResetGuide();
            selectedGroup = groupPosition;
            selectedChild = childPosition;
        } else {
            // Confirming opens the usage-access settings. Dismissing in any way resyncs the master
            // switch.
            if (PermissionChecker.isUsageAccessRequired() && !PermissionChecker.hasUsageAccess(getApplicationContext())) {
                final UseStatisticsConfirmDialog confirm = new UseStatisticsConfirmDialog(
                        this);
                confirm.setCanceledOnTouchOutside(false);
                confirm.setConfirmListener(new ConfirmListener() {

                    @Override
                    public void onConfirmed() {
                        passwordDialogHelper = new PermissionHandler(LockEncryActivity.this);
                        passwordDialogHelper.openUsageAccessSettings();
                    }
                });
                confirm.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshSwitchState();
                    }
                });
                confirm.show();
            } else {
                AppInfo info = childLists.get(groupPosition)
                        .get(childPosition);
                // System items (type 1) toggle through handleItemClick. App rows flip the switch
                // drawn inside their row view.
                if (1 == info.type) {
                    handleItemClick(info);
                } else {
                    RelativeLayout commandLayout = (RelativeLayout) v;
                    ViewGroup vGroup = (ViewGroup) commandLayout.findViewById(R.id.rly_view);
                    // The row's LockSwitchButton is found as the third-from-last child of
                    // rly_view, so the row layout must keep it at that position.
                    LockSwitchButton xx = (LockSwitchButton) vGroup.getChildAt(vGroup.getChildCount() - 3);
                    if (xx == null) {
                        return false;
                    }
                    // The new state is the inverse of the switch's current state. The switch's tag
                    // supplies the holder whose packageName is used for the database write and the
                    // cache.
                    boolean isChecked = !xx.isChecked();
                    ChildViewHolder holder = (ChildViewHolder) xx.getTag();
                    
                    pendingValues = new ContentValues();
                    if (groupPosition >= childLists.size() 
                            || childPosition >= childLists.get(groupPosition).size()) {
                        return false;
                    }
                    
                    StatsReporter.getInstance(getApplicationContext()).addValue("lwc", "mchiwa", 1);
                    if (childLists.size() > 1) {
						// When the contacts package is tapped, every other group 1 row with the
						// same package but a different label takes the same state and adjusts the
						// count. For example, two rows for that package: checking one locks the
						// other in the loop (+1) and then itself below (+1), so the count rises by
						// 2.
						if (holder.packageName.equalsIgnoreCase("com.android.contacts")) {
							for (int i = 0, count = childLists.get(1).size(); i < count; ++i) {
								AppInfo temp = childLists.get(1).get(i);
								if (!temp.label.equals(info.label) 
										&& !TextUtils.isEmpty(temp.packageName)
										&& temp.packageName.equalsIgnoreCase("com.android.contacts")) {
									if (isChecked) {
										temp.lockState = 0;
										sPageCount++;
									} else {
										temp.lockState = 1;
										sPageCount--;
									}
								}
							}
							listAdapter.notifyDataSetChanged();
						} 
                    }

                    // Locking path: any AppLockCache entry for the package is cleared first when
                    // present. Both branches then set lockState to 0, increment the count, write
                    // lock=0 and broadcast tag -1.
                    if (isChecked) {
                        if (AppLockCache.getInstance().isLocked(holder.packageName)) {
                            AppLockCache.getInstance().setAppLocked(holder.packageName, false);
                            pendingValues.put("lock", 0);
                            info.lockState = 0;
                            sPageCount++;
                            xx.setChecked(isChecked);

                            getContentResolver().update(SettingsStore.getAppsProviderUri(getApplicationContext()), pendingValues, "packageName = ?", new String[]{holder.packageName});
                            Intent intent = new Intent(SettingsStore.getSwitchReceiverName(getApplicationContext()));
                            intent.putExtra("tag", -1);
                            sendBroadcast(intent);
                            if (holder.packageName.equalsIgnoreCase("com.android.contacts")) {
                                listAdapter.notifyDataSetChanged();
                            }

                            if (holder.packageName.equalsIgnoreCase("com.android.vending")) {
                        		refreshGroupZeroLocks(0);
        						listAdapter.notifyDataSetChanged();
                            }
                        } else {
                            xx.setChecked(isChecked);
							pendingValues.put("lock", 0);
	                        info.lockState = 0;
	                        sPageCount++;
                            getContentResolver().update(SettingsStore.getAppsProviderUri(getApplicationContext()), pendingValues, "packageName = ?", new String[]{holder.packageName});
                            Intent intent = new Intent(SettingsStore.getSwitchReceiverName(getApplicationContext()));
                            intent.putExtra("tag", -1);
                            sendBroadcast(intent);
                            if (holder.packageName.equalsIgnoreCase("com.android.contacts")) {
                                listAdapter.notifyDataSetChanged();
                            }

                            if (holder.packageName.equalsIgnoreCase("com.android.vending")) {
                        		refreshGroupZeroLocks(0);
        						listAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // Unlocking path: writes lock=1, decrements the count, broadcasts tag -1
                        // and resets the pretend-app mode for that package to 0.
                        xx.setChecked(isChecked);
						pendingValues.put("lock", 1);
                        info.lockState = 1;
                        sPageCount--;
                        getContentResolver().update(SettingsStore.getAppsProviderUri(getApplicationContext()), pendingValues, "packageName = ?", new String[]{holder.packageName});
                        Intent intent = new Intent(SettingsStore.getSwitchReceiverName(getApplicationContext()));
                        intent.putExtra("tag", -1);
                        sendBroadcast(intent);
                        SettingsStore.setPretendAppMode(getApplicationContext(),
                                holder.packageName, 0);
                        if (holder.packageName.equalsIgnoreCase("com.android.vending")) {
                    		refreshGroupZeroLocks(1);
                        }
						listAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
		// Returning false leaves the list's default click handling in place.
		return false;
	}
	
	void refreshGroupZeroLocks(int state) {
		if (childLists.size() == 0) {
			return;
		}
		List<AppInfo> systemItems = childLists.get(0);
		if (systemItems == null) {
			return;
		}
		for (int i = 0; i < systemItems.size(); ++i) {
			AppInfo info = systemItems.get(i);
			if (info == null) {
				return;
			}
		}
	}

	/**
	 * Inflates a group header for the pinned header view. AbsListView layout params let it measure
	 * like a list row, full width and wrapping its height.
	 */
	@Override
	public View getSwipeView() {
		LayoutInflater inflater = getLayoutInflater();
		View groupView = (ViewGroup) inflater.inflate(R.layout.list_group, null);
		ViewGroup.LayoutParams layoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		groupView.setLayoutParams(layoutParams);
		return groupView;
	}

	@Override
	public void swipeItem(View pinnedView, int position) {
		GroupHeader group = (GroupHeader) listAdapter.getGroup(position);
		TextView groupName = (TextView) pinnedView.findViewById(R.id.group);
		groupName.setText(group.getTitle());
	}

	/**
	 * Mirrors the master switch: true while it is on. It is set in refreshSwitchState, the yes
	 * button and unlockAllApps.
	 */
	static boolean sAllowUnlock = true;

	@Override
	public void onDrag(float x, float y) {
		// Hides the notice button once the drag's x falls outside its left/right bounds; y is not
		// tested.
		if (null != noticeButton) {
			float noteX = noticeButton.getX();
			float noteY = noticeButton.getY();
			if (x < noticeButton.getLeft() || x > noticeButton.getRight()) {
				noticeButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Lets the sticky layout take the touch only when the list is at its very top: the first
	 * position is visible and its first child's top is at or below 0. For example, a first row
	 * with top -12 is partly scrolled, so nothing is intercepted.
	 */
	@Override
	public boolean onInterceptTouch(MotionEvent ev) {
		boolean intercept = false;
		if (pinnedList.getFirstVisiblePosition() == 0) {

			View view = pinnedList.getChildAt(0);

			if (view != null) {
				intercept = view.getTop() >= 0;
			}
		}
		return intercept;
	}

	private void setupLockSwitch() {
        lockSwitch.setOnCheckChangeListener(new OnCheckChangedListener() {

            @Override
            public void onCheckChanged(boolean isChecked) {
                // Turning the switch on calls unlockAllApps, unless usage access is required and
                // missing, in which case the same confirm dialog as in onChildClick appears first.
                if (lockSwitch.isChecked()) {
                    if (PermissionChecker.isUsageAccessRequired()
                            && !PermissionChecker.hasUsageAccess(LockEncryActivity.this)) {
                        final UseStatisticsConfirmDialog confirm = new UseStatisticsConfirmDialog(
                                LockEncryActivity.this);
                        confirm.setCanceledOnTouchOutside(false);
                        confirm.setConfirmListener(new ConfirmListener() {

                            @Override
                            public void onConfirmed() {
                                passwordDialogHelper = new PermissionHandler(LockEncryActivity.this);
                                passwordDialogHelper.openUsageAccessSettings();
                            }
                        });
                        confirm.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                refreshSwitchState();
                            }
                        });
                        confirm.show();
                    } else {
                        unlockAllApps();
                    }
                } else {
                    // The intent is built up front, but the tag is only added, and the broadcast
                    // only sent, when the user confirms with yes.
                    final Intent intent = new Intent(
                            SettingsStore.getSwitchReceiverName(getApplicationContext()));
                    final AlertDialog builder = new AlertDialog.Builder(
                            LockEncryActivity.this, R.style.dialogmsg).create();
                    builder.show();
                    final Window window = builder.getWindow();
                    window.setContentView(R.layout.unlock_dangerous_notice);
                    final Button yesBtn = (Button) window.findViewById(R.id.notice_lock_btn_yes);
                    final Button noBtn = (Button) window.findViewById(R.id.notice_lock_btn_no);
                    // The warning cannot be dismissed by an outside touch or by back; the key
                    // listener also swallows the search key, so only the two buttons close it.
                    builder.setCanceledOnTouchOutside(false);
                    builder.setCancelable(false);
                    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                                return true;
                            }
                            return false;
                        }
                    });
                    yesBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                            // Turns the master lock off: sets closeShow, broadcasts tag 0, shows
                            // the overlay and parks the count in sSavedPageCount.
                            SettingsStore.setCloseShow(getApplicationContext(), true);
                            intent.putExtra("tag", 0);
                            sAllowUnlock = false;
                            enableView.setVisibility(View.VISIBLE);
                            sSavedPageCount = sPageCount;
                            sPageCount = 0;
                            listAdapter.notifyDataSetChanged();
                            sendBroadcast(intent);
                        }
                    });
                    noBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                            // Declining re-checks the switch so it matches the unchanged setting.
                            lockSwitch.setCheck(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Turns the master setting back on: clears closeShow, broadcasts tag 1, hides the overlay and
     * restores the parked count. For example, with 5 locked, turning the switch off gives saved 5
     * and shown 0; turning it on gives shown 5 and saved 0.
     */
    final void unlockAllApps() {
        final Intent intent = new Intent(
                SettingsStore.getSwitchReceiverName(getApplicationContext()));
        SettingsStore.setCloseShow(getApplicationContext(), false);
        intent.putExtra("tag", 1);
        sAllowUnlock = true;
        enableView.setVisibility(View.GONE);
        sPageCount = sSavedPageCount;
        sSavedPageCount = 0;
        listAdapter.notifyDataSetChanged();
        sendBroadcast(intent);
    }
}
