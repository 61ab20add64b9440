package com.duapps.antivirus;

/**
 * 常量类
 */
public final class Constants {
}
