package com.lanlaza.nexplayerengine.neximaclient;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.lanlaza.nexplayerengine.NexEventReceiver;
import com.lanlaza.nexplayerengine.NexLog;
import com.lanlaza.nexplayerengine.NexPlayer;

import java.util.List;

/**
 * Bridges the IMA ads SDK and a NexPlayer content player. It pauses and resumes content when IMA
 * asks, reports cue points in milliseconds, and forwards ad events to the registered listeners.
 */
public class NexIMAWrapper implements AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener {
	private static final String LOG_TAG = "NexVASTController";

	/** Callback interface for the content player's error.*/
    public interface OnErrorListener {
        /**
         * Called to indicate an error.
         * @param mp the NexPlayer the error pertains to
         * @param error the error code
         */
        void onError(NexPlayer mp, NexPlayer.NexErrorCode error);
    }

    /** Callback interface for the ad.*/
    public interface AdsMediaEventListener {
        /**
         * Called to indicate the ad was loaded successfully.
         * @param isLinear linear ad play
         * @param LPos position number of adPodInfo
         * @param LCount count of the ad in adGroup
         * @param mLDuration ad duration
         * @param podIndex pod index of adPodInfo
         */
    	void onAdLoaded(boolean isLinear, int LPos, int LCount, double mLDuration, int podIndex);

        /**
         * Called to indicate the ad was completed successfully.
         */
    	void onAdCompleted();

        /**
         * Called to indicate the ad was started. Ads may be skippable.(isSkippable = true)
         * @param mIsSkippable the skippable flag
         * @param mSkipTimeOffset the offset time for skippable.
         */
    	void onAdStarted(boolean mIsSkippable, double mSkipTimeOffset);

        /**
         * Called to indicate the content was resumed.
         */
    	void onContentResumeRequested();

        /**
         * Called to indicate the content was paused.
         */
    	void onContentPauseRequested();

        /**
         * Called to indicate that the overall loaded ads is completed.
         */
    	void onAllCompletion(NexPlayer mp);
    }

    /** Callback interface when the ads are loaded successfully, or when failed.*/
    public interface AdsReadyListener {
        /**
         * Called to indicate that the ads were loaded successfully.
         */
    	void onAdsLoaded();

        /**
         * Called to indicate that the ads were loaded unsuccessfully.
         * @param error the error object of IMA
         */
    	void onAdsLoadError(AdError error);
    }

    /** Callback interface when the ad points or the ad URL are loaded. */
    public interface AdPointsListener {
        /**
         * Called to indicate that the list of ad's points were loaded successfully.
         * @param startPoint the ad's list of cue points
         */
    	void onAdPointsLoaded(int[] startPoint);

        /**
         * Called to indicate that the URL of ad was loaded successfully.
         * @param startPoint the ad's start time
         * @param AdUrl the URL of ad that was loaded
         */
    	void onAdUrlLoaded(int startPoint, String AdUrl);
    }

    /**
     * Created with the wrapper, so posted work runs on the looper of the thread that builds it.
     * Content-player calls made from SDK and player callbacks are funneled through it.
     */
    private final Handler mHandler = new Handler();

    private NexPlayer mContentPlayer;
    private NexEventReceiver mEventReceiver = null;
    private NexAdsPlayer mAdsPlayer = null;

    private String mVASTUrl = null;
    private String mAdsUrl = null;

    private int mStartTimeMs = 0;

    private ImaSdkFactory mSdkFactory;
    private AdsLoader mAdsLoader;
    private AdsManager mAdsManager;

    private AdsMediaEventListener mAdsContentEventListener = null;
    private OnErrorListener mErrorListener = null;
    private AdPointsListener mAdPointListener = null;
    private AdsReadyListener mAdsReadyListener = null;
    private ConnectivityManager mConnectivityManager = null;

    private boolean mIsDestroyed = false;
    private boolean mAllAdsCompleted = false;
    private boolean mContentCompleted = false;
    /**
     * Passed to NexPlayer.start() once the content has opened. It is set when an ad asks for a
     * pause before the content can be paused, so the content then starts paused.
     */
    private boolean mPauseAfterReady = false;
    private boolean mContentPlayerReady = false;
    private int mAdStartTime = 0;
    private boolean mIsSkippable = false;
    private double mSkipTimeOffset = 0;

    private boolean mUseSeamlessMode = false;

