package com.ixvevio.core.utility.touch;

/**
 * Handles registration of <see cref="IReceiveMotionEvents"/> objects with <see cref="IPublishMotionEvents"/> sources,
 * so that onTouchEvent and onGenericMotionEvent events can be received by entities other than the View
 */
public interface IMotionEventManager
{
    /**
     * Registers <see cref="publisher"/> to send onTouchEvent and onGenericMotionEvent messages to <see cref="receiver"/>
     * @param publisher The source of onTouchEvent and onGenericMotionEvent events
     * @param receiver The target of such events
     */
    public void register(IPublishMotionEvents publisher, IReceiveMotionEvents receiver);

    /**
     * Unregisters all sources sending mouse and touch events to <see cref="receiver"/>
     * @param receiver The target to Unregister
     */
    public void unregister(IReceiveMotionEvents receiver);
}
