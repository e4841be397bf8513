/*
 * Collects axes, warnings and errors during a render pass. dispose then asks each collected axis
 * to redraw, logs the joined warnings as debug output and logs the joined errors as errors.
 */
package com.ixvevio.charting.visuals.rendering;

import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.StringUtil;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class RenderPassStateCore extends DisposableBase
{
	/**
	 * A set, so adding the same axis twice still redraws it only once.
	 */
	private final Set<IAxisCore> axes = new CopyOnWriteArraySet<IAxisCore>();
	private final List<String> warnings = new CopyOnWriteArrayList<String>();
	private final List<String> errors = new CopyOnWriteArrayList<String>();
	
	private final StringBuilder messageBuilder = new StringBuilder(); 

	private void invalidateAxes()
	{
		for (IAxisCore axis : axes)
		{
			axis.redraw();
		}
	}

	private String joinMessages(List<String> messages)
	{
		// The single builder is reused, so it is reset before each join.
		messageBuilder.setLength(0);

		for (int i = 0, size = messages.size(); i < size; i++)
		{		
			final String element = messages.get(i);
			
			// Every message ends with a newline, e.g. messages a and b join to a, newline, b,
			// newline; an empty list gives an empty string, which logMessages does not log.
			messageBuilder.append(element).append("\n");
		}
		
		return messageBuilder.toString();
	}
	
	private void logMessages() 
	{
		final String warningsText = joinMessages(warnings);
		
		if (!StringUtil.isNullOrEmpty(warningsText))
		{
			IxveVioDebugLogger.getInstance().logDebug("IxveVio Rendering Warnings", warningsText);
		}
		
		final String errorsText = joinMessages(errors);
		
		if (!StringUtil.isNullOrEmpty(errorsText))
		{
			IxveVioDebugLogger.getInstance().logError("IxveVio Rendering Errors", errorsText);
		}
	}

	public void addWarning(String message)
	{
		warnings.add(message);
	}
	
	public void addError(String message)
	{
		errors.add(message);
	}
	
	public final void addAxis(IAxisCore renderedCategoryAxis)
	{
		if (renderedCategoryAxis != null)
		{
			axes.add(renderedCategoryAxis);
		}
	}
	
	@Override
	public void dispose()
	{
		// Axes are redrawn before the messages are logged, and nothing is removed from the
		// collections here.
		invalidateAxes();
		logMessages();
	}
}
