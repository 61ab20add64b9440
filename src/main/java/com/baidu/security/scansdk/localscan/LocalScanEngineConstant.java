package com.baidu.security.scansdk.localscan;

/**
 * Holder for the nested constant classes and enums used by the local scan engine; it has no
 * members of its own.
 */
public final class LocalScanEngineConstant {
}
