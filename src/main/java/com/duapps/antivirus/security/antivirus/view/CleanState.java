package com.duapps.antivirus.security.antivirus.view;

/**
 * States of the clean view, from start through scan results to final cleaning.
 */
public enum CleanState {
    INIT,         // 初始化状态
    SAFE_DISPLAY,   // 安全展示状态
    VIRUS_DISPLAY,  // 病毒展示状态
    COMPLETE_DISPLAY, // 完成展示状态
    ALL_CLEAN,    // 清理完成状态
    PART_CLEAN;   // 部分清理完成状态

}
