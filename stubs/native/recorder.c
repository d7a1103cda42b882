/* Stand-in for the engine's libcocos2dcpp: see recorder.h. */
#include <stdarg.h>
#include "recorder.h"

jobject record(JNIEnv *env, const char *name, int n, ...) {
    jclass recorder = (*env)->FindClass(env, "org/cocos2dx/lib/NativeRecorder");
    jmethodID method = (*env)->GetStaticMethodID(env, recorder, "record",
            "(Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
    jclass objectClass = (*env)->FindClass(env, "java/lang/Object");
    jobjectArray args = (*env)->NewObjectArray(env, n, objectClass, NULL);
    va_list list;
    va_start(list, n);
    for (int i = 0; i < n; i++) {
        (*env)->SetObjectArrayElement(env, args, i, va_arg(list, jobject));
    }
    va_end(list);
    return (*env)->CallStaticObjectMethod(env, recorder, method, (*env)->NewStringUTF(env, name), args);
}

static jobject box(JNIEnv *env, const char *cls, const char *sig, ...) {
    jclass c = (*env)->FindClass(env, cls);
    jmethodID valueOf = (*env)->GetStaticMethodID(env, c, "valueOf", sig);
    va_list list;
    va_start(list, sig);
    jobject result = (*env)->CallStaticObjectMethodV(env, c, valueOf, list);
    va_end(list);
    return result;
}

jobject box_int(JNIEnv *env, jint v) { return box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v); }
jobject box_long(JNIEnv *env, jlong v) { return box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v); }
jobject box_bool(JNIEnv *env, jboolean v) { return box(env, "java/lang/Boolean", "(Z)Ljava/lang/Boolean;", (jint) v); }
