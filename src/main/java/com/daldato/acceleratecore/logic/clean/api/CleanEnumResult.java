package com.daldato.acceleratecore.logic.clean.api;

import com.daldato.acceleratecore.common.base.api.BaseObject;

/**
 * Get search result of cleaning objects.
 */
public interface CleanEnumResult extends BaseObject {

    /**
     * Provide the folders found under a path.
     * @return dir
     */
    String[] getDirArray();
}
