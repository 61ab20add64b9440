package com.duapps.antivirus;

/**
 * Remote-config sections read by the home screen.
 */
public final class AppConfig {
    /** "enable": whether the home title bar shows its subtitle. */
    public static final String SUBTITLE_CONFIG = "antivirus_subtitle_config";
    /** "maxPermissionPrompts" and "permissionPromptIntervalHours" for the settings prompt. */
    public static final String PERMISSION_CONFIG = "antivirus_permission_config";

    private AppConfig() {
    }
}
