package com.duapps.antivirus.security;

import android.content.Context;

/**
 * Base loader whose two callbacks forward to the parent's methods.
 *
 * @param <T> Type of object this loader returns
 */
public abstract class AsyncDataLoader<T> extends android.support.v4.content.a_2<T> {

  /**
   * Callbacks j and n forward to l and k of the parent.
   */
  public AsyncDataLoader(Context context) {
    super(context);
  }

  @Override
  protected void j() {
    this.l();
  }

  @Override
  protected void n() {
    this.k();
  }
}
