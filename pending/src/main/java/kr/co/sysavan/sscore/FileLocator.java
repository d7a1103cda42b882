package kr.co.sysavan.sscore;

import java.io.File;

public final class FileLocator {
    public static final ib.j_2 baseDir;
    public static final ib.j_2 logger;

    static {
        logger = new ib.j_2<>(FileLoggerInitializer.INSTANCE);
        // The external files directory lazy is created but not kept.
        new ib.j_2<>(ExternalDirProvider.INSTANCE);
        baseDir = new ib.j_2<>(InternalDirProvider.INSTANCE);
    }

    /**
     * Resolves under the internal files directory. At most one leading "/" is removed, so "/a.txt"
     * and "a.txt" name the same file.
     */
    public static final File resolveFile(String file) {
        sb.i_2.f(file, "file");
        File directory = (File) baseDir.getValue();
        if (yb.h_2.t(file, "/")) {
            file = file.substring(1);
            sb.i_2.e(file, "this as java.lang.String).substring(startIndex)");
        }
        return new File(directory, file);
    }
}
