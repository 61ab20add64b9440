/*
 * Declares a package-private enum of four scan result states.
 */
package com.duapps.antivirus.ui.fragment;

enum ScanState {
	UNKNOW, SAFE, DANGER, HAVE_TRASH
}
