package com.ixvevio.core.utility.touch;

/**
 * Provides an interface for receiving touch/mouse events
 */
public interface IReceiveMotionEvents
{
    /**
     * True if the receiver wants the event, even though it has been handled
     * False if the receiver does not want the event if it has been handled
     */
    boolean receivesHandledEvents();

    /**
     * Gets the name of the receiver
     * @return The name of the receiver
     */
    String getName();

    /**
     * Receives an onTouchEvent
     * @param args The event arguments
     */
    void onTouchEvent(ModifierTouchEventArgs args);

    /**
     * Receives an onGenericMotionEvent
     * @param args The event arguments
     */
    void onGenericMotionEvent(ModifierTouchEventArgs args);

    /**
     * Returns true if the receiver is currently enabled. Disabled
     * receivers do not receive onTouch or onGeneric motion events
     */
    public boolean isEnabled();
}
