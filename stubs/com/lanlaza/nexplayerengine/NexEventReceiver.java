/*
 * Stand-in for the player engine's event receiver (the native engine is not rebuilt here).
 * A base class: each method does nothing until a caller overrides it.
 */
package com.lanlaza.nexplayerengine;

public class NexEventReceiver {
    public void onEndOfContent(NexPlayer mp) {
    }

    public void onError(NexPlayer mp, NexPlayer.NexErrorCode errorCode) {
    }

    public void onAsyncCmdComplete(NexPlayer mp, int command, int result, int param1, int param2) {
    }
}
