package wrappers;

import android.view.View;

import moreapps.LoggerHolder;

/** A bridge call's work, posted to the view: runs on the main thread while the view is still shown. */
public final class NamedTask implements Runnable {
    public final View view;
    public final Runnable task;
    public final String name;
    public final int kind;

    public NamedTask(View view, Runnable task, String name, int kind) {
        this.view = view;
        this.task = task;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public void run() {
        LoggerHolder.logger.logDebug(name, null);
        if (view.isAttachedToWindow()) {
            task.run();
        }
    }
}
