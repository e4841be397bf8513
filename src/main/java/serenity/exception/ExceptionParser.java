/*
 * Builds the text the analytics reporter records for an exception: OS release, thread name and
 * message, then every frame of the throwable and of each cause in turn, with entries ending in " /
 * " and a newline.
 */
package serenity.exception;

import android.os.Build;

public class ExceptionParser implements com.google.android.gms.analytics.ExceptionParser
{
	@Override
	public String getDescription(String thread, Throwable throwable)
	{
		String description = "OS: " + Build.VERSION.RELEASE + " / \n";
		description += "Thread: " + thread + " / \n";
		description += "Exception: " + throwable.getMessage() + " / \n";
		
		int i = 0;
		StackTraceElement[] stackTrace = throwable.getStackTrace();
		for(i = 0; i < stackTrace.length; i++) description += stackTrace[i].toString() + " / \n";
	    
	    // Moves to the cause before printing, so the top throwable's frames are not repeated.
	    // Cause messages are not included, only their frames after "Caused by: ".
	    do
	    {
	    	throwable = throwable.getCause();
	    	if(throwable != null)
	    	{
	    		stackTrace = throwable.getStackTrace();
	    		description += " / \nCaused by: ";
	    		for(i = 0; i < stackTrace.length; i++) description += stackTrace[i].toString() + " / \n";
	    	}
	    }
	    while(throwable != null);

		return description;
	}
}
