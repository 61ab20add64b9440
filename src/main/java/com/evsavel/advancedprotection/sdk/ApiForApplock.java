package com.evsavel.advancedprotection.sdk;

/**
 * Outer type for the install receiver and its worker thread.
 */
public class ApiForApplock {}
