/*
 * Stand-in for the player engine's logger (the native engine is not rebuilt here): writes to
 * android.util.Log.
 */
package com.lanlaza.nexplayerengine;

import android.util.Log;

public class NexLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
