/*
 * Single-method contract; a task is run by calling execute.
 */
package com.duapps.antivirus.scene;

/**
 * 场景任务的接口。
 */
public interface SceneTask {
    void execute();
}
