/*
 * Two constants, HAVE_TRASH or HAVE_NO_TRASH, with no fields or methods.
 */
package com.duapps.antivirus.security.antivirus.fragment;

enum TrashState {
    HAVE_TRASH, HAVE_NO_TRASH
}
