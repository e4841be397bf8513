/*
 * An immutable message: all four sizes are final and set once in the constructor, and the sender
 * goes to the logged message base.
 */
package com.ixvevio.charting.utility;

import com.ixvevio.core.utility.messaging.LoggedMessageBase;

/**
 * Published when a chart changes its size; carries the new and the previous size.
 */
public class ResizedMessage extends LoggedMessageBase
{
    public final int width;
    public final int height;
    public final int oldWidth;
    public final int oldHeight;

    public ResizedMessage(Object sender, int width, int height, int oldWidth, int oldHeight) {
        super(sender);
        this.width = width;
        this.height = height;
        this.oldWidth = oldWidth;
        this.oldHeight = oldHeight;
    }
}
