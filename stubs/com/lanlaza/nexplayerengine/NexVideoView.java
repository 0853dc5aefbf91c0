/*
 * Stand-in for the player engine's video view (the native engine and its renderer are not rebuilt
 * here). It owns a NexPlayer, shows the content on its surface, turns the player's reports into
 * the view's listener calls, and lets a MediaController drive the content.
 */
package com.lanlaza.nexplayerengine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

public class NexVideoView extends SurfaceView implements MediaController.MediaPlayerControl {
    public interface OnPreparedListener {
        void onPrepared(NexPlayer nexPlayer);
    }

    public interface OnPauseCompleteListener {
        void onPauseComplete(NexPlayer nexPlayer);
    }

    public interface OnResumeCompleteListener {
        void onResumeComplete(NexPlayer nexPlayer);
    }

    public interface OnCompletionListener {
        void onCompletion(NexPlayer nexPlayer);
    }

    public interface OnTimeUpdateListener {
        void onTime(NexPlayer nexPlayer, int msec);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(NexPlayer nexPlayer, int implicitSeek, int postRender);
    }

    private static final int TIME_UPDATE_MS = 1000;

    private final Handler mHandler = new Handler();
    private final NexPlayer mPlayer;
    private MediaController mMediaController = null;

    private OnPreparedListener mOnPreparedListener = null;
    private OnPauseCompleteListener mOnPauseCompleteListener = null;
    private OnResumeCompleteListener mOnResumeCompleteListener = null;
    private OnCompletionListener mOnCompletionListener = null;
    private OnTimeUpdateListener mOnTimeUpdateListener = null;
    private OnSeekCompleteListener mOnSeekCompleteListener = null;

    // Reports the position once a second while the content plays.
    private final Runnable mTimeUpdate = new Runnable() {
        @Override
        public void run() {
            if (mPlayer.isPlaying()) {
                if (mOnTimeUpdateListener != null) {
                    mOnTimeUpdateListener.onTime(mPlayer, getCurrentPosition());
                }
                mHandler.postDelayed(this, TIME_UPDATE_MS);
            }
        }
    };

    public NexVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayer = new NexPlayer(context);
        mPlayer.addEventReceiver(new NexEventReceiver() {
            @Override
            public void onEndOfContent(NexPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }

            @Override
            public void onAsyncCmdComplete(NexPlayer mp, int command, int result, int param1, int param2) {
                if (result != 0) {
                    return;
                }
                if (command == NexPlayer.CMD_OPEN && mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                } else if (command == NexPlayer.CMD_PAUSE && mOnPauseCompleteListener != null) {
                    mOnPauseCompleteListener.onPauseComplete(mp);
                } else if (command == NexPlayer.CMD_RESUME && mOnResumeCompleteListener != null) {
                    mOnResumeCompleteListener.onResumeComplete(mp);
                } else if (command == NexPlayer.CMD_SEEK && mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(mp, param1, param2);
                }
                if (command == NexPlayer.CMD_START || command == NexPlayer.CMD_RESUME) {
                    mHandler.removeCallbacks(mTimeUpdate);
                    mHandler.postDelayed(mTimeUpdate, TIME_UPDATE_MS);
                }
            }
        });
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mPlayer.mMediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mPlayer.mMediaPlayer.setDisplay(null);
            }
        });
    }

    public NexPlayer getNexPlayer() {
        return mPlayer;
    }

    public void setVideoURI(Uri uri) {
        mPlayer.open(uri);
    }

    public void release() {
        mHandler.removeCallbacks(mTimeUpdate);
        mPlayer.release();
    }

    public void setMediaController(MediaController controller) {
        mMediaController = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && mMediaController != null) {
            mMediaController.show();
        }
        return true;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnPauseCompleteListener(OnPauseCompleteListener listener) {
        mOnPauseCompleteListener = listener;
    }

    public void setOnResumeCompleteListener(OnResumeCompleteListener listener) {
        mOnResumeCompleteListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnTimeUpdateListener(OnTimeUpdateListener listener) {
        mOnTimeUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    // MediaController.MediaPlayerControl: the controller drives the content through the view.
    @Override
    public void start() {
        mPlayer.resume();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public int getDuration() {
        return mPlayer.mOpened ? mPlayer.mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return mPlayer.mOpened ? mPlayer.mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (mPlayer.mOpened) {
            mPlayer.mMediaPlayer.seekTo(msec);
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mPlayer.mBufferPercentage;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mPlayer.mMediaPlayer.getAudioSessionId();
    }
}
