package com.daldato.acceleratecore.common.core.api;

public interface TaskCallback {
    void onStart();

    void onComplete();
}
