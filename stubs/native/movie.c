/* Stand-in for the engine's libcocos2dcpp: the native side of MoviePlayerProxy's callbacks. */
#include "recorder.h"

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_MoviePlayerProxy_nativeNotifyOnMoviePlayerComplete(
        JNIEnv *env, jobject self) {
    record(env, "nativeNotifyOnMoviePlayerComplete", 0);
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_MoviePlayerProxy_nativeNotifyOnPrepareComplete(
        JNIEnv *env, jobject self, jboolean success, jint videoDuration, jint playTime) {
    record(env, "nativeNotifyOnPrepareComplete", 3, box_bool(env, success), box_int(env, videoDuration), box_int(env, playTime));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_MoviePlayerProxy_nativeNotifyOnPlayingInfo(
        JNIEnv *env, jobject self, jboolean isPlaying, jint currentLength, jint totalLength) {
    record(env, "nativeNotifyOnPlayingInfo", 3, box_bool(env, isPlaying), box_int(env, currentLength), box_int(env, totalLength));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_MoviePlayerProxy_nativeNotifyOnScreenShotReceived(
        JNIEnv *env, jobject self, jbyteArray byteArray) {
    record(env, "nativeNotifyOnScreenShotReceived", 1, box_int(env, (*env)->GetArrayLength(env, byteArray)));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_MoviePlayerProxy_nativeNotifyOnMoviePlayerError(
        JNIEnv *env, jobject self) {
    record(env, "nativeNotifyOnMoviePlayerError", 0);
}
