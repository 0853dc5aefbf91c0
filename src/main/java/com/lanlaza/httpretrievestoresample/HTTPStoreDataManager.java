/*
 * Loads a native library for HTTP data retrieve-and-store callbacks and exposes its two
 * initialiser methods. The only Java logic empties a cache folder: each direct entry is deleted
 * and logged, or an error is logged if the path is not a directory.
 */
package com.lanlaza.httpretrievestoresample;

import android.util.Log;

import java.io.File;

public class HTTPStoreDataManager {

    private static final String TAG = "HTTPStoreDataManager";

    static {
        System.loadLibrary("HttpRetrieveStoreDataCallbackSample_jni");
    }

    public static native int initManager(String mFolder, String mCacheFolder);
    public static native int initManagerMulti(Object listener, String mFolder, String mCacheFolder);

    /**
     * Deletes only the immediate entries of the folder. A subdirectory is removed only if it is
     * empty, since File.delete does not recurse.
     */
    public static int deleteAllCachData(String p_strCachFolder)
    {
        int iResult = 0;
        File cachDir = new File(p_strCachFolder);
        if (cachDir.isDirectory())
        {
            File[] arrFile = cachDir.listFiles();
            Log.d("OLP", "Included file number : " + arrFile.length);
            for (int i = 0; i < arrFile.length; i++)
            {
                Log.d("OLP", "File["+i+"] " + arrFile[i].getName() + " is deleted.");
                // The result of delete is not checked, so entries that fail to delete are still
                // logged as deleted.
                arrFile[i].delete();
            }
        }
        else
        {
            Log.e("OLP", "CacheFolder:" + p_strCachFolder + " is not exist or not folder.");
        }
        // iResult is never changed, so this returns 0 whether or not the folder existed.
        return iResult;

    }
}
