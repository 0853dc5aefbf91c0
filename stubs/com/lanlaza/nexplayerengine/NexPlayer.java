/*
 * Stand-in for the native player engine's Java face (the engine is not rebuilt here). It hands the
 * content's playback to android.media.MediaPlayer and reports to its NexEventReceivers as the
 * engine does: async command completions, the end of content and playback errors.
 */
package com.lanlaza.nexplayerengine;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class NexPlayer {
    private static final String LOG_TAG = "NexPlayer";

    // Async commands that the stand-in reports through onAsyncCmdComplete.
    static final int CMD_OPEN = 1;
    static final int CMD_START = 5;
    static final int CMD_PAUSE = 7;
    static final int CMD_RESUME = 8;
    static final int CMD_SEEK = 10;

    /**
     * Errors of the stand-in engine, which are MediaPlayer's.
     */
    public enum NexErrorCode {
        NONE(0),
        ERROR_UNKNOWN(MediaPlayer.MEDIA_ERROR_UNKNOWN),
        ERROR_SERVER_DIED(MediaPlayer.MEDIA_ERROR_SERVER_DIED),
        ERROR_IO(MediaPlayer.MEDIA_ERROR_IO),
        ERROR_MALFORMED(MediaPlayer.MEDIA_ERROR_MALFORMED),
        ERROR_UNSUPPORTED(MediaPlayer.MEDIA_ERROR_UNSUPPORTED),
        ERROR_TIMED_OUT(MediaPlayer.MEDIA_ERROR_TIMED_OUT);

        private final int mCode;

        NexErrorCode(int code) {
            mCode = code;
        }

        public static NexErrorCode fromIntegerValue(int code) {
            for (NexErrorCode error : values()) {
                if (error.mCode == code) {
                    return error;
                }
            }
            return ERROR_UNKNOWN;
        }
    }

    private final Context mContext;
    private final List<NexEventReceiver> mReceivers = new ArrayList<NexEventReceiver>();
    final MediaPlayer mMediaPlayer = new MediaPlayer();
    boolean mOpened = false;
    int mBufferPercentage = 0;

    NexPlayer(Context context) {
        mContext = context;
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mOpened = true;
                report(CMD_OPEN, 0);
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                for (NexEventReceiver receiver : mReceivers) {
                    receiver.onEndOfContent(NexPlayer.this);
                }
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mBufferPercentage = percent;
            }
        });
        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                report(CMD_SEEK, 0);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                int code = extra != 0 ? extra : what;
                NexLog.e(LOG_TAG, "error " + what + "," + extra);
                if (!mOpened) {
                    report(CMD_OPEN, code);
                } else {
                    for (NexEventReceiver receiver : mReceivers) {
                        receiver.onError(NexPlayer.this, NexErrorCode.fromIntegerValue(code));
                    }
                }
                return true;
            }
        });
    }

    public void addEventReceiver(NexEventReceiver receiver) {
        mReceivers.add(receiver);
    }

    void open(Uri uri) {
        mOpened = false;
        mBufferPercentage = 0;
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mContext, uri);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            NexLog.e(LOG_TAG, "open " + uri + ": " + e);
            report(CMD_OPEN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    boolean isPlaying() {
        return mOpened && mMediaPlayer.isPlaying();
    }

    /**
     * Starts the opened content at msec. The second argument is the engine's; the stand-in does
     * not use it.
     */
    public void start(int msec, boolean reserved) {
        if (msec > 0) {
            mMediaPlayer.seekTo(msec);
        }
        mMediaPlayer.start();
        report(CMD_START, 0);
    }

    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
            report(CMD_PAUSE, 0);
        }
    }

    /**
     * Does nothing before the content is open or while it plays.
     */
    public void resume() {
        if (mOpened && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            report(CMD_RESUME, 0);
        }
    }

    public void release() {
        mOpened = false;
        mMediaPlayer.release();
    }

    private void report(int command, int result) {
        for (NexEventReceiver receiver : mReceivers) {
            receiver.onAsyncCmdComplete(this, command, result, 0, 0);
        }
    }
}