    /**
     * Constructor: create the ads player, adsLoader and the ads player's listener
     * @param context the context of ads
     * @param videoViewContainer the ViewGroup where a ad is displayed
     */
    public NexIMAWrapper(Context context, ViewGroup videoViewContainer) {
    	// The ads player must exist before any ad request, because requestAds() takes its video ad
    	// player and view container. The seamless flag is read here, at construction.
    	mAdsPlayer = new NexAdsPlayer(context,videoViewContainer, mUseSeamlessMode);

    	mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    	// The loader is created once per wrapper. Each prepareVAST() call sends a new request
    	// through it.
    	createAdsLoader(context);

    	mAdsPlayer.setAdsEventListener(new NexAdsPlayer.AdsEventListener() {
			@Override
			public void onAdsUrlLoaded(String adsUrl) {
				NexLog.d(LOG_TAG, "onAdsUrlLoaded : " + adsUrl);
				mAdsUrl = adsUrl;

				if (mAdPointListener != null) {
                    mAdPointListener.onAdUrlLoaded(mAdStartTime, mAdsUrl);
                }
			}

			@Override
			public void onAdsPlayed() {
				NexLog.i(LOG_TAG, "onAdsPlayed : isSkippable(" + mIsSkippable + "), Skip Time Offset(" + mSkipTimeOffset + ")");
				if (mAdsContentEventListener != null) {
					mAdsContentEventListener.onAdStarted(mIsSkippable, mSkipTimeOffset);
				}
			}
    	});
    }

    /**
     * set the content player.
     * @param nexPlayer the content player
     */
    public void setContentPlayer(NexPlayer nexPlayer) {
		// The event receiver moves from the previous player to the given one.
		if (mContentPlayer != null) {
			mContentPlayer.removeEventReceiver(mEventReceiver);
		}
		mContentPlayer = nexPlayer;
		addContentPlayerEventReceiver();
	}

    /**
     * set the ads url
     * @param adsUrl the url of ad
     */
    public void prepareVAST(String adsUrl) {
    	// Clears completion and pause state from any previous request before the new one starts.
    	init();
    	if (mAdsManager != null) {
    		mAdsManager.destroy();
    		mAdsManager = null;
    	}

		mVASTUrl = adsUrl;

		boolean isConnectivity = isNetworkConnected(mConnectivityManager);
		NexLog.i(LOG_TAG, "play : Network Connectivity : " + isConnectivity);

		if (isConnectivity == true) {
			// With no active connected network, no request is sent. The error listener gets a null
			// player instead.
			requestAds(mVASTUrl);
		} else {
			if(mErrorListener != null) {
                mErrorListener.onError(null, NexPlayer.NexErrorCode.ERROR_NETWORK_PROTOCOL);
            }
		}
	}

    /**
     * set the time at which the content player starts
     * @param startTimeMs the start time to play the content.
     */
    public void play(int startTimeMs) {
    	// Only stores the offset. It is used when the content player finishes opening and start()
    	// is called.
    	mStartTimeMs = startTimeMs;
	}

    /**
     * pause a NexPlayer or IMA(Google) Ads's player
     */
    public void pause() {
    	NexLog.i(LOG_TAG, "pause");

        // Does nothing until a content player is set. It pauses the ad if one is on screen,
        // otherwise the content if its state is 3.
        if (mContentPlayer != null) {
            if (mAdsManager != null && mAdsPlayer.isAdDisplayed() == true) {
            	mAdsManager.pause();
            }

            if (mContentPlayer.getState() == 3 && mAdsPlayer.isAdDisplayed() == false){
            	mContentPlayer.pause();
            }
        }
	}

    /**
     * resume a NexPlayer or IMA(Google) Ads's player
     */
    public void resume() {
    	NexLog.i(LOG_TAG, "resume");

	    // Mirrors pause(): does nothing until a content player is set, then resumes whichever
	    // player pause() would have paused.
	    if(mContentPlayer != null) {
            if (mAdsManager != null && mAdsPlayer.isAdDisplayed() == true) {
                mAdsManager.resume();
            }

	        if( mContentPlayer.getState() == 4 && mAdsPlayer.isAdDisplayed() == false ){
	        	mContentPlayer.resume();
	        }
	    }
	}

    /**
     * release the IMA(Google) Ads's manager and player and drop the content player
     */
    public void release() {
		NexLog.i(LOG_TAG, "release");
		// Set first so SDK callbacks that arrive after release, such as a late ads-manager load or
		// an ad error, are ignored.
		mIsDestroyed = true;

		if(mAdsManager != null){
            // Listeners are detached before destroy so the manager cannot call back into this
            // wrapper while it is torn down.
            mAdsManager.removeAdErrorListener(this);
            mAdsManager.removeAdEventListener(this);
			mAdsManager.destroy();
			mAdsManager = null;
		}

		if(mAdsPlayer != null){
			mAdsPlayer.releaseAdsPlayer();
			mAdsPlayer = null;
		}

		// Queued content-player work must not run on the dropped player.
		mHandler.removeCallbacksAndMessages(null);
		if (mContentPlayer != null) {
			mContentPlayer.removeEventReceiver(mEventReceiver);
		}
		mContentPlayer = null;
	}

