package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ListUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an aggregator of message events, which can be used for loosely-coupled communication
 */
public class EventAggregator implements IEventAggregator {

    ///////////////////////////////////// Inner Subscription Classes /////////////////////////////////////////

    /**
     * Represents a subscription by weak reference. Dereferences the
     * Action on every invocation.
     *
     * @param <TMessage> The message type
     */
    private final class WeakSubscription<TMessage extends IMessage> implements IMessageSubscription {

        /**
         * The token is the identity used by unsubscribe, which compares tokens by reference.
         */
        private final MessageSubscriptionToken token;
        private final WeakReference<Action1<TMessage>> action;
        private final Class<TMessage> messageType;

        public WeakSubscription(MessageSubscriptionToken token, Action1<TMessage> action, Class<TMessage> messageType) {
            Guard.checkNotNull(token, "subscriptionToken");
            Guard.checkNotNull(action, "deliveryAction");
            Guard.checkNotNull(messageType, "messageType");
            this.token = token;
            // Only the action is held weakly. If nothing else holds it, delivery silently becomes
            // a no-op, but the subscription stays in the list until it is unsubscribed.
            this.action = new WeakReference<Action1<TMessage>>(action);
            this.messageType = messageType;
        }

        @Override
        public void deliver(IMessage message) {
            // A message whose class is not the subscribed type throws rather than being ignored.
            if (messageType.isAssignableFrom(message.getClass())) {
                @SuppressWarnings("unchecked")
                Action1<IMessage> strongReference = (Action1<IMessage>) action.get();
                if (strongReference != null) {
                    strongReference.invoke(message);
                }
            } else {
                throw new IllegalArgumentException("Message is not the correct type");
            }
        }

        @Override
        public MessageSubscriptionToken getToken() {
            return token;
        }
    }

    /**
     * Represents a subscription by strong reference
     */
    private final class StrongSubscription<TMessage extends IMessage> implements IMessageSubscription {

        private final MessageSubscriptionToken token;
        private final Action1<TMessage> action;
        private final Class<TMessage> messageType;

        public StrongSubscription(MessageSubscriptionToken token, Action1<TMessage> action, Class<TMessage> messageType) {
            Guard.checkNotNull(token, "subscriptionToken");
            Guard.checkNotNull(action, "deliveryAction");
            Guard.checkNotNull(messageType, "messageType");
            this.token = token;
            this.action = action;
            this.messageType = messageType;
        }

        @Override
        public void deliver(IMessage message) {
            // Unlike the weak variant, the action is kept alive for as long as the subscription is
            // in the list.
            if (messageType.isAssignableFrom(message.getClass())) {
                @SuppressWarnings("unchecked")
                Action1<IMessage> strongReference = (Action1<IMessage>) action;
                strongReference.invoke(message);
            } else {
                throw new IllegalArgumentException("Message is not the correct type");
            }

        }

        @Override
        public MessageSubscriptionToken getToken() {
            return token;
        }
    }

    ///////////////////////////// EventAggregator Implementation ///////////////////////////////////

    private final Object lock;
    /**
     * Subscriptions are keyed by the exact Class passed to subscribe.
     */
    private final Map<Class, List<IMessageSubscription>> subscriptionsByType;

    public EventAggregator() {
        this.lock = new Object();
        this.subscriptionsByType = new HashMap<Class, List<IMessageSubscription>>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MessageSubscriptionToken subscribe(Class messageType, Action1<IMessage> action) {
        // The default subscribe always uses a strong reference.
        return subscribeInternal(action, messageType, true);
    }

    /**
     * Returns a token which will remove the subscription when disposed.
     *
     * @param messageType    The message type.
     * @param action         The action which should take place when the message of this type is published.
     * @param strongRef      if set to <c>true</c> then the subscription will use strong referencing instead of weak referencing. If weak referencing is used and <paramref name="action" /> is a lambda, there is a risk of it being immediately garbage collected - so beware.
     *
     * @throws IllegalArgumentException Thrown if the message type does not implement IMessage
     */
    @Override
    public MessageSubscriptionToken subscribeWithReference(Class messageType, Action1<IMessage> action, boolean strongRef) {
        return subscribeInternal(action, messageType, strongRef);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void publish(IMessage message) {
        publishInternal(message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unsubscribe(final MessageSubscriptionToken subscriptionToken) {
        unsubscribeInternal(subscriptionToken);
    }

    ///////////////////////////////////// Private methods /////////////////////////////////////////

    private MessageSubscriptionToken subscribeInternal(
            Action1<IMessage> deliveryAction, Class messageType,
            boolean strongRef
    ) {

        Guard.checkNotNull(deliveryAction, "deliveryAction");
        Guard.checkNotNull(messageType, "messageType");

        // Lock on the subscriptions;
        synchronized (lock) {

            // A type's list is created on first subscribe and is never removed, even after it
            // empties.
            List<IMessageSubscription> subscriptions = subscriptionsByType.get(messageType);
            if (subscriptions == null) {
                subscriptions = new ArrayList<>();
                subscriptionsByType.put(messageType, subscriptions);
            }

            // The token constructor throws IllegalArgumentException if messageType does not
            // implement IMessage. This happens inside the lock, before anything is added.
            final MessageSubscriptionToken subscriptionToken = new MessageSubscriptionToken(this, messageType);

            IMessageSubscription subscription;

            if (strongRef) {
                subscription = new StrongSubscription<>(subscriptionToken, deliveryAction, messageType);
            } else {
                subscription = new WeakSubscription<>(subscriptionToken, deliveryAction, messageType);
            }

            subscriptions.add(subscription);

            return subscriptionToken;

        }
    }

    private void publishInternal(IMessage message) {
        Guard.checkNotNull(message, "message");

        synchronized (lock) {

            // Lookup uses the runtime class exactly. Subscribers to a supertype or an interface of
            // the message are not reached.
            final Class messageType = message.getClass();

            List<IMessageSubscription> subscriptions = subscriptionsByType.get(messageType);

            if (subscriptions == null) {
                return;
            }

            // Actions run while the lock is held. An action that subscribes or unsubscribes on
            // another thread will block. One that does so on this thread changes the list, not the
            // copy being iterated.
            for (IMessageSubscription sub : new ArrayList<>(subscriptions)) {
                sub.deliver(message);
            }

        }
    }

    private void unsubscribeInternal(final MessageSubscriptionToken subscriptionToken) {

        Guard.checkNotNull(subscriptionToken, "subscriptionToken");

        synchronized (lock) {

            final Class messageType = subscriptionToken.getMessageType();

            List<IMessageSubscription> subscriptions = subscriptionsByType.get(messageType);

            if (subscriptions == null) {
                return;
            }

            // Matching is by token identity, so only the subscription created together with this
            // token is removed. Unknown or already-removed tokens do nothing.
            Iterable<IMessageSubscription> filter = ListUtil.filter(subscriptions, new Predicate<IMessageSubscription>() {
                @Override
                public boolean test(IMessageSubscription subscription) {
                    return subscriptionToken == subscription.getToken();
                }
            });


            // Removal happens in a separate loop after filtering rather than while walking the
            // list.
            for (IMessageSubscription sub : filter) {
                subscriptions.remove(sub);
            }
        }
    }
}
