package io.presage.mraid;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Routes each ad's MRAID events to the listeners registered under that ad's id.
 */
public final class MraidEventDispatcher {

    public static final MraidEventDispatcher INSTANCE = new MraidEventDispatcher();
    private static final Map<String, List<Function1<? super MraidEvent, Unit>>> listeners = new ConcurrentHashMap<>();

    private MraidEventDispatcher() {
    }

    public static void registerListener(String adId, Function1<? super MraidEvent, Unit> listener) {
        List<Function1<? super MraidEvent, Unit>> forAd = listeners.get(adId);
        if (forAd == null) {
            forAd = new CopyOnWriteArrayList<>();
            listeners.put(adId, forAd);
        }
        forAd.add(listener);
    }

    public static void dispatch(MraidEvent event) {
        List<Function1<? super MraidEvent, Unit>> forAd = listeners.get(event.getAdId());
        if (forAd != null) {
            for (Function1<? super MraidEvent, Unit> listener : forAd) {
                listener.invoke(event);
            }
        }
    }

    public static void unregister(String adId) {
        listeners.remove(adId);
    }
}
