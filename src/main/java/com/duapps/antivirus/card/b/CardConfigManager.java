/*
 * Singleton that subscribes to five remote config IDs through NotifyManager and routes each config
 * text to its matching parser. registerNotifications registers this object for later pushes and,
 * on a ThreadPool thread, replays whatever data is already cached for each ID; both paths end in
 * dispatchNotification. Only the card-order branch keeps state here, in pageConfigs, which
 * getCardQueue reads; the other branches pass their results to CardPrefs, StayNotificationManager
 * or RensaZaConfigParser. Until the card-order config has been dispatched, getCardQueue returns
 * null.
 */
package com.duapps.antivirus.card.b;

import android.content.Context;
import android.os.Build;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.daldato.library.notify.NotifyListener;
import com.daldato.library.notify.NotifyManager;
import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.CardPrefs;
import com.duapps.antivirus.card.CardKey;
import com.duapps.antivirus.card.EntranceType;
import com.evsavel.duprivacylock.c.StayNotificationManager;
import com.duapps.antivirus.rensaza.RensaZaConfigParser;

import java.util.Map;

/**
 * 云端卡片配置管理
 */

public class CardConfigManager implements NotifyListener {

    private static CardConfigManager instance;
    // 存储云端配置信息
    private volatile Map<EntranceType, CardPositionConfig> pageConfigs;

    private CardConfigManager(Context context) {

    }

    /**
     * Double-checked locking builds a single instance; later calls return it whatever context they
     * pass.
     */
    public static CardConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CardConfigManager.class) {
                if (instance == null) {
                    instance = new CardConfigManager(context);
                }
            }
        }
        return instance;

    }

    /**
     * Listeners are registered before the cached data is read, so a push that arrives during the
     * read still reaches onNotify; the same ID may then be dispatched twice.
     */
    public void registerNotifications() {
        NotifyManager.registerListener("57e23afc7eae06ba8927e62f", this);
        NotifyManager.registerListener("56f10a507eae07c9799554b9", this);
        NotifyManager.registerListener("5770d63a7eae7b7b8fd5eea3", this);
        NotifyManager.registerListener("574d4f4a7eaeaaa2a1c1509c", this);
        NotifyManager.registerListener("576389027eae00640e4ae2b8", this);
        // The cached reads run off the calling thread, so dispatchNotification may run on a
        // different thread from onNotify and from getCardQueue callers. pageConfigs is volatile
        // and is replaced as a whole map, so readers see either the old map or the new one.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String content = NotifyManager.getData("57e23afc7eae06ba8927e62f");
                dispatchNotification("57e23afc7eae06ba8927e62f", content);
                content = NotifyManager.getData("56f10a507eae07c9799554b9");
                dispatchNotification("56f10a507eae07c9799554b9", content);
                content = NotifyManager.getData("5770d63a7eae7b7b8fd5eea3");
                dispatchNotification("5770d63a7eae7b7b8fd5eea3", content);
                content = NotifyManager.getData("574d4f4a7eaeaaa2a1c1509c");
                dispatchNotification("574d4f4a7eaeaaa2a1c1509c", content);
                content = NotifyManager.getData("576389027eae00640e4ae2b8");
                dispatchNotification("576389027eae00640e4ae2b8", content);
            }
        });
    }


    // 按配置id分发解析
    final void dispatchNotification(String configId, String content) {
        // Empty or null content is dropped, so stored prefs and the current pageConfigs keep their
        // last values; an ID that matches no branch also does nothing.
        if (!TextUtils.isEmpty(content)) {
            if ("57e23afc7eae06ba8927e62f".equals(configId)) {
                AdConfigParser.parse(content);
            } else if ("56f10a507eae07c9799554b9".equals(configId)) {
                CardPageConfigParser.parseSwitches(content);
            } else if ("5770d63a7eae7b7b8fd5eea3".equals(configId)) {
                // The raw text is saved first, then pageConfigs is swapped for the new map. This
                // happens even when parsing fails, since parsePageCardConfigs returns an empty map
                // on JSONException.
                CardPrefs.setCloudSort(AntivirusApp.getInstance(), content);
                // 重新解析配置
                pageConfigs = CardPageConfigParser.parsePageCardConfigs(content);
            }else if ("574d4f4a7eaeaaa2a1c1509c".equals(configId) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { // 仅在Android 7.0以下生效
                // On API level 24 and above this ID matches no branch, so the notification switch
                // is left as it was.
                boolean switches = CardPageConfigParser.parseNotificationSwitch(content);
                StayNotificationManager.getInstance(AntivirusApp.getInstance()).setSwitch(switches);
            } else if ("576389027eae00640e4ae2b8".equals(configId)) {
                RensaZaConfigParser.applyConfig(content);
            }
        }
    }

    @Override
    public void onNotify(String configId, String content) {
        // Repeats dispatchNotification's own emptiness check; either path drops empty content.
        if (!TextUtils.isEmpty(content)) {
            dispatchNotification(configId, content);
        }
    }


    /**
     * 获取相应page+位置的卡片列表
     *
     * @param type     page
     * @param position 是功能还是广告卡片
     */
    public SparseArrayCompat<CardKey> getCardQueue(EntranceType type, int position) {
        // Position 1 selects function cards and 2 selects ad cards; any other position, a null map
        // or a page without config gives null. For example, getCardQueue(ANTIVIRUS, 2) returns
        // that page's adCards, keyed by seq, while position 3 returns null. The stored array
        // itself is returned, and it stays in use until the next config replaces the map.
        SparseArrayCompat<CardKey> queue = null;
        if (pageConfigs != null) {
            if (position == 2) {
                CardPositionConfig wrapper = pageConfigs.get(type);
                queue = wrapper == null ? null : wrapper.adCards;
            } else if (position == 1) {
                CardPositionConfig wrapper = pageConfigs.get(type);
                queue = wrapper == null ? null : wrapper.functionCards;
            }

        }
        return queue;
    }

}
