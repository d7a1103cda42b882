/*
 * Bridges native game code to an Android camera preview and to the device photo album, all through
 * static entry points. initCamera turns fractional display coordinates into a pixel rectangle over
 * the placeholder view set by setPlaceHolder. startCamera, endCamera, capture and switchFace then
 * each launch a task on the main coroutine scope that creates, drives or tears down the single
 * shared CameraHelper. The expected order is setPlaceHolder, then initCamera, then startCamera,
 * then any number of capture or switchFace calls, and endCamera before the next startCamera. State
 * changes and photo album results go back to native code as calls enqueued on SharedGLQueue, not
 * as calls made on the current thread.
 */
package kr.co.sysavan.cocos2dx.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import capture.CaptureRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.util.Locale;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.io.ByteStreamsKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import kr.co.sysavan.sscore.FileLocator;
import kr.co.sysavan.sscore.Logger;
import kr.co.sysavan.sscore.SSAppHolder;
import kr.co.sysavan.ssgamelib.SharedGLQueue;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import scan.ScanCompletedListener;

public final class CameraProxy {
    /**
     * State codes that notifyCameraProxyState forwards to native code unchanged, so changing a
     * value changes what the native side receives.
     */
    public static final int CAMERAPROXY_STATE_NONE = 1;
    public static final int CAMERAPROXY_STATE_WAITING_START = 2;
    public static final int CAMERAPROXY_STATE_READY = 3;
    public static final int CAMERAPROXY_STATE_WAITING_CAPTURE = 4;
    public static final int CAMERAPROXY_STATE_SHUTTERED = 5;
    public static final int CAMERAPROXY_STATE_ERROR_UNKNOWN = 7;
    public static final int CAMERAPROXY_STATE_ERROR_ANDROID_PERMISSION_DENIED = 8;
    /**
     * Result codes for nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete; registerToPhotoAlbum
     * reports only these two.
     */
    public static final int CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_SUCCESS = 0;
    public static final int CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_ERROR_UNKNOWN = 2;
    /**
     * Pixel rectangle in placeholder coordinates, stored by initCamera or the setter and read when
     * startCamera builds the helper; it is null until one of them runs.
     */
    private static RectF cameraRect;
    private static boolean faceCameraStart;
    /**
     * Non-null only between a completed start task and the next end task; capture, switchFace and
     * the relay methods do nothing while it is null.
     */
    private static CameraHelper cameraHelper;
    /**
     * Held weakly so this static class does not keep the view alive; every use checks for null and
     * skips its work once the view is gone or was never set.
     */
    private static WeakReference<ViewGroup> placeHolder;
    public static final native void nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(String jpgFileName, int result);
    public static final native void nativeNotifyOnCameraProxyState(int state);
    public static final native void nativeNotifyOnCameraProxyCaptureComplete(String jpgFileName,
                                                                              boolean success,
                                                                              String errmsg);
    /**
     * Tasks launched here run on the Android main thread, so every touch of the helper and the
     * view from the task classes happens there.
     */
    private static final CoroutineScope mainScope;
    public static final CameraProxy INSTANCE = new CameraProxy();
    /**
     * Receives errors from the Android Q and later album branch; the older branch logs through
     * FileLocator's logger instead.
     */
    private static final Logger logger;

    static {
        placeHolder = new WeakReference<>(null);
        mainScope = CoroutineScopeKt.MainScope();
        logger = Logger.LoggerCompanion.getLoggerFor(LoggerConfigurer.INSTANCE);
    }

    private CameraProxy() {}

    public final RectF getCameraRect() {
        return cameraRect;
    }

    public final void setCameraRect(RectF cameraRect) {
        CameraProxy.cameraRect = cameraRect;
    }

    public final boolean getFaceCameraStart() {
        return faceCameraStart;
    }

    public final void setFaceCameraStart(boolean faceCameraStart) {
        CameraProxy.faceCameraStart = faceCameraStart;
    }

    /**
     * Fractions are scaled by the placeholder's current size: a 1000x2000 view with x 0.1, y 0.2,
     * w 0.5, h 0.25 gives left 100, top 400, right 600, bottom 900. If no placeholder is set,
     * neither the rectangle nor the facing flag is stored.
     */
    public static final void initCamera(float disp_x, float disp_y, float disp_w, float disp_h, boolean faceCameraStart) {
        ViewGroup view = placeHolder.get();
        if (view != null) {
            cameraRect = new RectF((float)view.getWidth() * disp_x, (float)view.getHeight() * disp_y, (float)view.getWidth() * (disp_x + disp_w), (float)view.getHeight() * (disp_y + disp_h));
            CameraProxy.faceCameraStart = faceCameraStart;
        }

    }

