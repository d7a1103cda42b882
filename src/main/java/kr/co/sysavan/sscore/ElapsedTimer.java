/*
 * Wall-clock stopwatch: restart records the current time, and hasElapsed(seconds) turns true once
 * strictly more than seconds times 1000 ms have passed.
 */
package kr.co.sysavan.sscore;

public final class ElapsedTimer {
    public long startTimeMillis;

    public ElapsedTimer() {
        this(false);
    }

    /**
     * Without startNow the start time stays 0, so hasElapsed returns true until restart is called.
     */
    public ElapsedTimer(boolean startNow) {
        if (startNow) {
            this.startTimeMillis = System.currentTimeMillis();
        }
    }

    public final boolean hasElapsed(float seconds) {
        return System.currentTimeMillis() - this.startTimeMillis > seconds * 1000;
    }

    public final void restart() {
        this.startTimeMillis = System.currentTimeMillis();
    }
}
