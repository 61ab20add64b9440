package com.duapps.antivirus.trash;

/**
 * TrashPrefs under the name the home tabs read the scan summary with.
 */
public class TrashStats extends TrashPrefs {
}
