/*
 * Lazily builds one shared component locator whose table ties four API interfaces (task runner,
 * thread, broadcaster, scheduler) to one implementation class each. Lookup itself is inherited
 * from AbstractComponentLocator, so this class supplies only the table and the shared instance.
 */
package com.evsavel.duprivacylock.logic.registry;

import android.content.Context;

import com.evsavel.duprivacylock.logic.registry.core.impl.AbstractComponentLocator;
import com.evsavel.duprivacylock.logic.registry.core.impl.ComponentEntry;
import com.evsavel.duprivacylock.logic.registry.core.impl.LooperThread;
import com.evsavel.duprivacylock.logic.registry.core.impl.MessageBroadcaster;
import com.evsavel.duprivacylock.logic.registry.core.impl.SingleTaskRunner;
import com.evsavel.duprivacylock.logic.registry.core.impl.TimeoutScheduler;
import com.evsavel.duprivacylock.logic.registry.core.api.Broadcaster;
import com.evsavel.duprivacylock.logic.registry.core.api.Component;
import com.evsavel.duprivacylock.logic.registry.core.api.ComponentLocator;
import com.evsavel.duprivacylock.logic.registry.core.api.Scheduler;
import com.evsavel.duprivacylock.logic.registry.core.api.TaskRunner;
import com.evsavel.duprivacylock.logic.registry.core.api.ThreadComponent;

import java.util.HashMap;

public class ServiceRegistry extends AbstractComponentLocator
{
    private static Context context    = null;
    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed
     * registry, not a partly published one.
     */
    private static volatile ComponentLocator instance = null;

    public static ComponentLocator getInstance()
    {
        if(instance == null){
            synchronized (ServiceRegistry.class){
                // Checked again under the lock because two threads can both pass the first test,
                // and only the first one to enter should create the registry.
                if(instance == null){
                    instance = new ServiceRegistry();
                }
            }
        }
        return instance;
    }
    public static void setContext(Context ctx){ context = ctx; }

    public ServiceRegistry()
    {
        entries = new HashMap<>();
        // Each entry pairs one implementation class with one component slot that starts as null. A
        // registry made directly with new gets its own map, separate from the shared instance.
        entries.put(TaskRunner.class, new ComponentEntry(this, new Class<?>[]{SingleTaskRunner.class}, new Component[]{null}));
        entries.put(ThreadComponent.class, new ComponentEntry(this, new Class<?>[]{LooperThread.class}, new Component[]{null}));
        entries.put(Broadcaster.class, new ComponentEntry(this, new Class<?>[]{MessageBroadcaster.class}, new Component[]{null}));
        entries.put(Scheduler.class, new ComponentEntry(this, new Class<?>[]{TimeoutScheduler.class}, new Component[]{null}));
    }
}
