package com.duapps.antivirus.security.antivirus.fragment;

/**
 * Outcome of a scan shown to the user; SAFE means nothing was found.
 */
public enum ResultState{
    SAFE,
	// has risk,has not cleaned
	PART_CLEAN,
	// all has been cleaned
	ALL_CLEAN,
	// jump to scan result page
	COMPLETED

}