    public static final void startCamera() {
        @DebugMetadata(c = "kr.co.sysavan.cocos2dx.common.CameraProxy$startCamera$1", f = "CameraProxy.kt", l = {}, m = "invokeSuspend")
        final class StartCameraTask extends SuspendLambda implements Function2<Object, Object, Object> {
            StartCameraTask(Continuation<?> completion) {
                super(2, (Continuation) completion);
            }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                return (Continuation<Unit>) (Continuation) new StartCameraTask(completion);
            }

            @Override
            public final Object invoke(Object p1, Object p2) {
                return ((StartCameraTask) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object $result) {
                ResultKt.throwOnFailure($result);
                // Paired with setFormatOpaque in endCamera; it runs even when no placeholder
                // exists and no camera is then created.
                Cocos2dxGLSurfaceView.setFormatTranslucent();
                ViewGroup group = CameraProxy.placeHolder.get();
                if (group != null) {
                    // the camera may only be started once until endCamera() is called
                    if (CameraProxy.cameraHelper != null) {
                        // Thrown inside the launched task, not to the caller of startCamera.
                        throw new IllegalStateException("Check failed.");
                    }
                    CameraHelper helper = new CameraHelper();
                    CameraProxy proxy = CameraProxy.INSTANCE;
                    // Uses whatever initCamera last stored, which is null if initCamera never
                    // found a placeholder; the helper is published only after init and resume both
                    // return.
                    helper.init(group, proxy.getCameraRect(), proxy.getFaceCameraStart());
                    helper.relayOnResume();
                    CameraProxy.cameraHelper = helper;
                }
                return Unit.INSTANCE;
            }
        }

        BuildersKt.launch(mainScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartCameraTask(null));
    }

    public static final void endCamera() {
        @DebugMetadata(c = "kr.co.sysavan.cocos2dx.common.CameraProxy$endCamera$1", f = "CameraProxy.kt", l = {}, m = "invokeSuspend")
        final class EndCameraTask extends SuspendLambda implements Function2<Object, Object, Object> {
            EndCameraTask(Continuation<?> completion) {
                super(2, (Continuation) completion);
            }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                return (Continuation<Unit>) (Continuation) new EndCameraTask(completion);
            }

            @Override
            public final Object invoke(Object p1, Object p2) {
                return ((EndCameraTask) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object $result) {
                ResultKt.throwOnFailure($result);
                Cocos2dxGLSurfaceView.setFormatOpaque();
                // Stop comes before release; the field is cleared even when no helper existed, so
                // the next startCamera passes its check.
                CameraHelper helper = CameraProxy.cameraHelper;
                if (helper != null) {
                    helper.stopCamera();
                    helper.release();
                }
                CameraProxy.cameraHelper = null;
                ViewGroup group = CameraProxy.placeHolder.get();
                if (group != null) {
                    // Removes every child of the placeholder, not only views the helper added.
                    group.removeAllViews();
                }
                return Unit.INSTANCE;
            }
        }

        BuildersKt.launch(mainScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EndCameraTask(null));
    }

    /**
     * The file name is checked on the caller's thread; if the camera is not started when the task
     * runs, the request is dropped and nothing is reported from this class.
     */
    public static final void capture(String jpgFileName) {
        Intrinsics.checkNotNullParameter(jpgFileName, "jpgFileName");

        @DebugMetadata(c = "kr.co.sysavan.cocos2dx.common.CameraProxy$capture$1", f = "CameraProxy.kt", l = {}, m = "invokeSuspend")
        final class CaptureTask extends SuspendLambda implements Function2<Object, Object, Object> {
            CaptureTask(Continuation<?> completion) {
                super(2, (Continuation) completion);
            }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                return (Continuation<Unit>) (Continuation) new CaptureTask(completion);
            }

            @Override
            public final Object invoke(Object p1, Object p2) {
                return ((CaptureTask) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object $result) {
                ResultKt.throwOnFailure($result);
                CameraHelper helper = CameraProxy.cameraHelper;
                if (helper != null) {
                    helper.capture(new CaptureRequest(jpgFileName));
                }

                return Unit.INSTANCE;
            }
        }

        BuildersKt.launch(mainScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CaptureTask(null));
    }

    /**
     * Replaces any earlier placeholder; initCamera and the start task read it later, so it must be
     * set before them.
     */
    public static final void setPlaceHolder(ViewGroup vg) {
        Intrinsics.checkNotNullParameter(vg, "vg");
        placeHolder = new WeakReference<>(vg);
    }

