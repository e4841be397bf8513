/*
 * Abstract logged message type whose constructor always passes null to LoggedMessageBase.
 */
package com.ixvevio.charting.utility;

import com.ixvevio.core.utility.messaging.LoggedMessageBase;

public abstract class InvalidateMessage  extends LoggedMessageBase
{
    protected InvalidateMessage() {
        super(null);
    }
}
