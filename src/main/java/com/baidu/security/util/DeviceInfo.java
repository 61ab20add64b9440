/*
 * Gathers device identifiers and build properties as strings. The telephony ids are read only when
 * READ_PHONE_STATE is granted on API 23 and later, and null or denied results become "", so
 * callers never receive null from them. getEncryptedDeviceId joins the device id and Android id,
 * XORs every byte, then hands the bytes to Md5Utils for a lowercase hex digest. getCarrierName
 * builds on getSubscriberId and maps its leading digits to a short code.
 */
package com.baidu.security.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.security.config.CloudLogTags;

public final class DeviceInfo {
	
	/// 获取加密deviceId
	public static String getEncryptedDeviceId(Context context) {

		// 先拼接获取到的deviceId和androidId
		String mixDeviceId = getDeviceId(context) + ":" + getAndroidId(context);
		// 转换成字节数组
		byte[] oldByteArray = mixDeviceId.getBytes();
		
		// 对字节数组的每一位和246 按位异或
		for(int i = 0; i < oldByteArray.length; i++) {
			// The byte is widened to int, XORed and cast back, which keeps the low 8 bits; for
			// example 0x30 ^ 0xF6 gives 0xC6.
			oldByteArray[i] = (byte)(oldByteArray[i] ^ 246);
		}

		// 获取异或后的字节数组的MD5值
		String encryptedDeviceId = Md5Utils.md5(oldByteArray);
		
		return encryptedDeviceId;
	}
	
	/// IMEI
	public static String getDeviceId (Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = "";
		LogUtils.logInfo(CloudLogTags.TAG, "check permission Build.VERSION.SDK_INT : " + Build.VERSION.SDK_INT);
		// From API 23 this permission can be revoked at runtime, so it is checked before calling
		// getDeviceId; earlier versions grant it at install.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			boolean isGranted = context.checkPermission("android.permission.READ_PHONE_STATE", Process.myPid(),
					Process.myUid()) == PackageManager.PERMISSION_GRANTED;
			LogUtils.logInfo(CloudLogTags.TAG, "check permission READ_PHONE_STATE granted : " + isGranted);
			if (isGranted) {
				deviceId = tm.getDeviceId();
			}
		} else {
			deviceId = tm.getDeviceId();
		}
		
		// Turns a null from TelephonyManager into "" so concatenation in getEncryptedDeviceId
		// never yields the text "null".
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = "";
		} 
		
		LogUtils.logInfo(CloudLogTags.TAG, "check permission, return id : " + deviceId);

		return deviceId;
	}
	
	public static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		if (TextUtils.isEmpty(androidId)) {
			androidId = "";
		} 

		return androidId;
	}

	public static String getManufacturer() {

		return Build.MANUFACTURER;

	}

	public static String getModel() {

		return Build.MODEL;

	}

	public static String getReleaseVersion() {

		return Build.VERSION.RELEASE;

	}

	public static String getSubscriberId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String sid = "";
		LogUtils.logInfo(CloudLogTags.TAG, "check permission Build.VERSION.SDK_INT : " + Build.VERSION.SDK_INT);
		// Same permission gate and empty-string fallback as getDeviceId, applied to the subscriber
		// id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			boolean isGranted = context.checkPermission("android.permission.READ_PHONE_STATE", Process.myPid(),
					Process.myUid()) == PackageManager.PERMISSION_GRANTED;
			LogUtils.logInfo(CloudLogTags.TAG, "check permission READ_PHONE_STATE granted : " + isGranted);
			if (isGranted) {
				sid = tm.getSubscriberId();
			}
		} else {
			sid = tm.getSubscriberId();
		}

		if (TextUtils.isEmpty(sid)) {
			sid = "";
		}
		
		LogUtils.logInfo(CloudLogTags.TAG, "check permission, return sid : " + sid);

		return sid;
	}
	
	

	/**
	 * 获取运营商
	 * 
	 * @param context
	 */
	public static String getCarrierName(Context context) {
		String name = "";
		String sid = getSubscriberId(context);
		// An empty subscriber id, such as when permission is denied, gives "". Prefixes are tested
		// in order and an unmatched prefix also leaves "".
		if (!TextUtils.isEmpty(sid)) {
			if (sid.startsWith("46000") || sid.startsWith("46002")) {
				// 中国移动
				name = "CM";
			} else if (sid.startsWith("46001")) {
				// 中国联通
				name = "CU";
			} else if (sid.startsWith("46003")) {
				// 中国电信
				name = "CT";
			}
		}
		return name;
	}
	
	
	public static String getDisplayVersion() {
		
		return Build.DISPLAY;
		
	}

}
