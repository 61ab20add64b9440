/*
 * Callback pair through which shortcut creation reports its outcome.
 */
package com.baidu.grid.shortcut;

public interface CreateShortCutIntentListener {

    public void success();

    public void failed();

}
