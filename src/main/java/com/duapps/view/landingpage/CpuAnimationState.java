package com.duapps.view.landingpage;

/** The CPU cooler's animation: scanning, scan done, flipping over, cooling, or cooled recently. */
public enum CpuAnimationState {
    SCAN,
    SCAN_END,
    ROTATE,
    COOLING,
    PROTECT_TIME
}
