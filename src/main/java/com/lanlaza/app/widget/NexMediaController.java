/*
 * Draws a small yellow tick over the standard media controls for each ad cue point. setMediaPlayer
 * keeps the player so dispatchDraw can read the content's duration, and setMarkers stores the cue
 * points and invalidates so the next draw shows them.
 */
package com.lanlaza.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.MediaController;

/**
 * A MediaController that marks the ad cue points along itself, each at its share of the content's
 * duration.
 */
public class NexMediaController extends MediaController {
    private static final float MARKER_WIDTH = 4.0f;

    private final Paint mMarkerPaint = new Paint();
    private MediaPlayerControl mPlayer = null;
    private int[] mMarkers = new int[0];

    public NexMediaController(Context context) {
        super(context);
        mMarkerPaint.setColor(Color.YELLOW);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        super.setMediaPlayer(player);
        mPlayer = player;
    }

    /**
     * Keeps the cue points, in ms, and redraws their marks.
     */
    public void setMarkers(int[] ms) {
        mMarkers = ms;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With no player, or a duration of 0 or less (unknown), no marks are drawn, which also
        // keeps the division below from dividing by zero.
        int duration = mPlayer != null ? mPlayer.getDuration() : 0;
        if (duration <= 0) {
            return;
        }
        for (int ms : mMarkers) {
            // The width is cast to float before multiplying so fractions are kept. Example: width
            // 1000 px, duration 10000 ms, cue 2500 ms gives x = 250.
            float x = (float) getWidth() * ms / duration;
            // Each mark is MARKER_WIDTH wide and twice that tall, and sits on the bottom edge.
            canvas.drawRect(x, getHeight() - MARKER_WIDTH * 2, x + MARKER_WIDTH, getHeight(), mMarkerPaint);
        }
    }
}
