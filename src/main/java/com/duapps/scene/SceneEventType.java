/*
 * Scene event types, each pairing a short code string with a ScenePriority; fromCode turns a code
 * back into its constant and toString shows both name and code.
 */
package com.duapps.scene;

/**
 * Scene event type.
 * 
 */
public enum SceneEventType{
    /**
     * CPU over load.
     */
    BG_CPU_OVERLOAD("bgcol", ScenePriority.A_PLUS),
    /**
     * Memory over load.
     */
    BG_MEM_OVERLOAD("bgmol", ScenePriority.B),
    /**
     * CPU cooler.
     */
    CPU_COOLER("cpucl", ScenePriority.A),
    /**
     * Battery sharp decrease.
     */
    BATTERY_SHARPDEC("batsdec", ScenePriority.A_PLUS),
    /**
     * Battery low.
     */
    BATTERY_LOW("batlo", ScenePriority.B),
    /**
     * Frequent network usage.
     */
    NET_FREQUEN("netfso", ScenePriority.A),

    ;
    public String code;
    public ScenePriority priority;

    private SceneEventType(String code, ScenePriority priority) {
        this.code = code;
        this.priority = priority;
    }

    /**
     * Linear scan over all constants; an unknown or null code returns null, so callers must check
     * the result.
     */
    public static SceneEventType fromCode(String code) {
        for (SceneEventType et: SceneEventType.values()) {
            if (et.code.equals(code)) {
                return et;
            }
        }
        return null;
    }

    @Override public String toString() {
        // For example BG_CPU_OVERLOAD renders as BG_CPU_OVERLOAD(bgcol).
        return name() + "(" + code + ")";
    }
}
