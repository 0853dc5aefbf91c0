/*
 * Stand-in for the player engine's library loader (the native engine is not rebuilt here). The
 * stand-in engine has no native libraries: Load records that it ran, and deleteAPKAsset has
 * nothing of the stand-in's to remove.
 */
package com.lanlaza.app.apis;

import android.content.Context;

public class PlayerEnginePreLoader {
    private static boolean sLoaded = false;

    public static void Load(String libPath, Context context, int codecMode) {
        sLoaded = true;
    }

    public static boolean isLoaded() {
        return sLoaded;
    }

    public static void deleteAPKAsset(Context context) {
    }
}
