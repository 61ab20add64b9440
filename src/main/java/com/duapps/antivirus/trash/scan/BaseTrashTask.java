/*
 * Abstract scanner base; TrashQuickHandler puts these tasks in its app-related task group.
 */
package com.duapps.antivirus.trash.scan;

import android.content.Context;

public abstract class BaseTrashTask extends BaseScanner {
    public BaseTrashTask(Context context, TrashHandler handler) {
        super(context, handler);
    }

}
