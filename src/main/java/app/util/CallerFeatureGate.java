package app.util;

/**
 * Where the after-call card shows: as a window over other apps while the SDK may draw one, else
 * (shouldBlock) as an activity of its own.
 */
public final class CallerFeatureGate {
    private static final CallerFeatureGate INSTANCE = new CallerFeatureGate();

    private CallerFeatureGate() {
    }

    public static CallerFeatureGate getInstance() {
        return INSTANCE;
    }

    public static boolean shouldBlock() {
        return !PermissionChecker.canDrawOverlays();
    }
}
