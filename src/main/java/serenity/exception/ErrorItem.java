/*
 * Holds one error: its code, message, stack frames and cause, plus app and device details gathered
 * from the Context at construction. Every constructor except the empty one ends in gatherData, so
 * the snapshot time and device data reflect when the item was built. The items are formatted for
 * display and logging, either as a one-line message with its top frame or as a multi-line trace
 * that follows the whole cause chain.
 */
package serenity.exception;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import serenity.R;
import serenity.application.VersionUtility;
import serenity.data.conversion.TimeConverter;
import serenity.network.NetworkException;

public class ErrorItem
{
	int errorCode;
	String errorMessage;
	Throwable cause;
	String appTag;
	String appVersion;
	String deviceId;
	String deviceName;
	String osVersion;
	StackTraceElement[] stackTrace;
	String time;
	String requestUrl;
	boolean isNetworkException;
	
	/**
	 * Leaves every field at its default and skips gatherData; values must come through the
	 * setters.
	 */
	public ErrorItem() {}
	
	public ErrorItem(Context context, Exception exception)
	{
		// Takes the exception's own message, frames and cause, with error code 0.
		this(context, 0, exception.getMessage(), exception.getStackTrace(), exception.getCause());
	}
	
	public ErrorItem(Context context, Throwable throwable)
	{
		this(context, 0, throwable.getMessage(), throwable.getStackTrace(), throwable.getCause());
	}
	
	public ErrorItem(Context context, NetworkException exception)
	{
		// Delegates with the wrapped exception, so message and frames come from it; the URL and
		// flag are set afterwards.
		this(context, exception.getException());
		requestUrl = exception.getRequestUrl();
		isNetworkException = true;
	}
	
	public ErrorItem(Context context, int errorCode, String errorMessage, StackTraceElement[] stackTrace, Throwable cause)
	{
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.stackTrace = stackTrace;
		this.cause = cause;
		// Runs last, after the error fields are set, and needs a usable context.
		this.gatherData(context);
	}
	
	public void gatherData(Context context)
	{
		VersionUtility versionUtility = new VersionUtility(context);
		appTag = context.getString(R.string.log_tag);
		appVersion = versionUtility.getVersionName();
		deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		deviceName = Build.MANUFACTURER + " " + Build.MODEL;
		osVersion = Build.VERSION.RELEASE;
		// Records the creation moment as "yyyy-MM-dd HH:mm:ss" text.
		time = TimeConverter.now();
	}
	
	public String getAppTag()
	{
		return appTag;
	}

	public void setAppTag(String appTag)
	{
		this.appTag = appTag;
	}

	public String getAppVersion()
	{
		return appVersion;
	}

	public void setAppVersion(String appVersion)
	{
		this.appVersion = appVersion;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(int errorCode)
	{
		this.errorCode = errorCode;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}
	
	public String getErrorMessageWithSource(Context context)
	{
		// A null message becomes the text "null" once a location is appended.
		String message = errorMessage;
		String packageName = context.getString(R.string.package_name);
		if(stackTrace != null && stackTrace.length > 0)
		{
			StackTraceElement source = stackTrace[0];
			String sourceClass = source.getClassName().replace(packageName + ".", "");
			String sourceMethod = source.getMethodName();
			int sourceLine = source.getLineNumber();
			message += " in " + sourceClass + ":" + sourceMethod + " at line " + sourceLine;
		}
		return message;
	}

	public String getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public String getDeviceName()
	{
		return deviceName;
	}

	public void setDeviceName(String deviceName)
	{
		this.deviceName = deviceName;
	}

	public String getOsVersion()
	{
		return osVersion;
	}

	public void setOsVersion(String osVersion)
	{
		this.osVersion = osVersion;
	}

	public StackTraceElement[] getStackTrace()
	{
		return stackTrace;
	}

	public void setStackTrace(StackTraceElement[] stackTrace)
	{
		this.stackTrace = stackTrace;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public String getRequestUrl()
	{
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl)
	{
		this.requestUrl = requestUrl;
	}
	
	public void printStackTrace(String tag)
	{
		Log.e(tag, getStackTraceString(true));
	}
	
	public String getStackTraceString(boolean withMessage)
	{
		// If withMessage is true, the message is followed directly by the frame text. If the
		// message, frames and cause are all null, the result is null.
		String stackTraceString = withMessage ? getErrorMessage() : "";
		if(stackTrace != null) stackTraceString += getStackTraceString(stackTrace);
		if(cause != null)
		{
			Throwable throwable = cause;
			// Walks the cause, then its cause, and so on, adding only each one's frames under
			// "Caused by:" after a blank line; cause messages are left out.
			while(throwable != null)
			{
				stackTraceString += (stackTraceString.length() > 0 ? "\n\n" : "") + "Caused by:\n" + getStackTraceString(throwable.getStackTrace());
				throwable = throwable.getCause();
			}
		}
		return stackTraceString;
	}
	
	protected String getStackTraceString(StackTraceElement[] stackTrace)
	{
		String stackTraceString = "";
		// The caller must pass a non-null array; an empty one yields "". Frames are joined as
		// "Class:method at line N", one per line.
		if(stackTrace.length > 0)
		{
			for(StackTraceElement sourceLine: stackTrace)
			{
				String sourceClass = sourceLine.getClassName();
				String sourceMethod = sourceLine.getMethodName();
				int sourceLineNumber = sourceLine.getLineNumber();
				String sourceString = sourceClass + ":" + sourceMethod + " at line " + sourceLineNumber;
				stackTraceString += (stackTraceString.length() > 0 ? "\n" : "") + sourceString;
			}
		}
		return stackTraceString;
	}
	
	public boolean isNetworkException()
	{
		// True only for items built from a NetworkException.
		return isNetworkException;
	}
}
