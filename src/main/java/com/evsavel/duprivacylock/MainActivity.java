/*
 * Acts as the entry screen that puts a password check in front of the app. onCreate first reads
 * the launching intent to pick a LockScreenMode. It then does one-time setup: a launcher shortcut,
 * version-change bookkeeping, saving the first Google account name and a lock-mode migration.
 * onResume starts a lock screen built by LockIntentFactory with request code 201, and
 * waitingForResult stops it from starting another on each resume. onActivityResult routes on the
 * result code to continue through onVerifySuccess, relaunch verification, restart this activity or
 * go to the home screen.
 */
package com.evsavel.duprivacylock;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.list.LockRecommendActivity;
import com.evsavel.duprivacylock.lock.AppLockRecorder;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.LockMode;
import com.evsavel.duprivacylock.lock.TimedUnlockStore;

import java.util.List;

public class MainActivity extends Activity {
	//判断当前第一个界面是否加载完成
	public static boolean initialized=false;
	/**
	 * onActivityResult compares the clock against this value, and result code 11 restarts this
	 * activity only when more than 1000 has passed since it.
	 */
	public static long lastBackTime=0;
	/**
	 * Read only by initTask, so it must be assigned before that task runs.
	 */
	static AppInfoRepository appList;
	/**
	 * Loads package ids and fills the database only when getAppsByShow(0) is empty, then sets
	 * initialized; being static, it keeps no reference to any activity instance.
	 */
	private static Runnable initTask=new Runnable(){
		@Override
		public void run() {
			appList.initPackageIds();
			if(appList.getAppsByShow(0).size()==0){
				appList.initDatabase();
			}
			initialized=true;
		}
	};
	/**
	 * True while a lock screen started with request code 201 is up; onResume checks it so
	 * returning to this activity does not stack a second one.
	 */
	private boolean waitingForResult=false;
	/**
	 * Chooses which lock flow onResume starts; it comes from the intent's "index" extra or from
	 * restored state, otherwise it stays START_MAIN_SETTING.
	 */
	private LockScreenMode mainStatus=LockScreenMode.START_MAIN_SETTING;

	/**
	 * 版本发生变化
	 */
	private boolean versionChanged=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs first so mainStatus already reflects the launching intent when onResume reads it.
		handleIntent();

		if(SettingsStore.isFirstTimeAddDesktopIcon(getApplicationContext())){
			createShortcut();
			SettingsStore.setFirstTimeAddDesktopIcon(getApplicationContext(),false);
		}

		// A missing key gives an empty default, so a first run differs from any non-empty
		// installed versionName and counts as a version change.
		String appVersion_old=getSharedPreferences("data",Context.MODE_PRIVATE).getString("AppVersionString", "");
		String appVersion_new="";
		// If the lookup fails, appVersion_new stays empty and is compared and stored as such.
		try {
			appVersion_new=getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		Logger.logDebug("jdoe", ""+appVersion_old);
		if(appVersion_old!=null&&!appVersion_old.equals(appVersion_new)){
			//版本号发生了变化
			Logger.logDebug("jdoe", "isVersionChange");
			versionChanged=true;
		}
		// Saves the new version so the next launch sees no change; the stats counter is bumped
		// once per change.
		if(!appVersion_old.equals(appVersion_new)){
			//如果版本号发生变化后，则将最新版本号保存下来
			getSharedPreferences("data",Context.MODE_PRIVATE).edit().putString("AppVersionString", appVersion_new).commit();

			StatsReporter.getInstance(getApplicationContext()).addValue("extra_lock_key", "eauu", 1);
		}
		// When the flag is true, the first account of type com.google, if there is one, is saved,
		// and the flag is then cleared so later launches skip the lookup.
		if (SettingsStore.isAlreadyGetGoogleAccount(getApplicationContext())) {
			AccountManager manager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
			Account[] list = manager.getAccountsByType("com.google");
			if (list.length > 0) {
				//帐户列表不为空就把第一个帐号的名字记录下来
				LockManager.saveGoogleAccount(list[0].name);
			}
			SettingsStore.setAlreadyGetGoogleAccount(getApplicationContext(), false);
		}

		StatsReporter.getInstance(AntivirusApp.getInstance()).flush();

		StatsReporter statsReport= StatsReporter.getInstance(this);
		statsReport.setIntValue(1);

		// Migration: with level "low", lock time 2000 and the can-change flag set, the mode
		// becomes "high"; applyLockMode clears that flag so this happens once.
		String emailLevel=LockManager.getLockLevel();
		Long emailTime=LockManager.getLockTime();
		if (emailLevel.equals("low")&&emailTime==2000&&SettingsStore.isCanChange(AntivirusApp.getInstance())) {
			applyLockMode("high");
		}

	}


