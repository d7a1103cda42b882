package kr.co.sysavan.cocos2dx.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


public final class CameraCaptureCallback extends Lambda implements Function0 {
    public final boolean success;
    public final String path;

    @Override
    public final Object invoke() {
        // The saved path goes in the file name argument, with an empty error message.
        CameraProxy.nativeNotifyOnCameraProxyCaptureComplete(this.path, this.success, "");
        return Unit.INSTANCE;
    }

    public CameraCaptureCallback(String path, boolean success) {
        super(0);
        this.success = success;
        this.path = path;
    }
}
