/*
 * Runnable whose kind selects its branch: any nonzero kind casts the target to v5.x_2 and calls
 * start() on its m. The target must have the type its branch casts to, or run throws
 * ClassCastException.
 */
package app.wrappers;

/**
 * Runnable that starts the target's {@code m}; kind 0 always fails.
 */
public final class ThreadStarterTask implements Runnable {

    public final int kind;
    public final Object target;

    public ThreadStarterTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public void run() {

        switch (this.kind) {
            case 0:
                ((EmptyCallbackStub) this.target).getClass();
                throw null;
            default:
                ((v5.x_2) this.target).m.start();
                return;
        }
    }
}
