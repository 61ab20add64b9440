/*
 * Reuses PasswordSettingsActivity's screen and behaviour unchanged under a second activity class.
 */
package com.evsavel.duprivacylock.set;

public class RemotePasswordSettingsActivity extends PasswordSettingsActivity {

}
