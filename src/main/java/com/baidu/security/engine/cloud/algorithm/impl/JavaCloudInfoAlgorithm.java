/*
 * Builds the five identifying keys for a file and provides the encryption, decryption and request
 * signing used for cloud queries, all keyed by two fixed constants. get5Keys fills a five-slot
 * array with the file's magic MD5, its digest, the package name read from the archive, the MD5 of
 * that name and the version code. cecGetHttpSign places the request string between the key and the
 * secret before hashing.
 */
package com.baidu.security.engine.cloud.algorithm.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.baidu.security.app.AppContextHolder;
import com.baidu.security.config.CloudLogTags;
import com.baidu.security.engine.cloud.algorithm.CloudInfoAlgorithm;
import com.baidu.security.util.CecCipher;
import com.baidu.security.util.FileDigestUtil;
import com.baidu.security.util.LogUtils;
import com.baidu.security.util.Md5Utils;
import com.baidu.security.util.NetworkUtils;

import java.io.File;
import java.util.Arrays;

public class JavaCloudInfoAlgorithm implements CloudInfoAlgorithm {

    private static final String APP_SECRET = "YOUR_APP_SECRET";
    private static final String APP_KEY = "YOUR_APP_KEY";

    @Override
    public String[] get5Keys(String filePath) {
        Context context = AppContextHolder.getContext();
        // The array always has five slots. For a missing or zero-length file every slot stays
        // null, so callers must handle null entries.
        String[] returnKeys = new String[5];
        File file = new File(filePath);
        if (file.exists() && file.length() != 0) {

            String magicMd5 = NetworkUtils.getMagicMd5(filePath);
            returnKeys[0] = TextUtils.isEmpty(magicMd5) ? "" : magicMd5;

            String sha1 = FileDigestUtil.getFileDigest(filePath);
            returnKeys[1] = TextUtils.isEmpty(sha1) ? "" : sha1;

            // Reading a file that is not a package gives null. The name "" and version 0 are then
            // kept, so slot 3 holds the MD5 of "" and slot 4 holds "0".
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(filePath, 0);
            String packageName = "";
            int versionCode = 0;
            if (null != packageInfo) {
                packageName = packageInfo.packageName;
                versionCode = packageInfo.versionCode;
            }
            returnKeys[2] = packageName;

            returnKeys[3] = Md5Utils.md5(packageName);

            returnKeys[4] = "" + versionCode;

            LogUtils.logInfo(CloudLogTags.ALGORITHM,
                    " JavaCloudInfoAlgorithm 5keys : "
                            + Arrays.toString(returnKeys));

        }

        return returnKeys;
    }

    @Override
    public byte[] cecEncData(byte[] plainText) {
        return CecCipher.encrypt(APP_SECRET, plainText);
    }

    @Override
    public String cecDecData(byte[] encData) {
        return CecCipher.decrypt(APP_SECRET, encData);
    }

    @Override
    public String cecGetHttpSign(String finalString) {
        LogUtils.logInfo(CloudLogTags.ALGORITHM, " JavaCloudInfoAlgorithm cecGetHttpSign : " + APP_KEY + finalString);
        // The signature is the MD5 of the key, then the request string, then the secret. For key
        // "k", string "s" and secret "x", the hashed text is "ksx". Only the key and the string
        // are logged.
        return Md5Utils.md5(APP_KEY + finalString + APP_SECRET);
    }

    @Override
    public String cecGetAvpKey() {
        return APP_KEY;
    }

}
