/*
 * Process-wide singleton logger. Only logError and logException reach the Android log, while
 * logTrace and logDebug discard their arguments without formatting them.
 */
package com.ixvevio.core.utility;

import android.util.Log;

public final class IxveVioDebugLogger {
	private static IxveVioDebugLogger instance = new IxveVioDebugLogger();
	
	private IxveVioDebugLogger() {
	}
	
	public static IxveVioDebugLogger getInstance() {
		return instance;
	}
	
	public void logException(Exception ex) {
		Log.e("Exception", null, ex);
	}
	
	public void logTrace(String sourceName, String format, Object... args) {
	}
	
	public void logError(String sourceName, String format, Object... args) {
		// The message is built with String.format, so a format that does not match args throws
		// instead of logging.
		Log.e(sourceName, String.format(format, args));
	}
	
	public void logDebug(String sourceName, String format, Object... args) {
	}	
}
