/*
 * Classifies scanned devices into numeric types from their vendor, host name, NetBIOS name and
 * workgroup, and maps a type to a display string and an icon. getDeviceType feeds
 * getDeviceTypeName and getDeviceIconRes. getDeviceDisplay combines them with a name the user
 * stored per MAC through saveDeviceName; both methods use the same "wifi_devices" preferences
 * file. The vendor tables are looked up by the lowercased first word of the vendor string.
 */
package com.duapps.tools.wifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备相关工具类
 */
public final class DeviceUtils {
	/**
	 * 手机品牌映射表
	 */
	public static Map<String, String> phoneVendors = new HashMap<String, String>() {
		{
			// Keys and values are the same, and only containsKey is used, against a lowercased
			// first word, so a key can match only if it is lowercase and has no spaces.
			put("samsung", "samsung");
			put("xiaomi", "xiaomi");
			put("lenovo", "lenovo");
			put("meizu", "meizu");
			put("htc", "htc");
			put("huawei", "huawei");
			put("zte", "zte");
			put("vivo", "vivo");
			put("oppo", "oppo");
			put("lg", "lg");
			put("sony", "sony");
			put("oneplus", "oneplus");
			put("smartisan", "smartisan");
		}
	};

	/**
	 * 路由器品牌映射表
	 */
	public static Map<String, String> routerVendors = new HashMap<String, String>() {
		{
			put("cisco", "cisco");
			put("netgear", "netgear");
			put("alcatel-lucent", "alcatel-lucent");
			put("apple", "apple");
			put("avaya", "avaya");
			put("juniper", "juniper");
			put("3com", "3com");
			put("buffalo", "buffalo");
			put("d-link", "d-link");
			put("asus", "asus");
			put("ZyXEL", "ZyXEL");
			put("draytek", "draytek");
			put(" netis", "netis");
			put("eci", "eci");
			put("wav-link", "wav-link");
			put("sercomm", "sercomm");
			put("star-net", "star-net");
			put("tp-link", "tp-link");
			put("tenda", "tenda");
			put("netcore", "netcore");
			put("mercury", "mercury");
			put("h3c", "h3c");
			put("ericsson", "ericsson");
			put("Nokia Siemens Networks", "Nokia Siemens Networks");

		}
	};

	/**
	 * 手机路由器品牌映射表
	 */
	public static Map<String, String> hybridVendors = new HashMap<String, String>() {
		{
			// Vendors listed here are counted as routers only when the device reports a workgroup,
			// the opposite of the routerVendors rule.
			put("zte", "zte");
			put("huawei", "huawei");
			put("xiaomi", "xiaomi");
		}
	};

	/**
	 * 电脑品牌映射表
	 */
	public static Map<String, String> pcVendors = new HashMap<String, String>() {
		{
			put("dell", "dell");
			put("giga", "giga");
			put("giga-byte", "giga-byte");
			put("asus", "asus");
			put("asustek", "asustek");
			put("microsoft", "microsoft");
		}
	};

