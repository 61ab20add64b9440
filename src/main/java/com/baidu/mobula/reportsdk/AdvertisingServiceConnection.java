/*
 * Hands the binder from the service-connection callback to a waiting thread through a blocking
 * queue, allowing a single takeBinder call per connection.
 */
package com.baidu.mobula.reportsdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

class AdvertisingServiceConnection implements ServiceConnection {
    boolean binderConsumed = false;
    private final BlockingQueue<IBinder> binderQueue =
            new LinkedBlockingQueue<IBinder>();
    
    public AdvertisingServiceConnection() {
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            this.binderQueue.put(service);
        } catch (InterruptedException localInterruptedException) {
        }
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
    
    /**
     * A second call throws. The flag is set before the blocking take, so even an interrupted take
     * counts as the one use.
     */
    public IBinder takeBinder() throws InterruptedException {
        if (this.binderConsumed) {
            throw new IllegalStateException("Binder already consumed");
        }
        this.binderConsumed = true;
        return this.binderQueue.take();
    }
}
