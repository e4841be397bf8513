package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.common.Action1;

/**
 * Represents an aggregator of message events, which can be used for loosely-coupled communication
 */
public interface IEventAggregator {

    /**
     * Returns a token which will remove the subscription when disposed. The subscription uses strong referencing.
     *
     * @param messageType The message type.
     * @param action The action which should take place when the message of this type is published.
     *
     * @throws IllegalArgumentException Thrown if the message type does not implement IMessage
     */
    public MessageSubscriptionToken subscribe(Class messageType, Action1<IMessage> action);

    /**
     * Returns a token which will remove the subscription when disposed.
     *
     * @param messageType The message type.
     * @param action The action which should take place when the message of this type is published.
     * @param strongRef if set to <c>true</c> then the subscription will use strong referencing instead of weak referencing. If weak referencing is used and <paramref name="action" /> is a lambda, there is a risk of it being immediately garbage collected - so beware.
     *
     * @throws IllegalArgumentException Thrown if the message type does not implement IMessage
     */
    public MessageSubscriptionToken subscribeWithReference(Class messageType, Action1<IMessage> action, boolean strongRef);

    /**
     * Publishes a message.
     *
     * @param message The message.
     */
    public void publish(IMessage message);

    /**
     * Unsubscribes a message subscription
     *
     * @param  subscriptionToken subscription to unsubscribe
     */
    public void unsubscribe(MessageSubscriptionToken subscriptionToken);
}
