package kr.co.sysavan.cocos2dx.common;

import ib.l_2;

import sb.j_2;

public final class CameraCaptureCallback extends j_2 implements rb.a_2 {
    public final boolean success;
    public final String path;

    @Override
    public final Object j() {
        // The first argument is always empty; success and path reach native code exactly as given.
        CameraProxy.nativeNotifyOnCameraProxyCaptureComplete("", this.success, this.path);
        return l_2.a;
    }

    public CameraCaptureCallback(String path, boolean success) {
        super(0);
        this.success = success;
        this.path = path;
    }
}
