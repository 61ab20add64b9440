/*
 * Stand-in for the Presage (Ogury) ad SDK's missing core, an ad service that is not rebuilt: its
 * HTTP calls. There is no ad server here: every call fails, through the task's error handler.
 */
package io.presage.common.network;

import io.presage.async.VoidTask;

public final class RequestManager {

    public VoidTask callUrl(String url) {
        return VoidTask.Companion.of(() -> {
            throw new IllegalStateException("no ad server in this build");
        });
    }
}
