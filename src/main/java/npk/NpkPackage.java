/*
 * Owns a native package handle, where a handle of 0 means closed, and a factory that opens one
 * from a file and key. closePackage releases the handle at most once and is reached from finalize;
 * because the only constructor sets managed to true, close() only logs a warning. Callers rely on
 * isClosed under the package's lock before each native call.
 */
package npk;

import java.io.File;

import kr.co.sysavan.android_npk2.NPKApi;
import kr.co.sysavan.sscore.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class NpkPackage implements AutoCloseable {
    public long handle;
    public final boolean managed;

    public final synchronized boolean isClosed() {
        return this.handle == 0L;
    }

    public final synchronized void closePackage() {
        if(this.handle != 0L) {
            NPKApi.closeNPKPackage(this.handle);
            logger.logDebug(Intrinsics.stringPlus("closed : ", this.handle), null);
        }

        // Zeroing the handle makes repeated calls, including the finalizer after an earlier close,
        // do nothing.
        this.handle = 0L;
    }

    public NpkPackage(long handle) {
        this.handle = handle;
        this.managed = true;
    }

    @Override
    public final void close() {
        if(!this.managed) {
            this.closePackage();
        } else {
            logger.logWarning("If created by NPKHelper,it\'s not necessary to call close().", null);
        }

    }

    @Override
    public final void finalize() {
        // Releases the native handle when the package is collected, which is how cached packages
        // get closed.
        this.closePackage();
    }

    static {
        logger = Logger.LoggerCompanion.getLoggerFor(LoggerInit.INSTANCE);
    }

    public static final Logger logger;

    public static final class PackageFactory {
        public static NpkPackage open(File filePath, Integer[] key) {
            long newHandle = 0L;
            if (filePath.isFile() && filePath.exists()) {
                // Key length selects the open call: 0 uses openNPKPackageEx with two zeros, 2
                // passes both values to it, 4 uses openNPKPackage, and any other length throws
                // IllegalStateException.
                switch(key.length) {
                    case 0:
                        newHandle = NPKApi.openNPKPackageEx(filePath.getAbsolutePath(), 0, 0);
                        break;
                    case 1:
                    case 3:
                    default:
                        throw new IllegalStateException("Key length must be 0 or 2 or 4");
                    case 2:
                        newHandle = NPKApi.openNPKPackageEx(filePath.getAbsolutePath(), (int)key[0].intValue(), (int)key[1].intValue());
                        break;
                    case 4:
                        String absolutePath = filePath.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
                        newHandle = NPKApi.openNPKPackage(absolutePath, (int)key[0].intValue(), (int)key[1].intValue(), (int)key[2].intValue(), (int)key[3].intValue());
                }

                // A zero handle from the native open means failure and yields null instead of a
                // package.
                return newHandle != 0L?new NpkPackage(newHandle):(NpkPackage)null;
            } else {
                return (NpkPackage)null;
            }
        }
    }
}
