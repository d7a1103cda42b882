package scan;

import android.media.MediaScannerConnection;
import android.net.Uri;

import kr.co.sysavan.sscore.FileLocator;
import kr.co.sysavan.sscore.Logger;

/**
 * Logs where the media scanner put a file that was copied into the photo album.
 */
public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
        ((Logger) FileLocator.logger.getValue()).logDebug("scanned " + path + " : " + uri);
    }
}
