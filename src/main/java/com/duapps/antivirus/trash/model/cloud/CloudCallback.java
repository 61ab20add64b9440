/*
 * Progress callbacks for a cloud lookup of unknown paths: start, error code, per-batch results,
 * finish.
 */
package com.duapps.antivirus.trash.model.cloud;

import com.duapps.antivirus.trash.model.entity.CloudTrashItem;

import java.util.List;

/**
 * 扫描云端服务器没有的路径时的回调接口。
 *
 */
public interface CloudCallback {

    void onStart();

    void onError(int errCode);

    void onResult(List<String> paths, List<CloudTrashItem> items);

    void onFinish();
}
