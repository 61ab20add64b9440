/*
 * Takes a single front-camera preview frame and hands its bytes to a caller's PreviewCallback.
 * startCapture registers this view as the surface callback, makes it visible and runs a
 * CameraCaptureTask on the thread pool. Once the surface exists and camera is set, the preview
 * starts and autofocus is attempted; a successful focus requests one preview frame, and
 * onPreviewFrame forwards it, hides the view and releases the camera. When focus fails or is
 * unsupported, a delayed message 1 is posted to a CaptureTimeoutHandler instead.
 */
package com.evsavel.duprivacylock.view;

import android.content.Context;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.duapps.antivirus.base.Logger;

/**
 * 通过摄像头后台拍照的SurfaceView
 * 
 */
public class FrontPhotoCaptureSurfaceView extends SurfaceView implements Camera.AutoFocusCallback, Camera.PreviewCallback, SurfaceHolder.Callback {

	private CaptureTimeoutHandler timeoutHandler;
	private Camera.PreviewCallback previewCallback;
	/**
	 * 拍照任务
	 */
	private CameraCaptureTask captureTask;

	public FrontPhotoCaptureSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FrontPhotoCaptureSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FrontPhotoCaptureSurfaceView(Context context) {
		super(context);
	}

	/**
	 * 开始拍照
	 */
	public boolean startCapture(Camera.PreviewCallback callback) {
		// 如果已经拍照且camera不为空，则不记录
		if (this.camera == null && (this.captureTask == null || !this.captureTask.running)) {
			this.previewCallback = callback;
			SurfaceHolder holder = getHolder();
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			holder.addCallback(this);
			setVisibility(VISIBLE);
			// 拍照
			captureTask = new CameraCaptureTask(this, Camera.CameraInfo.CAMERA_FACING_FRONT);
			// Marked running before execution so a second call made right after is already
			// rejected by the check above.
			captureTask.running = true;
			// 每次重新拍照都用新的线程
			captureTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			return true;
		}
		return false;
	}

	/**
	 * 对焦监听摄像头
	 */
	final void focusCamera() {
		try {
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				camera.setParameters(parameters);
				// 自动对焦
				camera.autoFocus(this);
			} else {
				scheduleFallbackCapture();
			}
		} catch (Exception e) {
			Logger.logDebug("PasswordActivityPic", "Exception picture");
			scheduleFallbackCapture();
		}
	}

	private void scheduleFallbackCapture() {
		if (this.timeoutHandler == null) {
			this.timeoutHandler = new CaptureTimeoutHandler(this);
		}
		// Dropping any pending message first keeps at most one fallback queued, always 500ms after
		// the latest failure.
		this.timeoutHandler.removeMessages(1);
		this.timeoutHandler.sendEmptyMessageDelayed(1, 500);
	}

	/**
	 * 停止拍照
	 */
	public void stopCapture() {
		if (camera != null) {
			// The preview callback is cleared and the preview stopped before release, so no frame
			// arrives after this; nulling camera makes later calls do nothing.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}

	}

	/**
	 * 释放相机
	 */
	public void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	Camera camera ;

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// Ignores focus results that arrive after the camera was stopped.
		if (this.camera != null) {
			if (success) {
				// Delivers exactly one next frame to onPreviewFrame.
				this.camera.setOneShotPreviewCallback(this);
			} else {
				scheduleFallbackCapture();
			}
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (previewCallback != null) {
			previewCallback.onPreviewFrame(data, camera);
			Logger.logDebug("PasswordActivityPic", "can picture");
		}
		// 拍照结束及时隐藏，否则再次处于前台可能出现拍不到照片的情况
		setVisibility(INVISIBLE);
		// 拍照一次后停止拍照
		stopCapture();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Does nothing until camera has been set; the preview needs this surface, so it cannot
		// start earlier.
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
				focusCamera();
			} catch (Exception e) {
				e.printStackTrace();
				releaseCamera();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (camera != null && getHolder().getSurface() != null) {
			// Preview is restarted only when the given holder is not this view's own holder.
			if (getHolder() != holder) {
				try {
					camera.stopPreview();
					camera.setPreviewDisplay(holder);
					camera.startPreview();
					focusCamera();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopCapture();
	}
}
