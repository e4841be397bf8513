/*
 * A logged message that carries only its sender, handed to the base class.
 */
package com.ixvevio.charting.visuals.rendering;

import com.ixvevio.core.utility.messaging.LoggedMessageBase;

public class RenderedMessage extends LoggedMessageBase
{

	public RenderedMessage(Object sender)
	{
		super(sender);
	}
}
