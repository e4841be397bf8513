package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.utility.Guard;

import java.lang.ref.WeakReference;

/**
 * Base class for deriving a class that represents a message. Holds a weak reference to the sender of the message
 */
public abstract class MessageBase implements IMessage
{
    private final WeakReference sender;

    /**
     * Creates a new instance of MessageBase
     * @param sender The sender of the message. Hold as WeakReference
     */
    protected MessageBase(Object sender)
    {
        // A null sender is rejected here, so the weak reference always starts out pointing at a
        // live object.
        Guard.checkNotNull(sender, "sender is null");

        // The sender is held weakly, so a message does not keep its sender from being garbage
        // collected.
        this.sender = new WeakReference(sender);
    }
}
