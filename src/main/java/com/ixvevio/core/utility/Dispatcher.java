/*
 * Routes work onto the Android main thread through a Handler bound to the main Looper. It also
 * supplies small Runnables that apply common View updates when run.
 */
package com.ixvevio.core.utility;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

abstract public class Dispatcher {

    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        // Compares the current thread with the thread that owns the main Looper.
        return Thread.currentThread().equals(mainHandler.getLooper().getThread());
    }

    public static void postToMain(final Runnable command) {
        mainHandler.post(command);
    }

    /**
     * On the main thread the command runs inline and completes before this returns. From any other
     * thread it is only queued, and runs later in posting order.
     */
    public static void runOnMainThread(final Runnable command) {
        if (isMainThread()) {
            command.run();
        } else {
            postToMain(command);
        }
    }

    /**
     * Each Runnable holds its View and touches it only when run, so it can be created on any
     * thread and handed to runOnMainThread.
     */
    public final static class InvalidateRunnable implements Runnable {

        private final View view;

        public InvalidateRunnable(final View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // Requests a layout and then invalidates, so both measurement and drawing are
            // refreshed.
            view.requestLayout();
            view.invalidate();
        }
    }

    public final static class RequestLayoutRunnable implements Runnable {

        private final View view;

        public RequestLayoutRunnable(final View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.requestLayout();
        }
    }

    public final static class InvisibleRunnable implements Runnable {

        private final View view;

        public InvisibleRunnable(final View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public final static class VisibleRunnable implements Runnable {

        private final View view;

        public VisibleRunnable(final View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.setVisibility(View.VISIBLE);
            view.requestLayout();
        }
    }
}
