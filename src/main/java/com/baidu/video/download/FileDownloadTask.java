/*
 * Downloads one URL into a file. download is called from doInBackground and writes into a temp
 * file next to the target, named from the target path plus an md5 of the key. When resumable, it
 * continues from the temp file's length with an HTTP Range request, and it renames the temp file
 * to the target once the stream ends. Each written chunk goes through publishProgress to
 * reportProgress. The integer status that download returns goes to reportResult, which maps 100001
 * to success, 100002 to cancellation and anything else to failure. The failure callback is invoked
 * on every return of download, success included. downloadedSize and downloadCancelled are
 * volatile, shared between the downloading thread and callers of setCancelled.
 */
package com.baidu.video.download;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.scenery.helper.SceneryLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 文件下载
 */
public class FileDownloadTask extends BackgroundTask {
    private static final boolean DEBUG = SceneryLog.isEnabled();
    private DownloadListener listener;
    /**
     * Expected file length; when it is 0 or less, download reads it from the server's
     * Content-Length, which can itself be -1 when the server does not send one.
     */
    private long totalSize;
    /**
     * Bytes currently in the temp file; it is used both as the Range start and as the figure
     * passed to the listener.
     */
    private volatile long downloadedSize;
    private String url;
    private String filePath;
    /**
     * 下载任务的标识，用于生成临时文件名.
     */
    private String key;
    /**
     * 文件类型
     */
    private String type = "";
    /**
     * Checked before each connection attempt and before each read, so a cancel takes effect after
     * the current read or connect returns.
     */
    private volatile boolean downloadCancelled;
    private DownloadErrorListener failureCallback;
    private boolean resumable;
    /**
     * True when a temp file was resumed or a connection attempt failed; while false,
     * markVideoRetained may set videoRetained for video downloads.
     */
    private boolean resumed = false;
    /**
     * Set when the target file already existed, so reportResult skips the success log for a
     * download that never ran.
     */
    private boolean fileExisted = false;
    /**
     * Set at most once, by markVideoRetained, on error paths of a video download that had not
     * resumed.
     */
    private boolean videoRetained = false;
    /**
     * Keeps the success log to a single time even if reportResult runs again with 100001.
     */
    private boolean successReported = false;

