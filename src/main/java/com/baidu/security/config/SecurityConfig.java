/*
 * Process-wide static settings for the scan SDK, readable and writable from any class.
 */
package com.baidu.security.config;

public class SecurityConfig {

    public static String sdkDirName = "avpSdkDir";
    public static String sdkName = "avpsdk";
    
    /**
     * Copied once when this class is initialized; later assignments to CloudLogTags.debug do not
     * change it.
     */
    public static boolean debug = CloudLogTags.debug;
    
}
