/*
 * A queued task that reports an image-pick outcome to native code: RESULT_OK sends the shared
 * SSGameImagePicker.dstFilePath, and any other result code sends an empty string.
 */
package kr.co.sysavan;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class PickResultNotifier extends Lambda implements Function0 {

    public final int resultCode;

    public PickResultNotifier(int resultCode) {
        super(0);
        this.resultCode = resultCode;
    }

    @Override
    public final Object invoke() {
        SSGameImagePicker.onSSGameImagePickerResult(resultCode == Activity.RESULT_OK ? SSGameImagePicker.dstFilePath : "");
        return Unit.INSTANCE;
    }
}
