/*
 * Contract for an object that can be told to dismiss itself.
 */
package com.daldato.lazyswipe.ui;

public interface Dismissable {
    void dismiss();
}
