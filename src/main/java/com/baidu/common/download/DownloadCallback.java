/*
 * Download outcome callback: success brings a code and data, failure a code and message.
 */
package com.baidu.common.download;

interface DownloadCallback<T> {
    void onSuccess(int code, T data);

    void onFailure(int code, String message);
}
