package com.daldato.acceleratecore.common.base.api;

/** A service of the core that the factories create by its interface. */
public interface BaseManager {
}
