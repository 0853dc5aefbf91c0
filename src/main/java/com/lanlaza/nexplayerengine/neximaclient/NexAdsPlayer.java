/*
 * Plays client-side IMA ads in a VideoView that sits over the given container, and exposes a
 * VideoAdPlayer for the IMA SDK to drive. The constructor builds a hidden black FrameLayout that
 * holds the VideoView and creates the VideoAdPlayer; outside seamless mode it also wires the
 * prepared, completion and error listeners. loadAd only stores the URL. playAd, pauseAd, resumeAd
 * and stopAd post their view work to mHandler, which share mIsAdDisplayed, mSavedAdPosition and
 * mNeedtoHide and notify the registered IMA callbacks. In seamless mode the view work is skipped,
 * and only the AdsEventListener hears about loaded URLs and play requests.
 */
package com.lanlaza.nexplayerengine.neximaclient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.lanlaza.nexplayerengine.NexLog;

import java.util.ArrayList;
import java.util.List;

/*
 NexAdsPlayer class handles the Google IMA client side ad player implementation.
*/
public class NexAdsPlayer {

    /**
     * One for each instance. Built with no Looper argument, so it binds to the thread that builds
     * the player, and every posted runnable runs there.
     */
    private final Handler mHandler = new Handler();
    private static final String LOG_TAG = "NexVASTAdsPlayer";
    private VideoView mVideoView = null;
    private MediaController mController;
    private String mAdVideoUrl;
    /**
     * Read only in the constructor: when true, a MediaController is built and attached to the
     * VideoView.
     */
    private boolean mUseController = false;
    private boolean mIsAdDisplayed = false;
    /**
     * Set by setAdPodInfo and read by stopAd; it starts true, so an ad with no pod info is hidden
     * when it stops.
     */
    private boolean mNeedtoHide = true;
    private ViewGroup mContainerView;
    private VideoAdPlayer mVideoAdPlayer;
    /**
     * Filled by addCallback and removeCallback; each entry is notified from runnables that run on
     * mHandler's thread.
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> mAdCallbacks =
            new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(1);
    /**
     * setContentPlayerState re-attaches and shows the ad view only when both this and
     * mShouldStartAds are true; playAd clears mShouldStartAds when it loads a fresh ad.
     */
    private boolean mContentPlayerReady = false;
    private boolean mShouldStartAds = false;
    private AdsEventListener mAdsEventListener = null;
    private boolean mIsSeamlessMode = false;
    /**
     * Milliseconds taken from getCurrentPosition in pauseAd. A nonzero value makes playAd seek and
     * resume instead of loading the URL; resumeAd, stopAd and a resumed playAd reset it to 0.
     */
    private int mSavedAdPosition;

    /**
     * Construct NexAdsPlayer object
     */
    @SuppressLint("NewApi")
    public NexAdsPlayer(Context context, ViewGroup container, Boolean isSeamless) {
        // isSeamless is a Boolean, so passing null throws a NullPointerException on unboxing.
        mIsSeamlessMode = isSeamless;
        mVideoView = new VideoView(context);
        mSavedAdPosition = 0;
        FrameLayout frameLayout = new FrameLayout(context);
        // The same MATCH_PARENT params object is passed both when the frame is added to the
        // container and when the VideoView is added to the frame.
        FrameLayout.LayoutParams videoViewLayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);

        // Add FrameLayout to the container
        container.addView(frameLayout, videoViewLayoutParams);

        // Add videoView to FrameLayout
        videoViewLayoutParams.gravity = Gravity.CENTER;
        frameLayout.setBackgroundColor(Color.BLACK);
        frameLayout.addView(mVideoView, videoViewLayoutParams);

        // Add media controller to VideoView if needed
        if (mUseController) {
            mController = new MediaController(context);
            mVideoView.setMediaController(mController);
        }
        mContainerView = container;

