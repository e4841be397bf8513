package com.ixvevio.core.utility.touch;

import android.view.MotionEvent;

/**
 * Used on custom views to receive touch and motion events
 */
public interface IMotionEventDispatcher
{
    /**
     * <see cref="View.onGenericMotionEvent(MotionEvent)"/>
     */
    public boolean onGenericMotionEvent(MotionEvent e);

    /**
     * <see cref="View.onTouchEvent(MotionEvent)"/>
     */
    public boolean onTouchEvent(MotionEvent e);
}
