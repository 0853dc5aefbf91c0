/*
 * Loads a native library and keeps one Java listener that decides which HLS key attributes to
 * handle and supplies the 128-bit keys. The native side is set up through one of the two init
 * calls, each given a temporary directory. The private methods pass questions on to the current
 * listener and fall back to a refusal when no listener is set.
 */
package com.lanlaza.hlsaes128getkeysample;

public class NexHLSAES128DRMManager {

    static{
        // The library loads when the class is first initialised, so it is ready before any native
        // init method is called.
        System.loadLibrary("nexhlsaes128callbacks");
    }

    public interface IAESCallbackListener{
        //If true is returned by checking #EXT-X-KEY, #getKeyFromExternal(String strKeyURL) function will call.
        public boolean isSupportKeyAttr(final String strKeyAttr , final String strURL);
        //This function need to return a 128bit length key.
        public byte [] getKeyFromExternal(final String strKeyURL);
    }

    /**
     * While this is null, key attributes are refused and no key is supplied.
     */
    private IAESCallbackListener mAESCallbackListener = null;

    public void setAESCallbackListener(NexHLSAES128DRMManager.IAESCallbackListener callbackListener){
        mAESCallbackListener = callbackListener;
    }

    public native int initDRMManager(String tempDir);
    /**
     * Same as initDRMManager, but it also receives an object to use as the callback interface.
     */
    public native int initDRMManagerMulti(Object NexHLSAES128CallBksInterface,String tempDir);

    private boolean isSupportKeyAttr(final String strKeyAttr , final String strURL){
        if(mAESCallbackListener != null){
            return mAESCallbackListener.isSupportKeyAttr(strKeyAttr , strURL);
        }
        // Without a listener, every key attribute is reported as unsupported.
        return false;
    }

    /**
     * Returns exactly what the listener gives, or null if there is no listener. By the interface
     * contract a valid key is 16 bytes (128 bits).
     */
    private byte[] getKeyFromExternal(final String strKeyURL){
        if( mAESCallbackListener != null){
            return mAESCallbackListener.getKeyFromExternal(strKeyURL);
        }
        return null;
    }

}
