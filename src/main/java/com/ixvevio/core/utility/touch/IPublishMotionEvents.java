/*
 * Declares paired add and remove methods taking an IMotionEventDispatcher, to register and
 * unregister it.
 */
package com.ixvevio.core.utility.touch;

/**
 * A source of motion events that relays them to the dispatchers added to it.
 */
public interface IPublishMotionEvents {
    void addMotionEventDispatcher(IMotionEventDispatcher dispatcher);

    void removeMotionEventDispatcher(IMotionEventDispatcher dispatcher);
}
