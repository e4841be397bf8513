/*
 * Binds a LoadableLiveData to the loading, empty and error layouts that ViewHandler manages for a
 * view. observe subscribes to the data, which drives the empty layout, and to the loader's state
 * stream; onChanged dispatches each LoaderState to a handler that picks the layouts to show.
 * User-triggered states always change the layouts, while background states do so only when the
 * screen would otherwise be blank. A retry asks an Updatable source for a forced, user-triggered
 * update.
 */
package com.galdato.serenity4.model.loader.network;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.galdato.serenity4.connectivity.ConnectivityInspector;
import com.galdato.serenity4.model.LoadableLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.handler.ViewHandler;

import java.util.EnumSet;

public class ViewLoadHandler extends ViewHandler implements Observer<LoaderState>, ViewHandler.Listener {

    /**
     * Kind of the last handled state, written by each state handler; CANCELED until the first
     * state arrives.
     */
    protected LoaderState.State previousState = LoaderState.State.CANCELED;
    protected LoadableLiveData liveData;

    public ViewLoadHandler(View view, LoadableLiveData liveData) {
        super(view, null);
        // The handler listens to its own retry events, which end up in onRetry.
        this.retryListener = this;
        this.liveData = liveData;
        if (liveData instanceof Updatable)
            setUpdatable((Updatable) liveData);
        initLayout(view);
    }

    /**
     * Builds the handler and starts observing in one step; without observe, no data or state
     * change reaches the layouts.
     */
    public static ViewLoadHandler register(LifecycleOwner lifecycleOwner, View view, LoadableLiveData liveData) {
        ViewLoadHandler viewLoadHandler = new ViewLoadHandler(view, liveData);
        viewLoadHandler.observe(lifecycleOwner);
        return viewLoadHandler;
    }

    protected boolean hasData() {
        return liveData.getValue() != null;
    }

    public void observe(LifecycleOwner lifecycleOwner) {
        liveData.observe(lifecycleOwner, this::onDataChanged);
        liveData.getLoader().getState().observe(lifecycleOwner, this);
    }

    protected void onCanceled(LoaderState state) {
        // A background cancel leaves the layouts alone; only a user-triggered cancel hides the
        // load layout.
        if (state.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED))
            hideLoadLayout();

        previousState = LoaderState.State.CANCELED;
    }

    protected void onDataChanged(Object data) {
        if (liveData.isEmpty())
            showEmptyLayout();
        else
            hideEmptyLayout();
    }

    protected void onFailed(LoaderState state) {

        // A user-triggered failure replaces whatever is shown with the error layout; a background
        // failure shows it only when there is no data and no empty layout, so content already on
        // screen stays visible.
        if (state.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
            hideEmptyLayout();
            hideLoadLayout();
            showErrorLayout();
            updateWhenConnected();
        } else if (!hasData() && !isEmptyVisible()) {
            hideLoadLayout();
            showErrorLayout();
            updateWhenConnected();
        }

        previousState = LoaderState.State.FAILED;
    }

    protected void onLoading(LoaderState state) {

        // A background load shows progress only on a blank screen, with no data and neither empty
        // nor error layout visible; with data present the refresh stays silent.
        if (state.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED))
            showLoadLayout(true);
        else if (!hasData() && !isEmptyVisible() && !isErrorVisible())
            showLoadLayout(true);

        previousState = LoaderState.State.LOADING;
    }

    @Override
    public void onRetry() {
        // With a source that is not Updatable, retry does nothing, matching the hidden retry
        // button below.
        if (liveData instanceof Updatable) {
            ((Updatable) liveData).update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    protected void onSuccessful(LoaderState state) {
        hideErrorLayout();
        hideLoadLayout();
        previousState = LoaderState.State.SUCCESSFUL;
    }

    @Override
    public void showErrorLayout() {
        if (errorLayout != null) {
            // The error reason reflects connectivity at the moment the layout is shown.
            setErrorReason(new ConnectivityInspector().getReason(view.getContext()));
            // The retry button is shown only with an Updatable source.
            if (retryButton != null)
                retryButton.setVisibility(this.liveData instanceof Updatable ? View.VISIBLE : View.GONE);
            if (errorBackground != null)
                errorBackground.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChanged(LoaderState state) {

        // Each of the four state kinds goes to exactly one handler.
        switch (state.is()) {
            case LOADING:
                onLoading(state);
                break;
            case FAILED:
                onFailed(state);
                break;
            case SUCCESSFUL:
                onSuccessful(state);
                break;
            case CANCELED:
                onCanceled(state);
                break;
        }
    }

}
