/* Stand-in for the engine's libcocos2dcpp: the native side of CameraProxy and SSGameImagePicker. */
#include "recorder.h"

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_CameraProxy_nativeNotifyOnCameraProxyState(
        JNIEnv *env, jclass cls, jint state) {
    record(env, "nativeNotifyOnCameraProxyState", 1, box_int(env, state));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_CameraProxy_nativeNotifyOnCameraProxyCaptureComplete(
        JNIEnv *env, jclass cls, jstring jpgFileName, jboolean success, jstring errmsg) {
    record(env, "nativeNotifyOnCameraProxyCaptureComplete", 3, jpgFileName, box_bool(env, success), errmsg);
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_cocos2dx_common_CameraProxy_nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(
        JNIEnv *env, jclass cls, jstring jpgFileName, jint result) {
    record(env, "nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete", 2, jpgFileName, box_int(env, result));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameImagePicker_onSSGameImagePickerResult(
        JNIEnv *env, jclass cls, jstring filePath) {
    record(env, "onSSGameImagePickerResult", 1, filePath);
}
