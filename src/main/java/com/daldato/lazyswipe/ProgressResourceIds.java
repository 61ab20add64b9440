/*
 * Holds one int resource id constant, assigned in a static initializer.
 */
package com.daldato.lazyswipe;

public final class ProgressResourceIds {
    public static final int progress_rotate_cicle;

    static {
        progress_rotate_cicle = 2131034148;
    }
}
