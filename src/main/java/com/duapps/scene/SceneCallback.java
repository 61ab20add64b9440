package com.duapps.scene;

/**
 * Scene SDK callback.
 *
 */
public interface SceneCallback {
    /**
     * Reset the callback.
     */
    public void reset();

    /**
     * Get the callback text.
     *
     * @return text
     */
    public String getText();

    /**
     * Judge if the callback is available.
     *
     * @return true if available, false otherwise
     */
    public boolean isEnabled();
}
