/*
 * Dismisses the floating call card when run, by resetting and then hiding the static
 * CallCardFloatManager.instance.
 */
package com.renrelix.fsdk.ad.ui;

final class DismissRunnable implements Runnable {
    final CallCardFloatManager owner;

    DismissRunnable(CallCardFloatManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CallCardFloatManager.instance.reset();
        CallCardFloatManager.instance.hide();
    }
}
