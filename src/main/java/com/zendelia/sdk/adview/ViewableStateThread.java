/*
 * Polls on its own thread every 100 ms whether a view has any part visible on screen. It tells a
 * listener each time that answer changes, starting from the viewable value given at construction.
 * The listener runs on this polling thread, not the UI thread. Polling ends after setStopped, an
 * interrupt, or any RuntimeException from the visibility check.
 */
package com.zendelia.sdk.adview;

import android.graphics.Rect;
import android.view.View;

import com.zendelia.sdk.util.YocLog;

public class ViewableStateThread extends Thread {

    private boolean viewable;
    private final ViewableChangeListener listener;
    private volatile boolean stop;
    private final View view;

    public ViewableStateThread(final View view, final ViewableChangeListener listener, final boolean viewable) {
        super();
        this.view = view;
        this.viewable = viewable;
        this.listener = listener;
    }

    public void setStopped() {
        stop = true;
    }

    /* @see java.lang.Thread#start() */
    @Override
    public synchronized void start() {
        // The flag is reset at start, so a setStopped made before start has no effect.
        this.stop = false;
        super.start();
    }

    /* @see java.lang.Thread#interrupt() */
    @Override
    public void interrupt() {
        super.interrupt();
        YocLog.d("ViewableStateThread", "interrupt()");
    }


    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        final Rect rect = new Rect();

        while (!isInterrupted() && !this.stop) {
            try {
                // getGlobalVisibleRect returns true when any part of the view is visible on
                // screen; the rect it fills is not read.
                final boolean isViewable = view.getGlobalVisibleRect(rect);

                if (isViewable != viewable) {
                    YocLog.d("ViewableStateThread", "state changed!");
                    viewable = isViewable;
                    listener.onViewableChange(viewable);
                }
            } catch (final RuntimeException e) {
                break;
            }
            try {
                // A setStopped call takes effect at the next loop check, up to about 100 ms later.
                // An interrupt ends the sleep at once.
                Thread.sleep(100);
            } catch (final InterruptedException e) {
                YocLog.e("ViewableStateThread", "InterruptedException in ViewableStateThread.run(): " + e.getMessage());
                break;
            }
        }
    }

    public interface ViewableChangeListener {
        public void onViewableChange(final boolean viewable);
    }
}
