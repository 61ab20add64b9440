/*
 * Posted to the main-thread handler on rejection; hides the float window if it is showing and
 * prints any Throwable instead of throwing it.
 */
package call.lookup;

final class DismissOverlayTask implements Runnable {
    final OverlayListener owner;

    DismissOverlayTask(OverlayListener overlayListener) {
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
