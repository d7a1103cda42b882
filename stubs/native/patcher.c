/* Stand-in for the engine's libcocos2dcpp: the native side of SSGamePatcher (static natives). */
#include "recorder.h"

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGamePatcher_onPatchComplete(JNIEnv *env, jclass cls) {
    record(env, "onPatchComplete", 0);
}

/* Answers the file list that the script set with "answer onCheckToBeUpdatedFile [...]" ("[]" when none). */
JNIEXPORT jstring JNICALL Java_kr_co_sysavan_SSGamePatcher_onCheckToBeUpdatedFile(
        JNIEnv *env, jclass cls, jstring listJson) {
    jstring answer = (jstring) record(env, "onCheckToBeUpdatedFile", 1, listJson);
    return answer != NULL ? answer : (*env)->NewStringUTF(env, "[]");
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGamePatcher_onNotiDownloadStatus(
        JNIEnv *env, jclass cls, jint downloaded, jint total) {
    record(env, "onNotiDownloadStatus", 2, box_int(env, downloaded), box_int(env, total));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGamePatcher_onEventPopupClosed(JNIEnv *env, jclass cls, jboolean isForced) {
    record(env, "onEventPopupClosed", 1, box_bool(env, isForced));
}
