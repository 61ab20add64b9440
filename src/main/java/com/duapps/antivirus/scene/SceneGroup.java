/*
 * Holds a group's scenes in a SparseArray keyed by scene type; adding a second scene of the same
 * type replaces the first.
 */
package com.duapps.antivirus.scene;

import android.util.SparseArray;

abstract class SceneGroup<T extends BaseScene> implements SceneCallback {

    SparseArray<T> scenes;

    SceneGroup() {
        this.scenes = new SparseArray<>();
    }

    T getScene(int sceneType) {
        return this.scenes.get(sceneType);
    }

    void addScene(T scene) {
        this.scenes.put(scene.getSceneType(), scene);
    }
}
