package com.baidu.landingpage.view;

/**
 * Reports wave progress: start, progress updates and finish.
 */
public interface WaveListener {

    public void onStart();

    public void onProgress(int max);

    public void onFinish();
}