    /**
     * @return the AdsManager of IMA(Google's ads)
     */
    public AdsManager getAdsManager(){
        return mAdsManager;
    }

    /**
     * Callback when ads are loaded.
     * @param adsManagerLoadedEvent the callback object that carries the loaded ads manager
     */
    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
		NexLog.d(LOG_TAG, "onAdsManagerLoaded : mIsDestroyed : " + mIsDestroyed);

        // The ads request is asynchronous. A manager that arrives after release() must not be
        // installed.
        if(mIsDestroyed) {
            return;
        }

		mAdsManager = adsManagerLoadedEvent.getAdsManager();

		AdsRenderingSettings adsRenderingSettings = mSdkFactory.createAdsRenderingSettings();
		adsRenderingSettings.setEnablePreloading(true);

		mAdsManager.addAdErrorListener(this);
		mAdsManager.addAdEventListener(this);
		mAdsManager.init(adsRenderingSettings);

		List<Float> lstCuePoint =  mAdsManager.getAdCuePoints();
		int[] nAdPoint = null;

		// onAdPointsLoaded fires only when there is at least one cue point. onAdsLoaded below
		// fires either way.
		if(lstCuePoint.size() > 0) {
		    nAdPoint = new int[lstCuePoint.size()];
		    for(int nCount = 0; nCount < lstCuePoint.size(); nCount++) {
				Float cuePoint = lstCuePoint.get(nCount);
				// A null entry leaves 0 in the array at that index.
				if(cuePoint == null) {
					continue;
				}
		    	// Cue points come in seconds and are truncated to milliseconds. For example, 12.5
		    	// becomes 12500 and -1 becomes -1000.
				nAdPoint[nCount] = (int) (cuePoint * 1000.0F);
				NexLog.d(LOG_TAG, "Cue Point["+nCount+"] start:"+nAdPoint[nCount]);
			}

            if(mAdPointListener != null) {
                mAdPointListener.onAdPointsLoaded(nAdPoint);
            }
		} else {
		    NexLog.d(LOG_TAG, "Cue Point: Nothing ");
		}

