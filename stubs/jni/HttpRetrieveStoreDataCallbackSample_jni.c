/*
 * Stand-in for the JNI library HttpRetrieveStoreDataCallbackSample_jni that HTTPStoreDataManager
 * loads. The real one sits between the class and the native player engine, which is not rebuilt
 * here: this one keeps what it is given for the engine and reports success.
 */
#include "keep.h"

static char *g_folder = NULL;
static char *g_cache_folder = NULL;
static jobject g_listener = NULL;

JNIEXPORT jint JNICALL
Java_com_lanlaza_httpretrievestoresample_HTTPStoreDataManager_initManager(JNIEnv *env, jclass clazz,
        jstring folder, jstring cacheFolder)
{
    keep_string(env, folder, &g_folder);
    keep_string(env, cacheFolder, &g_cache_folder);
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_lanlaza_httpretrievestoresample_HTTPStoreDataManager_initManagerMulti(JNIEnv *env, jclass clazz,
        jobject listener, jstring folder, jstring cacheFolder)
{
    keep_object(env, listener, &g_listener);
    return Java_com_lanlaza_httpretrievestoresample_HTTPStoreDataManager_initManager(env, clazz, folder, cacheFolder);
}
