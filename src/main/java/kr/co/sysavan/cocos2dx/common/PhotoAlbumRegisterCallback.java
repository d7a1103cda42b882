package kr.co.sysavan.cocos2dx.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


/**
 * Reports an album registration result to native code, passing the image's path through unchanged.
 */
public final class PhotoAlbumRegisterCallback extends Lambda implements Function0 {
    public final String path;
    public final boolean success;

    @Override
    public final Object invoke() {
        // result code: 0 on success, 2 on failure
        CameraProxy.nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(this.path, this.success ? CameraProxy.CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_SUCCESS : CameraProxy.CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_ERROR_UNKNOWN);
        return Unit.INSTANCE;
    }

    public PhotoAlbumRegisterCallback(String path, boolean success) {
        super(0);
        this.path = path;
        this.success = success;
    }
}
