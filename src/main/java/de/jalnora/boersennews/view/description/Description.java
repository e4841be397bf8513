/*
 * Holds a text and whether it sits in a dialog; both are fixed once constructed.
 */
package de.jalnora.boersennews.view.description;

/**
 * A descriptive text shown as a list row; inside a dialog the row gets a spacer above the text.
 */
public class Description
{
	String text;
	boolean isInDialog;
	
	public Description(String text)
	{
		// Rows created without the flag are treated as outside a dialog.
		this(text, false);
	}
	
	public Description(String text, boolean isInDialog)
	{
		this.text = text;
		this.isInDialog = isInDialog;
	}
	
	public String getText()
	{
		return text;
	}
	
	public boolean isInDialog()
	{
		return isInDialog;
	}
}
