/*
 * Calls getPackageInfo through the API 33 overload that takes PackageInfoFlags, or through the
 * older int overload below that level, and passes any throwable on unchanged.
 */
package schedule;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import static kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue;

public final class PackageInfoCompatKt {
    public static final PackageInfo getPackageInfoCompat(final PackageManager $this$packageInfoCompat, final String packageName, final int flags) {
        try {
            final PackageInfo packageInfo;
            if (Build.VERSION.SDK_INT >= 33) {
                // The int flags are widened to long, so 64 becomes 64L, before being wrapped for
                // the newer overload.
                packageInfo = $this$packageInfoCompat.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of((long)flags));
                checkNotNullExpressionValue(packageInfo, "{\n        this.getPackag\u2026of(flags.toLong()))\n    }");
            } else {
                packageInfo = $this$packageInfoCompat.getPackageInfo(packageName, flags);
                checkNotNullExpressionValue(packageInfo, "{\n        this.getPackag\u2026packageName, flags)\n    }");
            }

            return packageInfo;
        } catch (Throwable thrown) {
            // rethrow always throws; the throw keyword here only satisfies the compiler's need for
            // a return or throw.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions such as NameNotFoundException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased at runtime, so this cast does nothing, and the original throwable, checked
        // or not, propagates as is.
        throw (T) thrown;
    }
}
