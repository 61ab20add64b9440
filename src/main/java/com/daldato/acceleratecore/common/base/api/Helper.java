package com.daldato.acceleratecore.common.base.api;

/** A helper object a manager keeps beside its work. */
public interface Helper {
}
