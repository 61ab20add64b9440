package com.baidu.security.stubborn.common;

public class StubbornVirusConstants {
    public static final String logTag = "avpsdk_stubborn";
}
