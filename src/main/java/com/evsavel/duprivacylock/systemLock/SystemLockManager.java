/*
 * Guards the Wi-Fi, mobile data and Bluetooth switches. onForegroundChanged is called repeatedly
 * with the foreground package and polls each enabled switch. When one differs from its remembered
 * state, a switch task thread records it, shows the unlock screen and forces it back. After an
 * unlock, onUnlockResult starts UnlockResultTask, which drains the recorded switches and flips
 * each one. The remembered states, the switching flags and operatedLocks are shared between the
 * polling caller and these worker threads.
 */
package com.evsavel.duprivacylock.systemLock;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.lock.UnlockSystemLock9ViewActivity;
import com.evsavel.duprivacylock.lock.UnlockSystemLockNumberActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 系统开关锁（wifi、数据网络、蓝牙）的总管
 * 
 */
public class SystemLockManager {

	private volatile static SystemLockManager instance; // 该成员变量的引用变化，对不同线程是立即可见的
	private String foregroundPackage = "";
	private String lastWifiPackage = "";
	private String lastBluetoothPackage = "";

	/**
	 * Also read by the task classes for their log lines.
	 */
	String TAG = "systemLockDebug";

	// 所有的关于三种锁的变量
	Context context = null;

	// wifi
	private boolean wifiLockEnabled = false;
	private WifiManager wifiManager = null;
	/**
	 * True from detection until the task's revert finishes; syncWifi is skipped meanwhile.
	 */
	boolean wifiSwitching = false;
	/**
	 * The allowed Wi-Fi state. It is set at construction and when the lock is enabled, flipped by
	 * UnlockResultTask after a successful unlock, and re-read after a timed-out set. Any real
	 * state that differs counts as an unapproved toggle.
	 */
	boolean wifiEnabledState;
	private Thread wifiThread;
	// 轮询状态的变量
	private int waitedMillis = 0;
	private int pollIntervalMillis = 100;
	/**
	 * With 100 ms polls, a set waits at most 150 checks. waitedMillis is shared by all three
	 * setters, which are synchronized on this manager, so only one loop runs at a time.
	 */
	private int timeoutMillis = 15 * 1000;

	// mobile data
	private boolean mobileDataLockEnabled = false;
	private ConnectivityManager connectivityManager = null;
	boolean mobileDataSwitching = false;
	boolean mobileDataEnabledState;
	private Thread mobileDataThread;

	// bluetooth
	private boolean bluetoothLockEnabled = false;
	private BluetoothAdapter bluetoothAdapter = null;
	boolean bluetoothSwitching = false;
	boolean bluetoothEnabledState;
	private Thread bluetoothThread;

	// 记录被操作过的锁
	private ArrayList operatedLocks = new ArrayList();
	// 解锁界面是否已调起
	private boolean lockShown = false;

	// 关于减少频繁执行时间片
	private int checkThresholdMillis = 500;// 0.5秒响应
	/**
	 * Each call adds 100 whatever the real time. With a 500 threshold, calls at 100, 200, 300 and
	 * 400 return early, and the fifth reaches 500, resets and runs the checks.
	 */
	private int elapsedMillis = 0;

	/**
	 * Each switch's current state becomes its remembered state. A null service leaves that switch
	 * unmonitored, because every later check requires it non-null. An exception stops the
	 * remaining setup.
	 */
	private SystemLockManager(Context context) {
		this.context = context;
		// 取得各个锁状态
		try {

			// wifi
			wifiLockEnabled = SystemLockSettings.getInstance(context).isWifiLockEnabled();
			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				wifiEnabledState = isWifiEnabled();
			}

			// mobiledata
			mobileDataLockEnabled = SystemLockSettings.getInstance(context).isMobileDataLockEnabled();
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				mobileDataEnabledState = isMobileDataEnabled();
			}

