package com.daldato.acceleratecore.common.core.api;

/** Collects figures beside a manager's work. */
public interface StatsTracker {
}
