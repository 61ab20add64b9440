/*
 * Runs download and post requests on background looper threads through one lazily built shared
 * instance. The constructor starts two HandlerThreads and keeps a Handler for each. Each public
 * entry point fills a DownloadRequest, wraps it in a task and passes it to enqueue, which posts it
 * to the normal_thread queue, so tasks run one after another in posting order. download returns at
 * once and reports through its listener, while postSync blocks its caller on a latch until the
 * PostTask calls onComplete or 60 seconds pass.
 */
package com.daldato.library.download;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DownloadManager {
    /* get 下载消息队列 */
    private final Handler normalHandler;
    /* get 优先下载消息队列 */
    private final Handler highPriorityHandler;

    /**
     * volatile makes the fully built instance visible to threads that read it outside the lock in
     * getInstance.
     */
    private static volatile DownloadManager instance;

    /**
     * 获取唯一的DownloadManager实例
     *
     * @return 实例
     */
    public static DownloadManager getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance is set, and the
        // inner test keeps two racing first callers from building two managers and four threads.
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 构造函数生成带有消息队列的HandlerThread实例(创建normal_thread 和 priority_thread)。
     */
    private DownloadManager() {
        this.highPriorityHandler = createHandler("priority_thread", 7);
        this.normalHandler = createHandler("normal_thread", 8);
    }

    /**
     * 创建Handler
     *
     * @param name     threadName
     * @param priority thread优先级
     * @return 创建的Handler实例
     */
    private Handler createHandler(String name, int priority) {
        HandlerThread thread = new HandlerThread(name);
        // 7 and 8 are Java thread priorities on the 1 to 10 scale, both above the default of 5.
        thread.setPriority(priority);
        // getLooper waits until the started thread has made its looper, so start must come before
        // the Handler is built.
        thread.start();
        return new Handler(getLooper(thread));
    }

    private synchronized void enqueue(DownloadTask task) {
        normalHandler.post(task);
    }

    private Looper getLooper(HandlerThread thread) {
        return thread.getLooper();
    }

    /**
     * 提交下载任务
     *
     * @param context      上下文
     * @param priority     优先级
     * @param url          下载地址
     * @param userAgent    UA消息
     * @param path         文件下载路径
     * @param requestExtra 请求长度
     * @param listener     下载监听
     */
    public void download(Context context, int priority, String url, String userAgent,
                         String path, long requestExtra, DownloadListener listener) {
        DownloadRequest request = new DownloadRequest(url, path);
        // requestExtra is stored as the expected content length of the download.
        request.contentLength = requestExtra;
        request.priority = priority;
        request.userAgent = userAgent;
        enqueue(new GetTask(context, request, listener));
    }

    /**
     * 简化接口
     *
     * @param context  上下文
     * @param priority 优先级
     * @param url      下载地址
     * @param listener 下载监听
     */
    public void download(Context context, int priority, String url,
                  DownloadListener listener) {
        DownloadRequest request = new DownloadRequest(url);
        request.priority = priority;
        enqueue(new GetTask(context, request, listener));
    }

    /**
     * 发送Post请求
     *
     * @param context   上下文
     * @param priority  优先级
     * @param url       post地址
     * @param args      post参数值
     * @param headers   头部参数
     * @param userAgent UA消息
     * @return 请求结果状态码
     */
    public int postSync(Context context, int priority, String url, byte[] args, Map<String, String> headers,
                        String userAgent) {
        DownloadRequest request = new DownloadRequest(url);
        request.headers = headers;
        request.priority = priority;
        request.userAgent = userAgent;
        request.followRedirects = false;
        // The latch and the one-slot array let the listener, running on normal_thread, hand the
        // status back to this waiting thread; countDown comes after the write, so the value is
        // visible once await returns.
        final CountDownLatch latch = new CountDownLatch(1);
        final int[] result = new int[1];
        enqueue(new PostTask(context, args, request, new DownloadListener() {
            @Override
            public void onStart(Context context, DownloadRequest request, long requestExtra) {
            }

            @Override
            public void onProgress(Context context, DownloadRequest request, long requestExtra) {
            }

            @Override
            public void onComplete(Context context, DownloadRequest request, byte[] body) {
                result[0] = request.status;
                latch.countDown();
            }
        }));
        try {
            // The result of await is ignored: on a timeout result[0] is still 0, so 0 is returned.
            // Calling this from normal_thread itself ends the same way, since the posted task
            // cannot start until the current message finishes.
            latch.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // 195 on interruption is the same code PostTask reports when network use is not
            // allowed.
            return 195;
        }
        return result[0];
    }
}
