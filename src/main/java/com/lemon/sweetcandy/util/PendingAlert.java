package com.lemon.sweetcandy.util;

import java.util.Arrays;

/** The messaging apps whose notifications the lock screen takes over (sorted, for binary search). */
public class PendingAlert {
    public static final String[] packageNames = {
            "com.android.email", "com.android.mms", "com.facebook.katana", "com.facebook.orca",
            "com.google.android.apps.messaging", "com.google.android.gm", "com.google.android.talk",
            "com.instagram.android", "com.kakao.talk", "com.samsung.android.messaging", "com.skype.raider",
            "com.snapchat.android", "com.tencent.mm", "com.twitter.android", "com.viber.voip", "com.whatsapp",
            "jp.naver.line.android", "org.telegram.messenger"};

    static {
        Arrays.sort(packageNames);
    }
}
