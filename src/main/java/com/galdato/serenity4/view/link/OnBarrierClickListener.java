/*
 * Wraps a click listener so it fires only on every barrier-th click. For example, with barrier 3,
 * clicks one and two only count, and the third runs the wrapped listener and resets the count to
 * zero.
 */
package com.galdato.serenity4.view.link;

import android.view.View;

public class OnBarrierClickListener implements View.OnClickListener {
    int barrier;
    int clickCount;
    View.OnClickListener onClickListener;

    public OnBarrierClickListener(int barrier, View.OnClickListener onClickListener) {
        this.barrier = barrier;
        this.onClickListener = onClickListener;
    }

    public static OnBarrierClickListener with(int barrier, View.OnClickListener onClickListener) {
        return new OnBarrierClickListener(barrier, onClickListener);
    }

    public int getBarrier() {
        return barrier;
    }

    public int getClickCount() {
        return clickCount;
    }

    /**
     * Subclasses can override this; it runs before the count resets.
     */
    protected void onBarrierReached(View view) {
        onClickListener.onClick(view);
    }

    @Override
    public void onClick(View view) {
        clickCount++;

        if (clickCount == barrier) {
            onBarrierReached(view);

            clickCount = 0;
        }
    }
}
