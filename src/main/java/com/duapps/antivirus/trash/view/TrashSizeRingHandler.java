/*
 * Drives a ring's value animation from message 0: each message sets an interpolated value and
 * reposts itself every 20 ms until 1200 ms have passed since startTime. Integer.MIN_VALUE marks an
 * empty target or pending value.
 */
package com.duapps.antivirus.trash.view;

import android.os.Handler;
import android.os.Message;

class TrashSizeRingHandler extends Handler {
    final TrashSizeRing ring;

    TrashSizeRingHandler(TrashSizeRing ring) {
        this.ring = ring;
    }

    // Animates the ring value over 1200 ms, then moves on to a queued value if there is one.
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                long time = System.currentTimeMillis();
                // The fraction is elapsed time over 1200 ms, so 600 ms gives 0.5; the evaluator
                // gets it with the current and target values.
                if (time < ring.startTime + 1200L) {
                    ring.target.setValue((Integer) ring.evaluator.evaluate(
                            (time - ring.startTime) / 1200.0F, ring.currentValue, ring.targetValue));
                    ring.handler.sendEmptyMessageDelayed(0, 20L);
                    break;
                }
                ring.target.setValue(ring.targetValue);
                ring.currentValue = ring.targetValue;
                // A queued value equal to the one just reached is dropped. Any other queued value
                // starts a new animation after the target has been cleared.
                if (ring.pendingValue != Integer.MIN_VALUE) {
                    if (ring.pendingValue == ring.targetValue) {
                        ring.pendingValue = ring.targetValue = Integer.MIN_VALUE;
                        break;
                    }
                    ring.targetValue = Integer.MIN_VALUE;
                    ring.animateTo(ring.pendingValue);
                    ring.pendingValue = Integer.MIN_VALUE;
                    break;
                }
                ring.targetValue = Integer.MIN_VALUE;
                break;
            }
            default:
                break;
        }
    }
}
