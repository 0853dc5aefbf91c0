/*
 * Part of the JNI stand-ins in this folder: keeps a copy of a Java string, or a global reference
 * to an object, for the engine that the stand-ins replace.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static void keep_string(JNIEnv *env, jstring value, char **slot)
{
    free(*slot);
    *slot = NULL;
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        *slot = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
}

static void keep_object(JNIEnv *env, jobject value, jobject *slot)
{
    if (*slot != NULL) {
        (*env)->DeleteGlobalRef(env, *slot);
    }
    *slot = value != NULL ? (*env)->NewGlobalRef(env, value) : NULL;
}
