/*
 * Sentinel task whose run quits the icon loader's worker looper instead of loading an icon.
 */
package com.daldato.lazyswipe.utils;

class QuitTask extends IconLoadTask {

    final AppIconLoader loader;

    QuitTask(AppIconLoader loader, String packageName, int position) {
        super(loader, packageName, position);
        this.loader = loader;
    }


    @Override
    public void run() {
        loader.workerHandler.getLooper().quit();
    }
}
