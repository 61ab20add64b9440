package com.daldato.acceleratecore.common;

import com.daldato.acceleratecore.common.core.api.ObjectFactory;
import com.daldato.acceleratecore.common.core.impl.BaseObjectFactory;

/** The common factory: helper and tracker objects of the core's managers. */
public final class CommonCore {
    private static final BaseObjectFactory FACTORY = new BaseObjectFactory();

    private CommonCore() {
    }

    public static ObjectFactory getFactory() {
        return FACTORY;
    }
}
