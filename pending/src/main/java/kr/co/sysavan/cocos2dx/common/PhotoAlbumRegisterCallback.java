package kr.co.sysavan.cocos2dx.common;

import ib.l_2;

import sb.j_2;

/**
 * Reports an album registration result to native code, passing the album name through unchanged.
 */
public final class PhotoAlbumRegisterCallback extends j_2 implements rb.a_2 {
    public final String albumName;
    public final boolean success;

    @Override
    public final Object j() {
        // result code: 0 on success, 2 on failure
        CameraProxy.nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(this.albumName, this.success ? 0 : 2);
        return l_2.a;
    }

    public PhotoAlbumRegisterCallback(String albumName, boolean success) {
        super(0);
        this.albumName = albumName;
        this.success = success;
    }
}
