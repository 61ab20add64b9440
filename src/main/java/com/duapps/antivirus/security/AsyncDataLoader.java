package com.duapps.antivirus.security;

import android.content.Context;

/**
 * Base loader whose two callbacks forward to the parent's methods.
 *
 * @param <T> Type of object this loader returns
 */
public abstract class AsyncDataLoader<T> extends android.support.v4.content.AsyncTaskLoader<T> {

  /**
   * onStartLoading forces a load and onStopLoading cancels it.
   */
  public AsyncDataLoader(Context context) {
    super(context);
  }

  @Override
  protected void onStartLoading() {
    this.forceLoad();
  }

  @Override
  protected void onStopLoading() {
    this.cancelLoad();
  }
}
