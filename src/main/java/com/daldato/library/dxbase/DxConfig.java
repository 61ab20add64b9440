package com.daldato.library.dxbase;

/** Debug switches of the library, set by DxLibrary.init. */
public final class DxConfig {
    public static boolean DEBUG = false;
    public static boolean VERBOSE = false;

    private DxConfig() {
    }
}