	/**
	 * 通过供应商名称等数据返回设备类型
	 * 设备类型：0其他、1本机、2 MacBook、3 iPhone、4 PC、5 Android、6 路由器、7 网关
	 * 
	 * @param di 设备信息
	 * @return 返回设备类型
	 */
	public static int getDeviceType(Device di) {
		int deviceType;
		// The host name "My Device" marks the local phone and wins over every vendor check.
		if ("My Device".equals(di.hostName)) {
			deviceType = 1;
		} else if (di.vendor != null) {
			// An exact "Apple" vendor with a NetBIOS name is a Mac (2); without one it is an
			// iPhone (3).
			if (di.vendor.equals("Apple")) {
				if (di.netbiosName != null) {
					deviceType = 2;
				} else {
					deviceType = 3;
				}
			} else if ((routerVendors.containsKey(di.vendor.split(" ")[0].toLowerCase()) && di.workgroup == null)
					|| (hybridVendors.containsKey(di.vendor.split(" ")[0].toLowerCase()) && di.workgroup != null)) {
				// Example: vendor "TP-LINK Technologies" gives key "tp-link", a router when there
				// is no workgroup. "Huawei Device" with a workgroup is also a router, but with no
				// workgroup or NetBIOS name it falls through to phoneVendors and becomes Android
				// (5).
				deviceType = 6;
			} else if (di.vendor.startsWith("Android")) {
				// Vendor strings such as "Android ASUSTek", which VendorDatabase.onUpgrade writes,
				// land here.
				deviceType = 5;
			} else if (pcVendors.containsKey(di.vendor.split(" ")[0].toLowerCase())
					|| (di.netbiosName != null && di.netbiosName.toLowerCase().endsWith("pc"))
					|| (di.workgroup != null && di.workgroup.toLowerCase().equals("workgroup"))) {
				// A device is a PC if it has a PC-vendor prefix, a NetBIOS name ending in "pc", or
				// the workgroup "WORKGROUP" in any letter case.
				deviceType = 4;
			} else if ((di.hostName != null && di.hostName.toLowerCase().startsWith("android"))
					|| phoneVendors.containsKey(di.vendor.split(" ")[0].toLowerCase())) {
				deviceType = 5;
			} else {
				// A vendor that matches none of the tables or name rules stays type 0.
				deviceType = 0;
			}
		} else {
			// Tests that workgroup and netbiosName are not null before reading netbiosName.
			if ((di.workgroup != null && di.netbiosName != null && di.netbiosName.toLowerCase().endsWith("pc"))
					|| (di.workgroup != null && di.workgroup.toLowerCase().equals("workgroup"))) {
				// Without a vendor, only the name and workgroup rules apply, in the same order: PC
				// first, then Android.
				deviceType = 4;
			} else if (di.hostName != null && di.hostName.toLowerCase().startsWith("android")) {
				deviceType = 5;
			} else {
				deviceType = 0;
			}
		}
		return deviceType;
	}

	/**
	 * 获得设备类型名称
	 * 
	 * @param deviceType 设备类型
	 * @return 设备类型显示名称
	 */
	public static String getDeviceTypeName(int deviceType) {
		int id;
		// Types outside 1 to 7 fall to the generic "other" string. Resources come from the
		// application singleton, so no activity context is needed.
		switch (deviceType) {
			case 1:
				id = R.string.device_me;
				break;
			case 4:
				id = R.string.device_windows;
				break;
			case 2:
				id = R.string.device_macbook;
				break;
			case 3:
				id = R.string.device_iphone;
				break;
			case 5:
				id = R.string.device_android;
				break;
			case 6:
				id = R.string.device_route;
				break;
			case 7:
				id = R.string.device_gateway;
				break;
			default:
				id = R.string.device_other;
		}
		return AntivirusApp.getInstance().getResources().getString(id);
	}

	/**
	 * 获得设备图标资源id
	 * 
	 * @param deviceType 设备类型
	 * @return 对应的图标资源id
	 */
	public static int getDeviceIconRes(int deviceType) {
		int drawable;
		// Both Apple types share one icon, as do router (6) and gateway (7); anything else,
		// including 0, gets the unknown icon.
		switch (deviceType) {
			case 1:
				drawable = R.drawable.device_mine;
				break;
			case 4:
				drawable = R.drawable.device_pc;
				break;
			case 2:
			case 3:

				drawable = R.drawable.device_apple;
				break;
			case 5:
				drawable = R.drawable.device_android;
				break;
			case 6:
				drawable = R.drawable.device_router;
				break;
			case 7:
				drawable = R.drawable.device_router;
				break;
			default:
				drawable = R.drawable.device_unknown;
		}
		return drawable;
	}

	/**
	 * 获得设备显示数据，包括显示名称，显示图标资源id
	 * 
	 * @param di 设备信息实体
	 * @return 返回一个长度为2的Object数组，其中getObject(0)为显示名称、getObject(1)为图标资源id
	 */
	public static Object[] getDeviceDisplay(Device di) {
		int deviceType = getDeviceType(di);
		// A non-empty name saved under this MAC overrides the type name, while the icon always
		// follows the computed type.
		SharedPreferences o = AntivirusApp.getInstance().getSharedPreferences("wifi_devices", Context.MODE_PRIVATE);
		String name = o.getString(di.mac, null);
		return new Object[]{TextUtils.isEmpty(name) ? getDeviceTypeName(deviceType) : name,
				getDeviceIconRes(deviceType)};
	}

	/**
	 * 为设备起名
	 * 
	 * @param macAddress 设备mac地址
	 * @param deviceName 设备名称
	 */
	public static void saveDeviceName(String macAddress, String deviceName) {
		SharedPreferences shared = AntivirusApp.getInstance().getSharedPreferences("wifi_devices", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(macAddress, deviceName);
		// commit writes synchronously on the calling thread; its success result is ignored.
		editor.commit();
	}

}
