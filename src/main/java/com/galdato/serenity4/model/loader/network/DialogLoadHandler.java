package com.galdato.serenity4.model.loader.network;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.galdato.serenity4.app.dialog.ErrorDialog;
import com.galdato.serenity4.app.dialog.LoadDialog;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.model.update.Update;

/**
 * Load handler which observes the state of a loader. For user triggered
 * operations a loading indicator is shown as (delayed) dialog and errors
 * are shown in an error dialog.
 */
public class DialogLoadHandler implements Observer<LoaderState>, LifecycleObserver {
	/**
	 * Delay in milliseconds before the loading dialog appears, so that short loads never show it.
	 */
	public static final int DEFAULT_LOADING_DELAY = 600;

	protected Context context;
	protected ErrorDialog errorDialog;
	protected LoadDialog loadDialog;
	protected int loadingDelay = DEFAULT_LOADING_DELAY;
	/**
	 * Starts as CANCELED so that a failure arriving before any LOADING state does not open the
	 * error dialog.
	 */
	protected LoaderState.State previousState = LoaderState.State.CANCELED;
	protected Updatable updatable;

	public DialogLoadHandler(Context context) {
		this.context = context;
		loadDialog = new LoadDialog(context);
	}

	/**
	 * Register a load handler for the given fragment and loader.
	 *
	 * @param fragment      Fragment which hosts the view.
	 * @param loader Loader object to help with loading.
	 */
	public static DialogLoadHandler register(Fragment fragment, Loader loader) {
		DialogLoadHandler loadHandler = new DialogLoadHandler(fragment.getContext());
		// getViewLifecycleOwner throws while there is no view, so the fragment itself is used in
		// that case.
		loadHandler.observe(fragment.getView() != null ? fragment.getViewLifecycleOwner() : fragment, loader);
		return loadHandler;
	}

	/**
	 * Hide currently shown error dialog, if any.
	 */
	public void hideErrorDialog() {
		if (errorDialog != null)
			errorDialog.hide();
	}

	/**
	 * Hide all used layouts and dialogs.
	 */
	public void hideEverything() {
		hideErrorDialog();
		hideLoading();
	}

	/**
	 * Hide loading dialog.
	 */
	public void hideLoading() {
		loadDialog.hide();
	}

	/**
	 * Check if error dialog is currently shown.
	 *
	 * @return True, if error dialog is currently shown.
	 */
	public boolean isErrorDialogVisible() {
		return errorDialog != null && errorDialog.isVisible();
	}

	/**
	 * Check if load dialog is currently shown.
	 *
	 * @return True, if load dialog is currently shown.
	 */
	public boolean isLoadingVisible() {
		return loadDialog != null && loadDialog.isVisible();
	}

	/**
	 * Make load handler aware of the loading operation's
	 * lifecycle.
	 *
	 * @param lifecycleOwner LifeCycleOwner to help connect to lifecycle.
	 * @param loader         Loader object to help with loading.
	 */
	public void observe(LifecycleOwner lifecycleOwner, Loader loader) {
		loader.getState().observe(lifecycleOwner, this);
		loadDialog.setLifecycleOwner(lifecycleOwner);
	}

	/**
	 * Called when the load operation is canceled.
	 *
	 * @param loaderState Current state of the load operation.
	 */
	protected void onCanceled(LoaderState loaderState) {
		if (loaderState.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED))
			hideEverything();

		previousState = LoaderState.State.CANCELED;
	}

	/**
	 * Called when the load operation has failed.
	 *
	 * @param loaderState Current state of the load operation.
	 */
	protected void onFailed(LoaderState loaderState) {
		if (loaderState.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
			hideEverything();
			showErrorDialog(loaderState);
			// Only reached for user-triggered failures; background failures change no UI and do
			// not schedule a retry.
			updateWhenConnected();
		}

		// Must be updated after showErrorDialog, which reads the previous state to decide whether
		// to show the dialog.
		previousState = LoaderState.State.FAILED;
	}

	/**
	 * Called when the load operation is running.
	 *
	 * @param loaderState Current state of the load operation.
	 */
	protected void onLoading(LoaderState loaderState) {
		if (loaderState.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
			showLoading();
		}

		previousState = LoaderState.State.LOADING;
	}

	/**
	 * Called when the load operation has finished successfully.
	 *
	 * @param loaderState Current state of the load operation.
	 */
	protected void onSuccessful(LoaderState loaderState) {
		if (loaderState.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED))
			hideEverything();
		previousState = LoaderState.State.SUCCESSFUL;
	}

	/**
	 * Set delay for loading dialog.
	 *
	 * @param delay Delay before the loading dialog is shown.
	 */
	public void setLoadingDelay(int delay) {
		loadingDelay = delay;
	}

	/**
	 * Set updatable to be updated once the connection is back after a failure.
	 *
	 * @param updatable Object to update.
	 */
	public void setUpdatable(Updatable updatable) {
		this.updatable = updatable;
	}

	/**
	 * Shows error dialog.
	 *
	 * @param loaderState Current state of the load operation.
	 */
	protected void showErrorDialog(LoaderState loaderState) {
		// Only a transition from LOADING to FAILED opens a dialog, so a repeated FAILED emission
		// does not stack dialogs.
		if (previousState == LoaderState.State.LOADING)
			errorDialog =
					ErrorDialog.with(context)
							.show();
	}

	/**
	 * Show loading dialog.
	 */
	public void showLoading() {
		loadDialog.showDelayed(loadingDelay);
	}

	/**
	 * Update returned object after internet connection has been restored.
	 */
	protected void updateWhenConnected() {
		if (updatable != null)
			Update.whenConnected().add(context, updatable);
	}

	@Override
	public void onChanged(LoaderState loaderState) {

		switch (loaderState.is()) {
			case LOADING:
				onLoading(loaderState);
				break;
			case FAILED:
				onFailed(loaderState);
				break;
			case SUCCESSFUL:
				onSuccessful(loaderState);
				break;
			case CANCELED:
				onCanceled(loaderState);
				break;
		}
	}
}
