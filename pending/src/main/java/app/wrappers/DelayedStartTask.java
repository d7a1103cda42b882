package app.wrappers;

/**
 * Runnable that starts the target's {@code l}, then calls its {@code f} with
 * {@code u} and 2000; kind 0 always fails.
 */
public final class DelayedStartTask implements Runnable {

    public final int kind;
    public final Object target;

    public DelayedStartTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }


    @Override // java.lang.Runnable
    public void run() {

        switch (this.kind) {
            // throw null raises NullPointerException, so kind 0 never returns normally.
            case 0:
                ((EmptyCallbackStub) this.target).getClass();
                throw null;
            default:
                // Any other kind needs a v5.x_2 target.
                v5.x_2 host = (v5.x_2) this.target;
                host.l.start();
                // Order matters: l starts before f runs with u and 2000L.
                host.f(host.u, 2000L);
                return;
        }
    }
}
