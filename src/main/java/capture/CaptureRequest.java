package capture;

import java.io.File;

import kr.co.sysavan.cocos2dx.common.CameraCaptureCallback;
import kr.co.sysavan.cocos2dx.common.CameraHelper;
import kr.co.sysavan.sscore.FileLocator;
import kr.co.sysavan.ssgamelib.SharedGLQueue;

/**
 * Hands a finished capture to the native side on the GL thread. The photo that the helper saved is
 * moved to the file that CameraProxy's capture names (a relative name lies under the files folder),
 * and the callback names that file.
 */
public final class CaptureRequest implements CameraHelper.OnCaptureComplete {
    public final String jpgFileName;

    public CaptureRequest(String jpgFileName) {
        this.jpgFileName = jpgFileName;
    }

    @Override
    public void onCaptureComplete(boolean success, String path) {
        File dest = new File(jpgFileName).isAbsolute() ? new File(jpgFileName) : FileLocator.resolveFile(jpgFileName);
        boolean saved = success;
        if (success) {
            try {
                kotlin.io.FilesKt.copyTo(new File(path), dest, true, 8192);
                new File(path).delete();
            } catch (Exception e) {
                saved = false;
            }
        }
        SharedGLQueue.INSTANCE.enqueue(new CameraCaptureCallback(dest.getAbsolutePath(), saved));
    }
}