			// bluetooth
			bluetoothLockEnabled = SystemLockSettings.getInstance(context).isBluetoothLockEnabled();
			// Null on devices without Bluetooth.
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null) {
				bluetoothEnabledState = isBluetoothEnabled();
			}
		} catch (Exception e) {
			Log.i(TAG, "SystemLockDeal.java的构造函数中发生了异常");
			e.printStackTrace();
		}
	}

	// 对外的唯一获取实例方法
	public static synchronized SystemLockManager getInstance(Context context) {
		if (instance == null) {
			// The application context is stored, so the singleton does not hold an activity.
			instance = new SystemLockManager(context.getApplicationContext());
		}
		return instance;
	}

	// 各种锁的相同触发作用
	public void onForegroundChanged(String foregroundPkgName) {

		// Stored even on throttled calls, so isOwnAppForeground always sees the latest package.
		this.foregroundPackage = foregroundPkgName;

		// 关于掉用间隔的逻辑
		elapsedMillis += 100;
		if (elapsedMillis < checkThresholdMillis) {
			return;
		} else {
			elapsedMillis = 0;
		}

		// 监测wifi
		if (wifiLockEnabled && !wifiSwitching && wifiManager != null) {
			// A switch is checked only when its lock is on, no revert is running and its service
			// exists.
			syncWifi();
		}

		// 监测mobiledata
		if (mobileDataLockEnabled && !mobileDataSwitching && connectivityManager != null) {
			syncMobileData();
		}

		// 监测bluetooth
		if (bluetoothLockEnabled && !bluetoothSwitching && bluetoothAdapter != null) {
			syncBluetooth();
		}
	}

	// wifi

	// 与wifi真是状态同步
	public void syncWifi() {
		// Runs on the caller's thread; only the revert goes to a new thread, so the caller is not
		// held by its up to 15 s wait.
		boolean realState = isWifiEnabled();
		if (realState != wifiEnabledState) {
			wifiSwitching = true;// 标记，此时先不监听状态切换
			wifiThread = new Thread(new WifiSwitchTask(this,realState));
			wifiThread.start();
		}
	}

	// wifi 是否启用
	public synchronized boolean isWifiEnabled() {
		boolean result = false;
		if (wifiManager != null) {
			// 2: WIFI_STATE_ENABLING, 3: WIFI_STATE_ENABLED
			int WifiState = wifiManager.getWifiState();
			// ENABLING counts as on, so a switch being turned on is caught before it finishes.
			if (WifiState == 2 || WifiState == 3) {
				result = true;
			}
		}
		return result;
	}

	// 设置wifi状态并等待生效
	public synchronized void setWifiEnabled(boolean enabled) {
		// While this loop runs, other threads calling any synchronized method of this manager wait
		// for it. An interrupt skips the increment, so the loop simply sleeps again.
		if (wifiManager != null) {
			wifiManager.setWifiEnabled(enabled);
			// 轮询，直到确认状态恢复或超时
			waitedMillis = 0;
			while (isWifiEnabled() != enabled && waitedMillis < timeoutMillis) {
				try {
					Thread.sleep(pollIntervalMillis);
					waitedMillis += pollIntervalMillis;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// On timeout the remembered state takes the real value, so the next poll does not see
			// the failed revert as a new toggle. Example: a revert to off that never lands leaves
			// wifiEnabledState true.
			if (waitedMillis >= timeoutMillis) {
				wifiEnabledState = isWifiEnabled();
				Log.i(TAG, "wifi的确认已改变状态之循环，超时了");
			} else {
				Log.i(TAG, "wifi状态已成功设置为:" + isWifiEnabled());
			}
		}
	}

	// mobile_data
	public void syncMobileData() {
		boolean real_mobile_data_enabled_state = isMobileDataEnabled();
		if (real_mobile_data_enabled_state != mobileDataEnabledState) {
			mobileDataSwitching = true;
			mobileDataThread = new Thread(new MobileDataSwitchTask(this,real_mobile_data_enabled_state));
			mobileDataThread.start();

		}
	}

	// mobile data 是否启用
	private synchronized boolean isMobileDataEnabled() {
		boolean result = false;
		if (connectivityManager != null) {
			try {
				Class cmClass = connectivityManager.getClass();
				Method getMobileDataEnabledMethod = cmClass.getMethod("getMobileDataEnabled");
				result = ((Boolean) getMobileDataEnabledMethod.invoke(connectivityManager))
						.booleanValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	// 设置mobile data状态并等待生效
	public synchronized void setMobileDataEnabled(boolean enabled) {
		// A failed reflective set is only logged; polling still runs and ends in a timeout that
		// resyncs the remembered state.
		if (connectivityManager != null) {
			try {
				Class cmClass = connectivityManager.getClass();
				Class[] paramsClasses = new Class[1];
				paramsClasses[0] = Boolean.TYPE;
				Method setMobileDataEnabledMethod = cmClass.getMethod("setMobileDataEnabled",
						paramsClasses);
				setMobileDataEnabledMethod.invoke(connectivityManager, enabled);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 轮询，直到确认状态恢复或超时
			waitedMillis = 0;
			while (isMobileDataEnabled() != enabled && waitedMillis < timeoutMillis) {
				try {
					Thread.sleep(pollIntervalMillis);
					waitedMillis += pollIntervalMillis;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if (waitedMillis >= timeoutMillis) {
				mobileDataEnabledState = isMobileDataEnabled();
				Log.i(TAG, "mobile data的确认已改变状态之循环，超时了");
			} else {
				Log.i(TAG, "数据网络状态已成功设置为:" + isMobileDataEnabled());
			}
		}
	}

	// 蓝牙
	public void syncBluetooth() {
		boolean real_bluetooth_enabled_state = isBluetoothEnabled();
		if (real_bluetooth_enabled_state != bluetoothEnabledState) {
			bluetoothSwitching = true;
			bluetoothThread = new Thread(new BluetoothSwitchTask(this,real_bluetooth_enabled_state));
			bluetoothThread.start();
		}
	}

	// 蓝牙是否启用
	private synchronized boolean isBluetoothEnabled() {
		return bluetoothAdapter == null ? false : bluetoothAdapter.isEnabled();
	}

	// 设置蓝牙状态并等待生效
	public synchronized void setBluetoothEnabled(boolean enabled) {
		if (bluetoothAdapter != null) {
			// enable and disable only start the change; the loop waits for isEnabled to match.
			if (enabled)
				bluetoothAdapter.enable();
			else
				bluetoothAdapter.disable();

			// 轮询，直到确认状态恢复或超时
			waitedMillis = 0;
			while (isBluetoothEnabled() != enabled && waitedMillis < timeoutMillis) {
				try {
					Thread.sleep(pollIntervalMillis);
					waitedMillis += pollIntervalMillis;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (waitedMillis >= timeoutMillis) {
				bluetoothEnabledState = isBluetoothEnabled();
				Log.i(TAG, "bluetooth的的确认已改变状态之循环，超时了");
			} else {
				Log.i(TAG, "蓝牙状态已成功设置为:" + isBluetoothEnabled());
			}
		}
	}

	// 数字锁时发送重置广播
	public void resetNumLock() {
		// Only lock type 1 gets the broadcast; any other type does nothing here.
		if (SettingsStore.getLockType(context) == 1) {
			Intent intent = new Intent("reset_num_lock");
			context.sendBroadcast(intent);
		}
	}

	// 记录被操作的锁，或取出并清空已记录的锁
	public synchronized ArrayList handleOperation(String operationType, String optionalParameter) {

		ArrayList result = new ArrayList();
		if (operationType.equals("remember_operate_locks")) {
			rememberOperation(optionalParameter);
		} else if (operationType.equals("leave_unlock_interface_atomicity_control")) {
			// 从操作锁的数组里取出对应的值
			result = takeRememberedOperations();
		}
		return result;
	}

	// 记住发生了切换的锁，等到解锁后才恢复
	public void rememberOperation(String optionalParameter) {// 表示哪个锁发生了切换
		// 检测是否重复了
		if (!operatedLocks.contains(optionalParameter)) {
			operatedLocks.add(optionalParameter);
		}
	}

	// 解锁界面已调起且本应用在前台时返回true
	public boolean isOwnAppForeground() {
		try {
			if (lockShown && foregroundPackage != null
					&& foregroundPackage.equals(context.getPackageName())) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 挑起解锁界面
	public void showUnlockActivity(String enterType) {
		Intent intent = null;
		if (SettingsStore.getLockType(context) == 0) {
			intent = new Intent(context, UnlockSystemLock9ViewActivity.class);
		} else {
			intent = new Intent(context, UnlockSystemLockNumberActivity.class);
		}

		// NEW_TASK is needed because context is the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("from_system_switch_lock", true);
		// enterType is the resource string naming the switch, for example system_lock_wifi from
		// WifiSwitchTask.
		intent.putExtra("tag_name", enterType);

		context.startActivity(intent);
		lockShown = true;
	}
	
	//收到解锁结果反馈,该去直接恢复状态了
	public void onUnlockResult(final boolean unlockSucceed){
		// A new thread, because applying the recorded switches blocks in the set polling loops.
		new Thread(new UnlockResultTask(this,unlockSucceed)).start();
	}


	// 取出解锁期间操作过的锁，并结束本次解锁过程
	public ArrayList takeRememberedOperations() {
		// 完成了解锁的整个过程
		lockShown = false;
		// The copy is returned so the caller iterates a list that the next switch task cannot
		// change; clearing ends this unlock round.
		ArrayList has_unlockedArray = (ArrayList) operatedLocks.clone();
		operatedLocks.clear();
		return has_unlockedArray;
	}

	/**
	 * Reflection on StatusBarManager: collapsePanels on API 17 and up, collapse before that.
	 * Returns true only if the invoke did not throw; any exception gives false.
	 */
	public static boolean collapseStatusBar(Context context) {
		boolean result = false;
		Object statusBarService = context.getSystemService("statusbar");
		if (statusBarService != null) {
			try {
				Class statusbarManager = Class.forName("android.app.StatusBarManager");

				if (statusbarManager != null) {

					Method method = null;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						method = statusbarManager.getMethod("collapsePanels");
					} else {
						method = statusbarManager.getMethod("collapse");
					}

					if (method != null) {
						method.invoke(statusBarService);
						result = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	// 供设置菜单修改内存中的锁启用状态
	public void setWifiLockEnabled(boolean wifiLockEnabled) {
		// 改为可触发的启用状态
		if (wifiLockEnabled) {
			// On enabling, the current state becomes the allowed one first, so a change made while
			// the lock was off is not reverted. The mobile data and Bluetooth setters below follow
			// the same order.
			wifiEnabledState = isWifiEnabled();
		}

		// 改变当时状态
		this.wifiLockEnabled = wifiLockEnabled;
	}

	public void setMobileDataLockEnabled(boolean mobileDataLockEnabled) {
		// 改为可触发的启用状态
		if (mobileDataLockEnabled) {
			mobileDataEnabledState = isMobileDataEnabled();
		}

		// 改变当时状态
		this.mobileDataLockEnabled = mobileDataLockEnabled;
	}

	public void setBluetoothLockEnabled(boolean bluetoothLockEnabled) {
		// 改为可触发的启用状态
		if (bluetoothLockEnabled) {
			bluetoothEnabledState = isBluetoothEnabled();
		}

		// 改变当时状态
		this.bluetoothLockEnabled = bluetoothLockEnabled;
	}

}
