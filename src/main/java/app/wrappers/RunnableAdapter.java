package app.wrappers;

import kr.co.sysavan.SSGameIAP;

/**
 * A Runnable that hands its work on by kind. Kind 1: SSGameIAP's work, run once the store has
 * consumed what the player owns.
 */
public final class RunnableAdapter implements Runnable {
    private final int kind;
    private final Runnable work;

    public RunnableAdapter(int kind, Runnable work) {
        this.kind = kind;
        this.work = work;
    }

    @Override
    public void run() {
        if (kind == 1) {
            SSGameIAP.runAfterConsumeAll(work);
        }
    }
}
