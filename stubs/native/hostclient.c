/* Stand-in for the engine's libcocos2dcpp: the native side of HostClientProxy. */
#include "recorder.h"

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_HostClientProxy_nativeSendMessageToClient(
        JNIEnv *env, jobject self, jstring key, jstring msg) {
    record(env, "nativeSendMessageToClient", 2, key, msg);
}
