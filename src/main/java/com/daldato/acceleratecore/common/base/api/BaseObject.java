package com.daldato.acceleratecore.common.base.api;

/** A value object the core's factories create. */
public interface BaseObject {
}
