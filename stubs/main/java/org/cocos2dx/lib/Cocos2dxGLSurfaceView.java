/*
 * Stand-in for the Cocos2d-x engine's GL view (the engine and its renderer are not in this repository).
 * It draws nothing; it owns the engine's GL thread, on which queueEvent runs blocks in order, and keeps
 * the surface format switches that the movie and camera views use.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceView;

public class Cocos2dxGLSurfaceView extends SurfaceView {
    private static Cocos2dxGLSurfaceView sInstance;
    private final HandlerThread glThread = new HandlerThread("GLThread");
    private final Handler glHandler;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    public void queueEvent(Runnable r) {
        glHandler.post(r);
    }

    public static void setFormatTranslucent() {
        if (sInstance != null) sInstance.getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    public static void setFormatOpaque() {
        if (sInstance != null) sInstance.getHolder().setFormat(PixelFormat.OPAQUE);
    }

    void onDestroy() {
        glThread.quitSafely();
        if (sInstance == this) sInstance = null;
    }
}
