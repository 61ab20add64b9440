package com.baidu.security.engine.cloud.algorithm;

/**
 * How the cloud keys of a file are computed and how cloud bodies are enciphered and signed. The
 * implementation is picked by avp_cloudscan_use_cec (1 Java, 2 libcec, 3 libacs).
 */
public interface CloudInfoAlgorithm {
    /** magic md5, sha1, package name, md5(package name), versionCode. */
    String[] get5Keys(String filePath);

    byte[] cecEncData(byte[] data);

    String cecDecData(byte[] data);

    String cecGetHttpSign(String data);

    String cecGetAvpKey();
}
