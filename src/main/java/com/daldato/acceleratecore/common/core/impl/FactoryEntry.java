package com.daldato.acceleratecore.common.core.impl;

import com.daldato.acceleratecore.common.core.api.InstanceCreator;
import com.daldato.acceleratecore.common.core.api.ObjectFactory;

/** The implementations registered for one interface, the first being the default, each with an optional creator. */
public class FactoryEntry {
    final ObjectFactory owner;
    final Class<?>[] impls;
    final InstanceCreator[] creators;

    @SuppressWarnings("rawtypes")
    public FactoryEntry(ObjectFactory owner, Class[] impls, InstanceCreator[] creators) {
        this.owner = owner;
        this.impls = impls;
        this.creators = creators;
    }

    Object create(Class<?> impl) {
        for (int i = 0; i < impls.length; i++) {
            if (impl == null || impls[i] == impl) {
                InstanceCreator c = creators != null && i < creators.length ? creators[i] : null;
                return c != null ? c.createInstance() : BaseObjectFactory.newInstance(impls[i]);
            }
        }
        return null;
    }
}
