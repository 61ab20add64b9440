package com.duapps.antivirus.trash.model.cloud;

/**
 * 云端垃圾库配置参数
 *
 */
public class CloudConfig {

    public static boolean enabled = false;

    /**
     * Base URL of the trash cloud (gc/updatePath, gc/updateDB, gc/getUnknownPath). The code named
     * only a placeholder host; by default this machine is asked, and a run or test sets its server.
     */
    public static String serverUrl = System.getProperty("trash.cloud.server", "http://localhost/");
}
