/* Stand-in for the engine's libcocos2dcpp: the native side of SSGamePermission (the permission result callback). */
#include "recorder.h"

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGamePermission_nativeRequestPermissionResult(
        JNIEnv *env, jobject self, jint requestCode, jboolean granted, jboolean permanentlyDenied) {
    record(env, "nativeRequestPermissionResult", 3, box_int(env, requestCode), box_bool(env, granted),
           box_bool(env, permanentlyDenied));
}
