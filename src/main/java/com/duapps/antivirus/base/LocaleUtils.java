/*
 * Manages the app's display language. It keeps a fixed table of supported locales whose indexes
 * match a string array of language names. It can compare the default locale's country with a
 * stored preference. It pushes a locale into the resources configuration and then announces it by
 * broadcast. switchLocale and refreshLocale both end in broadcastLocaleChange, which runs
 * applyLocale before sending the intent. As a result, the context's resources are already updated
 * when the intent goes out.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;

import com.duapps.antivirus.R;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class LocaleUtils {
	/**
	 * Order matters: index i here must match entry i of R.array.languageCountryList, since
	 * getCurrentLocale returns supportedLocales[i] for a match at name i.
	 */
	public static final Locale[] supportedLocales = new Locale[]{
			new Locale("en"),
			new Locale("in"),    // 印尼
			new Locale("de"),    // 德国
			new Locale("es"),    // 西班牙
			new Locale("fr"),    // 法国
			new Locale("it"),    // 意大利
			new Locale("pt", "BR"),    // 巴西
			new Locale("pt"),    // 葡萄牙
			new Locale("ru"),    // 俄罗斯
			new Locale("tr"),    // 土耳其
			new Locale("vi"),    // 越南
			new Locale("th"),    // 泰国
			new Locale("ar"),    // 阿拉伯
			new Locale("ja"),    // 日本
			new Locale("ko"),    // 韩国
			Locale.SIMPLIFIED_CHINESE,
			Locale.TRADITIONAL_CHINESE
	};
	public static String currentLanguage = null;
	public static String currentCountry = null;
	public static boolean localeChanging = false;

	private static boolean initialized = false;
	public static final int localeCount = supportedLocales.length;

	private static long lastChangeTime;
	private static String[] languageNames;

	/**
	 * The names array is loaded from the application's resources on the first call and kept. An
	 * index outside the array throws ArrayIndexOutOfBoundsException.
	 */
	public static String getLanguageName(int index) {
		if (languageNames == null) {
			languageNames = AntivirusApp.getInstance().getResources().getStringArray(R.array.languageCountryList);
		}
		return languageNames[index];
	}

	public static boolean isCountryChanged(Context context) {
		// Compares the default locale's country code with the value PrefsHelper.getPrefsKey
		// returns. A null stored value makes the result true.
		if (!Locale.getDefault().getCountry().equals(PrefsHelper.getPrefsKey(context))) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * 获取当前的语言设置
	 *
	 * @return 语言设置
	 */
	public static Locale getCurrentLocale(Context context) {


		// Only when the country differs is the stored value matched against the language names. A
		// match returns the locale at the same index; for example, a match at index 6 yields
		// pt_BR. With no change or no match, the resources' current locale is returned.
		if (isCountryChanged(context)) {

			for (int i = 0; i < localeCount; i++) {
				if (PrefsHelper.getPrefsKey(context).equals(getLanguageName(i))) {

					return supportedLocales[i];
				}
			}
		}
		java.util.Locale locale = context.getResources().getConfiguration().locale;
		return locale;
	}

	/**
	 * 切换语言设置
	 *
	 * @return 设置后的语言设置
	 */
	public static Locale switchLocale(Context context, Locale locale) {
		if (lastChangeTime < SystemClock.uptimeMillis()
				&& SystemClock.uptimeMillis() - lastChangeTime < 2000
				&& isCountryChanged(context)) {

		}
		// The passed locale is applied and broadcast as given.
		Locale currentLocale = locale;
		broadcastLocaleChange(context, currentLocale);
		return currentLocale;
	}

	public static void refreshLocale(Context context) {
		// lastChangeTime is stamped before the check, so every refresh is recorded whether or not
		// a broadcast follows.
		lastChangeTime = SystemClock.uptimeMillis();

		if (isCountryChanged(context)) {
			Locale currentLocale = getCurrentLocale(context);
			broadcastLocaleChange(context, currentLocale);
		}
	}

	/**
	 * 发送语言设置改变广播
	 */
	public static void broadcastLocaleChange(Context context, Locale currentLocale) {
		//首先应用改变的设置
		applyLocale(context, currentLocale);

		//然后发送广播
		Intent broadCastIntent = new Intent("com.duapps.antivirus.action.LANGUAGE_CHANGE_UPDATE_WIDGET");
		Bundle bundle = new Bundle();
		// The locale travels as a Serializable extra whose key is the same string as the action.
		bundle.putSerializable("com.duapps.antivirus.action.LANGUAGE_CHANGE_UPDATE_WIDGET", currentLocale);
		broadCastIntent.putExtras(bundle);
		context.sendBroadcast(broadCastIntent);
	}

	/**
	 * 应用语言设置
	 *
	 * @param locale 设置参数
	 */
	public static void applyLocale(Context context, Locale locale) {
		Resources resources = context.getResources();
		if (resources == null) {
			return;
		}
		Configuration conf = resources.getConfiguration();
		// The configuration is copied before its locale is changed, so the object returned by
		// getConfiguration is not edited in place. Nothing is updated when the locale already
		// matches.
		if (!locale.equals(conf.locale)) {
			conf = new Configuration(conf);
			conf.locale = locale;
			resources.updateConfiguration(conf, resources.getDisplayMetrics());
		}
	}

	/**
	 * The language of the default locale, e.g. "en".
	 */
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * True when the default locale's language is written right to left.
	 */
	public static boolean isRtl() {
		return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
	}
}
