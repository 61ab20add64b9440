/*
 * Maps three interface types to the concrete classes that serve them in the traffic feature, so
 * callers ask the shared registry for an interface and cast the result to the mapped class. The
 * registry is built once, on first request, and the same object is returned afterwards. It also
 * holds the application context that TrafficAppLister reads in its constructor, so setAppContext
 * must run before that lister is created.
 */
package com.duapps.speedtest.traffic;

import android.content.Context;

import com.daldato.acceleratecore.common.core.api.InstanceCreator;
import com.daldato.acceleratecore.common.core.api.ObjectFactory;
import com.daldato.acceleratecore.common.core.impl.BaseObjectFactory;
import com.daldato.acceleratecore.common.core.impl.FactoryEntry;
import com.daldato.acceleratecore.logic.process.api.ProcessList;
import com.duapps.speedtest.traffic.impl.AppTrafficInfo;
import com.duapps.speedtest.traffic.impl.RunningAppCollector;
import com.duapps.speedtest.traffic.impl.TrafficAppLister;
import com.duapps.speedtest.listener.SpeedTestProgressListener;
import com.duapps.speedtest.listener.SpeedTestStateListener;

import java.util.HashMap;

public class ServiceRegistry extends BaseObjectFactory {

    /**
     * Volatile so that the double-checked lock in getRegistry publishes a fully built registry to
     * other threads without them taking the lock.
     */
    private static volatile ObjectFactory registry = null;

    @SuppressWarnings("rawtypes")
    public ServiceRegistry() {
        // Each entry pairs one implementation class with a null slot in the creator array; the
        // keys are the interface classes later passed to createInstance.
        implMap = new HashMap<>();

        implMap.put(SpeedTestProgressListener.class,
                new FactoryEntry(this,
                        new Class[] {
                            TrafficAppLister.class
                        },
                        new InstanceCreator[] {
                            null
                        }));


        // Because this key maps to AppTrafficInfo, TrafficAppLister can cast what it gets for
        // SpeedTestStateListener to that class.
        implMap.put(SpeedTestStateListener.class,
                new FactoryEntry(this,
                        new Class[] {
                            AppTrafficInfo.class
                        },
                        new InstanceCreator[] {
                            null
                        }));

        implMap.put(ProcessList.class,
                new FactoryEntry(this,
                        new Class[] {
                            RunningAppCollector.class
                        },
                        new InstanceCreator[] {
                            null
                        }));

    }

    /**
     * The outer test skips the lock once the registry exists; the inner test stops two threads
     * that both saw null from each building a registry.
     */
    public static ObjectFactory getRegistry() {
        if (registry == null) {
            synchronized (ServiceRegistry.class) {
                if (registry == null) {
                    // create the registry
                    registry = new ServiceRegistry();
                }
            }
        }
        return registry;
    }

	/**
	 * Static and unsynchronized; it stays null until setAppContext is called, and TrafficAppLister
	 * keeps whatever value is here at the moment it is constructed.
	 */
	private static Context sContext = null;

	public static void setAppContext(Context context) {
		sContext = context;
	}

	public static Context getAppContext() {
		return sContext;
	}
}
