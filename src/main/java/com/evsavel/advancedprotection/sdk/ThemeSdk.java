/*
 * Finds a package hosting the protection service and switches protection on or off through one
 * shared SelfProtectConnection. findProtectionPackage picks the target in order: the given default
 * if it has SelfProtectService, else com.evsavel.advancedprotection, else the first package
 * answering the protection action. It then stores the choice in packageName. setProtectionEnabled
 * records the wanted state in enabled and binds or unbinds. Enabling before any package is found
 * only records the flag and returns false; a later findProtectionPackage connects if the flag is
 * still true.
 */
package com.evsavel.advancedprotection.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import java.util.List;

public class ThemeSdk {
    /**
     * Null until findProtectionPackage stores a package.
     */
    static String packageName;
    /**
     * Created on the first enable once a package is known, then reused for every later enable and
     * disable.
     */
    static SelfProtectConnection connection;
    /**
     * Last requested state, kept even while no package is known.
     */
    static boolean enabled;

    /**
     * 如果值为true，且存在保护服务，激活保护<br/>
     * 如果值为false，关闭保护<br/>
     * 保护服务断开后，SDK会重新连接<br/>
     */
    public static boolean setProtectionEnabled(Context context, boolean enabled){
        // The flag is stored before the null check so that a package found later still honours the
        // request.
        ThemeSdk.enabled = enabled;
        if(packageName==null)return false;
        if(enabled){
            if(connection==null){
                // 建立连接，并尝试启动保护服务
                connection = new SelfProtectConnection(context,
                                packageName,
                                "com.evsavel.advancedprotection.service.ADVANCED_PROTECTION",
                                null /* No extra monitor */);
            }
            // The target is refreshed on each call because findProtectionPackage may have switched
            // packageName after the connection was built.
            connection.packageName = packageName;
            // The result is startAndBind's, so true means bindService did not throw.
            return connection.startAndBind();
        }else{
            if(connection!=null){
                connection.packageName = packageName;
                // unbindAndStop clears the bound flag first, so the disconnect callback does not
                // rebind.
                connection.unbindAndStop();
            }
            // Disabling reports true even when no connection ever existed.
            return true;
        }
    }

    /**
     *
     * @param defaultPkg 优先识别这个名字<br/>
     * @return 如果找到的保护包已经被锁定，或者保护已经重新连接，则返回true
     */
    public static boolean findProtectionPackage(Context context, String defaultPkg) {
        // Returns early when the default is already the locked package.
        if(defaultPkg!=null&&stringEquals(packageName, defaultPkg)){
            // 已找到这个包名的保护服务
            return true;
        }
        // 检查 默认值是否可用
        if(!hasComponent(context, defaultPkg, "com.evsavel.advancedprotection.sdk.SelfProtectService")){
            // 检查自身包名
            if(hasComponent(context, "com.evsavel.advancedprotection", "com.evsavel.advancedprotection.sdk.SelfProtectService")){
                // The fallback is used only when the default package lacks SelfProtectService.
                defaultPkg = "com.evsavel.advancedprotection";
            }else{
                // 尝试隐式搜索
                defaultPkg = null;
                Intent queryIntent = new Intent("com.evsavel.advancedprotection.service.ADVANCED_PROTECTION");
                List<ResolveInfo> services = context.getPackageManager().queryIntentServices(queryIntent, 0);
                // Only the first resolved service is taken; with none, defaultPkg stays null.
                for(ResolveInfo info:services){
                    defaultPkg = info.serviceInfo.packageName;
                    break;
                }
            }
        }
        // 如果找到保护包，且已连接，那么不需要额外的操作
        if(stringEquals(defaultPkg, packageName))return true; // 找到的包已经被锁定
        // 找到了不同的包，可以重定向到这个包
        if(defaultPkg==null)return false; // 没有找到保护包
        // When protection is wanted, the old link is stopped before packageName changes and then
        // re-enabled with the same connection object. For example, with "a" locked and "b" found,
        // the code unbinds from "a", sets packageName to "b", binds to "b" and returns true.
        if(enabled){
            // 先关闭保护
            setProtectionEnabled(context, false);
            packageName = defaultPkg;
            // 重连
            setProtectionEnabled(context, true);
            return true; // 已锁定和连接
        }else{
            // Records the package without connecting; a later setProtectionEnabled(true) binds to
            // it.
            packageName = defaultPkg;
            return false; // 锁定了，但是没有连接
        }
    }


    public static boolean isServiceAvailable(Context context){
        Intent intent = new Intent("com.evsavel.advancedprotection.service.ADVANCED_PROTECTION");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> services = pm.queryIntentServices(intent, 0);
        // True when any installed service answers the protection action, whatever its package.
        return services.size()>0;
    }

    /**
     * With a null componentName it only checks that the package is installed. Otherwise it
     * searches services, then activities, receivers and providers by exact class name, stopping at
     * the first match.
     */
    public static boolean hasComponent(Context context, String packageName, String componentName) {
        PackageManager pm = context.getPackageManager();
        boolean componentExists = true;
        try {
            // Component lists are requested only when a component must be searched.
            int flags = componentName!=null?PackageManager.GET_SERVICES|PackageManager.GET_ACTIVITIES|PackageManager.GET_RECEIVERS|PackageManager.GET_PROVIDERS:0;
            PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
            if(componentName!=null){
                componentExists = false;
                if (packageInfo.services != null) {
                    for (ServiceInfo serviceInfo : packageInfo.services) {
                        if (serviceInfo.name.equals(componentName)) {
                            componentExists = true;
                            break;
                        }
                    }
                }
                if(!componentExists&&packageInfo.activities!=null){
                    for (ActivityInfo activityInfo : packageInfo.activities) {
                        if (activityInfo.name.equals(componentName)) {
                            componentExists = true;
                            break;
                        }
                    }
                }
                if(!componentExists&&packageInfo.receivers!=null){
                    for (ActivityInfo receiverInfo : packageInfo.receivers) {
                        if (receiverInfo.name.equals(componentName)) {
                            componentExists = true;
                            break;
                        }
                    }
                }
                if(!componentExists&&packageInfo.providers!=null){
                    for (ProviderInfo providerInfo : packageInfo.providers) {
                        if (providerInfo.name.equals(componentName)) {
                            componentExists = true;
                            break;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An uninstalled package yields false.
            componentExists = false;
        }
        return componentExists;
    }



    static boolean stringEquals(String a, String b){
        // Null-safe equality: stringEquals(null, null) is true, and stringEquals(null, "x") is
        // false.
        return a==b||(a!=null&&a.equals(b));
    }
}
