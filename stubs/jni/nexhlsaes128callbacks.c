/*
 * Stand-in for the JNI library nexhlsaes128callbacks that NexHLSAES128DRMManager loads. The real
 * one sits between the class and the native player engine, which is not rebuilt here: this one
 * keeps the object that answers the engine's key requests (the manager, or the callbacks object)
 * and the temporary folder, and reports success.
 */
#include "keep.h"

static jobject g_callbacks = NULL;
static char *g_temp_dir = NULL;

JNIEXPORT jint JNICALL
Java_com_lanlaza_hlsaes128getkeysample_NexHLSAES128DRMManager_initDRMManagerMulti(JNIEnv *env, jobject thiz,
        jobject callbacks, jstring tempDir)
{
    keep_object(env, callbacks, &g_callbacks);
    keep_string(env, tempDir, &g_temp_dir);
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_lanlaza_hlsaes128getkeysample_NexHLSAES128DRMManager_initDRMManager(JNIEnv *env, jobject thiz,
        jstring tempDir)
{
    return Java_com_lanlaza_hlsaes128getkeysample_NexHLSAES128DRMManager_initDRMManagerMulti(env, thiz, thiz, tempDir);
}