    /**
     * Runs directly on the caller's thread rather than through the main scope, and restores the
     * translucent format only while a helper exists.
     */
    public static final void relayOnResume() {
        CameraHelper helper = cameraHelper;
        if (helper != null) {
            Cocos2dxGLSurfaceView.setFormatTranslucent();
            helper.relayOnResume();
        }

    }

    public static final void relayOnPause() {
        CameraHelper helper = cameraHelper;
        if (helper != null) {
            helper.relayOnPause();
        }

    }

    /**
     * Ignored when no camera is started at the time the task runs.
     */
    public static final void switchFace() {
        @DebugMetadata(c = "kr.co.sysavan.cocos2dx.common.CameraProxy$switchFace$1", f = "CameraProxy.kt", l = {}, m = "invokeSuspend")
        final class SwitchFaceTask extends SuspendLambda implements Function2<Object, Object, Object> {
            SwitchFaceTask(Continuation<?> completion) {
                super(2, (Continuation) completion);
            }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                return (Continuation<Unit>) (Continuation) new SwitchFaceTask(completion);
            }

            @Override
            public final Object invoke(Object p1, Object p2) {
                return ((SwitchFaceTask) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object $result) {
                ResultKt.throwOnFailure($result);
                CameraHelper helper = CameraProxy.cameraHelper;
                if (helper != null) {
                    helper.switchCamera();
                }
                return Unit.INSTANCE;
            }
        }

        BuildersKt.launch(mainScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SwitchFaceTask(null));
    }

    /**
     * The state is captured by the task and delivered when SharedGLQueue runs it, so several calls
     * reach native code in the order they were enqueued.
     */
    public static final void notifyCameraProxyState(int state) {
        final class NotifyStateTask extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                CameraProxy.nativeNotifyOnCameraProxyState(state);
                return Unit.INSTANCE;
            }

