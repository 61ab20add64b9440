/*
 * Plays one video URL at a time on a SurfaceView through a single MediaPlayer, and forwards the
 * player's callbacks to optional listener fields. play works only after surfaceCreated has marked
 * the surface ready. It creates or resets the player and calls prepareAsync, and playback starts
 * later in the prepared callback, which moves state out of idle and calls resume. resume and pause
 * keep state in step and start or stop the ProgressHandler polling loop. release tears the player
 * down and notifies a listener, and losing the surface triggers it when autoRelease is on.
 */
package com.baidu.video.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.baidu.scenery.helper.SceneryLog;

import java.io.IOException;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback{

	private static final String TAG = "VideoView";
	
	/**
	 * Read directly by ProgressHandler; null until the first play on a ready surface and again
	 * after release.
	 */
	MediaPlayer mediaPlayer;
	CompletionListener completionListener;
	ErrorListener errorListener;
	PreparedListener preparedListener;
	PlayProgressListener progressListener;
	private TextureViewDestroyListener textureViewDestroyListener;
	private VideoReleasedListener videoReleasedListener;
	private BufferingUpdateListener bufferingListener;
	SeekCompleteListener seekCompleteListener;
	VideoSizeChangedListener videoSizeChangedListener;
	
	private SurfaceCreateListener surfaceCreateListener;
	
	/**
	 * Updated from the player's size callback; both stay 0 until the first report.
	 */
	float videoWidth;
	float videoHeight;
	
	/**
	 * Set only by play; cleared when the surface is lost and autoRelease is true.
	 */
	private String videoUrl;
	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that builds this
	 * view.
	 */
	private ProgressHandler progressHandler = new ProgressHandler(this);
	/**
	 * Only play, onPrepared, resume, pause and release change this; idle means nothing is
	 * prepared, so resume, pause and seekTo do nothing.
	 */
	PlayerState state = PlayerState.idle;
	/**
	 * Read only in the prepared callback, so changing it affects the next prepare, not a running
	 * video.
	 */
	boolean looping = false;
	
	/**
	 * When true, losing the surface releases the player and forgets the URL, so play must be
	 * called again.
	 */
	private boolean autoRelease = true;
	
	/**
	 * Gates play; surfaceCreated sets it and surfaceDestroyed clears it after any release.
	 */
	private boolean surfaceReady = false;
	
	private boolean released = false;

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCallbacks();
	}

	public VideoView(Context context) {
		super(context);
		initCallbacks();
	}
	
	private void initCallbacks() {
		// Without this registration surfaceReady never becomes true and play always returns false.
		getHolder().addCallback(this);
	}
	

	/**
	 * Returns true only when the URL is non-empty, the surface is ready and setDataSource plus
	 * prepareAsync did not throw. An empty URL is not stored, and on a surface that is not ready
	 * the URL is stored but false is returned. Actual playback begins in the prepared callback.
	 */
	public boolean play(String videoUrl) {
		SceneryLog.debug(TAG, "play()");
		boolean  ret = false;
		if (TextUtils.isEmpty(videoUrl))
			return ret;
		this.videoUrl = videoUrl;
		
		if (surfaceReady) {
			Uri uri = Uri.parse(this.videoUrl);
			if (mediaPlayer == null) {
				initMediaPlayer();
			} else {
				// pause stops progress polling, and stop then reset return the player to its idle
				// state so setDataSource is legal again; state idle blocks resume and seekTo until
				// the next prepare.
				pause();
				mediaPlayer.stop();
				mediaPlayer.reset();
				state = PlayerState.idle;
			}
			mediaPlayer.setDisplay(getHolder());	
			try {
				mediaPlayer.setDataSource(getContext(), uri);
				// Returns at once; control continues in the OnPreparedListener set in
				// initMediaPlayer.
				mediaPlayer.prepareAsync();
				ret = true;
			} catch (IllegalArgumentException e) {
				// Any failure is only printed and ret stays false.
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Creates the player once and wires its callbacks. Each callback reads the listener field when
	 * it fires, so listeners set after creation still take effect.
	 */
	private void initMediaPlayer() {
		SceneryLog.debug(TAG, "initMediaPlayer()");
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			state = PlayerState.idle;
			mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
					SceneryLog.debug(TAG, "onVideoSizeChanged() "
							+ "width=" + width + " height=" + height);
					if (videoSizeChangedListener != null)
						videoSizeChangedListener.onVideoSizeChanged(mp, width, height);
					// Sizes are stored after the listener runs, so the listener cannot read the
					// new values from these fields.
					videoWidth = width;
					videoHeight = height;
				}
			});
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Runs before state changes and before start, so this listener sees a
					// prepared, not yet playing player; the controller uses it to size the view.
					if (preparedListener != null)
						preparedListener.onPrepared(mp);
					SceneryLog.debug(TAG, "setOnPreparedListener onPrepared()");
					// State leaves idle before resume, which refuses to start while idle.
					state = PlayerState.prepare;
					mediaPlayer.setLooping(looping);
					resume();
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (completionListener != null) {
						completionListener.onCompletion(mp);
					}
				}
			});
			mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					if (seekCompleteListener != null)
						seekCompleteListener.onSeekComplete(mp);
				}
			});
			
			mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					// Buffering percent is only logged.
					SceneryLog.debug(TAG, "缓冲：" + percent + "%");
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (errorListener != null) {
						return errorListener.onError(mp, what, extra);
					} else {
						// With false, MediaPlayer goes on to call the completion listener, as
						// Android documents.
						return false;
					}
				}
			});
		}
			
	}
	
	/**
	 * Starts only if a player exists, is not already playing and state is not idle; it then marks
	 * playing and schedules the first progress tick 200 ms later. Returns whether it started.
	 */
	public boolean resume() {
		boolean ret = false;
		if (mediaPlayer != null && !mediaPlayer.isPlaying() && state != PlayerState.idle) {
			mediaPlayer.start();
			state = PlayerState.playing;
			startProgressUpdates();
			ret = true;
			SceneryLog.debug(TAG, "resume() MediaPlayerState.playing");
		}
		return ret;
	}
	
	/**
	 * Pauses only a playing, non-idle player, and removes pending progress messages so the poll
	 * loop ends.
	 */
	public boolean pause() {
		boolean ret = false;
		if (mediaPlayer != null && mediaPlayer.isPlaying() && state != PlayerState.idle) {
			mediaPlayer.pause();
			state = PlayerState.pause;
			stopProgressUpdates();
			ret = true;
		}
		return ret;
	}
	

	/**
	 * Runs pause, stop, reset and release in order, then nulls the player. A second call does
	 * nothing, so the released listener fires once per player.
	 */
	public void release() {
		SceneryLog.debug(TAG, "releaseMediaPlayer()");
		if (mediaPlayer != null) {
			pause();
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			state = PlayerState.idle;
			if (videoReleasedListener != null)
				videoReleasedListener.onVideoReleased();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		// Playback is not restarted here; the listener decides what to do with the new surface.
		if (surfaceCreateListener != null)
			surfaceCreateListener.onSurfaceCreated();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		SceneryLog.debug(TAG, "surfaceChanged() width=" + width + " height=" + height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// release fires the released listener before the destroy listener below, and surfaceReady
		// is cleared only after both.
		if (autoRelease) {
			release();
			videoUrl = null;
		}
		if (textureViewDestroyListener != null)
			textureViewDestroyListener.onTextureViewDestroyed();
		surfaceReady = false;
	}
	
	public void setLooping(boolean looping) {
		this.looping = looping;
	}
	
	public void setOnCompletionListener(CompletionListener listener) {
		this.completionListener = listener;
	}
	
	public void setOnSeekCompleteListener(SeekCompleteListener listener) {
		this.seekCompleteListener = listener;
	}
	
	public void setOnPlayProgress(PlayProgressListener listener) {
		progressListener = listener;
	}
	
	public void setOnBufferingUpdateListener(BufferingUpdateListener listener) {
		this.bufferingListener = listener; 
	}
	
	public void setOnTexureViewDestroyListener(TextureViewDestroyListener listener) {
		this.textureViewDestroyListener = listener;
	}
	
	public void setOnMediaPreparedListener(PreparedListener listener) {
		this.preparedListener = listener;
	}
	
	public void setOnErrorOcurredListener(ErrorListener listener) {
		this.errorListener = listener;
	}
	
	/**
	 * Polling starts only if a progress listener is set at this moment; setting one later has no
	 * effect until the next resume.
	 */
	private void startProgressUpdates(){
		// kick off the progress tracking
		if (progressListener != null && progressHandler != null) {
		    Message msg = this.progressHandler.obtainMessage(1);
		    progressHandler.sendMessageDelayed(msg, 200);	
		}
	}
	
	private void stopProgressUpdates(){
		// remove progressHandler messages
		if (progressHandler != null) {
		    // Removing every queued message 1 breaks the self-reposting loop in ProgressHandler.
		    progressHandler.removeMessages(1);
		}
	}
	
	public void setAutoReleaseMediaPlayer(boolean autoRelease) {
		this.autoRelease = autoRelease;
	}

	/**
	 * msec is a position in milliseconds; ignored before prepare or after release, when state is
	 * idle.
	 */
	public void seekTo(int msec) {
		if (mediaPlayer != null && state != PlayerState.idle) {
			mediaPlayer.seekTo(msec);
		}
	}
	
	public void setOnVideoReleasedListener(VideoReleasedListener listener) {
		this.videoReleasedListener = listener;
	}
	
	public void setOnVideoSizeChanged(VideoSizeChangedListener listener) {
		this.videoSizeChangedListener = listener;
	}
	
	public void setOnSurfaceCreateListener(SurfaceCreateListener listener) {
		this.surfaceCreateListener = listener;
	}
	
	/**
	 * Mutes or unmutes the whole STREAM_MUSIC stream through AudioManager, not only this player. A
	 * null context or service returns quietly and exceptions are printed.
	 */
	@SuppressLint("NewApi")
	public void setMute(Context context, boolean mute) {
		if (context == null)
			return;
		AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (aManager == null)
			return;
		try {
			aManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