        // Keep the ad view hidden until an ad plays.
        mVideoView.setVisibility(View.INVISIBLE);
        // The frame's alpha is 0 along with the invisible VideoView; playAd and
        // setContentPlayerState set alpha 1 on the VideoView's parent, which is this frame.
        frameLayout.setAlpha(0.0f);
        setVideoAdPlayer();
        // Without these listeners in seamless mode, the view never auto-starts on prepare and
        // never reports onEnded or onError.
        if (!mIsSeamlessMode)
            setVideoViewListeners();
    }

    public void setAdsEventListener(AdsEventListener eventListener) {
        mAdsEventListener = eventListener;
    }

    public VideoAdPlayer getVideoAdPlayer() {
        return mVideoAdPlayer;
    }

    public boolean isAdDisplayed() {
        return mIsAdDisplayed;
    }

    public ViewGroup getVideoViewContainer() {
        return mContainerView;
    }

    /**
     * Once mVideoView is null, the posted runnables that check it do nothing and getAdProgress
     * returns VIDEO_TIME_NOT_READY.
     */
    public void releaseAdsPlayer() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
        // Drops this player's pending posts so they do not run after release.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * For example, (1, 2) clears mNeedtoHide so the view stays shown between pod ads, while (2, 2)
     * sets it so the last ad's stop hides the view.
     */
    public void setAdPodInfo(int adPosition, int adTotal) {
        NexLog.i(LOG_TAG, "setAdPodInfo - index :" + adPosition + " / total : " + adTotal);
        if (adPosition >= adTotal) {
            mNeedtoHide = true;
        } else {
            mNeedtoHide = false;
        }
    }

    /**
     * Sets whether the content player is ready.
     */
    public void setContentPlayerState(boolean on) {
        NexLog.i(LOG_TAG, "VideoAdPlayer setContentPlayerState:" + on);
        mContentPlayerReady = on;
        if (mContentPlayerReady && mShouldStartAds) {
            // Removing the VideoView and adding it again makes it the parent's last child with
            // fresh centered params. It is then shown at full alpha with its surface placed above
            // the window.
            mHandler.post(new Runnable() {
                @SuppressLint("NewApi")
                public void run() {
                    ViewGroup parent = (ViewGroup) mVideoView.getParent();
                    if (parent != null) {
                        parent.removeViewInLayout(mVideoView);
                    }
                    FrameLayout.LayoutParams videoViewLayoutParams =
                            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT);
                    videoViewLayoutParams.gravity = Gravity.CENTER;
                    parent.addView(mVideoView, videoViewLayoutParams);
                    mVideoView.setVisibility(View.VISIBLE);
                    ((View) mVideoView.getParent()).setAlpha(1.0f);
                    mVideoView.setZOrderOnTop(true);
                    mVideoView.setZOrderMediaOverlay(true);
                }
            });
        }
    }

    private void setVideoAdPlayer() {
        NexLog.i(LOG_TAG, "VideoAdPlayer Constructor");
        // Each view-changing method posts its work to mHandler, so the VideoView is only touched
        // on the handler's thread, whatever thread the SDK calls from.
        mVideoAdPlayer = new VideoAdPlayer() {

            @Override
            public void loadAd(String adVideoUrl) {
                NexLog.d(LOG_TAG, "VideoAdPlayer : loadAd : url : " + adVideoUrl);
                mAdVideoUrl = adVideoUrl;
                // The listener is told in both modes.
                if (mAdsEventListener != null)
                    mAdsEventListener.onAdsUrlLoaded(mAdVideoUrl);
                // The URL is only handed to the VideoView in playAd.
            }

            @Override
            public void playAd() {
                NexLog.d(LOG_TAG, "VideoAdPlayer : playAd");
                // This flag is set before the runnable is posted, so the later onPrepared runnable
                // sees true and starts playback, and getAdProgress can report progress.
                mIsAdDisplayed = true;
                if (!mIsSeamlessMode) {
                    mHandler.post(new Runnable() {
                        @SuppressLint("NewApi")
                        public void run() {
                            if (mVideoView != null) {
                                mVideoView.setZOrderOnTop(true);
                                mVideoView.setZOrderMediaOverlay(true);
                                // A zero saved position means a fresh ad. A nonzero one comes from
                                // a pause: for example, if the pause happened at 4200 ms, this
                                // seeks to 4200, starts, and resets the position to 0.
                                if (mSavedAdPosition == 0) {
                                    mShouldStartAds = false;
                                    mVideoView.setVisibility(View.VISIBLE);
                                    ((View) mVideoView.getParent()).setAlpha(1.0f);
                                    // setVideoURI prepares the video asynchronously, and
                                    // onPrepared starts it. onPlay is sent to the callbacks right
                                    // after this call, before playback has actually begun.
                                    mVideoView.setVideoURI(Uri.parse(mAdVideoUrl));

                                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                                        callback.onPlay();
                                    }
                                } else {
                                    NexLog.d(LOG_TAG, "VideoAdPlayer : resumeAd" + mSavedAdPosition + "mSec");
                                    mVideoView.seekTo(mSavedAdPosition);
                                    mVideoView.start();
                                    mSavedAdPosition = 0;
                                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                                        callback.onResume();
                                    }
                                }
                            }
                        }
                    });
                }
                // Called on the caller's thread in both modes, so it fires before the posted
                // runnable has run.
                if (mAdsEventListener != null)
                    mAdsEventListener.onAdsPlayed();
            }

            @Override
            public void stopAd() {
                NexLog.d(LOG_TAG, "VideoAdPlayer : stopAd, hide:" + mNeedtoHide);
                // Cleared at once, so a completion or error that arrives after the stop does not
                // send onEnded or onError.
                mIsAdDisplayed = false;
                if (!mIsSeamlessMode) {
                    mHandler.post(new Runnable() {
                        @SuppressLint("NewApi")
                        public void run() {
                            if (mVideoView != null) {
                                mVideoView.stopPlayback();
                                // A stopped ad is not resumed: the next playAd loads its URL.
                                mSavedAdPosition = 0;
                                // When more pod ads follow, the view stays visible to avoid a
                                // blank gap before the next playAd.
                                if (mNeedtoHide) {
                                    mVideoView.setVisibility(View.INVISIBLE);
                                    ((View) mVideoView.getParent()).setAlpha(0.0f);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void pauseAd() {
                if (!mIsSeamlessMode) {
                    mHandler.post(new Runnable() {
                        public void run() {
                            if (mVideoView != null) {
                                // The position is saved so that a later playAd, not just resumeAd,
                                // can continue from here.
                                mSavedAdPosition = mVideoView.getCurrentPosition();
                                mVideoView.pause();
                                NexLog.d(LOG_TAG, "VideoAdPlayer : pauseAd " + mSavedAdPosition + "mSec");
                                for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                                    callback.onPause();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void resumeAd() {
                if (!mIsSeamlessMode) {
                    mHandler.post(new Runnable() {
                        @SuppressLint("NewApi")
                        public void run() {
                            if (mVideoView != null) {
                                // start continues from the paused position; resume would
                                // open the video again.
                                mVideoView.start();
                                NexLog.d(LOG_TAG, "VideoAdPlayer : resumeAd" + mSavedAdPosition + "mSec");
                                // Clearing the position makes the next playAd load its URL instead
                                // of seeking.
                                mSavedAdPosition = 0;
                                for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                                    callback.onResume();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                NexLog.d(LOG_TAG, "VideoAdPlayer : addCallback");
                mAdCallbacks.add(videoAdPlayerCallback);
            }

            @Override
            public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
                NexLog.d(LOG_TAG, "VideoAdPlayer : removeCallback");
                mAdCallbacks.remove(videoAdPlayerCallback);
            }

            @Override
            public VideoProgressUpdate getAdProgress() {
                // In seamless mode this returns null. Otherwise it reports not-ready until an ad
                // is displayed and the view has a positive duration; for example, at 3000 of 15000
                // ms it returns VideoProgressUpdate(3000, 15000).
                if (!mIsSeamlessMode) {
                    if (mVideoView == null) {
                        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                    } else if (!mIsAdDisplayed || mVideoView.getDuration() <= 0) {
                        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                    }
                    return new VideoProgressUpdate(mVideoView.getCurrentPosition(),
                            mVideoView.getDuration());
                } else {
                    return null;
                }
            }

            @Override
            public int getVolume() {
                // The reported volume is the constant 0, whatever the playback level is.
                return 0;
            }
        };
    }

    private void setVideoViewListeners() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                NexLog.d(LOG_TAG, "onPrepared");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If stopAd or an error cleared the flag before preparation finished, the
                        // ad is not started.
                        if (mIsAdDisplayed) {
                            mVideoView.start();
                        }
                    }
                });
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                NexLog.d(LOG_TAG, "onContentComplete");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onEnded is sent only for an ad that is still displayed, but the flag is
                        // cleared in every case.
                        mVideoView.stopPlayback();
                        if (mIsAdDisplayed) {
                            for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                                callback.onEnded();
                            }
                        }
                        mIsAdDisplayed = false;
                    }
                });
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                NexLog.v(LOG_TAG, "onError");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mVideoView.stopPlayback();
                        // When no ad is displayed, the flag is already false, so it is only
                        // cleared inside this branch.
                        if (mIsAdDisplayed) {
                            for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                                callback.onError();
                            }
                            mIsAdDisplayed = false;
                        }
                    }
                });
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener as well.
                return true;
            }
        });
    }

    /**
     * onAdsUrlLoaded is called from loadAd and onAdsPlayed from playAd, on the SDK's calling
     * thread and in both modes.
     */
    public interface AdsEventListener {
        void onAdsPlayed();

        void onAdsUrlLoaded(String url);
    }
}
