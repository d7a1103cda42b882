/*
 * Stand-in for the engine's libcocos2dcpp (not in this repository): shared helpers of the C functions
 * that stand for the native methods the project declares. Each function hands its name and arguments
 * to org.cocos2dx.lib.NativeRecorder.record and returns what that answers.
 */
#ifndef RECORDER_H
#define RECORDER_H
#include <jni.h>

/* Records name(args...); the n arguments are jobjects (box primitives with the helpers below). */
jobject record(JNIEnv *env, const char *name, int n, ...);
jobject box_int(JNIEnv *env, jint v);
jobject box_long(JNIEnv *env, jlong v);
jobject box_bool(JNIEnv *env, jboolean v);
#endif
