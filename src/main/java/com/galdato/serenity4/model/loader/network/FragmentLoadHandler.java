package com.galdato.serenity4.model.loader.network;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.dialog.ErrorDialog;
import com.galdato.serenity4.app.dialog.LoadDialog;
import com.galdato.serenity4.app.layout.LayoutBuilder;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.connectivity.ConnectivityInspector;
import com.galdato.serenity4.model.LoadableLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.model.update.Update;
import com.squareup.picasso.Picasso;

import java.util.EnumSet;

/**
 * Load handler specified for live data objects which are updateable over the
 * loading framework. This covers thoroughly loading states such as the view.
 * Handles errors in dialogs and errors in layout replacements. Loading
 * indicator will be shown as custom (animated) layout in the beginning,
 * but as soon as the data is available will be shown as slim progress
 * dialog and an empty state indicator will be shown if there is no data.
 */
public class FragmentLoadHandler implements Observer<LoaderState> {
	/**
	 * Delay in milliseconds before the loading animation or loading dialog is shown.
	 */
	public static final int DEFAULT_LOADING_DELAY = 600;

	protected LoadableLiveData liveData;
	protected ErrorDialog errorDialog;
	protected LoadDialog loadDialog;
	protected Delayer loadingAnimationDelayer;

	protected int loadingDelay = DEFAULT_LOADING_DELAY;
	protected LoaderState.State previousState = LoaderState.State.CANCELED;

	protected View view;
	protected View emptyLayout;
	protected View errorLayout;
	protected View loadLayout;
	protected ProgressBar loadingAnimation;
	protected SwipeRefreshLayout refreshLayout;
	protected View retryButton;

	public FragmentLoadHandler(View view, LoadableLiveData liveData) {
		initLayout(view);
		this.liveData = liveData;
		loadDialog = new LoadDialog(view.getContext());
		loadingAnimationDelayer = new Delayer();
	}

	/**
	 * Register a load handler for any fragment live data.
	 *
	 * @param fragment Fragment which hosts the view.
	 * @param liveData Updateable live data object.
	 */
	public static FragmentLoadHandler register(Fragment fragment, LoadableLiveData liveData) {
		// Must be called only after the fragment's view exists; getViewLifecycleOwner throws
		// before that.
		return register(fragment.getViewLifecycleOwner(), fragment.getView(), liveData);
	}

	/**
	 * Register a load handler for the given view and live data.
	 *
	 * @param lifecycleOwner LifeCycleOwner to help connect to lifecycle.
	 * @param view View which holds the handler's layouts.
	 * @param liveData Updateable live data object.
	 */
	public static FragmentLoadHandler register(LifecycleOwner lifecycleOwner, View view, LoadableLiveData liveData) {
		FragmentLoadHandler loadHandler = new FragmentLoadHandler(view, liveData);
		loadHandler.observe(lifecycleOwner);
		return loadHandler;
	}

	/**
	 * Cancel delayed loading animation.
	 */
	protected void cancelDelayedLoadingAnimation() {
		loadingAnimationDelayer.cancel();
	}

	/**
	 * Get error icon for given action status.
	 *
	 * @param reasonType ConnectivityReason type which defines the error status.
	 * @return Id of drawable resource for error icon.
	 */
	protected int getErrorIcon(ConnectivityInspector.Reason.Type reasonType) {
		switch (reasonType) {
			case NO_CONNECTION:
				return R.drawable.no_internet_black;
			case FLIGHT_MODE_ACTIVE:
				return R.drawable.airplane_black;
			case SERVER_ERROR:
				return R.drawable.server_error_black;
			default:
				return 0;
		}
	}

	/**
	 * Check if live data object holds relevant data.
	 *
	 * @return True, if live data object holds relevant data.
	 */
	protected boolean hasData() {
		return liveData.getValue() != null;
	}

	/**
	 * Hide empty layout.
	 */
	public void hideEmptyLayout() {
		if (emptyLayout != null)
			emptyLayout.setVisibility(View.GONE);
	}

	/**
	 * Hide currently shown error dialog, if any.
	 */
	public void hideErrorDialog() {
		if (errorDialog != null)
			errorDialog.hide();
	}

	/**
	 * Hide error layout.
	 */
	public void hideErrorLayout() {
		if (errorLayout != null)
			errorLayout.setVisibility(View.GONE);
	}

