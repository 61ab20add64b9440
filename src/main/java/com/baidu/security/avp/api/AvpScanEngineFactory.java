/*
 * Loads a scan engine whose class is named in a properties config and tells an optional listener
 * how loading went. createAVPScanEngine reads the config from the caller's Base64 string, the
 * cached string or a bundled asset. It copies the debug, domain, algorithm, run type and edition
 * settings into AvpFeatureConfig and AvpSdkPreference, then hands off to createAvpEngine. That
 * method records first-run and host-version data and re-extracts native libraries when the host
 * version changed. It then picks a class loader by run type, instantiates the engine through its
 * Context constructor, and schedules or cancels the library-update alarm. Static fields carry the
 * parsed values from the first method to the second, so createAvpEngine depends on
 * createAVPScanEngine having set them.
 */
package com.baidu.security.avp.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.security.avp.api.alarm.AlarmHelper;
import com.baidu.security.avp.api.config.AvpFeatureConfig;
import com.baidu.security.avp.api.pref.AvpSdkPreference;
import com.baidu.security.avp.api.util.AvpLog;
import com.baidu.security.avp.api.util.AvpUtils;
import com.baidu.security.avp.api.util.PackageUtils;

import dalvik.system.DexClassLoader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AvpScanEngineFactory {

    /**
     * Set by createAvpEngine on each load; being static, they are shared by every caller and
     * replaced by the next load.
     */
    private static Class scanEngineClazz;
    private static ClassLoader classLoader;
    private static IAvpScanEngine engine;

    private static final String KEY_DEBUGABLE = "debugable";
    private static final String KEY_DOMAIN_ALL = "domain_all";
    private static final String KEY_AVP_CLOUD_USE_CEC = "avp_cloudscan_use_cec";
    private static final String KEY_AVP_RUNTYPE = "avp_runtype";
    private static final String KEY_AVP_SCANENGINE_IMPL = "avp_scan_engine_impl";
    private static final String KEY_AVP_SDK_VCODE = "avp_sdk_vcode";
    private static final String KEY_AVP_SDK_VNAME = "avp_sdk_vname";
    private static final String KEY_ENABLE_LIB_UPDATE_ALARM = "enable_lib_update_alarm";
    private static final String AVP_CONFIG_FILENAME = "avp_config.properties";


    /**
     * Filled from the parsed config and read by createAvpEngine; as statics they outlive a call,
     * so config_avp_sdk_vcode keeps the previous value when avp_sdk_vcode is absent.
     */
    private static String config_avp_cloud_use_cec;
    private static String config_avp_runtype;
    private static String config_avp_scanengine_impl;
    private static String config_avp_sdk_vname;
    private static int config_avp_sdk_vcode;
    /**
     * Starts true but is reassigned whenever a config parses, and a missing or empty key turns it
     * off.
     */
    private static boolean mEnableLibUpdateAlarm = true;

    /**
     * 加载病毒扫描引擎自身存在属性配置文件
     */
    public synchronized static void createAVPScanEngine(final Context context, final String avpConfigParam,
            IAvpScanEngineFactoryListener listener) {
        // The listener hears start first; each later exit then reports onAvpSdkLoadingFail, or
        // reaches createAvpEngine, which reports success with the engine or failure.
        if (listener != null) {
            listener.onAvpSdkLoadingStart();
        }

        //读取病毒扫描引擎配置文件
        Properties prop = new Properties();
        InputStream is = null;
        AvpSdkPreference avpPreference = new AvpSdkPreference(context);
        String propStr = avpConfigParam;
        try {
            // 如果avpConfigParam为空，则从本地缓存读取配置
            if (TextUtils.isEmpty(propStr)) {
                // An empty argument falls back to the string cached by an earlier call; a
                // non-empty one replaces that cache, so a later call without a config reuses it.
                propStr = avpPreference.getAvpConfigStrCache();
            } else {
                // 更新本地配置缓存
                avpPreference.setAvpConfigStrCache(propStr);
            }

            if (!TextUtils.isEmpty(propStr)) {
                // A config string, given or cached, is Base64 text without line wrapping; only
                // when both are empty does the bundled asset avp_config.properties supply the
                // properties.
                byte[] propBytes = Base64.decode(propStr.getBytes(), Base64.NO_WRAP);
                is = new ByteArrayInputStream(propBytes);
            } else {
                is = context.getAssets().open(AVP_CONFIG_FILENAME);
            }

            // An IOException while opening or loading reports failure and returns before any
            // setting below is touched; the finally block still closes the stream.
            prop.load(is);
        } catch (IOException e) {
            AvpUtils.logException(e);
            if (listener != null) {
                listener.onAvpSdkLoadingFail();
            }
            return;
        } finally {
            AvpUtils.closeQuietly(is);
        }

        String debugStr = prop.getProperty(KEY_DEBUGABLE);
        // Only the exact lowercase string true enables debug, so TRUE or True leave it off, unlike
        // the alarm key below, which is lowercased before comparing.
        if (!TextUtils.isEmpty(debugStr) && "true".equals(debugStr)) {
            AvpFeatureConfig.DEBUG = true;
        } else {
            AvpFeatureConfig.DEBUG = false;
        }
        avpPreference.setDegbugable(AvpFeatureConfig.DEBUG);
        AvpLog.debug("avpsdk", "AvpScanEngineFactory debug : " + debugStr + " ; AvpFeatureConfig.DEBUG : " + AvpFeatureConfig.DEBUG);
        AvpLog.debug("avpsdk", "AvpScanEngineFactory avpConfigParam : " + propStr);

        String enableLibUpdateAlarm = prop.getProperty(KEY_ENABLE_LIB_UPDATE_ALARM);

        if (!TextUtils.isEmpty(enableLibUpdateAlarm)) {
            if ("true".equals(enableLibUpdateAlarm.toLowerCase())) {
                mEnableLibUpdateAlarm = true;
            } else {
                mEnableLibUpdateAlarm = false;
            }
        } else {
            mEnableLibUpdateAlarm = false;
        }
        AvpLog.debug("avpsdk", "AvpScanEngineFactory mEnableLibUpdateAlarm : " + mEnableLibUpdateAlarm);

        // The avp.server system property takes precedence over the domain_all key; when neither
        // yields text, the built-in default domain is used, and the chosen domain is persisted
        // either way.
        String domainall = System.getProperty("avp.server", prop.getProperty(KEY_DOMAIN_ALL));
        if(TextUtils.isEmpty(domainall)){
            AvpFeatureConfig.serverDomain = AvpFeatureConfig.DEFAULT_SERVER_DOMAIN;
        } else {
            AvpFeatureConfig.serverDomain = domainall;
        }

        avpPreference.setServerDomain(AvpFeatureConfig.serverDomain);

        // A config without this key stores an empty value, which selects the Java algorithm.
        config_avp_cloud_use_cec = prop.getProperty(KEY_AVP_CLOUD_USE_CEC, "");
        // The value is trimmed before storing, so surrounding spaces in the config have no effect.
        avpPreference.setCloudInfoAlgorithm(config_avp_cloud_use_cec.trim());
        config_avp_runtype = prop.getProperty(KEY_AVP_RUNTYPE);
        avpPreference.setAvpRuntype(config_avp_runtype);
        AvpLog.debug("avpsdk", "AvpScanEngineFactory runType : " + avpPreference.getAvpRuntype());

        // Static mode treats the host APK as the SDK and unpacks its native libraries into the
        // private avpSdkDir directory now; other run types rely on an SDK path already stored in
        // the preference.
        if ("static".equals(config_avp_runtype)) {
            avpPreference.setCurrentAvpSdkPath(context.getApplicationInfo().sourceDir);
            AvpLog.debug("avpsdk", "AvpScanEngineFactory runType static, currentAvpSdkPath : " + avpPreference.getCurrentAvpSdkPath());

            //解压缩出内置so库到指定文件目录
            String nativeLibraryDir = context.getDir("avpSdkDir", Context.MODE_PRIVATE).getAbsolutePath();
            AvpUtils.unzipNativeLibs(avpPreference.getCurrentAvpSdkPath(), nativeLibraryDir);
        }
        AvpLog.debug("avpsdk", "AvpScanEngineFactory currentAvpSdkPath : " + avpPreference.getCurrentAvpSdkPath());

        // Without a stored SDK path neither class loader has anything to load from, so loading
        // fails here.
        if (TextUtils.isEmpty(avpPreference.getCurrentAvpSdkPath())) {
            if (listener != null) {
                listener.onAvpSdkLoadingFail();
            }
            return;
        }
        config_avp_scanengine_impl = prop.getProperty(KEY_AVP_SCANENGINE_IMPL);
        if (!TextUtils.isEmpty(config_avp_scanengine_impl)) {

            // Edition is matched case-insensitively inside the class name, e.g. a name containing
            // EnterpriseScanEngine gives enterprise_edition. Standard is tested first, so a name
            // with both words counts as standard, and a name with neither leaves the stored
            // edition unchanged.
            if (config_avp_scanengine_impl.toLowerCase().contains("Standard".toLowerCase())) {
                avpPreference.setAvpEditionType("standard_edition");
            } else if (config_avp_scanengine_impl.toLowerCase().contains("Enterprise".toLowerCase())) {
                avpPreference.setAvpEditionType("enterprise_edition");
            }

            config_avp_sdk_vname = prop.getProperty(KEY_AVP_SDK_VNAME);
            String vcode = prop.getProperty(KEY_AVP_SDK_VCODE);
            // A missing or empty vcode leaves config_avp_sdk_vcode at its previous value, which is
            // 0 on the first call; an unparsable one such as 1.2 becomes 1.
            if (!TextUtils.isEmpty(vcode)) {
                try {
                    config_avp_sdk_vcode = Integer.parseInt(vcode);
                } catch (NumberFormatException e) {
                    config_avp_sdk_vcode = 1; // 默认1
                    AvpUtils.logException(e);
                }
            }
            createAvpEngine(context, listener);
        } else {
            if (listener != null) {
                listener.onAvpSdkLoadingFail();
            }
        }
    }

    private static void createAvpEngine(Context context, IAvpScanEngineFactoryListener listener) {
        AvpLog.debug("avpsdk", AvpScanEngineFactory.class.getName() + " createAvpEngine");
        AvpSdkPreference avpPreference = new AvpSdkPreference(context);

        String currentPluginPath = avpPreference.getCurrentAvpSdkPath();
        Boolean isAvpSdkInit = avpPreference.getIsAvpSdkInit();
        AvpLog.debug("avpsdk", "createAvpEngine isAvpSdkInit : " + isAvpSdkInit + " , currentPluginPath : " + currentPluginPath);
        // The version name, code and host version code are written only while the persisted init
        // flag is unset, so later calls keep the values stored on that first pass.
        if (!isAvpSdkInit) {
            avpPreference.setSdkVName(config_avp_sdk_vname);
            avpPreference.setSdkVCode(config_avp_sdk_vcode);
            avpPreference.setIsAvpSdkInit(true);
            avpPreference.setPluginHostVersionCode(PackageUtils.getVersionCode(context));
        } else {
            AvpLog.debug("avpsdk", "createAvpEngine avpsdk already , fast forward");
        }

        int hostVCode = avpPreference.getPluginHostVersionCode();
        AvpLog.debug("avpsdk", "checkAppCoverInstall hostVCode : " + hostVCode + " , last hostVCode : " +
                PackageUtils.getVersionCode(context));

        // On the first pass the stored host code was just set to the current one, so this branch
        // runs only after the host app's version code changes, e.g. from 10 to 11. It re-extracts
        // the native libraries from the SDK path and stores the new code.
        if (PackageUtils.getVersionCode(context) != hostVCode) {
            AvpLog.debug("avpsdk", " app reinstall, versionCode change, unzip all so");
            String localUnZipNativeLibraryDir = context.getDir("avpSdkDir", Context.MODE_PRIVATE).getAbsolutePath();
            AvpUtils.unzipNativeLibs(currentPluginPath, localUnZipNativeLibraryDir);
            avpPreference.setPluginHostVersionCode(PackageUtils.getVersionCode(context));
        }

        AvpLog.debug("avpsdk", "createAvpEngine config_avp_scanengine_impl : " + config_avp_scanengine_impl
                + " , currentPluginPath : " + currentPluginPath + " , runType : " + avpPreference.getAvpRuntype());

        try {
            if ("dynamic".equals(avpPreference.getAvpRuntype())) {
                // Dynamic mode loads the SDK file as a separate dex, with avpSdkDir for optimized
                // output and no native library path. The app's loader is the parent, so
                // IAvpScanEngine resolves to the same class the cast below expects.
                classLoader = new DexClassLoader(currentPluginPath,
                        context.getDir("avpSdkDir", Context.MODE_PRIVATE).getAbsolutePath(), null,
                        context.getClassLoader());
            } else if ("static".equals(avpPreference.getAvpRuntype())) {

                // Static mode finds the engine class inside the app itself through this class's
                // own loader.
                classLoader = AvpScanEngineFactory.class.getClassLoader();
            }

            // The named class must be reachable from the chosen loader, implement IAvpScanEngine
            // and declare a public constructor taking a Context, or the catch reports failure.
            scanEngineClazz = classLoader.loadClass(config_avp_scanengine_impl);
            engine = (IAvpScanEngine)(scanEngineClazz.getConstructor(Context.class)
                    .newInstance(context.getApplicationContext()));
            if (listener != null) {
                listener.onAvpSdkLoadingSuccess(engine);
            }
            AvpLog.debug("avpsdk", "ENTERPRISE_EDITION, avpEditionType : " + avpPreference.getAvpEditionType()
                    + " , mEnableLibUpdateAlarm : " + mEnableLibUpdateAlarm);
            // The alarm is set three hours ahead: 3 × 60 × 60 × 1000 = 10,800,000 ms from now. Any
            // other edition, or a disabled flag, cancels it, so an alarm set under an earlier
            // enterprise config is removed.
            if ("enterprise_edition".equals(avpPreference.getAvpEditionType()) && mEnableLibUpdateAlarm) {
                AvpLog.debug("avpsdk", "ENTERPRISE_EDITION, do acs lib update alarm !!! ");
                AlarmHelper.setAlarm(context, "update_local_scan_library", System.currentTimeMillis() + 3 * 60 * 60 * 1000);
            } else {
                AvpLog.debug("avpsdk", "ENTERPRISE_EDITION, cancel lib update alarm !!! ");
                AlarmHelper.cancelAlarm(context, "update_local_scan_library");
            }
        } catch (Exception e) {
            AvpUtils.logException(e);
            if (listener != null) {
                listener.onAvpSdkLoadingFail();
            }
        }
    }

}
