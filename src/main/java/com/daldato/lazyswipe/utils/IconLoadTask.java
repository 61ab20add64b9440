/*
 * Worker-thread task that loads one package's icon into the AppCache, discarding the returned
 * drawable, then posts notifyDataSetChanged to the main thread, since adapter changes must happen
 * there.
 */
package com.daldato.lazyswipe.utils;

class IconLoadTask implements Runnable {
    final AppIconLoader loader;
    String packageName;
    int position;


    IconLoadTask(AppIconLoader loader, String packageName, int position) {
        this.loader = loader;
        this.packageName = packageName;
        this.position = position;
    }

    @Override
    public void run() {
        loader.appCache.getAppIconOrDefault(packageName);
        loader.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.d("AppIconLoader", "loading success :" + packageName);
                loader.adapter.notifyDataSetChanged();
            }
        });
    }

}
