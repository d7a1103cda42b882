package kr.co.sysavan.cocos2dx.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


/**
 * Reports an album registration result to native code, passing the album name through unchanged.
 */
public final class PhotoAlbumRegisterCallback extends Lambda implements Function0 {
    public final String albumName;
    public final boolean success;

    @Override
    public final Object invoke() {
        // result code: 0 on success, 2 on failure
        CameraProxy.nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(this.albumName, this.success ? CameraProxy.CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_SUCCESS : CameraProxy.CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_ERROR_UNKNOWN);
        return Unit.INSTANCE;
    }

    public PhotoAlbumRegisterCallback(String albumName, boolean success) {
        super(0);
        this.albumName = albumName;
        this.success = success;
    }
}
