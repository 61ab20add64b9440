package com.baidu.security.acs;

/**
 * Stand-in for the Java side of the native cipher library libcec.so, which cannot be had (loaded by
 * reflection in CecCloudInfoAlgorithm). No licence certificate ships: certValidate refuses, and
 * without the library nothing is enciphered, signed or keyed (every call returns null).
 */
public class CecNative {

    /** -1: refused. */
    public int certValidate() {
        return -1;
    }

    public String[] cecGet5Keys(String path) {
        return null;
    }

    public byte[] cecEncData(byte[] data) {
        return null;
    }

    public byte[] cecDecData(byte[] data) {
        return null;
    }

    public byte[] cecGetHttpSign(String data) {
        return null;
    }

    public String cecGetAvpKey() {
        return null;
    }
}
