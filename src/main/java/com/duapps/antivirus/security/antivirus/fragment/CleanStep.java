/*
 * Names four steps of a clean action: cancel, clean, finish and cleaning.
 */
package com.duapps.antivirus.security.antivirus.fragment;

enum CleanStep {
    CANCEL,
    CLEAN,
    FINISH,
    CLEANING,
}
