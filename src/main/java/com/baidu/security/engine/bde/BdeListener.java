package com.baidu.security.engine.bde;

import com.baidu.security.engine.bde.model.BdeResult;

import java.util.List;

public interface BdeListener {
    void onBdeStart();

    void onBdeFinish(List<BdeResult> results);

    void onBdeCancel();

    void onBdeEnd();
}
