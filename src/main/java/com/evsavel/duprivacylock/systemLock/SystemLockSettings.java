/*
 * Reads and writes the lock switches kept in the "system_lock" SharedPreferences file, each false
 * when absent, and counts how many are on. A single instance is created lazily from the
 * application context. The incoming call lock can be read here but has no setter.
 */
package com.evsavel.duprivacylock.systemLock;

import android.content.Context;
import android.content.SharedPreferences;

/** 
 * 取得设置中的关于系统断开的信息。单例写法
 *
 */
public class SystemLockSettings {

	private static SystemLockSettings instance;
	
	private SharedPreferences prefs;
	
	private String prefsName = "system_lock"; // sharedPreferences的唯一标识
	private String wifiLockKey = "wifi_lock";
	private boolean wifiLockDefault = false ;
	private String bluetoothLockKey = "bluetooth_lock";
	private boolean bluetoothLockDefault = false;
	/**
	 * The key contains a space; changing it would leave values already stored under it unread.
	 */
	private String mobileDataLockKey = "mobile data_lock";
	private boolean mobileDataLockDefault = false;
	private String incomingCallLockKey = "incoming_call_lock";
	private boolean incomingCallLockDefault = false;
	
	private SystemLockSettings(Context context){
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	
	//已启用的锁数量
	public int getEnabledLockCount(){
		int enabledLockCount = 0 ;
		if(this.isWifiLockEnabled())
			enabledLockCount++;
		if(this.isBluetoothLockEnabled())
			enabledLockCount++;
		if(this.isMobileDataLockEnabled())
			enabledLockCount++;
		if(this.isIncomingCallLockEnabled())
			enabledLockCount++;
		return enabledLockCount;
	}
	
	
	public static SystemLockSettings getInstance(Context context) {
			if (instance == null) {
				instance = new SystemLockSettings(context.getApplicationContext());
			}
			return instance;
	}
	
	////////////////////////////////////////////////////////////////
	
	//wifi
	public boolean isWifiLockEnabled(){
		return prefs.getBoolean(wifiLockKey, wifiLockDefault);
	}
	public void setWifiLockStored(boolean bEnabled){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(wifiLockKey, bEnabled);
		// commit writes synchronously before returning, so a read right after sees the value.
		editor.commit();//同步提交
	}
	
	//bluetooth
	public boolean isBluetoothLockEnabled(){
		return prefs.getBoolean(bluetoothLockKey, bluetoothLockDefault);
	}
	public void setBluetoothLockStored(boolean bEnabled){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(bluetoothLockKey, bEnabled);
		editor.commit();
	}
	
	//mobile data
	public boolean isMobileDataLockEnabled(){
		return prefs.getBoolean(mobileDataLockKey, mobileDataLockDefault);
	}
	public void setMobileDataLockStored(boolean bEnabled){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(mobileDataLockKey, bEnabled);
		editor.commit();
	}
	
	//来电 interruption
	public boolean isIncomingCallLockEnabled(){
		return prefs.getBoolean(incomingCallLockKey, incomingCallLockDefault);
	}
	
	//除“来电”锁以外已开启的锁数量
	public  int countOtherLocks(){
		// Example: Wi-Fi, Bluetooth and incoming call on gives 3 - 1 = 2.
		return (this.getEnabledLockCount() - (this.isIncomingCallLockEnabled()?1:0));
	}
	
	
}
