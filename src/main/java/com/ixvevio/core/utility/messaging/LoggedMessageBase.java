/*
 * Message base class whose constructor writes a trace log entry naming the concrete message class
 * and the sender's class.
 */
package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.utility.IxveVioDebugLogger;

public abstract class LoggedMessageBase extends MessageBase {

    protected LoggedMessageBase(Object sender) {
        super(sender);
        IxveVioDebugLogger.getInstance().logTrace("LoggedMessage", "Publishing %s, Sender = %s", this.getClass().getName(),
                sender.getClass().getName());
    }
}
