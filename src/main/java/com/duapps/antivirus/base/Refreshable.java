/*
 * A single-method callback for objects that reload their content on request.
 */
package com.duapps.antivirus.base;

public interface Refreshable {
    void onRefresh();
}
