/*
 * Lets native code pick a gallery image, cropped square, into a file path it supplies.
 * pickImageToFile(String, int) only posts a message to a main-looper handler, whose callback runs
 * pickImageToFile(Bundle). That method creates a temp file under tempPath, starts a PICK activity
 * whose crop extras write there, and records the destination path. Native code hears back only
 * when onSSGameImagePickerActivityResult is given the activity result; it then copies the temp
 * file to the destination and queues PickResultNotifier. tempPath starts empty, and
 * setTemporaryPath sets the directory the temp file goes under.
 */
package kr.co.sysavan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;

import kotlin.text.StringsKt;

import kr.co.sysavan.sscore.ActivityTracker;
import kr.co.sysavan.sscore.FileLocator;
import kr.co.sysavan.ssgamelib.SharedGLQueue;

@SuppressLint("StaticFieldLeak")
public final class SSGameImagePicker {

    public static final SSGameImagePicker INSTANCE = new SSGameImagePicker();


    private static final int tag = -1;
    
    private static int REQCODE_IMAGEPICKER = 1682023;
    
    /**
     * Only messages with what = 0 start a pick; other messages are consumed and ignored. The
     * callback runs on the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 0) INSTANCE.pickImageToFile(message.getData());
        return true;
    });
    
    private static final ArrayList<String> arrBtns = new ArrayList<>();
    
    private static String tempPath = "";
    
    /**
     * The absolute temp file path from the latest pick, read back when the result arrives. A new
     * pick before then changes which file gets copied.
     */
    private static String tempFilePath = "";
    
    /**
     * Package-private so that PickResultNotifier can send it; set at the end of each pick and read
     * when the result is reported.
     */
    static String dstFilePath = "";
    
    private static final String prevData = "";

    private SSGameImagePicker() {
        super();
    }
    public final int getREQCODE_IMAGEPICKER() {
        return REQCODE_IMAGEPICKER;
    }
    
    public final void setREQCODE_IMAGEPICKER(int requestCode) {
        this.REQCODE_IMAGEPICKER = requestCode;
    }
    
    public final Handler getHandler() {
        return handler;
    }
    
    public final void setHandler(Handler handler) {
        Intrinsics.checkNotNullParameter(handler, "<set-?>");
        SSGameImagePicker.handler = handler;
    }
    
    public final void pickImageToFile(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "b");
        String tempPath = SSGameImagePicker.tempPath;
        Lazy baseDir = FileLocator.baseDir;
        Intrinsics.checkNotNullParameter(tempPath, "base");
        // The "//" to "/" replace covers a tempPath that ends in a slash: "cache/" becomes
        // "cache/__temp__image__.jpg".
        String absolutePath = FileLocator.resolveFile(StringsKt.replace(tempPath + "/__temp__image__.jpg", "//", "/", false)).getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "getPrivateLocalFile(\n   \u2026 )\n        ).absolutePath");
        tempFilePath = absolutePath;
        
        
        int cropSize = bundle.getInt("cropSize");
        
        File file = new File(tempFilePath);
        // A stale file from an earlier pick is removed and an empty one created, so the picker
        // writes into a fresh file. If createNewFile fails, the error is ignored and the pick
        // still starts.
        if (file.exists()) {
            file.delete();
        }
        
        try {
            file.createNewFile();
        } catch (IOException e) {
        }
        
        Intent intent = new Intent();
        intent.setAction("android.intent.action.PICK");
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        // The crop extras ask for a JPEG of cropSize by cropSize pixels, at a 1:1 aspect, written
        // to the temp file's URI.
        intent.putExtra("output", Uri.fromFile(file));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("outputX", cropSize);
        intent.putExtra("outputY", cropSize);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        Activity activity = ActivityTracker.getCurrentActivity();

        // With no current activity, the picker never starts, yet dstFilePath is still set and no
        // result arrives.
        if (activity != null) {
            activity.startActivityForResult(intent, REQCODE_IMAGEPICKER);
        }
        String dstFilename = bundle.getString("dstFilename");
        dstFilePath = dstFilename == null ? "" : dstFilename;
    }

    /**
     * Returns true only for the picker request code. The temp file is copied to the destination
     * for every result code, including cancel; a failed copy is reported as a cancel.
     */
    public final boolean onSSGameImagePickerActivityResult(int requestCode, int resultCode, Intent srcData) {
        if (requestCode == REQCODE_IMAGEPICKER) {

            try {
                // These are the paths from the latest pick. On cancel, the temp file is the empty
                // one created beforehand, so the copy still succeeds and PickResultNotifier sends
                // "" because resultCode is not RESULT_OK.
                File tempFile = new File(tempFilePath);
                File dstFile = new File(dstFilePath);
                if (dstFile.exists()) {
                    dstFile.delete();
                }
                
                this.copy(tempFile, dstFile);
                // The temp file is deleted only after a successful copy; if copy throws, the file
                // stays behind.
                tempFile.delete();
            } catch (IOException e) {
                // A failed copy reports no file, as a cancel does.
                resultCode = Activity.RESULT_CANCELED;
            }

            SharedGLQueue.INSTANCE.enqueue(new PickResultNotifier(resultCode));
            return true;
        }
        
        return false;
    }
    
    public static final native void onSSGameImagePickerResult(String filePath);
    
    /**
     * Only queues a message with what = 0 on the main-looper handler, which starts the picking
     * later.
     */
    public final void pickImageToFile(String filePath, int itemWidth) {
        Intrinsics.checkNotNullParameter(filePath, "dstFilename");
        Message message = new Message();
        message.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("dstFilename", filePath);
        bundle.putInt("cropSize", itemWidth);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Keeps the raw path for later picks and creates the resolved directory tree, so the temp file
     * can be created under it.
     */
    public final void setTemporaryPath(String path) {
        Intrinsics.checkNotNullParameter(path, "tempPath");
        tempPath = path;
        FileLocator.resolveFile(tempPath).mkdirs();
    }

    /**
     * Streams src into dst in 1 KB chunks. try-with-resources closes both streams even when a read
     * or write throws, and the IOException passes to the caller.
     */
    private final void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {
        
        byte[] buf = new byte[1024];
        
        int len;
        while((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        
        in.close();
        out.close();
        }
    }

    public static enum Msg {
        ShowMsgBox,
        MsgBoxMessage;
    
        private Msg() {
        }
    }

}
