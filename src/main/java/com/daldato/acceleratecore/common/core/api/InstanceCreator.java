package com.daldato.acceleratecore.common.core.api;

/** Makes the instances of one implementation when a plain constructor will not do. */
public interface InstanceCreator {
    Object createInstance();
}
