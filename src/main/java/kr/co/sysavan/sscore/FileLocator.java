/*
 * Resolves relative file names against the app's internal files directory, which is looked up
 * lazily on first use.
 */
package kr.co.sysavan.sscore;

import java.io.File;

public final class FileLocator {
    public static final kotlin.Lazy baseDir;
    public static final kotlin.Lazy logger;

    static {
        logger = kotlin.LazyKt.lazy(FileLoggerInitializer.INSTANCE);
        // The external files directory lazy is created but not kept.
        kotlin.LazyKt.lazy(ExternalDirProvider.INSTANCE);
        baseDir = kotlin.LazyKt.lazy(InternalDirProvider.INSTANCE);
    }

    public static final File resolveFile(String file) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(file, "file");
        File directory = (File) baseDir.getValue();
        // One leading slash is dropped, so /saves/a.dat and saves/a.dat both land inside the files
        // directory.
        if (kotlin.text.StringsKt.startsWith(file, "/", false)) {
            file = file.substring(1);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(file, "this as java.lang.String).substring(startIndex)");
        }
        return new File(directory, file);
    }
}