		if(mAdsReadyListener != null) {
            mAdsReadyListener.onAdsLoaded();
        }
    }

	// An event was triggered by the SDK
	@Override
	public void onAdEvent(AdEvent adEvent) {
		Ad ad;

		NexLog.i(LOG_TAG, "AdEvent: " + adEvent.getType());

		ad = adEvent.getAd();

		switch (adEvent.getType()) {
			case LOADED:
				// Starts the ad as soon as it loads. There is no extra gate on the content player
				// here.
				mAdsManager.start();
				break;

			case CONTENT_PAUSE_REQUESTED:
				if (mContentPlayer != null) {
					if (mUseSeamlessMode == false) {
						// Runs on the handler thread. If the content is not yet pausable (state 1
						// or 2), it records that the content must start paused.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (mContentPlayer.getState() == 3 || mContentPlayer.getState() == 4) {
									mContentPlayer.pause();
								} else if (mContentPlayer.getState() == 1) {
									mPauseAfterReady = true;
								} else if (mContentPlayer.getState() == 2) {
									mPauseAfterReady = true;
								}
							}
						});
					}
				}
				if (mAdsContentEventListener != null) {
					mAdsContentEventListener.onContentPauseRequested();
				}
				break;

			case CONTENT_RESUME_REQUESTED:
				if(mContentPlayer !=null) {
					if(mUseSeamlessMode == false) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// Content that has already ended is not resumed from state 4. In
								// every other non-resumable state, the content will start unpaused
								// instead.
								if ((mContentCompleted == false && mContentPlayer.getState() == 4) || mContentPlayer.getState() == 3) {
									mContentPlayer.resume();
								} else if (mContentPlayer.getState() == 1) {
									mPauseAfterReady = false;
								} else {
									mPauseAfterReady = false;
								}
							}
						});
					}
				}
				if (mAdsContentEventListener != null) {
					mAdsContentEventListener.onContentResumeRequested();
				}
				break;

			case ALL_ADS_COMPLETED:
				if(mAdsManager != null) {
					// Once every ad is done, the manager is dropped. Later pause() and resume()
					// calls then reach the content alone.
					mAdsManager.destroy();
					mAdsManager = null;
				}

				mAllAdsCompleted = true;

				// Whichever of ad completion and content end happens second stops the content and
				// reports onAllCompletion. onEndOfContent holds the other half.
				if (mContentCompleted) {
					if (mAdsContentEventListener != null) {
						mAdsContentEventListener.onAllCompletion(mContentPlayer);
					}
				}

				if (mContentCompleted) {
					mContentPlayer.stop();
				}
				break;

			case STARTED:
				AdPodInfo adPodInfo = ad.getAdPodInfo();
				int podIndex = adPodInfo.getPodIndex();
				int adPosition = adPodInfo.getAdPosition();
				int adCount = adPodInfo.getTotalAds();
				double adDuration = ad.getDuration();

				boolean isLinear = ad.isLinear();

				// Stored so onAdsPlayed() can report them when the ad actually begins playing.
				mIsSkippable = ad.isSkippable();
				mSkipTimeOffset = ad.getSkipTimeOffset();

				NexLog.d(LOG_TAG, "STARTED ad " + adPosition + " of " + adCount + " in ad group " + podIndex);

				if (mAdsPlayer != null) {
					mAdsPlayer.setAdPodInfo(adPosition, adCount);
				}
				if (mAdsContentEventListener != null) {
					mAdsContentEventListener.onAdLoaded(isLinear, adPosition, adCount, adDuration, podIndex);
				}
				break;

			case COMPLETED:
				if (mAdsContentEventListener != null) {
					mAdsContentEventListener.onAdCompleted();
				}
				break;

			default:
				break;
		}
	}

	/**
	 * An error was returned by the SDK.
	 * If an error occurs from SDK, the ads's manager object is destroyed and the paused content is resumed.
	 *
	 */
	@Override
	public void onAdError(AdErrorEvent adErrorEvent) {
        NexLog.e(LOG_TAG, "Ad Error: " + adErrorEvent.getError().getMessage());
		// Handle the error.
        if(mIsDestroyed == false) {
            if (mAdsManager != null) {
                mAdsManager.destroy();
                mAdsManager = null;
            }
            // Content left paused for a failed ad is resumed, so playback does not stall on the
            // error.
            if (mContentPlayer != null && mContentPlayer.getState() == 4) {
                mContentPlayer.resume();
            }
            if (mAdsReadyListener != null) {
                mAdsReadyListener.onAdsLoadError(adErrorEvent.getError());
            }
        }
	}

    /**
     * set the error listener of the content player.
     * NexPlayer's onError()
     * @param l the error listener of the content player
     */
    public void setNexPlayerErrorListener(OnErrorListener l) {
		mErrorListener = l;
	}

    /**
     * set the listener of the ad events.
     * onAdLoaded(), onAdCompleted(), onAllCompletion(), onAdStarted(), onContentResumeRequested(), onContentPauseRequested()
     * @param l the ads listener of the content player
     */
    public void setAdsContentEventListener(AdsMediaEventListener l) {
		mAdsContentEventListener = l;
	}

    /**
     * set the ad points listener of the content player.
     * @param l the ad points listener of the content player
     */
    public void setAdPointsListener(AdPointsListener l) {
		mAdPointListener = l;
	}

    /**
     * set the ad is ready listener of the content player.
     * onAdsLoaded(), onAdsLoadError()
     * @param l the ad is ready listener of the content player
     */
    public void setAdsReadyListener(AdsReadyListener l) {
		mAdsReadyListener = l;
	}

    /**
     * Hooks the content player so its end, errors, open completion and render readiness drive the
     * ad flow.
     */
    protected void addContentPlayerEventReceiver() {

		mEventReceiver = new NexEventReceiver() {
			@Override
			public void onEndOfContent(NexPlayer mp) {
				NexLog.i(LOG_TAG, "Content was completed.");
				// Tells the loader the content has ended so it can schedule remaining ads. This is
				// posted to the handler thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if(mAdsLoader != null) {
                            mAdsLoader.contentComplete();
                        }
					}
				});

				// Set before the all-ads check so a later ALL_ADS_COMPLETED sees it and stops the
				// content.
				mContentCompleted = true;

				if(mAllAdsCompleted) {
                    mContentPlayer.stop();
                }

				if (mAllAdsCompleted && mAdsContentEventListener != null) {
					mAdsContentEventListener.onAllCompletion(mp);
				}
			}

			@Override
			public void onError(NexPlayer mp, NexPlayer.NexErrorCode error) {
				NexLog.e(LOG_TAG, "onContentError");
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A content error is also reported to the loader as content completion.
						mAdsLoader.contentComplete();
					}
				});
				if(mErrorListener != null) {
                    mErrorListener.onError(mp, error);
                }
			}

			@Override
			public void onAsyncCmdComplete(final NexPlayer mp, int iAsyncCmd, int iResult, int iVal1, int iVal2) {
				NexLog.i(LOG_TAG,"onAsyncCmdComplete:"+iAsyncCmd);

				// In seamless mode the wrapper does not start or pause the content itself.
				if (mUseSeamlessMode == true) {
					return ;
				}

				if(iAsyncCmd == 1 || iAsyncCmd == 2){
					// A successful result for commands 1 or 2 starts the content at the stored
					// offset, paused if an ad asked for that. A failure is routed to onError
					// above.
					if(iResult == 0){
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								NexLog.i(LOG_TAG,"content player start call, PauseAfterReady:"+mPauseAfterReady);
								mContentPlayer.start(mStartTimeMs, mPauseAfterReady);
							}
						});
					} else {
					    onError(mp, NexPlayer.NexErrorCode.fromIntegerValue(iResult));
                    }
				} else if (iAsyncCmd == 5 || iAsyncCmd == 6) {
					// After commands 5 or 6 succeed, the content is paused again if an ad still
					// holds it.
					if(iResult == 0){
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if(mPauseAfterReady) {
									NexLog.i(LOG_TAG,"content player need to pause, PauseAfterReady:"+mPauseAfterReady);
									mContentPlayer.pause();
									// Paused once; later starts play unless an ad asks again.
									mPauseAfterReady = false;
								}
							}
						});
					}
				}
			}

			@Override
			public void onVideoRenderPrepared(NexPlayer mp) {
				mContentPlayerReady = true;

				if(mAdsPlayer != null && mUseSeamlessMode == false) {
                    // Tells the ads player the content can render, except in seamless mode.
                    mAdsPlayer.setContentPlayerState(mContentPlayerReady);
                }
			}
		};

		mContentPlayer.addEventReceiver(mEventReceiver);
	}

	private void createAdsLoader(Context context) {
		// Create an AdsLoader
		mSdkFactory = ImaSdkFactory.getInstance();
		mAdsLoader = mSdkFactory.createAdsLoader(context);
		// Add listeners for when ads are loaded and for errors
		mAdsLoader.addAdErrorListener(this);
		mAdsLoader.addAdsLoadedListener(this);
	}

	private void requestAds(String url) {
		// Create an ad display container for ad rendering.
		AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();
		adDisplayContainer.setPlayer(mAdsPlayer.getVideoAdPlayer());
		adDisplayContainer.setAdContainer(mAdsPlayer.getVideoViewContainer());

		// Create the ads request.
		AdsRequest request = mSdkFactory.createAdsRequest();
		request.setAdTagUrl(url);
		request.setAdDisplayContainer(adDisplayContainer);
		request.setContentProgressProvider(new ContentProgressProvider() {
			@Override
			public VideoProgressUpdate getContentProgress() {
				// IMA gets "not ready" until the content player exists and reports a positive
				// duration.
				if (mContentPlayer == null) {
					return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
				}
				if (getContentDuration() <= 0) {
					return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
				}

				return new VideoProgressUpdate(mContentPlayer.getCurrentPosition(), getContentDuration());
			}
		});

		mAdsLoader.requestAds(request);
	}


    private void init() {
    	mIsDestroyed = false;
    	mAllAdsCompleted = false;
        mContentCompleted = false;
        mPauseAfterReady = false;
        mStartTimeMs = 0;
    }

    private int getContentDuration(){
        // Returns 0 before the player is initialized or while its state is below 2. The progress
        // provider treats that as not ready.
        if(mContentPlayer == null
                || mContentPlayer.isInitialized() == false
                || mContentPlayer.getState() < 2){
            return 0;
        }

        int duration = mContentPlayer.getContentInfoInt(1);
        // Live content has no duration; fall back to the seekable range length
        if(duration<0){
            // For example, a seekable range of 10000 to 70000 gives 60000. A null range gives 0.
            long[] seekableTime = mContentPlayer.getSeekableRangeInfo();
            long start=0, end=0;
            if(seekableTime!=null){
                start = seekableTime[0];
                end = seekableTime[1];
            }
            duration = (int) (end-start);
        }
        return duration;
    }
	
	private boolean isNetworkConnected(ConnectivityManager cm) {
		boolean isConnectivity = false;

		// A null manager or no active network counts as disconnected.
		if (cm != null) {
			final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null) {
				isConnectivity = networkInfo.isConnected();
			}
		}

		return isConnectivity;
	}

}