            NotifyStateTask() {
                super(0);
            }
        }

        SharedGLQueue.INSTANCE.enqueue(new NotifyStateTask());
    }

    /**
     * Copies an image into the public photo album and reports the result to native code with the
     * original path.
     */
    public static final void registerToPhotoAlbum(String path, String folderName) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(folderName, "folderName");
        // The album copy gets a millisecond timestamp prefix, e.g. "shot.jpg" becomes
        // "1700000000000_shot.jpg", while the reported path stays the original.
        File srcFile = new File(path);
        String destFileName = System.currentTimeMillis() + "_" + srcFile.getName();
        Function0 task;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String name = srcFile.getName();
            Intrinsics.checkNotNullExpressionValue(name, "name");
            // Lower-cases the text after the last dot: "a.PNG" gives ".png"; a name with no dot
            // gives just ".", which maps to jpeg.
            String extension = ("." + StringsKt.substringAfterLast(name, ".", "")).toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(extension, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            String mimeType;
            // everything except .png is registered as jpeg
            switch(extension.hashCode()) {
                // The hash case only narrows the choice; equals decides, and a mismatch falls
                // through to the jpeg default.
                case 1481531:
                    if (extension.equals(".png")) {
                        mimeType = "image/png";
                        break;
                    }
                default:
                    mimeType = "image/jpeg";
                    break;
            }

            ContentResolver resolver = SSAppHolder.getSharedApplication().getContentResolver();
            Intrinsics.checkNotNullExpressionValue(resolver, "appctx.contentResolver");
            ContentValues cv = new ContentValues();
            // Keys are MediaStore column names: display name, MIME type and the Pictures relative
            // path.
            cv.put("_display_name", destFileName);
            cv.put("mime_type", mimeType);
            cv.put("relative_path", Environment.DIRECTORY_PICTURES);
            // the entry stays pending until the file content has been written
            cv.put("is_pending", Integer.valueOf(1));
            Uri uri;
            try {
                // A failed insert is treated like a null URI, so the result is reported as an
                // error with nothing to clean up.
                uri = resolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), cv);
            } catch (Throwable e) {
                uri = null;
            }

            // Boxed so the completion task can read the outcome after this block sets it.
            Ref.BooleanRef complete = new Ref.BooleanRef();
            if (uri != null) {
                try {
                    // Both streams are closed before the entry is marked not pending.
                    try (FileInputStream instream = new FileInputStream(srcFile);
                         OutputStream outstream = resolver.openOutputStream(uri)) {
                        if (outstream != null) {
                            ByteStreamsKt.copyTo(instream, outstream, 8192);
                        }
                    }

                    // Clearing first makes the update change only the pending flag.
                    cv.clear();
                    cv.put("is_pending", Integer.valueOf(0));
                    resolver.update(uri, cv, (String)null, (String[])null);
                    complete.element = true;
                } catch (Throwable e) {
                    // Any failure after the insert removes the half-written entry; a failure of
                    // that delete is only logged.
                    logger.logError("", e);
                    try {
                        resolver.delete(uri, (String)null, (String[])null);
                    } catch (Throwable deleteError) {
                        logger.logError("", deleteError);
                    }
                }
            }

            final class RegisterCompleteTask extends Lambda implements Function0 {
                RegisterCompleteTask() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    // Reports the caller's original path, not the album name, so native code can
                    // match the result to its request.
                    CameraProxy.nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(path, complete.element ? CameraProxy.CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_SUCCESS : CameraProxy.CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_ERROR_UNKNOWN);
                    return Unit.INSTANCE;
                }
            }

            task = new RegisterCompleteTask();
        } else {
            // Before Q the copy goes into a folderName directory under DCIM; mkdirs failing is not
            // checked here but shows up as the parent-exists test failing below.
            File albumDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folderName);
            albumDir.mkdirs();

            File saveFile = new File(path);
            String albumFileName = System.currentTimeMillis() + "_" + saveFile.getName();
            File destFile = new File(albumDir, albumFileName);
            boolean copyResult = false;
            // The copy runs only if the source exists and the album directory exists; otherwise
            // copyResult stays false and the failure task is enqueued.
            if (saveFile.exists()) {
                File parentFile = destFile.getParentFile();
                if (parentFile != null) {
                    if (parentFile.exists()) {
                        FileChannel srcChannel = null;
                        FileChannel destChannel = null;
                        try {
                            srcChannel = new FileInputStream(saveFile).getChannel();
                            destChannel = new FileOutputStream(destFile).getChannel();
                            // Copies the whole source from offset 0 by size; any exception leaves
                            // copyResult false, and both channels are closed with close errors
                            // ignored.
                            srcChannel.transferTo(0L, srcChannel.size(), destChannel);
                            copyResult = true;
                        } catch (Exception e) {
                            ((Logger) FileLocator.logger.getValue()).logError("", e);
                        } finally {
                            if (srcChannel != null) {
                                try {
                                    srcChannel.close();
                                } catch (Exception e) {}
                            }
                            if (destChannel != null) {
                                try {
                                    destChannel.close();
                                } catch (Exception e) {}
                            }
                        }
                    } else {
                        Logger fileLogger = (Logger) FileLocator.logger.getValue();
                        String message = "coptFile : not exist parent directory : " + parentFile.getPath();
                        fileLogger.logError(message, null);
                    }
                }
            }

            // On success the media scan is launched on the main thread and the success callback is
            // enqueued, then the method returns so the failure task below is skipped.
            if (copyResult) {
                @DebugMetadata(c = "kr.co.sysavan.cocos2dx.common.CameraProxy$registerToPhotoAlbum$4", f = "CameraProxy.kt", l = {}, m = "invokeSuspend")
                final class ScanFileTask extends SuspendLambda implements Function2<Object, Object, Object> {
                    ScanFileTask(Continuation<?> completion) {
                        super(2, (Continuation) completion);
                    }

                    @Override
                    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                        return (Continuation<Unit>) (Continuation) new ScanFileTask(completion);
                    }

                    @Override
                    public final Object invoke(Object p1, Object p2) {
                        return ((ScanFileTask) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                    }

                    @Override
                    public final Object invokeSuspend(Object $result) {
                        ResultKt.throwOnFailure($result);
                        MediaScannerConnection.scanFile(SSAppHolder.getSharedApplication(), new String[]{destFile.getAbsolutePath()}, null,
                                new ScanCompletedListener());
                        return Unit.INSTANCE;
                    }
                }

                BuildersKt.launch(mainScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScanFileTask(null));
                SharedGLQueue.INSTANCE.enqueue(new PhotoAlbumRegisterCallback(path, true));
                return;
            }

            final class RegisterFailedTask extends Lambda implements Function0 {
                @Override
                public final Object invoke() {
                    CameraProxy.nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(path, CameraProxy.CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_ERROR_UNKNOWN);
                    return Unit.INSTANCE;
                }

                RegisterFailedTask() {
                    super(0);
                }
            }

            task = new RegisterFailedTask();
        }

        // The Q result and the older branch's failure are reported here.
        SharedGLQueue.INSTANCE.enqueue(task);
    }
}
