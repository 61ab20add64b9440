package com.duapps.ad.video.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

/**
 * The video ad's player: a VideoView that reports its states, its position every half second
 * while it plays, takes a volume, and grabs still frames of its video.
 */
public class DuVideoView extends VideoView implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
    private static final long POSITION_INTERVAL = 500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Uri mUri;
    private MediaPlayer mPlayer;
    private VideoState mState = VideoState.IDLE;
    private VideoStateListener mListener;
    private PositionCallback mPositionCallback;
    private float mVolume = 1f;
    private int mSeekFrom;

    private final Runnable mPositionTick = new Runnable() {
        @Override
        public void run() {
            if (mState != VideoState.STARTED) {
                return;
            }
            int duration = getDuration();
            if (mPositionCallback != null && duration > 0) {
                mPositionCallback.onPosition(getCurrentPosition(), getBufferPercentage(), duration);
            }
            mHandler.postDelayed(this, POSITION_INTERVAL);
        }
    };

    public DuVideoView(Context context) {
        super(context);
    }

    public void setup(Uri uri) {
        mUri = uri;
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        setOnErrorListener(this);
        setVideoURI(uri);
    }

    public void setVideoStateChangeListener(VideoStateListener listener) {
        mListener = listener;
    }

    public void setPositionCallback(PositionCallback callback) {
        mPositionCallback = callback;
    }

    /** The ad has no playback controls: its anchor (the video layer) only keeps the screen on. */
    public void setControlsAnchorView(View anchor) {
        anchor.setKeepScreenOn(true);
    }

    public VideoState getState() {
        return mState;
    }

    /** 0 mutes, 1 is full volume. */
    public void setRequestedVolume(float volume) {
        mVolume = volume;
        if (mPlayer != null) {
            mPlayer.setVolume(volume, volume);
        }
    }

    /** Before the video is prepared this only asks VideoView to start once it is; the state stays. */
    @Override
    public void start() {
        super.start();
        if (mPlayer == null) {
            return;
        }
        setState(VideoState.STARTED);
        mHandler.removeCallbacks(mPositionTick);
        mHandler.post(mPositionTick);
    }

    @Override
    public void pause() {
        super.pause();
        setState(VideoState.PAUSED);
    }

    public void stop() {
        mHandler.removeCallbacks(mPositionTick);
        stopPlayback();
        mPlayer = null;
        setState(VideoState.IDLE);
    }

    @Override
    public void seekTo(int msec) {
        mSeekFrom = getCurrentPosition();
        super.seekTo(msec);
    }

    /** A frame of the video at {@code timeUs} (MediaMetadataRetriever's option), or null. */
    public Bitmap getFrameBitmap(long timeUs, int option) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), mUri);
            return retriever.getFrameAtTime(timeUs, option);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPlayer = mp;
        mp.setVolume(mVolume, mVolume);
        mp.setOnSeekCompleteListener(this);
        setState(VideoState.PREPARED);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(VideoState.PLAYBACK_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(VideoState.IDLE);
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mListener != null) {
            mListener.onSeekComplete(mSeekFrom, getCurrentPosition());
        }
    }

    private void setState(VideoState state) {
        VideoState previous = mState;
        mState = state;
        if (mListener != null && previous != state) {
            mListener.onStateChange(state, previous);
        }
    }
}
