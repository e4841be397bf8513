/*
 * Connects motion-event publishers to receivers: each registered receiver gets its own relay,
 * added to its publisher's dispatchers, which forwards touch and generic motion events to that
 * receiver and returns the receiver's handled flag. Two maps, receiver to relay and publisher to
 * receivers, are kept in step by register and unregister, so a receiver belongs to at most one
 * publisher.
 */
package com.ixvevio.core.utility.touch;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ixvevio.core.common.Action2;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MotionEventManager implements IMotionEventManager {

    /**
     * Binds one publisher to one receiver; the publisher calls it as its dispatcher.
     */
    private class MotionEventRelay implements IMotionEventDispatcher {

        private final IPublishMotionEvents publisher;
        private final IReceiveMotionEvents receiver;

        private final PointF point = new PointF();
        /**
         * Reused for every event through this relay: dispatchEvent fills it before delivery and
         * clears it afterward, so a receiver must not keep it beyond its callback.
         */
        private final ModifierTouchEventArgs args = new ModifierTouchEventArgs();

        /**
         * Delivers to the bound receiver with isTargeted true, then to each list entry in order
         * with isTargeted false; a call is skipped if the receiver is disabled, or if the event is
         * already handled and the receiver declines handled events.
         */
        private final Action2<IReceiveMotionEvents, List<Object>> touchAction = new Action2<IReceiveMotionEvents, List<Object>>() {
            @Override
            public void invoke(IReceiveMotionEvents target, List list) {

                // Raise the flag and call the receiver event
                raiseTouchEvent(args, target, true);

                // Receive the event in order, but do not raise flag - this is an unmediated ("broadcast") event
                for (int i = 0, size = list.size(); i < size; i++) {
                    IReceiveMotionEvents receiver = (IReceiveMotionEvents) list.get(i);
                    raiseTouchEvent(args, receiver, false);
                }
            }
        };

        /**
         * Same order and filtering as touchAction, but calls onGenericMotionEvent.
         */
        private final Action2<IReceiveMotionEvents, List<Object>> genericAction = new Action2<IReceiveMotionEvents, List<Object>>() {
            @Override
            public void invoke(IReceiveMotionEvents target, List currentReceivers) {

                // Raise the flag and call the receiver event
                raiseGenericMotionEvent(args, target, true);

                // Receive the event in order, but do not raise flag - this is an unmediated ("broadcast") event
                for (int i = 0, size = currentReceivers.size(); i < size; i++) {
                    IReceiveMotionEvents receiver = (IReceiveMotionEvents) currentReceivers.get(i);
                    raiseGenericMotionEvent(args, receiver, false);
                }
            }
        };

        public MotionEventRelay(IPublishMotionEvents publisher, IReceiveMotionEvents receiver) {
            this.publisher = publisher;
            this.receiver = receiver;
        }

        /**
         * See {@link android.view.View#onGenericMotionEvent(MotionEvent)}
         */
        @Override
        public boolean onGenericMotionEvent(MotionEvent event) {
            return dispatchEvent(event, genericAction);
        }

        /**
         * See {@link android.view.View#onTouchEvent(MotionEvent)}
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return dispatchEvent(event, touchAction);
        }

        /**
         * Returns the isHandled value a receiver left in args, which the publisher gets as the
         * result of its onTouchEvent or onGenericMotionEvent.
         */
        public boolean dispatchEvent(MotionEvent event, Action2<IReceiveMotionEvents, List<Object>> action) {

            boolean isHandled;
            try {
                args.receiver = receiver;
                args.isTargeted = true;
                args.isActive = true;

                // The receiver list built next is always empty, so the action reaches only this
                // relay's own receiver.
                args.motionEvent = event;

                // Create a list of non-targeted receivers
                List<Object> currentReceivers = Collections.emptyList();

                //  Action to raise motion events
                action.invoke(receiver, currentReceivers);
            } finally {
                // Read before clear() resets it; running in finally leaves args cleared even if a
                // receiver throws, so the next event starts with isHandled false.
                isHandled = args.isHandled;
                args.clear();
            }

            return isHandled;
        }
    }

    /**
     * Registered receivers per publisher, in registration order; a publisher is removed once its
     * list is empty.
     */
    private HashMap<IPublishMotionEvents, List<IReceiveMotionEvents>> receiversByPublisher;

    private HashMap<IReceiveMotionEvents, MotionEventRelay> dispatcherByReceiver;

    private List<IReceiveMotionEvents> allReceivers;

    private static List<IReceiveMotionEvents> pendingList = new ArrayList<IReceiveMotionEvents>();

    public MotionEventManager() {
        receiversByPublisher = new HashMap<IPublishMotionEvents, List<IReceiveMotionEvents>>();
        dispatcherByReceiver = new HashMap<IReceiveMotionEvents, MotionEventRelay>();
        allReceivers = new ArrayList<IReceiveMotionEvents>();
    }

    /**
     * Unregistering first moves rather than duplicates a receiver: register(P1, R) then
     * register(P2, R) removes R's relay from P1 and leaves R only under P2.
     */
    @Override
    public void register(IPublishMotionEvents source, IReceiveMotionEvents target) {
        Guard.checkNotNull(source, "source is null");
        Guard.checkNotNull(target, "target is null");

        // Remove the target from the chain
        unregister(target);

        // Add the dispatcher for the receiver
        final MotionEventRelay relay = new MotionEventRelay(source, target);

        // On the publisher, add the relay to this new receiver
        source.addMotionEventDispatcher(relay);

        dispatcherByReceiver.put(target, relay);

        List<IReceiveMotionEvents> receivers = receiversByPublisher.get(source);
        if (receivers == null) {
            receivers = new LinkedList<IReceiveMotionEvents>();
            receiversByPublisher.put(source, receivers);
        }

        receivers.add(target);
    }

    @Override
    public void unregister(IReceiveMotionEvents target) {

        // 1) Remove the relay to stop new events propagating
        final MotionEventRelay relay = dispatcherByReceiver.get(target);

        // No relay means the target was never registered or is already removed, and the call does
        // nothing.
        if (relay != null) {
            removeDispatcher(target);

            // 2) remove the receiver chain for this target
            final IPublishMotionEvents publisher = relay.publisher;
            final List<IReceiveMotionEvents> receivers = receiversByPublisher.get(publisher);

            // The list exists here because register stores the relay and adds the target to this
            // publisher's list together.
            receivers.remove(target);

            // 3) drop the publisher once it has no receivers left
            if (receivers.isEmpty()) {
                receiversByPublisher.remove(publisher);
            }
        }
    }

    /**
     * Expects a relay to exist for the target; unregister calls it only after checking that.
     */
    private void removeDispatcher(IReceiveMotionEvents target) {
        final MotionEventRelay relay = dispatcherByReceiver.get(target);
        dispatcherByReceiver.remove(target);
        relay.publisher.removeMotionEventDispatcher(relay);
    }

    private static void raiseTouchEvent(ModifierTouchEventArgs args, IReceiveMotionEvents receiver, boolean isTargeted) {
        // Delivery rule: the receiver must be enabled, and either accept handled events or see
        // isHandled still false.
        if (receiver.isEnabled()
                && (receiver.receivesHandledEvents() || !args.isHandled)) {
            IxveVioDebugLogger.getInstance().logTrace("MotionEventManager", "Raising onTouchEvent on %s", receiver.getName());
            // Set per call so the receiver can tell the targeted delivery from a broadcast one.
            args.isTargeted = isTargeted; // raise the flag
            receiver.onTouchEvent(args);
        }
    }

    private static void raiseGenericMotionEvent(ModifierTouchEventArgs args, IReceiveMotionEvents receiver, boolean isTargeted) {
        if (receiver.isEnabled()
                && (receiver.receivesHandledEvents() || !args.isHandled)) {
            IxveVioDebugLogger.getInstance().logTrace("MotionEventManager", "Raising onGenericMotionEvent on %s", receiver.getName());
            args.isTargeted = isTargeted;  // raise the flag
            receiver.onGenericMotionEvent(args);
        }
    }
}
