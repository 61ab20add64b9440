/*
 * Creates non-daemon threads named prefix-N, where N counts up from 1 for each factory. Threads
 * get priority 6 when highPriority is set and 3 otherwise, which is just above and below
 * Thread.NORM_PRIORITY (5). The downloader reference is stored but is not used in this class.
 */
package com.baidu.download;

import java.util.concurrent.ThreadFactory;

class NamedThreadFactory implements ThreadFactory {

    final DownloadManagerImpl downloader;

    final boolean highPriority;

    final String namePrefix;

    int counter;

    NamedThreadFactory(DownloadManagerImpl outter, String namePrefix,
            boolean highPriority) {
        this.downloader = outter;
        this.namePrefix = namePrefix;
        this.highPriority = highPriority;
        this.counter = 0;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t;
        counter ++;
        if (highPriority) {
            t = new Thread(r, namePrefix + "-" + counter);
            t.setDaemon(false);
            t.setPriority(6);
            return t;
        }
        t = new Thread(r, namePrefix + "-" + counter);
        t.setDaemon(false);
        t.setPriority(3);
        return t;
    }

}
