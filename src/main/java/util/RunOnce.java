package util;

import kotlin.jvm.functions.Function0;

/**
 * Run-once guard: execute runs its block only the first time; later calls do nothing. Callers
 * that need more than one step under the guard lock it and read or set done themselves.
 */
public final class RunOnce {
    public boolean done;

    public final synchronized void execute(Function0<?> block) {
        if (!done) {
            done = true;
            block.invoke();
        }
    }
}
