package com.duapps.antivirus.trash.model.cloud;

/**
 * 云端垃圾库配置参数
 *
 */
public class CloudConfig {

    public static boolean enabled = false;

    /** Base URL of the trash cloud (gc/updatePath, gc/updateDB, gc/getUnknownPath); a test points it at its own server. */
    public static String serverUrl = "http://api.trashcloud.example/";
}
