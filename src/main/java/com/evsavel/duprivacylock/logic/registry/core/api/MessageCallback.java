/*
 * Receives the Message objects that LooperThread's handler passes on for any what value other than
 * 4096.
 */
package com.evsavel.duprivacylock.logic.registry.core.api;

import android.os.Message;

public interface MessageCallback {
void handleMessage(Message msg);
}
