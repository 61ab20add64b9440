package com.daldato.acceleratecore.common.core.api;

/** Creates the core's objects by the interface they implement. */
public interface ObjectFactory {
    /** A new instance of the implementation registered for the interface. */
    Object createInstance(Class<?> api);

    /** A new instance of the given implementation of the interface. */
    Object createInstance(Class<?> api, Class<?> impl);

    Object createInstanceAs(Class<?> api, Class<?> impl);

    Object createObject(Class<?> api);
}
