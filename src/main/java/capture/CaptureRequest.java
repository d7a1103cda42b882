package capture;

import kr.co.sysavan.cocos2dx.common.CameraCaptureCallback;
import kr.co.sysavan.cocos2dx.common.CameraHelper;
import kr.co.sysavan.ssgamelib.SharedGLQueue;

/**
 * Hands a finished capture to the native side on the GL thread. The kind names the requester;
 * CameraProxy's capture (3) is the only one here.
 */
public final class CaptureRequest implements CameraHelper.OnCaptureComplete {
    public final int kind;

    public CaptureRequest(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCaptureComplete(boolean success, String path) {
        SharedGLQueue.INSTANCE.enqueue(new CameraCaptureCallback(path, success));
    }
}
