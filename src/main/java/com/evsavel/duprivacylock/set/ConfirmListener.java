/*
 * Callback that a confirmation dialog invokes after the user accepts.
 */
package com.evsavel.duprivacylock.set;

public interface ConfirmListener {

    public void onConfirmed();

}