	/**
	 * Clears the can-change flag before setting the mode; "high" drops every timed unlock, and any
	 * other mode relocks all locked packages.
	 */
	private void applyLockMode(String mode) {
		SettingsStore.setCanChange(AntivirusApp.getInstance(), false);
		LockManager.setLockMode(mode);
		if (mode.equals("high")) {
			TimedUnlockStore.getInstance().clearAll();
		} else {
			relockAllApps();
		}
	}

	/**
	 * Builds a fresh repository on this activity's context; each locked package is locked in
	 * TimedUnlockStore and recorded by AppLockRecorder.
	 */
	public void relockAllApps() {
//		加锁的包名指的是那些使用了加锁功能的包名，
//		放在一个list里面。
//		我们把放在一个list里面的所有包名都加锁。

		AppInfoRepository appInfoRepository = new AppInfoRepository(this);
		List<String> packageNames = java.util.Arrays.asList(appInfoRepository.getLockedPackageNames());
		for (String packageName : packageNames) {

			TimedUnlockStore.getInstance().lock(packageName);
			AppLockRecorder.getInstance().record(packageName);
		}
	}


	/**
	 * Sends the launcher INSTALL_SHORTCUT broadcast; the shortcut reopens this activity in a new
	 * task kept out of recents, and "duplicate" false asks the launcher not to add a second copy.
	 */
	private void createShortcut() {
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.setComponent(new ComponentName(this.getPackageName(),
				this.getComponentName().getClassName()));
		shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		Intent addShortcut = new Intent();
		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(this, R.drawable.icon));
		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.app_name));

		addShortcut.putExtra("duplicate", false);
		addShortcut
				.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		sendBroadcast(addShortcut);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putString("mainStatus", mainStatus.toString());
		// Saved so a recreated activity does not launch another lock screen while the first is
		// still showing.
		bundle.putBoolean("waitingForResult", waitingForResult);
		Log.i("LockerMain", "onSaveInstanceState");
	}

	@Override
	public void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		// Stored by constant name and read back with valueOf, so renaming a LockScreenMode
		// constant breaks restoring saved state.
		mainStatus = LockScreenMode.valueOf(bundle.getString("mainStatus"));
		waitingForResult = bundle.getBoolean("waitingForResult");
		Log.i("LockerMain", "onRestoreInstanceState");
	}

	@Override
	public void onResume() {
		Log.i("LockerMain", "onResume");
		super.onResume();
		// Skipped while a lock screen is already up or this activity is closing.
		if (!waitingForResult && !isFinishing()) {
			Intent intent = null;
			switch (mainStatus) {
				case UNLOCK_SCREEN:
					// The verify screen gets the packageName extra from this activity's own
					// intent, replacing whatever the factory set.
					intent = LockIntentFactory.createIntent(LockMode.VERIFY, this);
					if(intent!=null){
						intent.removeExtra("packageName");
						intent.putExtra("packageName",getIntent().getStringExtra("packageName"));
					}
					break;
				case RESET_PASSWORD:
					intent = LockIntentFactory.createIntent(LockMode.RESET, this);
					break;
				case VERIFY_PASSWORD:
				// Both modes verify first; onVerifySuccess then unlocks the caller or opens the main
				// screen.
				case START_MAIN_SETTING:
					intent = LockIntentFactory.createIntent(LockMode.VERIFY, this);
					break;
			}
			// With a null intent nothing starts and waitingForResult stays false, so the next
			// resume tries again.
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, 201);
				waitingForResult = true;
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cleared first; only the relaunch branch for result 12 sets it again.
		waitingForResult = false;
		// When verified, the lock is disabled and the next screen opens; otherwise the user is
		// sent to the home screen. Both paths finish.
		if (requestCode == 202) {
			if (LockManager.isVerified()) {
				BaseActivity.setLockEnabled(false);
				SettingsStore.setFirstShowRecommend(getApplicationContext(), false);
				if (SettingsStore.isFirstShowRecommend(getApplicationContext())) {
					Intent mainIntent = new Intent(this, com.duapps.antivirus.ui.fragment.MainActivity.class);
					startActivity(mainIntent);
				} else {
					Intent mainIntent = new Intent(this, LockRecommendActivity.class);
					startActivity(mainIntent);
					SettingsStore.setFirstShowRecommend(getApplicationContext(), true);
				}
				finish();
			} else {
				finish();
				Intent setIntent = new Intent(Intent.ACTION_MAIN);
				setIntent.addCategory(Intent.CATEGORY_HOME);
				startActivity(setIntent);
			}
		}
		if (requestCode == 201) {
			// On success it goes on according to mainStatus, passes RESULT_OK back to the caller,
			// marks the app inactive and closes.
			if (resultCode == Activity.RESULT_OK) {
				onVerifySuccess();
				setResult(RESULT_OK);
				AntivirusApp.getInstance().setActive(false);
				finish();
			} else if (resultCode == 12) {
				AntivirusApp.getInstance().setActive(true);
				Intent intent = LockIntentFactory.createIntent(LockMode.VERIFY, this);
				if(intent!=null){
					intent.removeExtra("packageName");
					intent.putExtra("packageName",getIntent().getStringExtra("packageName"));
				}
				if (intent != null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(intent, 201);
					waitingForResult = true;
				}
			} else if (resultCode == 11) {
				AntivirusApp.getInstance().setActive(true);
				if (System.currentTimeMillis() - lastBackTime > 1000) {
					Intent mainIntent = new Intent(this, MainActivity.class);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				}
				finish();
			} else {
				if (mainStatus == LockScreenMode.RESET_PASSWORD) {
					finish();
				} else if (getIntent().getBooleanExtra("DontReturnToLauncher", false)) {
					finish();
				} else {
					Intent setIntent = new Intent(Intent.ACTION_MAIN);
					setIntent.addCategory(Intent.CATEGORY_HOME);
					startActivity(setIntent);

					finish();
				}
			}
			// Runs after every 201 branch, so a reset flow stays marked active even after
			// RESULT_OK set it inactive.
			if(mainStatus == LockScreenMode.RESET_PASSWORD){
				AntivirusApp.getInstance().setActive(true);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Must come before handleIntent, which reads getIntent(); otherwise the old intent's index
		// would be used.
		setIntent(intent);
		handleIntent();
	}

	private void handleIntent() {
		String action = getIntent().getAction();
		// A theme action only records the theme package and leaves mainStatus as it was.
		if (action != null && action.equalsIgnoreCase(SettingsStore.getThemeAction(getApplicationContext()))) {
			String pkgName = getIntent().getStringExtra("theme_package");
			SettingsStore.setCurrentThemePkgName(getApplicationContext(), pkgName);

		} else {
			// "index" is an ordinal into LockScreenMode; when it is absent the current mode is
			// kept, and an out-of-range value throws ArrayIndexOutOfBoundsException.
			mainStatus = LockScreenMode.values()[getIntent().getIntExtra(
					"index", mainStatus.ordinal())];
		}
	}

	/**
	 * Acts only for VERIFY_PASSWORD and START_MAIN_SETTING, and other modes do nothing; both
	 * disable the lock, and only START_MAIN_SETTING moves on to the next screen.
	 */
	private void onVerifySuccess() {
		switch (mainStatus) {
			case VERIFY_PASSWORD:
				BaseActivity.setLockEnabled(false);
				break;
			case START_MAIN_SETTING:
				BaseActivity.setLockEnabled(false);
				startNextScreen();
				break;
		}
	}

	// 首次显示推荐界面，之后显示安全主界面
	public void startNextScreen() {
		// The flag is true once the recommend screen has been shown, so the first call opens
		// LockRecommendActivity and sets it, and later calls open the main screen.
		if (SettingsStore.isFirstShowRecommend(getApplicationContext())) {
			Intent mainIntent = new Intent(this, com.duapps.antivirus.ui.fragment.MainActivity.class);
			startActivity(mainIntent);
		} else {
			Intent mainIntent = new Intent(this, LockRecommendActivity.class);
			startActivity(mainIntent);
			SettingsStore.setFirstShowRecommend(getApplicationContext(), true);
		}
	}
}
