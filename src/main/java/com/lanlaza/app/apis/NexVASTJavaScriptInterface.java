/*
 * Connects a VAST ad page running in a WebView to the content NexPlayer. The page calls the
 * JavascriptInterface methods to pause or resume content, report ad start and end, and set cue
 * markers. Each call changes the ad-playing flag at once, then posts its view and player work to
 * two static handlers. A NexEventReceiver attached in the constructor reports end of content or
 * errors to the Listener as onComplete. After a successful open it starts playback at
 * mStartTimeMs, and it pauses once after the first start while mPauseAfterReady is set.
 */
package com.lanlaza.app.apis;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lanlaza.app.widget.NexMediaController;
import com.lanlaza.nexplayerengine.NexEventReceiver;
import com.lanlaza.nexplayerengine.NexLog;
import com.lanlaza.nexplayerengine.NexPlayer;

public class NexVASTJavaScriptInterface {
    private static final String LOG_TAG = "NexVAST";

    /**
     * Handler() binds to the looper of the thread that initializes this class, which in the sample
     * is the main thread through onCreate. All view and player work posted here therefore runs on
     * that thread, not on the WebView's bridge thread.
     */
    private static final Handler mVASTHandler = new Handler();
    private static final Handler mContentHandler = new Handler();

    protected WebView mAdView = null;
    protected Listener mListener = null;
    private NexMediaController mMediaController = null;

    private NexPlayer mContentPlayer = null;

    /**
     * Set synchronously by pauseContent and resumeContent, so isPlayAd reflects the page's last
     * request even while the posted work is still pending.
     */
    private boolean mIsPlayAd = false;
    private boolean mReadyToPlay = false;
    private boolean mForceToStart = false;
    private boolean mPauseAfterReady = false;

    /**
     * Start position in milliseconds used by both start calls; it stays 0 unless playContent
     * stores another value first.
     */
    private int mStartTimeMs = 0;

    NexVASTJavaScriptInterface(NexPlayer player, WebView adView, Listener listener) {
        mContentPlayer = player;
        mAdView = adView;
        mListener = listener;
        // The first successful start is immediately followed by a pause, so content waits under
        // the ad until the page calls resumeContent.
        mPauseAfterReady = true;

        addContentPlayerEventReceiver();
    }

    public boolean isPlayAd(){
        return mIsPlayAd;
    }

    public void setPlayAd(boolean play){
        Log.d(LOG_TAG, "[VASTWebView setPlayAd] play : " + play);
        mIsPlayAd = play;
    }

    public void setMediaController(NexMediaController mediaController) {
        mMediaController = mediaController;
    }

    protected void addContentPlayerEventReceiver() {
        NexEventReceiver eventReceiver = new NexEventReceiver() {
            @Override
            public void onEndOfContent(NexPlayer mp) {
                // playback complete
                NexLog.i(LOG_TAG, "VASTWebView Content was completed.");

                // Both end of content and errors reach the listener as onComplete on the handler's
                // thread, so the activity treats a failed content stream as finished.
                mContentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onComplete();
                    }
                });
            }

            @Override
            public void onError(NexPlayer mp, NexPlayer.NexErrorCode errorCode) {
                NexLog.e(LOG_TAG, "VASTWebView onContentError");

                mContentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onComplete();
                    }
                });
            }

            @Override
            public void onAsyncCmdComplete(NexPlayer mp, int command, int result, int param1, int param2) {
                NexLog.i(LOG_TAG, "VASTWebView onAsyncCmdComplete:" + command + "," + result);
                // commands 1 and 2 finish opening, 5 and 6 finish starting
                if(command == 1 || command == 2) {
                    if (result == 0) {
                        mContentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                NexLog.i(LOG_TAG, "VASTWebView content player start call, PauseAfterReady:" + mPauseAfterReady);
                                // The second argument carries the pause request, and the
                                // start-complete branch below performs the actual pause.
                                mContentPlayer.start(mStartTimeMs, mPauseAfterReady);
                            }
                        });
                    } else {
                        // A failed open is passed to onError, so it ends in the same onComplete
                        // path as a playback error.
                        onError(mp,NexPlayer.NexErrorCode.fromIntegerValue(result));
                    }
                }
                else if(command == 5 || command == 6)
                {
                    if (result == 0) {
                        mContentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The flag is cleared after the first pause, so later start
                                // completions, for example after a restart, leave playback
                                // running.
                                if (mPauseAfterReady) {
                                    NexLog.i(LOG_TAG, "VASTWebView content player need to pause, PauseAfterReady:" + mPauseAfterReady);
                                    mContentPlayer.pause();
                                    mPauseAfterReady = false;
                                }
                            }
                        });
                    }
                }
            }
        };

        mContentPlayer.addEventReceiver(eventReceiver);
    }

    public void playContent(int timeMs)
    {
        // Only records the position; nothing starts here, and the value is read when an open
        // completes or resumeContent takes its start branch.
        mStartTimeMs = timeMs;
    }


    public interface Listener {
        void onPlayAd(boolean bPlay);
        void onStartAd();
        void onCompleteAd();
        void onComplete();
        void onTimeUpdate(int sec);
    }

    @JavascriptInterface
    public void pauseContent() {
        // Called from page script on the WebView's bridge thread, so only the flag is set
        // directly; the view and player calls are posted below.
        mIsPlayAd = true;
        if (mListener != null) {
            mListener.onPlayAd(true);
        }

        Log.d(LOG_TAG, "[VASTWebView pauseContent] Show Ad View");
        mVASTHandler.post( new Runnable() {
            @Override
            public void run() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        mContentHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mContentPlayer != null) {
                    Log.d(LOG_TAG, "[VASTWebView pauseContent]");
                    mContentPlayer.pause();
                }
            }
        });
    }

    @JavascriptInterface
    public void resumeContent(){
        mIsPlayAd = false;
        if (mListener != null) {
            mListener.onPlayAd(false);
        }

        mVASTHandler.post( new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "[VASTWebView resumeContent] Hide Ad View");
                mAdView.setVisibility(View.INVISIBLE);
            }
        });

        mContentHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "[VASTWebView resumeContent]");

                // When the flag is set, content is started from mStartTimeMs with the pending
                // pause flag instead of resumed, and the flag is cleared so the next call resumes.
                if (mReadyToPlay) {
                    mContentPlayer.start(mStartTimeMs, mPauseAfterReady);
                    mReadyToPlay = false;
                } else {
                    mContentPlayer.resume();
                }
            }
        });
    }

    @JavascriptInterface
    public void startAd() {
        if (mListener != null) {
            Log.d(LOG_TAG, "[VASTWebView startAd]");
            mListener.onStartAd();
        }
    }

    @JavascriptInterface
    public void completeAd() {
        Log.d(LOG_TAG, "[VASTWebView completeAd]");
        if (mListener != null) {
            mListener.onCompleteAd();
        }
    }

    /**
     * Cue values are scaled by 1000 before becoming controller markers, e.g. 15 becomes 15000.
     * setMediaController must have been called before the posted task runs.
     */
    @JavascriptInterface
    public void setCuePoints(int[] arrCue) {
        Log.d(LOG_TAG, "[VASTWebView setCuePoints] cue num : " + arrCue.length);

        mVASTHandler.post( new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<arrCue.length;i++) {
                    Log.d(LOG_TAG, "Cue[" + i + "] = " + arrCue[i]);
                    // The array from the page is scaled in place on the handler's thread, so its
                    // entries hold milliseconds once setMarkers receives it.
                    arrCue[i] *= 1000;
                }

                mMediaController.setMarkers(arrCue);
            }
        });
    }


}
