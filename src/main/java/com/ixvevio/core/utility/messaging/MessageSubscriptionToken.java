package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.utility.Guard;

import java.lang.ref.WeakReference;

/**
 * Subscription token to return when subscribing. The call to unsubscribe(token) will remove the subscription.
 */
public final class MessageSubscriptionToken extends DisposableBase {

    private WeakReference aggregator;
    private Class messageType;

    /**
     * Creates a new instance of SubscriptionToken wrapping a weak reference to an IEventAggregator and storing the type of IMessage
     * subscribed to. When dispose() is called, the token calls back to the
     * EventAggregator to remove the subscription from the subscription list
     *
     * @param eventAggregator The event aggregator
     * @param messageType The type of message subscribed to
     */
    public MessageSubscriptionToken(IEventAggregator eventAggregator, Class messageType) {
        Guard.checkNotNull(eventAggregator, "eventAggregator");
        // Only IMessage types are accepted. Otherwise IllegalArgumentException is thrown. A null
        // messageType fails here as well.
        if (IMessage.class.isAssignableFrom(messageType)) {
            // The aggregator is held weakly so that a token does not keep the aggregator alive.
            this.aggregator = new WeakReference(eventAggregator);
            this.messageType = messageType;
        } else {
            throw new IllegalArgumentException("messageType");
        }
    }

    /**
     * Returns the type of IMessage subscribed to
     */
    public Class getMessageType() {
        return messageType;
    }

    @Override
    public void dispose() {
        // If the aggregator has already been collected, dispose does nothing. Calling it more than
        // once just repeats a harmless unsubscribe.
        IEventAggregator eventAggregator = (IEventAggregator) aggregator.get();
        if (eventAggregator != null) {
            eventAggregator.unsubscribe(this);
        }
    }
}
