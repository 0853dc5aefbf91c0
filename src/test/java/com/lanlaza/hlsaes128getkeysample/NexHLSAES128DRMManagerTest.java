/*
 * Tests the Java side of the HLS AES-128 key manager. Both init calls must return 0. The private
 * callbacks, which are found and invoked by reflection, must pass key questions to the listener
 * set through setAESCallbackListener, and must answer false and null when no listener is set.
 */
package com.lanlaza.hlsaes128getkeysample;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class NexHLSAES128DRMManagerTest {
    private static final byte[] KEY = new byte[16];

    // The JNI library reaches the private methods, whatever their access.
    private static Object askAsTheLibrary(NexHLSAES128DRMManager manager, String name, Object... args) throws Exception {
        // Every argument is a String, so every parameter type is String.class. A method with other
        // parameter types would not be found and would throw NoSuchMethodException.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = NexHLSAES128DRMManager.class.getDeclaredMethod(name, types);
        // The methods are private, so access must be opened before invoke.
        method.setAccessible(true);
        // invoke boxes a boolean result. That is why the results are compared with Boolean values
        // or cast to Boolean.
        return method.invoke(manager, args);
    }

    @Test
    public void keyQuestionsGoToTheListener() throws Exception {
        NexHLSAES128DRMManager manager = new NexHLSAES128DRMManager();
        assertEquals(0, manager.initDRMManager("/tmp"));
        manager.setAESCallbackListener(new NexHLSAES128DRMManager.IAESCallbackListener() {
            @Override
            public boolean isSupportKeyAttr(String strKeyAttr, String strURL) {
                // Accepts only key attributes that contain METHOD=AES-128, so the METHOD=NONE line
                // is refused.
                return strKeyAttr.contains("METHOD=AES-128");
            }

            @Override
            public byte[] getKeyFromExternal(String strKeyURL) {
                // Gives the key only for URLs ending in /key, and null for any other URL.
                return strKeyURL.endsWith("/key") ? KEY : null;
            }
        });
        assertEquals(true, askAsTheLibrary(manager, "isSupportKeyAttr", "#EXT-X-KEY:METHOD=AES-128,URI=\"k\"", "http://localhost/a.m3u8"));
        assertEquals(false, askAsTheLibrary(manager, "isSupportKeyAttr", "#EXT-X-KEY:METHOD=NONE", "http://localhost/a.m3u8"));
        assertArrayEquals(KEY, (byte[]) askAsTheLibrary(manager, "getKeyFromExternal", "http://localhost/key"));
    }

    @Test
    public void withoutAListenerNothingIsSupported() throws Exception {
        NexHLSAES128DRMManager manager = new NexHLSAES128DRMManager();
        // The multi form takes an extra Object before the path. No listener is set in this test.
        assertEquals(0, manager.initDRMManagerMulti(new Object(), "/tmp"));
        assertFalse((Boolean) askAsTheLibrary(manager, "isSupportKeyAttr", "#EXT-X-KEY:METHOD=AES-128", "http://localhost/a.m3u8"));
        assertNull(askAsTheLibrary(manager, "getKeyFromExternal", "http://localhost/key"));
    }
}
