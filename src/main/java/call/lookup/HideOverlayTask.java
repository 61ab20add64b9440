/*
 * Posted to the main-thread handler on session end; hides the float window if it is showing and
 * prints any Throwable instead of throwing it.
 */
package call.lookup;

final class HideOverlayTask implements Runnable {
    final OverlayListener owner;

    HideOverlayTask(OverlayListener overlayListener) {
        this.owner = overlayListener;
    }

    @Override
    public final void run() {
        try {
            if (this.owner.overlay.isFloatViewShowing()) {
                this.owner.overlay.hide();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
