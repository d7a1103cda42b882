/* Stand-in for the engine's libcocos2dcpp: the native side of SSGameContentProxy (an instance native of the object). */
#include "recorder.h"

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameContentProxy_onSSGameContentProxyDownloadState(
        JNIEnv *env, jobject self, jstring url, jlong downloaded, jlong total, jint state) {
    record(env, "onSSGameContentProxyDownloadState", 4, url, box_long(env, downloaded), box_long(env, total),
            box_int(env, state));
}
