/*
 * Robolectric tests of NexVASTWebViewSample, the screen that plays content with a VAST ad page
 * over it. Each test starts the activity with a content URL that ShadowMediaPlayer knows, then
 * works through the chooser dialog the activity opens, the ad WebView and the NexVideoView. The ad
 * page's script is played by calling the registered JavaScript interface object directly and by
 * reading the javascript: URLs the activity loads into the page. idle advances the main looper's
 * clock so that posted playback work and time updates run.
 */
package com.lanlaza.app.apis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.MediaController;

import com.lanlaza.app.nexplayersample.R;
import com.lanlaza.app.widget.NexMediaController;
import com.lanlaza.nexplayerengine.NexVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NexVASTWebViewSampleTest {
    private static final String CONTENT = "http://localhost/content.mp4";
    private static final String INDEX = "file:///android_asset/index.html";

    private ActivityController<NexVASTWebViewSample> mScreen;
    private NexVASTWebViewSample mActivity;
    private AlertDialog mChooser;
    private WebView mAdView;
    private NexVideoView mVideoView;

    @Before
    public void startWithContentUrl() {
        // MediaInfo(10000, 0) gives the content a 10000 ms duration and no preparation delay, so
        // the content is prepared as soon as the looper idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CONTENT), new ShadowMediaPlayer.MediaInfo(10000, 0));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CONTENT));
        mScreen = Robolectric.buildActivity(NexVASTWebViewSample.class, intent).setup();
        mActivity = mScreen.get();
        // The activity shows its chooser during setup, so the latest dialog is that chooser.
        mChooser = ShadowAlertDialog.getLatestAlertDialog();
        mAdView = mActivity.findViewById(R.id.webview);
        mVideoView = mActivity.findViewById(R.id.video_view);
    }

    private static void idle(long ms) {
        // idleFor moves the looper clock forward and runs the delayed posts that fall due within
        // ms. idle(0) runs only the work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void presetAdPageDrivesTheContent() throws Exception {
        // The chooser must list exactly NexAdsMetadata's names, so clicking item 1 picks the first
        // preset.
        assertArrayEquals(NexAdsMetadata.getNameList(), shadowOf(mChooser).getItems());
        shadowOf(mChooser).clickOnItem(1);
        idle(0);
        assertEquals(INDEX, shadowOf(mAdView).getLastLoadedUrl());
        // Picking a preset loads the ad page, but the content does not play until it is started.
        assertFalse(mVideoView.isPlaying());

        final List<String> pageCalls = new ArrayList<String>();
        // A WebView whose loadUrl only records its argument, so the client's calls into the page
        // can be checked in order.
        WebView page = new WebView(mActivity) {
            @Override
            public void loadUrl(String url) {
                pageCalls.add(url);
            }
        };
        // Simulates the page finishing its load. The client must then pass the URL-encoded VAST
        // tag first and call javaInit second.
        shadowOf(mAdView).getWebViewClient().onPageFinished(page, INDEX);
        // URLEncoder form-encodes (reserved characters become %XX), and the test expects the
        // activity to send the tag in that same form.
        String encoded = URLEncoder.encode(NexAdsMetadata.getVASTUrl(1), "UTF-8");
        assertEquals("javascript:javaSetVASTUrl('" + encoded + "')", pageCalls.get(0));
        assertEquals("javascript:javaInit()", pageCalls.get(1));

        mVideoView.start();
        idle(0);
        assertTrue(mVideoView.isPlaying());

        // The page's script, through the interface it is given.
        NexVASTJavaScriptInterface player = (NexVASTJavaScriptInterface) shadowOf(mAdView).getJavascriptInterface("NexVASTPlayer");
        // startAd must show the ad view and pause the content that was playing.
        player.startAd();
        idle(0);
        assertEquals(View.VISIBLE, mAdView.getVisibility());
        assertFalse(mVideoView.isPlaying());

        // Cue points arrive in seconds, and the controller keeps them in milliseconds: 15 becomes
        // 15000.
        player.setCuePoints(new int[] {0, 15});
        idle(0);
        // The controller and its markers are read by reflection because neither is exposed.
        NexMediaController controller = ReflectionHelpers.getField(mActivity, "mMediaController");
        assertArrayEquals(new int[] {0, 15000}, (int[]) ReflectionHelpers.getField(controller, "mMarkers"));

        // completeAd must hide the ad view and resume the content.
        player.completeAd();
        idle(0);
        assertNotEquals(View.VISIBLE, mAdView.getVisibility());
        assertTrue(mVideoView.isPlaying());

        // After 3000 ms more of playback, the last time update sent to the page gives the position
        // in whole seconds: 3.
        idle(3000);
        assertEquals("javascript:javaSetCurrentTime(3)", shadowOf(mAdView).getLastLoadedUrl());

        // Another 10000 ms runs past the end of the 10 s content. The page is told that the
        // content ended, and the activity finishes.
        idle(10000);
        assertEquals("javascript:javaSetEndOfContent()", shadowOf(mAdView).getLastLoadedUrl());
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void emptyCustomUrlPlaysTheContentAlone() {
        // Item 0 opens a second dialog asking for a URL. Its OK button is pressed with the field
        // left empty.
        shadowOf(mChooser).clickOnItem(0);
        AlertDialog urlDialog = ShadowAlertDialog.getLatestAlertDialog();
        urlDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);

        // An empty URL gives the error toast and no ad page.
        assertEquals(mActivity.getString(R.string.go_to_url_error), ShadowToast.getTextOfLatestToast());
        assertNotEquals(View.VISIBLE, mAdView.getVisibility());
        // Opened and started, then paused after that first start until the controller's play.
        assertFalse(mVideoView.isPlaying());
        MediaController controller = ReflectionHelpers.getField(mActivity, "mMediaController");
        // The platform MediaController's play/pause button id is internal, so it is looked up by
        // name in the android package.
        int pauseButton = Resources.getSystem().getIdentifier("pause", "id", "android");
        controller.findViewById(pauseButton).performClick();
        idle(0);
        assertTrue(mVideoView.isPlaying());

        // Leaving the screen pauses the content and marks ad mode.
        mScreen.pause();
        idle(0);
        assertFalse(mVideoView.isPlaying());
        NexVASTJavaScriptInterface player = (NexVASTJavaScriptInterface) shadowOf(mAdView).getJavascriptInterface("NexVASTPlayer");
        assertTrue(player.isPlayAd());
    }

    /**
     * A minimal WebResourceRequest for the request form of shouldOverrideUrlLoading. It reports a
     * main-frame GET with a user gesture, no redirect and no headers.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<String, String>(); }
        };
    }

    @Test
    public void adPageLinksOpenOutsideTheAdView() {
        shadowOf(mChooser).clickOnItem(1);
        idle(0);
        WebViewClient client = shadowOf(mAdView).getWebViewClient();
        // Below API 21 only the URL form is called.
        assertTrue(client.shouldOverrideUrlLoading(mAdView, "http://localhost/landing"));
        // Returning true keeps the link out of the ad view. The activity instead starts an
        // activity whose data is the link.
        assertEquals(Uri.parse("http://localhost/landing"), shadowOf(mActivity).getNextStartedActivity().getData());

        // A link that no app handles leaves the ad page up.
        shadowOf(mActivity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(mAdView, request("market://details?id=ad")));
        // A new client built on the activity must answer the same way, so the result does not
        // depend on the ad view's own client.
        assertTrue(new NexVASTWebViewClient(mActivity).shouldOverrideUrlLoading(mAdView, request("market://details?id=ad")));
    }

    @Test
    public void cancellingTheChooserFinishes() {
        // Cancelling the chooser without picking anything must finish the activity.
        mChooser.cancel();
        idle(0);
        assertTrue(mActivity.isFinishing());
    }
}
