/*
 * Shows a two-button alert with a caller-supplied message and runs a stored callback when the
 * positive button is tapped; create sets both fields, which onCreateDialog reads when it builds
 * the dialog.
 */
package com.galdato.serenity4.app.permission;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;

@SuppressWarnings("unused")
public class PermissionExplanationDialog extends DialogFragment
{
	String message;
	Runnable runnable;

	public static PermissionExplanationDialog create(final String message, final Runnable runnable)
	{
		final PermissionExplanationDialog dialog = new PermissionExplanationDialog();
		dialog.setMessage(message);
		dialog.setRunnable(runnable);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message);
		// Only this button runs the callback, and it dismisses first; a null callback just closes
		// the dialog, and cancel never runs it.
		builder.setPositiveButton(getString(R.string.next), (dialog, which) ->
		{
			dismiss();
			if (runnable != null) runnable.run();
		});
		builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dismiss());
		return builder.create();
	}

	public void setMessage(final String message)
	{
		this.message = message;
	}

	public void setRunnable(final Runnable runnable)
	{
		this.runnable = runnable;
	}

	public void show(final Activity activity)
	{
		try
		{
			// Exceptions while showing are printed and swallowed, so the caller gets no sign that
			// the dialog did not appear.
			show(activity.getFragmentManager(), null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
