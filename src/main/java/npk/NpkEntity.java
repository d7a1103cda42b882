/*
 * Wraps a native entity handle and strongly references its package, keeping the weakly cached
 * package alive while the entity is in use. Each query locks the entity, then the package, and
 * treats a detached entity or a closed package as closed.
 */
package npk;

import kr.co.sysavan.android_npk2.NPKApi;

public final class NpkEntity implements AutoCloseable {
    public final long entity;
    public NpkPackage npkPackage;
    public final int getEntitySize() {
        synchronized (this) {
            NpkPackage npk = npkPackage;
            if (npk != null) {
                synchronized (npk) {
                    // Returns -1 rather than calling into a closed native package.
                    return npk.isClosed() ? -1 : NPKApi.getEntitySize(entity);
                }
            } else {
                return -1;
            }
        }
    }
    @Override
    public final void close() {
        synchronized (this) {
            NpkPackage npk = npkPackage;
            if (npk != null) {
                synchronized (npkPackage) {
                    // Detaches only while the package is open; with a closed package the reference
                    // stays, but isClosed still reports true.
                    if (!npk.isClosed()) {
                        npkPackage = null;
                    }
                }
            }
        }
    }
    public final boolean isClosed() {
        synchronized (this) {
            NpkPackage pack = npkPackage;
            if (pack != null) {
                synchronized (pack) {
                    if (!pack.isClosed()) {
                        return false;
                    }
                }
            }

            return true;
        }
    }
    public NpkEntity(NpkPackage npkPackage, long entity) {
        this.npkPackage = npkPackage;
        this.entity = entity;
    }
}
