package com.daldato.acceleratecore.common.base.impl;

import com.daldato.acceleratecore.common.base.api.BaseManager;

/** Base of the core's managers; T is the type of its listeners. */
public abstract class BaseManagerImpl<T> implements BaseManager {
}
