/* Stand-in for the engine's libcocos2dcpp: the native side of the game UI bridges (message box, kids lock). */
#include "recorder.h"

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameMsgBox_onSSGameMsgBoxResult(
        JNIEnv *env, jclass cls, jint id, jint btnId) {
    record(env, "onSSGameMsgBoxResult", 2, box_int(env, id), box_int(env, btnId));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameMsgBox_onSSGameMsgInputBoxResult(
        JNIEnv *env, jclass cls, jint id, jint btnId, jstring input) {
    record(env, "onSSGameMsgInputBoxResult", 3, box_int(env, id), box_int(env, btnId), input);
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_KidsLockProxy_nativeSendKidsLockResult(
        JNIEnv *env, jobject self, jboolean success, jint key) {
    record(env, "nativeSendKidsLockResult", 2, box_bool(env, success), box_int(env, key));
}
