/*
 * Lists the pages that request cards. Each constant carries a string key, a numeric entrance id, a
 * view-creator class and a view-controller class. The creator and the controller are built by
 * reflection on first request and cached in the enum constant, so every caller for that page
 * shares one instance for the life of the process. fromKey maps a stored key string back to its
 * constant.
 */
package com.duapps.antivirus.card;

import android.content.Context;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.card.adbase.AdViewBasicCreator;
import com.duapps.antivirus.card.adbase.AdViewCardCreator;
import com.duapps.antivirus.card.adbase.AdViewController;
import com.duapps.antivirus.card.adbase.AdViewCreator;
import com.duapps.antivirus.card.adbase.PrivacyDialogController;
import com.duapps.antivirus.card.adbase.SingleADViewController;
import com.duapps.antivirus.card.adbase.UiCardAdViewCreator;
import com.duapps.antivirus.card.adbase.ViewCardCreator;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 获取卡片的入口
 */

public enum EntranceType {
	/**
	 * 主界面入口
	 */
	@Deprecated HOME("home", 11161),
	/**
	 * 大扫描完成页面
	 */
	ANTIVIRUS("antivirus", 11161),
	/**
	 * 单项扫描完成页面
	 */
	@Deprecated PRIVACY_CLEAN("privacy_clean", ViewCardCreator.class, 11161),
	/**
	 * 隐私扫描结果页面
	 */
	PRIVACY_RESULT("privacy_result", ViewCardCreator.class, 11161),
	/**
	 * SD卡扫描完成页面
	 */
	@Deprecated SD_CARD("sdcard", 11161),
	/**
	 * 入侵者记录界面
	 */
	INVADER_RECORD("invader_record", AdViewCardCreator.class, 14268),
	/**
	 * WIFI防护列表底部
	 */
	WIFI_DEVICE("wifi_device", AdViewBasicCreator.class, 29261),
	
	/**
	 * 内部隐私图片视频扫描 
	 */
	PRIVACY_INNER_PICTURE("privacy_inner_picture", AdViewBasicCreator.class, PrivacyDialogController.class, 29261),
	PRIVACY_INNER_VIDEO("privacy_inner_video", AdViewBasicCreator.class, PrivacyDialogController.class, 29261),
	PRIVACY_INNER_CONTACT("privacy_inner_contact", AdViewBasicCreator.class, PrivacyDialogController.class, 29261),
	
	/**
	 * 外部隐私图片视频扫描 
	 */
	PRIVACY_OUTER_PICTURE("privacy_outer_picture", AdViewBasicCreator.class, PrivacyDialogController.class, 29261),
	PRIVACY_OUTER_VIDEO("privacy_outer_video", AdViewBasicCreator.class, PrivacyDialogController.class, 29261),
	PRIVACY_OUTER_CONTACT("privacy_outer_contact", AdViewBasicCreator.class, PrivacyDialogController.class, 29261);

	/**
	 * 
	 * @param key 入口的键
	 * @param entranceId 卡片入口ID
	 */
	EntranceType(String key, int entranceId) {
		// Pages given only a key and id use UiCardAdViewCreator for views.
		this(key, UiCardAdViewCreator.class, entranceId);
	}

	EntranceType(String key, Class<? extends AdViewCreator> viewProducerClass,
			int entranceId) {

		// Without an explicit controller class, SingleADViewController is used. The PRIVACY_INNER_
		// and PRIVACY_OUTER_ pages override it with PrivacyDialogController.
		this(key, viewProducerClass, SingleADViewController.class, entranceId);
	}

	EntranceType(String key,
			Class<? extends AdViewCreator> viewProducerClass,
			Class<? extends AdViewController> clazz, int entranceId) {
		this.key = key;
		this.entranceId = entranceId;
		this.viewProducerClass = viewProducerClass;
		this.viewControllerClass = clazz;
	}
	
	private final String key;
	/**
	 * Passed as the third argument to the controller's constructor.
	 */
	private int entranceId;
	/**
	 * Title and description are mutable state on a shared enum constant. A value set by one caller
	 * is seen by every later user of that page.
	 */
	private String title;
	private String description;
	private Class<? extends AdViewCreator> viewProducerClass;
	/**
	 * Cached after the first createViewProducer call and returned from then on.
	 */
	private AdViewCreator viewProducer;
	private AdViewController viewController;
	private Class<? extends AdViewController> viewControllerClass;

	public String getKey() {
		return key;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public AdViewCreator createViewProducer() {
		if (null == viewProducerClass) {
			throw new NullPointerException(
					"viewProducer in EntranceType can not be null");
		} else {
			if (null != viewProducer) {
				return viewProducer;
			} else {
				try {
					// Needs an accessible no-argument constructor. Reflection failures are
					// rethrown as IllegalArgumentException with the original as the cause.
					viewProducer = viewProducerClass.newInstance();
					return viewProducer;
				} catch (InstantiationException e) {
					IllegalArgumentException ile = new IllegalArgumentException(
							"the viewProducer in EntranceType can not be instantiate");
					ile.initCause(e);
					throw ile;
				} catch (IllegalAccessException e) {
					IllegalArgumentException ile = new IllegalArgumentException(
							"the constructor of class "
									+ viewProducerClass.getName()
									+ " in EntranceType can not be access");

					ile.initCause(e);
					throw ile;
				}
			}
		}
	}

	public AdViewController createViewController() {
		if (null == viewControllerClass) {
			throw new NullPointerException(
					"viewProducer in EntranceType can not be null");
		} else {
			if (null != viewController) {
				return viewController;
			} else {
				try {
					// Controllers must declare a public constructor taking (Context, EntranceType,
					// int). It is called with the application instance, this constant and
					// entranceId.
					Constructor<? extends AdViewController> constuctor = viewControllerClass.getConstructor(Context.class, EntranceType.class,
							int.class);
					viewController = constuctor.newInstance(AntivirusApp
							.getInstance(), this, entranceId);
					return viewController;
				} catch (InstantiationException e) {
					IllegalArgumentException ile = new IllegalArgumentException(
							"the viewController in EntranceType can not be instantiate");
					ile.initCause(e);
					throw ile;
				} catch (IllegalAccessException e) {
					IllegalArgumentException ile = new IllegalArgumentException(
							"the constructor of class "
									+ viewControllerClass.getName()
									+ " in EntranceType can not be access");

					ile.initCause(e);
					throw ile;
				} catch (NoSuchMethodException e) {
					// A missing constructor or an exception from inside it is only printed, and
					// the method then ends in the IllegalStateException below.
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				throw new IllegalStateException("unknow error");
			}
		}
	}

	/**
	 * 根据输入名字获取枚举值
	 * 
	 * @param key
	 * @return 改key的对应枚举
	 */
	public static EntranceType fromKey(String key) {
		if (key == null) {
			throw new NullPointerException("name == null");
		}
		// Linear scan with exact, case-sensitive matching. An unknown key throws
		// IllegalArgumentException instead of returning null.
		for (EntranceType l : values()) {
			if (l.getKey().equals(key)) {
				return l;
			}
		}
		throw new IllegalArgumentException(key
				+ " is not a hold by constant in "
				+ EntranceType.class.getName());
	}
}
