/*
 * Callback that CallStateHandler.shutdown invokes to clear per-call state.
 */
package call.dispatch;

public interface CallStateListener {
    void reset();
}
