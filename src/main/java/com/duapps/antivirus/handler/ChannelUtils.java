/*
 * Derives a short channel code from the first signing certificate of a hard-coded package and
 * caches it in AppPreferences, so the certificate is hashed only until a code has been stored.
 */
package com.duapps.antivirus.handler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * 渠道号工具类
 */
public class ChannelUtils {

    /**
     * 获取签名MD5作为渠道号
     */
    public static String getChannelCode(Context context) {
        // A stored value short-circuits everything; null means no code has been saved yet.
        String channel = AppPreferences.getStag(context);
        if (channel == null) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo("com.duapps.antivirus", PackageManager.GET_SIGNATURES);
                Signature[] sign = packageInfo.signatures;
                if (sign != null && sign.length > 0) {
                    String md5 = Md5Util.md5(sign[0].toByteArray());
                    if (md5 != null) {
                        // Four known digests map to fixed two-character codes; any other digest
                        // uses its first five characters.
                        if ("2wioi4tb9idxctczzhx8jk2pa".equals(md5)) {
                            channel = "r1";
                        } else if ("3ya3kmvchr0sy572vwothpb3c".equals(md5)) {
                            channel = "r2";
                        } else if ("4xdm7oblwioop9e9sihzdiceo".equals(md5)) {
                            channel = "d1";
                        } else if ("6q2f72pbvsundumlbh8qo54ta".equals(md5)) {
                            channel = "d2";
                        } else {
                            channel = md5.substring(0, 5);
                        }

                        // Saved only when a digest was produced; a missing package or absent
                        // signatures store nothing and return null, so the next call tries again.
                        AppPreferences.setStag(context, channel);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {}
        }
        return channel;
    }
}
