/*
 * Safety levels among which CoreDataSource.refreshState chooses.
 */
package com.evsavel.duprivacylock.c;

public enum SafetyState {SAFE,RISK,DANGER,UNKNOWN,NEVER_SCANNED}
