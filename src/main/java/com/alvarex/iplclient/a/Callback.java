/*
 * Single-method result callback through which IplLib delivers install info and organic checks.
 */
package com.alvarex.iplclient.a;

public interface Callback<T> {
    void onResult(T result);
}
