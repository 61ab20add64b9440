/*
 * Stand-in for the Presage (Ogury) ad SDK's missing core, an ad service that is not rebuilt: the
 * profig (the SDK's remote settings) client. There is no profig server here: a sync fails.
 */
package io.presage.common.profig;

import java.io.IOException;

public final class ProfigManager {

    public static final ProfigManager$Companion FACTORY = new ProfigManager$Companion();

    ProfigManager() {
    }

    public static void sync(ProfigManager manager) throws IOException {
        throw new IOException("no profig server in this build");
    }
}
