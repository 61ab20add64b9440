package com.duapps.antivirus.trash.model.cloud;

/**
 * 云端垃圾库配置参数
 *
 */
public class CloudConfig {

    public static boolean enabled = false;
}
