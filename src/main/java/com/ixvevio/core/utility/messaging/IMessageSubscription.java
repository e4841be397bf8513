package com.ixvevio.core.utility.messaging;

/**
 * Represents a subscription to a message
 */
public interface IMessageSubscription {

    /**
     * Delivers a message to the underlying action (or no-ops if it has been garbage collected)
     *
     * @param message The message to deliver
     */
    void deliver(IMessage message);

    /**
     * Gets the subscription token
     *
     * @return Token used to unsubscribe
     */
    MessageSubscriptionToken getToken();
}
