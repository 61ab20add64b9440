/*
 * Callback that a setting command uses to report its new state and integer value.
 */
package com.daldato.lazyswipe.command;

public interface CommandListener {

    void onStateChanged(SettingCommand command, int state, int value);

}
