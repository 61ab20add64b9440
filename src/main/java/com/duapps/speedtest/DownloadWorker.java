/*
 * Downloads the speed-test file over one HTTP connection and adds each chunk read to the shared
 * TrafficCounter. run first tells the listener it has started and asks the task to begin sampling.
 * It then opens the stream, reporting onDone when the stream opens or onError when it fails.
 * Reading goes on in 1 KB chunks until the counter is done, the stream ends or the mode's stop
 * rule applies. The listener is held weakly, and if it has been collected the worker returns
 * before reading.
 */
package com.duapps.speedtest;

import com.duapps.antivirus.base.Logger;
import com.duapps.speedtest.measure.RecommendUrlHelper;
import com.duapps.speedtest.measure.SpeedReportListener;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadWorker implements Runnable {
    private SpeedTestTask task;
    private WeakReference<SpeedReportListener> listenerRef;
    private TrafficCounter counter;

    public DownloadWorker(SpeedTestTask task, TrafficCounter counter, SpeedReportListener listener, int index) {
        this.counter = counter;
        this.listenerRef = new WeakReference<>(listener);
        this.task = task;
    }

    @Override
    public void run() {
        HttpURLConnection c = null;
        InputStream is = null;
        try {
            int attempt = 0;
            URL u = new URL(RecommendUrlHelper.getSpeedFileUrl());
            Logger.logDebug("NetSpeedTest", "downloadUrl" + RecommendUrlHelper.getSpeedFileUrl());

            SpeedReportListener selflistener = listenerRef.get();
            if (selflistener == null) {
                return;
            }
            selflistener.onStart();

            // Every worker makes this call; DownloadTest lets only the first one schedule
            // sampling.
            task.startSampling();

            IOException resp = null;
            try {
                c = (HttpURLConnection) u.openConnection();
                c.setDoInput(true);
                c.setDoOutput(false);

                // Connecting may take up to 3 s, and each read may wait up to 30 s.
                c.setConnectTimeout(3 * 1000);
                c.setReadTimeout(30 * 1000);
                is = c.getInputStream();
                attempt = 3;
            } catch (IOException e) {
                resp = e;
            }
            // After a failed open, attempt is still 0, so attempt + 1 is 1 and control falls
            // through to the read stage with a null stream, which reads nothing.
            if (resp != null) {
                reportError(resp);
                if (attempt + 1 == 3) {
                    c.disconnect();
                    return;
                }
            } else {
                selflistener = this.listenerRef.get();
                if (selflistener == null) {
                    return;
                }
                // onDone is called as soon as the stream opens, before any bytes are read.
                selflistener.onDone();
            }
        } catch (MalformedURLException ignored) {
            // no stream is opened; the read below reports or skips it
            is = null;
        }
        int ret = 0;
        byte[] buf = new byte[1024];
        try {
            // Modes 0 and 1 read nothing; their stream is only closed in the finally block.
            switch (this.counter.getMode()) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    while (is != null && !this.counter.isDone()) {
                        ret = is.read(buf, 0, buf.length);
                        if (ret != -1) {
                            // In mode 2, a task that has finished closes the stream and returns,
                            // and the chunk just read is not counted.
                            if (this.task.finished) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    reportError(e);
                                }
                                return;
                            }
                            this.counter.addBytes(ret);
                        } else {
                            break;
                        }
                    }
                    break;
                case 3:
                case 4:
                case 5:
                    while (is != null && !this.counter.isDone()) {
                        ret = is.read(buf, 0, buf.length);
                        if (ret != -1) {
                            // isTooSlow turns true once the total exceeds 2 MB in mode 5 or 500 KB
                            // in other modes, so modes 3 to 5 stop reading at that volume.
                            if (this.counter.isTooSlow()) {
                                break;
                            }
                            this.counter.addBytes(ret);
                        } else {
                            break;
                        }
                    }
            }
        } catch (IOException e) {
            reportError(e);
        } catch (Exception e) {
            reportError(e);
        } finally {
            // The finally block closes the stream on every exit from the read stage, including
            // after the mode-2 early return.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {

                }
            }
        }
    }

    private void reportError(Exception exception) {
        SpeedReportListener selflistener = this.listenerRef.get();
        if (selflistener == null) {
            return;
        }
        selflistener.onError(exception.toString());
    }
}
