/*
 * Stand-in for the Presage (Ogury) ad SDK's missing core, an ad service that is not rebuilt: the
 * store of the synced profig. There is no profig server here, so no sync brings one and none is
 * stored.
 */
package io.presage.common.profig.data;

import android.content.Context;

public final class ProfigStore {

    public static final ProfigStore INSTANCE = new ProfigStore();

    private ProfigStore() {
    }

    public static ProfigFullResponse getProfig(Context context) {
        return null;
    }

    public static void syncProfig(Context context) {
    }
}
