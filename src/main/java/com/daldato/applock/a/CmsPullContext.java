/*
 * Holds the given Context only; each CmsServerPuller creates one.
 */
package com.daldato.applock.a;

import android.content.Context;

public class CmsPullContext {
    private Context context;

    public CmsPullContext(Context context){
        this.context = context;
    }

}
