/*
 * Opens named entities from package files, reusing one open package per absolute path while that
 * package is still reachable. The cache holds only weak references, so a package can be collected
 * once no entity refers to it, and its finalizer then closes the native handle. Returns null when
 * the file is missing, the package cannot be opened, its handle is closed, or the name is absent.
 */
package npk;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import kr.co.sysavan.android_npk2.NPKApi;

import kotlin.jvm.internal.Intrinsics;

public final class NpkCache {
    public static final LinkedHashMap cache = new LinkedHashMap();

    public static final NpkEntity openEntity(File file, String name, Integer[] key) {
        NpkEntity entity = null;
        NpkPackage npkPackage;
        // The map lock covers lookup and open together, so two threads asking for the same path
        // share one package.
        synchronized (cache) {
            if (file.isFile() && file.exists()) {
                String absPath = file.getAbsolutePath();
                Reference reference = (WeakReference) cache.get(absPath);
                if (reference == null) {
                    npkPackage = null;
                } else {
                    npkPackage = (NpkPackage) reference.get();
                }
                // A missing entry or a collected package is reopened with the given key, replacing
                // the stale entry.
                if (npkPackage == null) {
                    npkPackage = NpkPackage.PackageFactory.open(file, key);
                    if (npkPackage != null) {
                        Intrinsics.checkNotNullExpressionValue(absPath, "absPath");
                        cache.put(absPath, new WeakReference<>(npkPackage));
                    }
                }
            } else {
                npkPackage = null;
            }
        }
        if (npkPackage != null) {
            // The package lock keeps the handle from being closed between the check and the entity
            // lookup.
            synchronized (npkPackage) {
                long handle = npkPackage.handle;
                if (handle != 0L) {
                    long entityHandle = NPKApi.getEntity(handle, name);
                    if (entityHandle != 0L) {
                        entity = new NpkEntity(npkPackage, entityHandle);
                    }
                }
            }
        }
        return entity;
    }
}
