/*
 * Adapts an Android Handler to the Executor interface, so each task runs on the handler's thread;
 * classId chooses how execute posts it.
 */
package com.tappx.bridge;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    public final int classId;
    public final Handler handler;

    public HandlerExecutor(Handler handler, int id) {
        this.classId = id;
        this.handler = handler;
    }

    /**
     * Every id, 4 included, builds a handler on the main looper, so tasks from this constructor
     * run on the UI thread.
     */
    public HandlerExecutor(int id) {
        this.classId = id;
        switch (id) {
            case 4:
                handler = new Handler(Looper.getMainLooper());
                break;
            default:
                handler = new Handler(Looper.getMainLooper());
                break;
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (classId) {
            case 0:
                handler.post(runnable);
                return;
            case 1: {
                // Calling getClass on a null runnable throws NullPointerException before anything
                // is posted.
                runnable.getClass();
                Handler handler = this.handler;
                // post returns false when the looper is exiting; case 1 reports that as a
                // RejectedExecutionException, while the other ids ignore the result.
                if (handler.post(runnable)) {
                    return;
                }
                throw new RejectedExecutionException(handler + " is shutting down");
            }
            case 2:
                handler.post(runnable);
                return;
            case 3:
                handler.post(runnable);
                return;
            default:
                handler.post(runnable);
                return;
        }
    }
}
