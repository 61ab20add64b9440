/*
 * Holds two fixed package-name sets, filled once when the class loads, and answers the two
 * membership questions TrafficAppLister asks for each app with traffic. isProtected takes an app
 * out of the list altogether; isRemovable, asked only for apps that pass that test, decides that a
 * listed app is not marked killable. Both compare the record's package name exactly, apart from
 * the prefix rule in isRemovable.
 */
package com.duapps.speedtest.traffic.impl;

import java.util.HashSet;
import java.util.Set;

 /**
  * Package-private with only static members, so callers in this package use it without creating an
  * instance.
  */
 class WhitelistFilter {

	// packages that are left out of the list
	private static Set<String> protectedPackages = new HashSet<String>();

	// packages that are listed without being flagged
	private static Set<String> knownBackgroundPackages = new HashSet<String>();

	static {
		// Entries are exact package names; a match removes the app from the traffic list, so its
		// traffic is never shown or sorted and it is never marked killable.
		protectedPackages.add("com.duapps.dulauncher");
		protectedPackages.add("com.evsavel.duprivacylock");
		protectedPackages.add("com.daldato.duemojikeyboard");
		protectedPackages.add("com.baidu.Funnypopularvideos");
		protectedPackages.add("com.baidu.browser.inter");
		protectedPackages.add("com.daldato.flashlight.duplay");
		protectedPackages.add("com.duapps.cleaner");
		protectedPackages.add("com.duapps.dugame");
		protectedPackages.add("com.estrongs.android.pop");
		protectedPackages.add("cn.jingling.motu.photowonder");
		// Membership here takes precedence over membership in the background set below, because
		// isProtected is checked first by the caller.
		protectedPackages.add("com.android.vending");
		protectedPackages.add("com.google.android.gms");
		protectedPackages.add("cn.opda.a.phonoalbumshoushou");
		protectedPackages.add("com.daldato.dxbs.paid");
		protectedPackages.add("com.daldato.dxbs");
		protectedPackages.add("com.daldato.powermanager");
		protectedPackages.add("com.duapps.antivirus");
		protectedPackages.add("com.luckyshoppingdeal.dxls");
		protectedPackages.add("com.duapps.rec");
		protectedPackages.add("com.hiclub.global.mimic");
		protectedPackages.add("com.baidu.baiducamera");
		protectedPackages.add("com.rensaza.phone");
		protectedPackages.add("com.trustgo.mobile.security");
		protectedPackages.add("com.duapps.coolermaster.cpucooler");
		protectedPackages.add("com.dulocker.lockscreen");
		protectedPackages.add("com.cpucooler.coolermaster.cooldown");
		protectedPackages.add("com.clean.speed.cleaner.booster.saver");
		protectedPackages.add("com.locker.lockscreen.batterysaver");
		protectedPackages.add("com.duapps.screen.recorder");
		protectedPackages.add("com.duapps.quickcharge");
		protectedPackages.add("com.freepopularhotvideo.hotube");
		protectedPackages.add("com.duapps.cleanmaster");
		protectedPackages.add("com.daldato.optimizer.duplay");
		protectedPackages.add("batterysaver.cleaner.speedbooster.phonecooler");
		protectedPackages.add("com.clean.speed.cleaner.booster.master");
		protectedPackages.add("com.flashlight.led.hd.light.torch.bright");
		protectedPackages.add("com.coolermaster.cpucooler.cooldown.free");
		protectedPackages.add("com.flashlight.led.hd.light.torch.free");
		protectedPackages.add("com.duapps.gameshow");
		protectedPackages.add("com.sparks.game.pokemongo");
		protectedPackages.add("speedtest.networksecurity.internetbooster");
		protectedPackages.add("antivirus.mobilesecurity.antivirusfree.antivirusandroid");
		// The set is static and mutable, but this block is the only place it is written, so after
		// class loading it is only read.
		protectedPackages.add("speedbooster.memorycleaner.phonecleaner.phonecooler");

		// A match here keeps an app in the list but with the killable flag cleared, so the
		// comparator sorts it after every killable app whatever its traffic.
		knownBackgroundPackages.add("com.tencent.mobileqq");
		knownBackgroundPackages.add("com.tencent.mm");
		knownBackgroundPackages.add("com.zdworks.android.zdclock");
		knownBackgroundPackages.add("com.zdworks.android.pad.zdclock");
		knownBackgroundPackages.add("com.zdworks.android.festival.zdclock");
		knownBackgroundPackages.add("com.android.deskclock");
		knownBackgroundPackages.add("com.android.contacts");
		knownBackgroundPackages.add("com.google.android.deskclock");
        knownBackgroundPackages.add("com.tencent.qqpimsecure");
        // This package, like several others in this set, is also in the protected set; for those
        // isProtected answers first and this entry is never consulted.
        knownBackgroundPackages.add("cn.opda.a.phonoalbumshoushou");
        // Names beginning with the prefix tested in isRemovable would match through that prefix
        // even without an entry here.
        knownBackgroundPackages.add("com.daldato.optimizer.play");
		knownBackgroundPackages.add("com.daldato.optimizer.duplay");
		knownBackgroundPackages.add("com.daldato.dxbs");
		knownBackgroundPackages.add("com.daldato.dxbs.paid");
		knownBackgroundPackages.add("com.daldato.dxbb");
		knownBackgroundPackages.add("com.daldato.dxhome");
		knownBackgroundPackages.add("com.daldato.powermanager");
		knownBackgroundPackages.add("com.duapps.dulauncher");
		knownBackgroundPackages.add("com.duapps.cleanmaster");

		knownBackgroundPackages.add("com.sonyericsson.eventstream");
		knownBackgroundPackages.add("com.sonyericsson.eventstream.legacywrapper");
		knownBackgroundPackages.add("com.sonyericsson.eventstream.telephonyplugin");

		knownBackgroundPackages.add("com.facebook.katana");
		knownBackgroundPackages.add("com.pandora.android");
		knownBackgroundPackages.add("com.skype.raider");
		knownBackgroundPackages.add("kik.android");
		knownBackgroundPackages.add("com.twitter.android");
		knownBackgroundPackages.add("com.facebook.orca");
		knownBackgroundPackages.add("com.whatsapp");
		knownBackgroundPackages.add("com.jb.gosms");
		knownBackgroundPackages.add("com.klncity1.emojikeyboard");
		knownBackgroundPackages.add("com.gau.go.launcherex");
		knownBackgroundPackages.add("jp.naver.line.android");
		knownBackgroundPackages.add("com.google.android.music");
		knownBackgroundPackages.add("com.yahoo.mobile.client.android.im");
		knownBackgroundPackages.add("com.handcent.nextsms");

        knownBackgroundPackages.add("com.google.android.calendar");
        // This name was already added above; adding it again leaves the HashSet unchanged, so
        // repetition and order in this block do not affect lookups.
        knownBackgroundPackages.add("com.tencent.mm");
        knownBackgroundPackages.add("com.google.android.gm");
        knownBackgroundPackages.add("com.teslacoilsw.launcher");
        knownBackgroundPackages.add("com.google.android.inputmethod.latin");
        knownBackgroundPackages.add("com.google.android.ears");
        knownBackgroundPackages.add("com.mxtech.videoplayer.ad");
        knownBackgroundPackages.add("com.alarmclock.xtreme.free");
        knownBackgroundPackages.add("com.nullsoft.winamp");
        knownBackgroundPackages.add("com.aws.android");
        knownBackgroundPackages.add("com.yahoo.mobile.client.android.mail");
        knownBackgroundPackages.add("com.baidu.easyroot");
        knownBackgroundPackages.add("com.baidu.launcher");
        knownBackgroundPackages.add("com.baidu.map.location");
        knownBackgroundPackages.add("com.baidu.BaiduMap");
        knownBackgroundPackages.add("com.baidu.input_oppo");
        knownBackgroundPackages.add("com.baidu.input");
        knownBackgroundPackages.add("com.baidu.searchbox");
        knownBackgroundPackages.add("com.baidu.netdisk");
        knownBackgroundPackages.add("com.google.android.apps.plus");
        // Also in the protected set, so apps with this package are dropped before this set is
        // checked.
        knownBackgroundPackages.add("com.google.android.gms");
        knownBackgroundPackages.add("com.google.android.syncadapters.contacts");
        knownBackgroundPackages.add("com.baidu.androidstore");
        knownBackgroundPackages.add("com.dragon.android.mobomarket");
        knownBackgroundPackages.add("com.evsavel.duprivacylock");
        knownBackgroundPackages.add("com.evsavel.duapplocker");
        knownBackgroundPackages.add("com.evsavel.simejiprivacylock");
        knownBackgroundPackages.add("com.evsavel.simejiapplock");
    }

    /**
     * Exact match only; a null package name makes HashSet.contains return false rather than throw.
     */
    static boolean isProtected(AppTrafficInfo info) {
        return protectedPackages.contains(info.getPackageName());
    }

    /**
     * Any package starting with com.daldato. counts as removable even when it is not in the set;
     * a null package name would throw here.
     */
    static boolean isRemovable(AppTrafficInfo info) {
        // The prefix test runs first and short-circuits, so the set is only consulted for other
        // names; a true result makes TrafficAppLister call setKillable(false).
        return info.getPackageName().startsWith("com.daldato.") || knownBackgroundPackages.contains(info.getPackageName());
    }
}