	/**
	 * Hide load layout.
	 */
	public void hideLoadLayout() {
		cancelDelayedLoadingAnimation();

		if (loadLayout != null) {
			loadLayout.setVisibility(View.GONE);
			// Assumes loadLayout contains R.id.loading_animation; initLayout already relies on
			// that same view.
			loadingAnimation.setVisibility(View.GONE);
		}
	}

	/**
	 * Hide load layout and loading dialog.
	 */
	public void hideLoading() {
		hideLoadLayout();
		hideLoadingDialog();
	}

	/**
	 * Hide loading dialog.
	 */
	public void hideLoadingDialog() {
		loadDialog.hide();
	}

	/**
	 * Initialize layout for this handler.
	 *
	 * @param parentView Parent view for the layout objects to find.
	 */
	protected void initLayout(View parentView) {
		view = parentView;

		emptyLayout = view.findViewWithTag("fragmentEmptyLayout");
		errorLayout = view.findViewWithTag("fragmentErrorLayout");
		loadLayout = view.findViewWithTag("fragmentLoadLayout");

		if (loadLayout != null) {
			loadingAnimation = loadLayout.findViewById(R.id.loading_animation);
			loadingAnimation.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(view.getContext(), R.color.loading_animation), PorterDuff.Mode.SRC_IN);
		}

		// The refresh layout is found by the fixed id 9001, which the host layout has to assign to
		// it.
		refreshLayout = view.findViewById(LayoutBuilder.SWIPE_REFRESH_LAYOUT_ID);

		if (refreshLayout != null)
			refreshLayout.setOnRefreshListener(this::onRefresh);

