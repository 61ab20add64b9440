/*
 * Stand-in for the Presage (Ogury) ad SDK's missing core, an ad service that is not rebuilt: the
 * profig (the SDK's remote settings) client. There is no profig server here: a sync fails.
 */
package io.presage.common.profig;

import android.content.Context;

import java.io.IOException;

public final class ProfigManager {

    public static final Companion FACTORY = new Companion();

    ProfigManager() {
    }

    public static void sync(ProfigManager manager) throws IOException {
        throw new IOException("no profig server in this build");
    }

    /** The profig client's holder. */
    public static final class Companion {

        private final ProfigManager instance = new ProfigManager();

        Companion() {
        }

        public ProfigManager getInstance(Context context) {
            return instance;
        }
    }
}
