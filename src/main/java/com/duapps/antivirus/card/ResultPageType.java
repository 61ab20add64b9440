/*
 * Selects which result page's card layout CardGroupProvider builds.
 */
package com.duapps.antivirus.card;

public enum ResultPageType {
    VIRUS_CLEAN_RESULT_PAGE, PRIVACY_CLEAN_RESULT_PAGE
}
