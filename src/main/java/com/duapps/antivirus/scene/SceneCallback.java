/*
 * Callback that runs one action with no arguments or result.
 */
package com.duapps.antivirus.scene;

public interface SceneCallback {
    void execute();
}
