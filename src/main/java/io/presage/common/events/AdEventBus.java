package io.presage.common.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands each posted ad status to every registered listener, in the order they registered.
 */
public final class AdEventBus {

    public static final AdEventBus INSTANCE = new AdEventBus();
    private static final List<Function1<AdStatusEvent, Unit>> listeners = new CopyOnWriteArrayList<>();

    private AdEventBus() {
    }

    public static void register(Function1<AdStatusEvent, Unit> listener) {
        listeners.add(listener);
    }

    public static void post(AdStatusEvent event) {
        for (Function1<AdStatusEvent, Unit> listener : listeners) {
            listener.invoke(event);
        }
    }
}
