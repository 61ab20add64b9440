/*
 * Four constants with no fields or methods, named for button states.
 */
package com.duapps.antivirus.security.antivirus.fragment;

enum CleanButtonState {
    CANCEL, CLEAN, FINISH, CLEANING;
}