    @Override
    protected Object doInBackground(Object[] params) {
        // params must hold the target path (String), the known total size (Long) and the
        // already-downloaded size (Long), in that order.
        return download(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is the Integer status that download returned.
        reportResult((Integer) result);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // publishProgress is called with a one-element Integer array holding the chunk size, which
        // reportProgress reads.
        reportProgress((Integer[]) values);
    }

    /**
     * 文件下载
     *
     * @param key             下载任务的标识，用于生成临时文件名
     * @param url             下载的Url
     * @param resumable       是否允许断点重传
     * @param failureCallback 失败回调
     * @param listener        监听
     * @param type            文件类型
     */
    public FileDownloadTask(String key, String url, String tag, boolean resumable, long timeoutMs, long sleepTick,
                            DownloadErrorListener failureCallback, DownloadListener listener, String type) {
        super(tag, timeoutMs, sleepTick);
        this.listener = listener;
        this.url = url;
        this.key = key;
        this.type = type;
        this.resumable = resumable;
        // A null callback is replaced with a no-op, so download can call onError on every path
        // without null checks.
        if (failureCallback != null) {
            this.failureCallback = failureCallback;
        } else {
            this.failureCallback = new DownloadErrorListener() {

                @Override
                public void onError(String url) {
                }
            };
        }
    }

    /**
     * 设置下载监听
     */
    public synchronized void setListener(DownloadListener listener) {
        // Synchronized together with getListener, so that a listener swapped from another thread
        // is seen by the reporting methods.
        this.listener = listener;
    }

    /**
     * 获取下载监听
     */
    public synchronized DownloadListener getListener() {
        return listener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Reports the start through whichever listener is current at this moment.
        DownloadListener listener = getListener();
        if (listener != null) {
            listener.onStart(url);
        }
    }

    /**
     * 开始下载
     */
    protected Integer download(Object... params) {
        // Stays -1 if the loop ends without a read result, for example when the task was cancelled
        // before connecting.
        int error = -1;
        int retry = 0;
        // With a limit of 1, the first connection or stream-open IOException ends the loop;
        // redirects restart it without being counted.
        final int retryNumber = 1;
        filePath = (String) params[0];
        totalSize = (Long) params[1];
        downloadedSize = (Long) params[2];

        // An existing target file short-circuits the download to the else branch, which returns
        // success.
        File file = new File(filePath);
        if (!file.exists()) {
            URL mUrlObj = null;
            try {
                mUrlObj = new URL(url);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                failureCallback.onError(url);
                return 200004;
            }
            // For example, the target /sdcard/a.gif with some key becomes /sdcard/a.gif.tmp
            // followed by the md5 of that key, so different keys writing the same target use
            // different temp files.
            final File tmpFile = new File(filePath + ".tmp" + FileUtils.md5(key));
            if (!tmpFile.exists()) {
                // 没有临时文件则是第一次下载
                try {
                    tmpFile.getParentFile().mkdirs();
                    downloadedSize = 0;
                    tmpFile.createNewFile();
                } catch (IOException e) {
                    if (DEBUG) {
                        SceneryLog.debug("FileDownloadTask", e.toString());
                    }
                    failureCallback.onError(url);
                    return 200005;
                }
            } else {
                if (resumable) {
                    // 对于断点重传的，以临时文件的实际大小作为已下载大小
                    long localSize = tmpFile.length();
                    // The caller's figure is trusted only as far as the file agrees; a caller
                    // passing 0 with 40960 bytes on disk resumes from 40960.
                    if (localSize != downloadedSize) {
                        downloadedSize = localSize;
                    }
                    resumed = true;
                } else {
                    // 对于不支持断点重传的，删除下载失败的中间文件
                    tmpFile.delete();
                    // A leftover partial file cannot be continued without resuming, so it is
                    // truncated to an empty file and the count is reset to 0.
                    try {
                        tmpFile.getParentFile().mkdirs();
                        downloadedSize = 0;
                        tmpFile.createNewFile();
                    } catch (IOException e) {
                        if (DEBUG) {
                            SceneryLog.debug("FileDownloadTask", e.toString());
                        }
                        failureCallback.onError(url);
                        return 200005;
                    }
                }
            }
            if (DEBUG) {
                SceneryLog.debug("FileDownloadTask", "last time have download: " + downloadedSize);
            }
            BufferedOutputStream out = null;
            try {
                // Append mode places newly received bytes after the bytes already in the temp file
                // when resuming.
                out = new BufferedOutputStream(new FileOutputStream(tmpFile, true));
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                failureCallback.onError(url);
                return 200007;
            }
            // 开始下载文件内容
            byte[] buffer = new byte[32 * 1024];
            int readSize;
            HttpURLConnection httpCon = null;
            BufferedInputStream in = null;
            // One pass normally runs: it connects, checks storage, streams the body, and then hits
            // the break at the end, whatever the read outcome.
            while (!downloadCancelled && retry < retryNumber) {
                if (retry > 0 && DEBUG) {
                    SceneryLog.debug("FileDownloadTask", "第" + retry + "次下载重试 mUrl=" + url);
                }
                try {
                    httpCon = (HttpURLConnection) mUrlObj.openConnection();
                    // getContentLength connects the request, and request properties cannot be set
                    // on a connected HttpURLConnection, so a fresh connection is opened before the
                    // Range header is added.
                    if (totalSize <= 0) {
                        totalSize = httpCon.getContentLength();
                        httpCon.disconnect();
                        httpCon = (HttpURLConnection) mUrlObj.openConnection();
                    }
                    if (DEBUG) {
                        SceneryLog.debug("FileDownloadTask", "file's total size: " + totalSize);
                    }

                    httpCon.setConnectTimeout(20 * 1000);
                    httpCon.setReadTimeout(20 * 1000);
                    // For example, 40960 bytes on disk sends "bytes=40960-", asking for the
                    // remainder only.
                    httpCon.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
                    int responseCode = httpCon.getResponseCode();
                    // 处理301/302/303/307跳转的情况
                    if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                            || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                            || responseCode == 307) {
                        // HTTP_MOVED_TEMP=302, HTTP_MOVED_PERM=301,
                        // HTTP_SEE_OTHER=303, 307为临时重定向
                        String location = httpCon.getHeaderField("Location");
                        // A non-empty Location restarts the loop against the new URL; a relative
                        // Location throws MalformedURLException, which the IOException handler
                        // treats as error 200008. An empty one falls through, and the redirect
                        // response body is read.
                        if (!TextUtils.isEmpty(location)) {
                            mUrlObj = new URL(location);
                            if (DEBUG) {
                                SceneryLog.debug("FileDownloadTask", "redirect to " + location);
                            }
                            continue;
                        }
                    }
                    // 服务器忽略Range返回完整内容时，从头写入临时文件
                    if (responseCode == HttpURLConnection.HTTP_OK && downloadedSize > 0) {
                        // Appending a full body after the partial bytes would duplicate the start
                        // of the file, so the stream is reopened in truncate mode.
                        out.close();
                        out = new BufferedOutputStream(new FileOutputStream(tmpFile, false));
                        downloadedSize = 0;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // markVideoRetained runs before resumed is set, because it only acts while
                    // resumed is still false.
                    retry++;
                    markVideoRetained();
                    resumed = true;
                    error = 200008;
                    continue;
                }
                // Paths under /data are checked against internal free space; all other paths
                // require the SD card. The check compares free space with the full size, not the
                // remaining bytes, and with an unknown size of -1 it passes whenever free space is
                // above -1.
                if (filePath.startsWith("/data")) {
                    // 检查存储空间是否足够
                    if (FileUtils.getDataFreeSize() <= totalSize) {
                        failureCallback.onError(url);
                        markVideoRetained();
                        // The temp file is left in place, so a later resumable run can continue
                        // it.
                        release(out, httpCon);
                        return 200002;
                    }
                } else {
                    // SD卡状态
                    if (!FileUtils.isSdCardAvailable()) {
                        failureCallback.onError(url);
                        markVideoRetained();
                        release(out, httpCon);
                        return 200001;
                    }
                    // 检查存储空间是否足够
                    if (FileUtils.getSdCardFreeSize() <= totalSize) {
                        failureCallback.onError(url);
                        markVideoRetained();
                        release(out, httpCon);
                        return 200002;
                    }
                }

                // Opening the stream is where an HTTP error status surfaces as an IOException;
                // this ends the loop with 200009.
                try {
                    in = new BufferedInputStream(httpCon.getInputStream());
                } catch (IOException e1) {
                    e1.printStackTrace();
                    retry++;
                    markVideoRetained();
                    error = 200009;
                    continue;
                }
                // The read loop ends on end of stream (100001), a read error (200010), a write
                // error (200011), or a cancel, which leaves error unchanged.
                do {
                    if (downloadCancelled) {
                        break;
                    }
                    try {
                        readSize = in.read(buffer);
                    } catch (IOException e) {
                        e.printStackTrace();
                        markVideoRetained();
                        retry++;
                        error = 200010;
                        break;
                    }
                    if (readSize == -1) {
                        error = 100001;
                        break;
                    }
                    if (readSize > 0) {
                        try {
                            out.write(buffer, 0, readSize);
                            // Flushing every chunk keeps the temp file's length equal to
                            // downloadedSize, which is what a resumed run reads back.
                            out.flush();
                            retry = 0;
                            downloadedSize += readSize;
                            // Only the chunk size is sent; reportProgress reads the running total
                            // from downloadedSize.
                            publishProgress(new Integer[]{readSize});
                            if (DEBUG) {
                                SceneryLog.debug("FileDownloadTask", filePath + " 已下载 " + downloadedSize + "/" + totalSize);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            error = 200011;
                            markVideoRetained();
                            break;
                        }
                    }
                } while (true);
                // Leaves the outer loop after the body has been read, whatever the read outcome,
                // so read or write errors are not retried.
                break;
            }

            if (DEBUG) {
                Log.d("FileDownloadTask", Long.toString(downloadedSize));
            }

            // 关闭文件流
            if (in != null) {
                // A failing close overwrites the status, even 100001, and then the temp file is
                // neither renamed nor deleted.
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    error = 200013;
                    markVideoRetained();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    error = 200012;
                    markVideoRetained();
                }
            }
            // Cancellation is checked before renaming, so a cancelled download keeps its partial
            // temp file and reports 100002.
            if (downloadCancelled) {
                failureCallback.onError(url);
                markVideoRetained();
                return 100002;
            }
            // 下载完成后重命名临时文件，目标文件已存在时删去临时文件
            if (error == 100001) {
                // If another run produced the target meanwhile, this temp copy is discarded
                // instead of replacing it.
                if (!new File(filePath).exists()) {
                    if (DEBUG) {
                        SceneryLog.debug("FileDownloadTask", "文件不存在，重命名 mFileDownloadPath=" + filePath);
                    }
                    tmpFile.renameTo(new File(filePath));
                } else {
                    if (DEBUG) {
                        SceneryLog.debug("FileDownloadTask", "文件已存在，mFileDownloadPath=" + filePath);
                    }
                    // 删除临时文件
                    tmpFile.delete();
                }
            }
            // Invoked on success as well as on failure.
            failureCallback.onError(url);

        } else {
            // The existing file is reported as success with the downloadedSize the caller passed
            // in.
            failureCallback.onError(url);
            fileExisted = true;
            return 100001;
        }
        return error;
    }

    /**
     * 关闭输出流并断开连接
     */
    private static void release(BufferedOutputStream out, HttpURLConnection httpCon) {
        // Used only on the storage-check exits, where out is open and httpCon exists.
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        httpCon.disconnect();
    }

    /**
     * Acts only for type "video" on downloads that have not resumed, and the flag never goes back
     * to false.
     */
    private void markVideoRetained() {
        if (videoRetained == false && "video".equals(type) && resumed == false) {
            videoRetained = true;
        }
    }

    /**
     * 报告下载进度
     */
    protected void reportProgress(Integer... values) {
        super.onProgressUpdate(values);
        int readSize = values[0];
        final DownloadListener listener = getListener();
        // Progress stops being reported once the task is cancelled, even for chunks already
        // published.
        if (listener != null && !downloadCancelled) {
            listener.onProgress(url, readSize, downloadedSize, totalSize);
        }
    }

    /**
     * 报告下载结果
     */
    protected void reportResult(Integer statusCode) {
        // Maps the status: 100002 becomes onCanceled, 100001 becomes onSucceed, and every other
        // value, the error codes and -1, becomes onFailed.
        super.onPostExecute(statusCode);

        final DownloadListener listener = getListener();
        // 100002: 已取消
        if (statusCode == 100002) {
            if (listener != null) {
                listener.onCanceled(url, downloadedSize);
            }
        // 100001: 下载完成
        } else if (statusCode == 100001) {
            if (listener != null) {
                listener.onSucceed(key, url, filePath, downloadedSize);
            }
            // 本次实际下载成功时只记录一次
            if (fileExisted == false && successReported == false) {
                // Skipped when the target already existed, so only a download that actually ran
                // logs success.
                successReported = true;
                if ("video".equals(type)) {
                    if (DEBUG) {
                        SceneryLog.debug("FileDownloadTask", "video 下载成功，地址：" + filePath);
                    }
                } else if ("gif".equals(type)) {
                    if (DEBUG) {
                        SceneryLog.debug("FileDownloadTask", "gif 下载成功，地址：" + filePath);
                    }
                }
            }
        } else {
            if (listener != null) {
                listener.onFailed(url, statusCode, downloadedSize);
            }
        }
    }

    /**
     * 设置下载任务是否被取消
     *
     * @param cancelled 如果被取消则，设置为true。
     */
    public void setCancelled(boolean cancelled) {
        // Only raises the flag; the worker notices it at its next check and then returns 100002.
        this.downloadCancelled = cancelled;
    }

    public String getUrl() {
        return url;
    }

}