		// This check avoids a lookup when the app defines no retry_button id resource at all.
		if (view.getResources().getIdentifier("retry_button", "id", view.getContext().getPackageName()) != 0) {
			// The retry button is searched only inside the error layout, so a button elsewhere in
			// the view is ignored.
			retryButton = errorLayout != null ? errorLayout.findViewById(R.id.retry_button) : null;

			if (retryButton != null)
				retryButton.setOnClickListener(v -> onRetry());
		}
	}

	/**
	 * Check if empty layout is currently shown.
	 *
	 * @return True, if empty layout is currently shown.
	 */
	public boolean isEmptyVisible() {
		return emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE;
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
	 * Check if error layout is currently shown.
	 *
	 * @return True, if error layout is currently shown.
	 */
	public boolean isErrorVisible() {
		return errorLayout != null && errorLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Check if load dialog is currently shown.
	 *
	 * @return True, if load dialog is currently shown.
	 */
	public boolean isLoadingDialogVisible() {
		return loadDialog.isVisible();
	}

	/**
	 * Check if load layout is currently shown.
	 *
	 * @return True, if load layout is currently shown.
	 */
	public boolean isLoadingVisible() {
		return loadLayout != null && loadLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Check if refreshing. Needs swipe refresh layout to be available.
	 *
	 * @return True, if refresh is animated.
	 */
	public boolean isRefreshing() {
		return refreshLayout != null && refreshLayout.isRefreshing();
	}

	/**
	 * Make load handler aware of the loading operation's
	 * lifecycle.
	 *
	 * @param lifecycleOwner LifeCycleOwner to help connect to lifecycle.
	 */
	public void observe(LifecycleOwner lifecycleOwner) {
		// Empty-state handling follows data changes, while loading and error handling follow
		// loader state changes; the two paths are kept separate.
		liveData.observe(lifecycleOwner, this::onDataChanged);
		liveData.getLoader().getState().observe(lifecycleOwner, this);
		loadDialog.setLifecycleOwner(lifecycleOwner);
	}

	/**
	 * Called when the load operation is canceled.
	 *
	 * @param loaderState Current state of the load operation.
	 */
	protected void onCanceled(LoaderState loaderState) {
		if (loaderState.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
			hideLoading();
			stopRefresh();
		}

		previousState = LoaderState.State.CANCELED;
	}

	/**
	 * Called when data has been changed. Handles all that stuff, that has to do with
	 * displaying data or not, but does not handle error or loading states.
	 *
	 * @param data Changed data.
	 */
	protected void onDataChanged(Object data) {
		if (liveData.isEmpty())
			showEmptyLayout();
		else
			hideEmptyLayout();
	}

	/**
	 * Called when the load operation has failed.
	 *
	 * @param loaderState Current state of the load operation.
	 */
	protected void onFailed(LoaderState loaderState) {
		if (loaderState.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
			hideLoading();
			stopRefresh();

			// Without data and without the empty screen, a full-screen error layout is used;
			// otherwise content stays visible and a dialog is shown on top.
			if (!hasData() && !isEmptyVisible())
				showErrorLayout(loaderState);
			else
				showErrorDialog(loaderState);

			updateWhenConnected();
		} else if (!hasData() && !isEmptyVisible()) {
			hideLoading();
			showErrorLayout(loaderState);
			updateWhenConnected();
		}

		// Set after the error dialog logic, which still needs to see the previous value (LOADING).
		previousState = LoaderState.State.FAILED;
	}

	/**
	 * Called when the load operation is running.
	 *
	 * @param loaderState Current state of the load operation.
	 */
	protected void onLoading(LoaderState loaderState) {
		if (loaderState.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
			hideErrorDialog();

			// While a pull-to-refresh spinner is running, no further loading indicator is added;
			// without data the full layout shows with its animation right away.
			if (!hasData() && !isEmptyVisible() && !isRefreshing()) {
				hideErrorLayout();
				showLoadLayout(false);
			} else if (!isRefreshing()) {
				showLoadingDialog();
			}
		} else if (!hasData() && !isEmptyVisible() && !isErrorVisible()) {
			hideErrorLayout();
			// The delayed animation avoids a flicker when a background load finishes quickly.
			showLoadLayout(true);
		}

		previousState = LoaderState.State.LOADING;
	}

	/**
	 * Called when refresh was triggered.
	 */
	public void onRefresh() {
		// Refresh and retry both skip the cache (FORCE) and mark the load as user-triggered, so
		// errors are shown in a dialog or layout.
		if (liveData instanceof Updatable)
			((Updatable) liveData).update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
	}

	/**
	 * Try to update data again.
	 */
	protected void onRetry() {
		if (liveData instanceof Updatable)
			((Updatable) liveData).update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
	}

	/**
	 * Called when the load operation has finished successfully.
	 *
	 * @param loaderState Current state of the load operation.
	 */
	protected void onSuccessful(LoaderState loaderState) {
		if (loaderState.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
			hideErrorLayout();
			hideErrorDialog();
			hideLoading();
			stopRefresh();
		} else {
			// Background successes leave the error dialog and the refresh spinner alone; only
			// user-triggered successes dismiss them.
			hideErrorLayout();
			hideLoading();
		}

		previousState = LoaderState.State.SUCCESSFUL;
	}

	/**
	 * Run loading animation after delay.
	 */
	protected void scheduleLoadingAnimation() {
		loadingAnimationDelayer.runDelayed(this::showLoadingAnimation, loadingDelay);
	}

	/**
	 * Set color for empty layout, error layout and loading animation.
	 *
	 * @param colorRes Color resource id.
	 */
	public FragmentLoadHandler setColor(@ColorRes int colorRes) {
		int color = ContextCompat.getColor(view.getContext(), colorRes);

		if (emptyLayout != null) {
			((ImageView) emptyLayout.findViewById(R.id.icon)).setColorFilter(color);
			((TextView) emptyLayout.findViewById(R.id.message)).setTextColor(color);
		}
		if (errorLayout != null) {
			((ImageView) errorLayout.findViewById(R.id.icon)).setColorFilter(color);
			((TextView) errorLayout.findViewById(R.id.message)).setTextColor(color);
		}
		if (loadLayout != null) {
			loadingAnimation.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}

		return this;
	}

	/**
	 * Set and show a certain empty icon.
	 *
	 * @param iconRes Icon resource id.
	 */
	public FragmentLoadHandler setEmptyIcon(@DrawableRes int iconRes) {
		if (emptyLayout != null)
			((ImageView) emptyLayout.findViewById(R.id.icon)).setImageResource(iconRes);
		return this;
	}

	/**
	 * Set empty text message. Needs empty layout to be available.
	 *
	 * @param messageRes String resource for the textview.
	 */
	public FragmentLoadHandler setEmptyMessage(@StringRes int messageRes) {
		if (emptyLayout != null)
			((TextView) emptyLayout.findViewById(R.id.message)).setText(messageRes);
		return this;
	}

	/**
	 * Set empty text message. Needs empty layout to be available.
	 *
	 * @param message String for the textview.
	 */
	public FragmentLoadHandler setEmptyMessage(String message) {
		if (emptyLayout != null)
			((TextView) emptyLayout.findViewById(R.id.message)).setText(message);
		return this;
	}

	/**
	 * Set empty style.
	 *
	 * @param iconRes Icon resource id.
	 * @param message String for the textview.
	 */
	public FragmentLoadHandler setEmptyStyle(@DrawableRes int iconRes, String message) {
		setEmptyIcon(iconRes);
		setEmptyMessage(message);
		return this;
	}

	/**
	 * Set error reason and show corresponding icon.
	 *
	 * @param reason Reason for error.
	 */
	protected void setErrorReason(ConnectivityInspector.Reason reason) {
		// Unknown reason types map to 0, the empty resource id; the error layout must not be null
		// here.
		Picasso.get().load(getErrorIcon(reason.getType())).into((ImageView) errorLayout.findViewById(R.id.icon));
		((TextView) errorLayout.findViewById(R.id.message)).setText(reason.getTitle());
	}

	/**
	 * Set delay for loading animation and loading dialog.
	 *
	 * @param delay Delay before the loading indicator is shown.
	 */
	public void setLoadingDelay(int delay) {
		loadingDelay = delay;
	}

	public FragmentLoadHandler setTransparentEmptyLayout(boolean transparent) {
		// Requires an empty layout; unlike the other setters, this one has no null check.
		emptyLayout.setBackgroundColor(ContextCompat.getColor(emptyLayout.getContext(), transparent ? android.R.color.transparent : R.color.background));
		return this;
	}

	/**
	 * Show empty layout if it is available.
	 */
	public void showEmptyLayout() {
		if (emptyLayout != null)
			emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows error dialog.
	 *
	 * @param loaderState Current state of the load operation.
	 */
	protected void showErrorDialog(LoaderState loaderState) {
		// Shows at most one dialog at a time, and only after a LOADING state. A new dialog opens
		// only when no error dialog is currently visible.
		if (previousState == LoaderState.State.LOADING && !isErrorDialogVisible())
			errorDialog =
					ErrorDialog.with(view.getContext())
							.show();
	}

	/**
	 * Show error layout. Based on reason given, the UI displays different
	 * messages.
	 */
	public void showErrorLayout(LoaderState loaderState) {
		if (errorLayout != null) {
			// The reason is checked at display time, so the message reflects connectivity now, not
			// when the request failed.
			ConnectivityInspector.Reason reason = new ConnectivityInspector().getReason(view.getContext());
			setErrorReason(reason);

			if (liveData instanceof Updatable && retryButton != null)
				retryButton.setVisibility(View.VISIBLE);

			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Show load layout if it is available.
	 *
	 * @param useDelay Define if show should happen with delay.
	 */
	public void showLoadLayout(boolean useDelay) {
		if (loadLayout != null) {
			// The layout becomes visible right away; the delay only applies to the spinner inside
			// it.
			loadLayout.setVisibility(View.VISIBLE);
			if (useDelay)
				scheduleLoadingAnimation();
			else
				showLoadingAnimation();
		}
	}

	/**
	 * Show loading animation.
	 */
	protected void showLoadingAnimation() {
		// Cancels any pending delayed show, so the animation is not triggered a second time later.
		cancelDelayedLoadingAnimation();
		loadingAnimation.setVisibility(View.VISIBLE);
	}

	/**
	 * Show loading dialog after the loading delay.
	 */
	public void showLoadingDialog() {
		loadDialog.showDelayed(loadingDelay);
	}

	/**
	 * Stop refresh. Needs swipe refresh layout to be available.
	 */
	public void stopRefresh() {
		if (refreshLayout != null)
			refreshLayout.setRefreshing(false);
	}

	/**
	 * Update returned object after internet connection has been restored.
	 */
	protected void updateWhenConnected() {
		if (liveData instanceof Updatable)
			Update.whenConnected().add(view.getContext(), (Updatable) liveData);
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
