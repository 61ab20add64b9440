/*
 * Holds the application context and a CmsPullContext; canPull returns true without using either.
 */
package com.daldato.applock.a;

import android.content.Context;

public class CmsServerPuller {

    private final CmsPullContext pullContext;
    private final Context context;

    public CmsServerPuller(Context context){
        this.context = context;
        this.pullContext = new CmsPullContext(context);
    }
    public boolean canPull(){
        
        return true;
    }

}
