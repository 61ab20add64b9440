/*
 * Process-wide event bus keyed by integer event type, plus a one-shot store of named objects.
 * Subscribers are kept per type in a set, and every read or change of those sets holds the bus's
 * monitor. notify calls subscribers on the caller's thread; notifyEnqueue hands a snapshot to one
 * worker thread, so queued events run one at a time in queue order. fetch removes what put stored,
 * so each put is read at most once.
 */
package com.duapps.ad.video.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.duapps.ad.video.entity.VideoAdData;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum SimpleEventBus {
    instance;
    
    public static final int INDEX_NETWORK_CHANGE = 65288;
    public static final int INDEX_VIDEO_EVENT = 65281;
    public static final int INDEX_VIDEO_REPORT = 65283;
    /**
     * A single-thread pool, so enqueued deliveries never overlap and keep their submission order.
     */
    ExecutorService service = Executors.newFixedThreadPool(1);
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A ConcurrentHashMap, so put and fetch need no lock, but put with a null name or null data
     * throws NullPointerException.
     */
    private Map<String, Object> dataTempMap = new ConcurrentHashMap<>();
    private SparseArray<HashSet<Subscriber>> eventMap = new SparseArray<>();

    public synchronized void register(int eventType, Subscriber subscriber) {
        HashSet<Subscriber> subscribers = this.eventMap.get(eventType);
        if (subscribers == null) {
            subscribers = new HashSet<>();
            this.eventMap.put(eventType, subscribers);
        }
        // A set, so registering the same subscriber twice for one type still delivers each event
        // to it once.
        subscribers.add(subscriber);
    }

    public synchronized void unregister(int eventType, Subscriber subscriber) {
        HashSet<Subscriber> subscribers = this.eventMap.get(eventType);
        if (subscribers != null) {
            // An emptied set stays in the map; only unregisterAll removes the entry for a type.
            if (subscribers.size() > 0) {
                subscribers.remove(subscriber);
            }
        }
    }

    public synchronized void unregisterAll(int eventType) {
        this.eventMap.remove(eventType);
    }

    /**
     * Calls subscribers on the caller's thread, iterating a copy of the set taken under the same
     * lock as register and unregister.
     */
    public void notify(int eventType, String msg, Object data) {
        HashSet<Subscriber> subscribers;
        synchronized (this) {
            HashSet<Subscriber> current = this.eventMap.get(eventType);
            subscribers = current == null ? null : new HashSet<>(current);
        }
        // An exception from a subscriber propagates to the caller and skips the remaining
        // subscribers in the copy; set order is unspecified.
        if (subscribers != null && subscribers.size() > 0) {
            for (Subscriber subscriber : subscribers) {
                subscriber.onEvent(eventType, msg, data);
            }
        }
    }

    public void notifyEnqueue(int eventType, String msg, Object data) {
        HashSet<Subscriber> subscribers;
        synchronized (this) {
            // Because of the snapshot, a subscriber registered after this point misses the event,
            // and one unregistered afterwards may still receive it.
            HashSet<Subscriber> current = this.eventMap.get(eventType);
            subscribers = current == null ? null : new HashSet<>(current);
        }
        if (subscribers != null && subscribers.size() > 0) {
            // A copy of the subscriber set, taken under the lock, is passed to the worker.
            this.service.execute(new DeliveryTask(this, subscribers, eventType, msg, data));
        }
    }

    /**
     * Replaces any object already stored under the same name.
     */
    public void put(String eventName, Object data) {
        this.dataTempMap.put(eventName, data);
    }

    /**
     * Removes as it reads, so a second fetch returns null; a wrong type fails with
     * ClassCastException where the result is assigned.
     */
    public <T> T fetch(String eventName) {
        return (T) this.dataTempMap.remove(eventName);
    }

    /**
     * What a video report (INDEX_VIDEO_REPORT) carries: the sound and orientation at the moment,
     * the ad, and either a callback or, for progress ("PKP"), the position, duration and quartile.
     */
    public static class EventData {
        public final boolean isMute;
        public final boolean isPortrait;
        public final Object callback;
        public final int progress;
        public final int max;
        public final float ratio;
        public final VideoAdData adData;

        /**
         * Callback form: progress, max and ratio are 0.
         */
        public EventData(boolean isMute, boolean isPortrait, Object callback, VideoAdData adData) {
            this(isMute, isPortrait, callback, 0, 0, 0f, adData);
        }

        /**
         * Progress form: callback is null.
         */
        public EventData(boolean isMute, boolean isPortrait, int progress, int max, float ratio, VideoAdData adData) {
            this(isMute, isPortrait, null, progress, max, ratio, adData);
        }

        private EventData(boolean isMute, boolean isPortrait, Object callback, int progress, int max, float ratio, VideoAdData adData) {
            this.isMute = isMute;
            this.isPortrait = isPortrait;
            this.callback = callback;
            this.progress = progress;
            this.max = max;
            this.ratio = ratio;
            this.adData = adData;
        }
    }

    /**
     * A listener of one event type of {@link SimpleEventBus}.
     */
    public interface Subscriber {
        void onEvent(int eventType, String msg, Object data);
    }

    /**
     * Delivers one enqueued event to the subscribers, on the bus's worker thread.
     */
    static class DeliveryTask implements Runnable {
        private final HashSet<Subscriber> subscribers;
        private final int eventType;
        private final String msg;
        private final Object data;

        DeliveryTask(SimpleEventBus bus, HashSet<Subscriber> subscribers, int eventType, String msg, Object data) {
            this.subscribers = subscribers;
            this.eventType = eventType;
            this.msg = msg;
            this.data = data;
        }

        @Override
        public void run() {
            // A subscriber's exception skips the rest of this delivery; the pool replaces the
            // thread for later tasks.
            for (Subscriber subscriber : subscribers) {
                subscriber.onEvent(eventType, msg, data);
            }
        }
    }
}
