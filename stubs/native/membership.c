/* Stand-in for the engine's libcocos2dcpp: the native side of MembershipProxy (sign-in, owned items, service availability). */
#include "recorder.h"

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_MembershipProxy_nativeSendMembershipResult(
        JNIEnv *env, jobject self, jint unitId, jstring token, jboolean success) {
    record(env, "nativeSendMembershipResult", 3, box_int(env, unitId), token, box_bool(env, success));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_MembershipProxy_nativeSendOwnedItems(
        JNIEnv *env, jobject self, jint unitId, jobject productList, jboolean success) {
    record(env, "nativeSendOwnedItems", 3, box_int(env, unitId), productList, box_bool(env, success));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_MembershipProxy_nativeSetServiceAvailable(
        JNIEnv *env, jobject self, jboolean available) {
    record(env, "nativeSetServiceAvailable", 1, box_bool(env, available));
}
