/*
 * Stand-in for the Presage (Ogury) ad SDK's missing core, an ad service that is not rebuilt: the
 * profig client's holder.
 */
package io.presage.common.profig;

import android.content.Context;

public final class ProfigManager$Companion {

    private final ProfigManager instance = new ProfigManager();

    ProfigManager$Companion() {
    }

    public ProfigManager getInstance(Context context) {
        return instance;
    }
}
