/*
 * Callback fired when a RippleEffect's ripple reaches its maximum radius.
 */
package com.evsavel.duprivacylock.base;

public interface RippleListener {

    public void onRippleEnd(RippleEffect ripple);

}
