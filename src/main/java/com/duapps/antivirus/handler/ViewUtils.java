/*
 * Reports whether a View is hardware accelerated by calling View.isHardwareAccelerated through
 * reflection.
 */
package com.duapps.antivirus.handler;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Method;

/**
 * View辅助类
 */

public class ViewUtils {
    /**
     * @param view 需要判定是否启用硬件加速的视圖
     * @return 视圖是否启用硬件加速
     */
    public static boolean isViewHardwareAccelerated(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // Reflection lets this compile against older SDKs; any exception, including one
                // from a null view, leads to false.
                Method method = View.class.getMethod(
                        "isHardwareAccelerated");
                return (Boolean) method.invoke(view);
            } catch (Exception e) {
            }
        }
        return false;
    }
}
