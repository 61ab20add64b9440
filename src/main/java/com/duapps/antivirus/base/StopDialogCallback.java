package com.duapps.antivirus.base;

/**
 * Marker type passed to ProcessStopDialog; it declares no methods.
 */
public interface StopDialogCallback {
 }
