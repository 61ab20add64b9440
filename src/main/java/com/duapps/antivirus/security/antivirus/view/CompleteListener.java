/*
 * Callback interface with one no-argument completion hook, onComplete.
 */
package com.duapps.antivirus.security.antivirus.view;

public interface CompleteListener {
    void onComplete();
}
