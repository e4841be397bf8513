package com.galdato.serenity4.app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

@SuppressWarnings("unused")
public class PermissionManager
{
	public static final int DEFAULT_PERMISSION_REQUEST = 100;

	Context context;

	public PermissionManager(final Context context)
	{
		// Keeps the application context so the manager does not hold an Activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Check if a specific permission was granted or not
	 */
	public boolean checkPermissionsResult(final String permission,
		final String[] permissions,
		final int[] grantResults)
	{
		for (int i = 0; i < permissions.length; i++)
		{
			if (permission.equals(permissions[i]))
			{
				if (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Check if a permission is granted or not
	 */
	public boolean hasPermission(final Context context, final String permission)
	{
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Request specific permission:
	 * first explains why it is needed if required, and then actually requests it:
	 * simple wrapper around default android permission request with explanation
	 */
	public void requestPermission(final Activity activity, final String permission, final String explanation)
	{
		final Runnable request = () ->
			ActivityCompat.requestPermissions(activity, new String[]{permission}, DEFAULT_PERMISSION_REQUEST);

		// The rationale dialog is shown only when the platform says it should; the request then
		// runs only if the user presses next, and cancel requests nothing.
		if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
		{
			final PermissionExplanationDialog dialog = PermissionExplanationDialog.create(explanation, request);
			dialog.show(activity);
		}
		else
		{
			request.run();
		}
	}

	/**
	 * Request specific permission:
	 * first explains why it is needed if required, and then actually requests it:
	 * simple wrapper around default android permission request with explanation
	 */
	public void requestPermission(final Fragment fragment, final String permission, final String explanation)
	{
		final Runnable request = () ->
			fragment.requestPermissions(new String[]{permission}, DEFAULT_PERMISSION_REQUEST);

		// Same flow as the Activity overload, but results are delivered to the fragment, and the
		// dialog is attached to the fragment's activity.
		if (fragment.shouldShowRequestPermissionRationale(permission))
		{
			final PermissionExplanationDialog dialog = PermissionExplanationDialog.create(explanation, request);
			dialog.show(fragment.getActivity());
		}
		else
		{
			request.run();
		}
	}
}
