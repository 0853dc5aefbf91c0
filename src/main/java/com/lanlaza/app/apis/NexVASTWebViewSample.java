/*
 * Sample activity that plays a content stream with VAST ads drawn by a local HTML page in a
 * WebView over the video. onCreate wires the NexVideoView, the ad WebView and a
 * NexVASTJavaScriptInterface, then shows a list of ad sources. start loads the page, passes it the
 * encoded VAST URL, and sets the content URI. The page drives pauses through the interface, and
 * this class, as its Listener, pushes time and end-of-content back into the page with javascript:
 * URLs. The activity finishes only after both the ad and the content have reported completion, in
 * either order.
 */
package com.lanlaza.app.apis;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlaza.app.nexplayersample.R;
import com.lanlaza.app.widget.NexMediaController;
import com.lanlaza.nexplayerengine.NexPlayer;
import com.lanlaza.nexplayerengine.NexVideoView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class NexVASTWebViewSample extends AppCompatActivity implements NexVASTJavaScriptInterface.Listener {
    private static final String LOG_TAG = "NexVASTWVSample";

    /**
     * Static and created when the class initializes, so posted loadUrl calls run on the main
     * thread that WebView requires.
     */
    private static final Handler mHandler = new Handler();

    private NexVideoView mVideoView = null;
    private Activity mActivity = null;

    private Uri mCurrentUri = null;
    private ArrayList<File> mLocalFileList = null;
    private String mCurrentPath = null;
    private int mCurrentIndex = 0;

    private TextView mErrorTextView = null;
    private NexVASTJavaScriptInterface mJSInterface = null;

    private NexMediaController mMediaController = null;

    private WebView mAdView = null;

    /**
     * Together with mCompleteContent this gates finish(): each completion callback sets its own
     * flag and finishes only if the other is already set.
     */
    private boolean mCompleteAd = false;
    private boolean mCompleteContent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(LOG_TAG, "onCreate");
        mActivity = this;

        // Runs before setContentView; the engine libraries are loaded from the app data directory
        // only if they are not already loaded.
        preloadLibs();
        getIntentExtra(getIntent());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.nex_video_view_sample_vast_wv);

        mVideoView = (NexVideoView) findViewById(R.id.video_view);
        mErrorTextView = (TextView) findViewById(R.id.error_text_view);

        mMediaController = new NexMediaController(this);
        mVideoView.setMediaController(mMediaController);

        mAdView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = mAdView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= 17) {
            // Lets the ad page start media without a user tap; the call exists only from API 17
            // on, hence the guard.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        mAdView.setWebChromeClient(new WebChromeClientCustomPoster());

        final NexPlayer nexplayer = mVideoView.getNexPlayer();
        mJSInterface = new NexVASTJavaScriptInterface(nexplayer, mAdView, this);
        // Exposes the annotated interface methods to the page's scripts under the global name
        // NexVASTPlayer; the page must use this exact name.
        mAdView.addJavascriptInterface(mJSInterface,"NexVASTPlayer");
        mJSInterface.setMediaController(mMediaController);

        prepareVideoView();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_list_vast_wv_item));

        builder.setItems(NexAdsMetadata.getNameList(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Entry 0 asks for a typed URL; any other index picks a preset VAST URL by that
                // index.
                if (which == 0) {
                    showVASTUrlDialog();
                }else {
                    final String vastURL = NexAdsMetadata.getVASTUrl(which);
                    start(vastURL, mCurrentPath);
                }
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d(LOG_TAG, "onCancel");
                // Backing out of the source list closes the activity, since nothing is playing
                // yet.
                finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(LOG_TAG, "onPause");

        // Pauses content only while no ad is playing; pauseContent then sets the ad flag, which
        // onResume checks before resuming.
        if(mJSInterface.isPlayAd() == false) {
            mJSInterface.pauseContent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(LOG_TAG, "onResume");

        if(mJSInterface.isPlayAd() == false) {
            mJSInterface.resumeContent();
        }
    }


    @Override
    protected void onDestroy() {
        Log.i(LOG_TAG, "onDestroy");
        // The copied engine assets are removed before the video view releases the player.
        PlayerEnginePreLoader.deleteAPKAsset(this);

        mVideoView.release();
        super.onDestroy();
    }


    @Override
    public void onTimeUpdate(final int sec){
        // Example: a content position of 15750 ms reaches here as 15, giving
        // "javascript:javaSetCurrentTime(15)".
        final String cmd = "javascript:javaSetCurrentTime(" + sec + ")";

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if( mAdView != null) {
                    mAdView.loadUrl(cmd);
                }
            }
        });
    }

    @Override
    public void onComplete(){
        // Can be reached both from the interface's end-of-content and error events and from the
        // video view's completion listener.
        mCompleteContent = true;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if( mAdView != null) {
                    mAdView.loadUrl("javascript:javaSetEndOfContent()");
                }
            }
        });

        // If the ad has not completed yet, onCompleteAd performs the finish later.
        if(mCompleteAd == true)
            finish();
    }

    @Override
    public void onStartAd(){
        Log.d(LOG_TAG, "[VASTWebView onStartAd]");
        // Clears the previous ad's completion, so content ending during this ad does not finish
        // the activity.
        mCompleteAd = false;
        mJSInterface.pauseContent();

    }

    @Override
    public void onCompleteAd(){
        Log.d(LOG_TAG, "[VASTWebView onCompleteAd]");
        // The finish check comes before resuming, and resumeContent is still called afterwards.
        mCompleteAd = true;

        if(mCompleteContent == true)
            finish();

        mJSInterface.resumeContent();
    }

    @Override
    public void onPlayAd(boolean bPlay){
        Log.d(LOG_TAG, "[VASTWebView onPlayAd]");
        // Keeps the interface flag in step with the page's pause and resume calls.
        mJSInterface.setPlayAd(bPlay);
    }

    private void preloadLibs() {
        if( !PlayerEnginePreLoader.isLoaded()) {
            final String nativeLibPath = getApplicationInfo().dataDir + "/";
            // Loads from the app data directory, with a trailing slash added to the path.
            PlayerEnginePreLoader.Load(nativeLibPath, this, 3);
        }
    }

    public void prepareVideoView() {
        // event listeners
        mVideoView.setOnPreparedListener(new NexVideoView.OnPreparedListener() {
            @Override
            public void onPrepared(NexPlayer nexPlayer) {
                Log.d(LOG_TAG, "[onPrepared]");
            }
        });

        mVideoView.setOnPauseCompleteListener(new NexVideoView.OnPauseCompleteListener()
        {
            @Override
            public void onPauseComplete(NexPlayer arg0)
            {
                Log.d(LOG_TAG, "[onPauseComplete]");
            }
        });


        mVideoView.setOnResumeCompleteListener(new NexVideoView.OnResumeCompleteListener() {
            public void onResumeComplete(NexPlayer arg0) {
                Log.d(LOG_TAG, "[onResumeComplete]");
            }
        });

        mVideoView.setOnCompletionListener(new NexVideoView.OnCompletionListener() {
            @Override
            public void onCompletion(NexPlayer nexPlayer) {
                Log.d(LOG_TAG, "[onComplete]");
                onComplete();
            }
        });

        mVideoView.setOnTimeUpdateListener(new NexVideoView.OnTimeUpdateListener() {
            @Override
            public void onTime(NexPlayer nexPlayer, int msec) {
                // Integer division truncates, so the page sees whole seconds, e.g. 999 ms becomes
                // 0.
                onTimeUpdate(msec/1000);
            }
        });

        mVideoView.setOnSeekCompleteListener(new NexVideoView.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(NexPlayer nexPlayer, int implicitSeek, int postRender) {
                Log.d(LOG_TAG, "[onSeekComplete] mIsPlayAd:" + mJSInterface.isPlayAd());

                // A seek during an ad leaves the content paused under it.
                if(mJSInterface.isPlayAd() == true) {
                    mJSInterface.pauseContent();
                }
            }
        });
    }

    private void getIntentExtra(Intent i) {
        Uri assetVideoUri = i.getData();
        // A data URI in the intent takes precedence; otherwise the explicit URL extra is used, and
        // only if it is missing the file selected from the list.
        if (assetVideoUri != null) {
            mCurrentUri = assetVideoUri;
            mCurrentPath = assetVideoUri.toString();
        } else {
            //local file play.
            mLocalFileList = (ArrayList<File>) i.getSerializableExtra("data");
            mCurrentIndex = i.getIntExtra("selectedItem", 0);
            mCurrentPath = i.getStringExtra("theSimpleUrl");
            if (mLocalFileList != null) {
                if (mCurrentPath == null)
                    mCurrentPath = mLocalFileList.get(mCurrentIndex).getAbsolutePath();
            }
        }
    }

    private void showVASTUrlDialog()
    {
        final ScrollView vastUrlLayout = (ScrollView)View.inflate(this,R.layout.vast_url, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("VAST URL").setView(vastUrlLayout);
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.play), new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog,int id){
                // An empty field yields null here, so playback goes on without an ad after the
                // toast.
                String vastURL = getVastURL(vastUrlLayout);
                if(vastURL != null) {
                    start(vastURL, mCurrentPath);
                } else {
                    Toast.makeText (getApplicationContext(), R.string.go_to_url_error, Toast.LENGTH_LONG).show();
                    start(null, mCurrentPath);
                }
            }
        });
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id){
                // Cancel still starts the content, only without loading an ad page.
                start(null, mCurrentPath);
            }
        });
        alertDialogBuilder.show();
    }

    private String getVastURL(ScrollView layout){
        EditText vastUrlText = (EditText)layout.findViewById(R.id.vast_url);
        String retURL = vastUrlText.getText().toString();
        // Null stands for no ad in start.
        if (!retURL.equals(""))
            return retURL;
        else
            return null;
    }

    private class WebChromeClientCustomPoster extends WebChromeClient {
        @Override
        public Bitmap getDefaultVideoPoster() {
            // A new ARGB_8888 bitmap starts fully transparent, so video elements in the page show
            // no default poster image.
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }
    }

    private void start(String vastURL, String contentsURL) {

        if(vastURL != null) {
            Uri indexUri = Uri.fromFile(new File("//android_asset/index.html"));
            final String indexURL = indexUri.toString();

            String encodedAdUrl = null;

            try {
                // Encoding keeps the URL safe inside the single-quoted script literal below, e.g.
                // "a b?c=1" becomes "a+b%3Fc%3D1"; if it fails, the raw URL is used.
                encodedAdUrl = URLEncoder.encode(vastURL, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e(LOG_TAG, "[onClick] Error : " + e.toString());
                encodedAdUrl = vastURL;
            } finally {
                // The page loads in the finally block even if encoding fails. Because loading is
                // asynchronous, the client set below is in place before onPageFinished is called.
                mAdView.loadUrl(indexURL);
            }

            final String finalEncodedAdUrl = encodedAdUrl;

            mAdView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.d(LOG_TAG, "[onPageFinished] URL : " + url);

                    // Only the index page gets the calls; pages opened in the view afterwards are
                    // ignored.
                    if (url.equalsIgnoreCase(indexURL)) {
                        final String cmd = "javascript:javaSetVASTUrl('" + finalEncodedAdUrl + "')";
                        Log.d(LOG_TAG, "[onPageFinished] command : " + cmd);

                        view.loadUrl(cmd);
                        // Runs after the URL is set, so javaInit sees the VAST URL.
                        view.loadUrl("javascript:javaInit()");
                    }
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    Log.d(LOG_TAG, "[shouldOverrideUrlLoading] URL : " + request.getUrl().toString());

                    // Every link other than the index page, such as an ad click-through, is opened
                    // outside the WebView and never loaded in it.
                    if (!request.getUrl().equals(Uri.parse(indexURL))) {
                        Log.d(LOG_TAG, "[shouldOverrideUrlLoading]2 URL : " + request.getUrl().toString());
                        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                        try {
                            mActivity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No app handles the link, so the ad view stays on its page.
                            Log.w(LOG_TAG, "[shouldOverrideUrlLoading] " + e.toString());
                        }
                        return true;
                    }

                    // The index page itself is left to the default handling.
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Below API 21 only this form is called, with the same rule.
                    if (!Uri.parse(url).equals(Uri.parse(indexURL))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            mActivity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.w(LOG_TAG, "[shouldOverrideUrlLoading] " + e.toString());
                        }
                        return true;
                    }

                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                    Log.d(LOG_TAG, "[shouldOverrideKeyEvent] event : " + event.toString());

                    // Back first steps through the ad view's own history and reaches the activity
                    // only when there is nothing to go back to.
                    if (view.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        Log.d(LOG_TAG, "[shouldOverrideKeyEvent] goBack");
                        view.goBack();
                        return true;
                    }

                    return super.shouldOverrideKeyEvent(view, event);
                }
            });
        }

        // reset variable
        mCompleteContent = false;
        // mCompleteContent is cleared before the new content is set, so an earlier end of content
        // cannot trigger finish.
        mVideoView.setVideoURI(Uri.parse(contentsURL));

        if(vastURL == null) {
            // Without an ad, the ad view is removed and content is resumed directly, since no page
            // will call resumeContent.
            mAdView.setVisibility(View.GONE);
            mJSInterface.resumeContent();
        }
    }
}
