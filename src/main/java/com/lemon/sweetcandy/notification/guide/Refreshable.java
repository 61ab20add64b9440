/*
 * A single refresh hook with no arguments and no result.
 */
package com.lemon.sweetcandy.notification.guide;

public interface Refreshable {

    void refresh();

}
