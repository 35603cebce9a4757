/*
 * Stand-in for nkctools, the native library that com.brivovan.utils.NKComm loads.
 * The real library is not available. stringDecode decodes nothing and returns an
 * empty string (the hidden strings stay hidden); checkApp and LaunchApp do nothing.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_brivovan_utils_NKComm_stringDecode(JNIEnv *env, jobject self, jbyteArray value)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_brivovan_utils_NKComm_checkApp(JNIEnv *env, jobject self, jbyteArray path, jbyteArray keys)
{
}

JNIEXPORT void JNICALL Java_com_brivovan_utils_NKComm_LaunchApp(JNIEnv *env, jobject self, jbyteArray value, jbyteArray keys)
{
}
