/*
 * Flashlight tile that drives the camera flash through the legacy Camera API. Each click flips the
 * enabled flag, which decides whether turnOn or turnOff runs. The open Camera is held in a field
 * between clicks, so turnOn only acts while no camera is held and turnOff only while one is. When
 * the torch cannot be started, enabled is reset to false, so the icon shows off and the next click
 * tries again.
 */
package com.daldato.lazyswipe.tile;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.Toast;

import com.daldato.lazyswipe.DrawableIds;
import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.utils.Logger;
import com.daldato.lazyswipe.utils.StatsReporter;

import java.util.List;

public class FlashlightItem implements ContentItem {

    protected Context context;
    /**
     * Tracks the requested torch state; turnOn clears it on failure so it matches the hardware.
     */
    private boolean enabled;

    /**
     * Held open while the torch is lit, and null after turnOff or a failed turnOn.
     */
    private Camera camera;

    public FlashlightItem(Context context) {
        this.context = context;
        this.enabled = false;
    }

    @Override
    public String getTitle() {
        return this.context
                .getString(StringResources.duswipe_item_flashlight);
    }

    @Override
    public Drawable getIcon() {
        return this.enabled ? this.context.getResources().getDrawable(
                DrawableIds.tile_flaishlight_on) : this.context.getResources()
                .getDrawable(DrawableIds.tile_flaishlight_off);
    }

    @Override
    public Object getTag() {
        return "flashlight";
    }

    @Override
    public boolean isCloseOnClick() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Flipped before acting, so getIcon reports the new state.
        enabled = !enabled;

        if (enabled) {
            turnOn();
        } else {
            turnOff();
        }
        DuSwipeManager.getInstance().deactivate();
        StatsReporter.report(context, "ds_ssc", "ds_ssfc");
    }

    public void turnOn() {
        if (camera == null) {
            try {
                camera = Camera.open();
                // The preview runs on an offscreen texture before the flash mode is set, and
                // turnOff stops it again.
                camera.setPreviewTexture(new SurfaceTexture(0));
                camera.startPreview();

                Camera.Parameters parameters;
                List<String> flashModes;

                parameters = camera.getParameters();
                flashModes = parameters.getSupportedFlashModes();
                // Check if camera flash exists
                if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    // Turn on the flash
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(parameters);
                } else {
                    // Without torch support the camera is released at once and enabled is
                    // cleared.
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    enabled = false;
                }
            } catch (Exception e) {
                // Any failure, such as the camera being held by another app, shows a toast,
                // releases a partly opened camera and clears enabled.
                Toast.makeText(context, StringResources.duswipe_toast_flashLigt_used_by_other, Toast.LENGTH_SHORT).show();
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                enabled = false;
            }
        }
    }

    public void turnOff() {
        if (camera != null) {
            try {
                Camera.Parameters parameters;
                List<String> flashModes;

                parameters = camera.getParameters();
                flashModes = parameters.getSupportedFlashModes();
                // Check if camera flash exists
                if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    // Turn off the flash
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                }

                // The preview is stopped and the camera released even when FLASH_MODE_OFF is
                // unsupported, which ends the torch and frees the camera for other apps.
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (RuntimeException e) {
                // Runtime failures are logged and the camera is released.
                Logger.error("FlashlightContentItem", "turnOffFlashLight", e);
                camera.release();
                camera = null;
            }
        }
    }
}
