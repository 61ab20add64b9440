/*
 * Unit of work whose onStart runs on a background thread and whose onStop later runs on the main
 * thread, as SingleTaskRunner calls them.
 */
package com.evsavel.duprivacylock.logic.registry.core.api;

public interface Task {
void onStart();
void onStop();
}
