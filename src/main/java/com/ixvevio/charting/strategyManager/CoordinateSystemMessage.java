/*
 * Abstract base for coordinate system messages; its one constructor passes null to
 * LoggedMessageBase.
 */
package com.ixvevio.charting.strategyManager;

import com.ixvevio.core.utility.messaging.LoggedMessageBase;

public abstract class CoordinateSystemMessage extends LoggedMessageBase
{
    protected CoordinateSystemMessage()
    {
        super(null);
    }
}
