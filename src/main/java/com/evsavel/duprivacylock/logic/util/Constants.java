/*
 * Shared mutable static settings: the file read buffer size and three ABI name strings.
 */
package com.evsavel.duprivacylock.logic.util;

public class Constants
{
    public static int BUFFER_SIZE    = 1024;
    public static String ABI_ARMEABI    = "armeabi";
    public static String ABI_ARMEABI_V7A    = "armeabi-v7a";
    public static String ABI_X86    = "x86";
}
