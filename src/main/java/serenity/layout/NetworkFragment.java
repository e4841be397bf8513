package serenity.layout;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

import serenity.R;
import serenity.exception.ErrorHandler;
import serenity.layout.view.anim.AnimationCallbacks;
import serenity.network.NetworkException;
import serenity.network.NetworkLoader;
import serenity.network.connectivity.ConnectivityManager;

/*
 * Network Fragment
 *
 * Fragment that loads its data with a network loader and shows the loading progress,
 * an info view (no data) and an error message on loading error.
 *
 * On restoring, the loader state is restored from the saved instance state. If the loader
 * has already been loaded, the views are updated with the restored data.
 */
public abstract class NetworkFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        AnimationCallbacks {

    SwipeRefreshManager swipeRefreshManager;
    NetworkLoader networkLoader;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content container is looked up inside the inflated layout, so the id from
        // getContentContainerId must exist in getFragmentLayout or the lookup returns null.
        ViewGroup view = (ViewGroup) inflater.inflate(getFragmentLayout(), container, false);
        addContentLayout(inflater, (ViewGroup) view.findViewById(getContentContainerId()));
        addInfoLayout(inflater, view);
        return view;
    }

    /**
     * Each fragment has an xml-layout. The fragment layout should have a swipe refresh layout to show loading
     * progress, info view and error view.
     * If you want to use another layout with swipe refresh layout, just override this method
     */
    protected int getFragmentLayout() {
        return R.layout.refreshable_fragment;
    }

    /**
     * Override this method to get your own info layout
     */
    protected int getInfoLayout() {
        return R.layout.info;
    }

    /**
     * To add your content layout, just override {@link #getContentLayout()}. If that isn't enough, check this method
     */
    protected int getContentContainerId() {
        return R.id.content_container;
    }

    /**
     * To add your content view, override: {@link #getContentLayout()}
     * You can write new implementation for this method, if you want a more complicated way
     */
    protected void addContentLayout(LayoutInflater inflater, ViewGroup container) {
        int layout = getContentLayout();
        // Zero or a negative id means no content layout; the default getContentLayout returns 0,
        // so nothing is added.
        if (layout > 0)
            container.addView(inflater.inflate(layout, container, false));
    }

    protected void addInfoLayout(LayoutInflater inflater, ViewGroup view) {
        if (showInfoMessages()) {
            view.addView(inflater.inflate(getInfoLayout(), view, false));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: the swipe manager needs the view, the loader must exist before its
        // animation callbacks are set, and restore reads the loader state.
        init();
        initSwipeRefresh();
        networkLoader = createNetworkLoader();
        setLoaderAnimations();
        restore(savedInstanceState);
    }

    protected void restore(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState); // fill fragment model
            // Only a loader that had already finished is replayed into the views; otherwise the
            // view stays as it is until the next load.
            if (networkLoader.isLoaded()) onLoadSuccess(); // update view
        }
    }

    protected void initSwipeRefresh() {
        // Built from getView, so it must run from onViewCreated or later; without a swipe layout
        // in the view the manager does nothing.
        swipeRefreshManager = new SwipeRefreshManager(getView());
        swipeRefreshManager.setListener(this);
    }

    public SwipeRefreshManager getSwipeRefreshManager() {
        return swipeRefreshManager;
    }

    protected void setLoaderAnimations() {
        networkLoader.setAnimationCallbacks(this);
    }

    public NetworkLoader getNetworkLoader() {
        return networkLoader;
    }

    @Override
    public void onResume() {
        super.onResume();
        runOnResume();
    }

    protected void runOnResume() {
        networkLoader.onResume();
    }

    @Override
    public void refresh(boolean onlyUpdate) {
        // The info view is hidden first so a previous error or empty message does not stay over
        // the reloading content.
        hideInfo();
        networkLoader.refresh(onlyUpdate);
    }

    /* *** Loading callbacks *** */

    @Override
    public void onRefresh() {
        refresh();
    }

    public void onLoadSuccess(boolean isCacheReceived, boolean isCacheTerminated, boolean result) {
        // The callback may arrive after the fragment is detached or its view destroyed (back
        // stack); with no activity or view the view update is skipped.
        if (getActivity() != null && getView() != null) {
            hideInfo();
            onLoadSuccess();
        }
    }

    protected void hideInfo() {
        if (showInfoMessages() && getView() != null) {
            // Requires the info layout, which addInfoLayout only adds when showInfoMessages is
            // true, so both must agree.
            new InfoManager(getView().findViewById(R.id.info_layout)).hide();
        }
    }

    /**
     * Called after fragment is loaded successfully. This method is for showing a screen.
     */
    protected void onLoadSuccess() {
        updateViews();
        updateEmptyInfo();
    }

    protected Serializable getLoadedModel() {
        return networkLoader.getModel();
    }

    /**
     * Override this method to update your views
     */
    protected abstract void updateViews();

    protected void updateEmptyInfo() {
        // getView can be null when a load finishes after the view is destroyed.
        if (showInfoMessages() && showEmptyInfo() && getView() != null)
            new InfoManager(getView().findViewById(R.id.info_layout))
                    .updateEmptyInfo(isEmpty(), getEmptyInfoIcon(), getEmptyInfoText());
    }

    protected boolean showEmptyInfo() {
        return true;
    }

    protected int getEmptyInfoIcon() {
        return R.drawable.material_info_black;
    }

    protected String getEmptyInfoText() {
        return getString(R.string.no_results);
    }

    protected boolean isEmpty() {
        // Empty means the loader holds no model at all, not an empty collection.
        return !networkLoader.hasModel();
    }

    protected boolean showInfoMessages() {
        return true;
    }

    public void onLoadError(NetworkException exception, boolean loadFromCache) {
        if (getActivity() != null) {
            handleNetworkException(exception);
            // The retry dialog and error view are only shown when loadFromCache is true and the
            // fragment is visible; the exception itself is always passed to the error handler.
            if (loadFromCache && isVisible()) {
                ConnectivityManager connectivityManager = new ConnectivityManager(getActivity());
                Runnable runnable = getLoadRetryRunnable();
                // With nothing to show, the error replaces the content in the info view; with data
                // on screen only a dialog is offered so the data stays visible.
                if (isEmpty()) {
                    if (showErrorDialog())
                        connectivityManager.showSolutionDialogIfPossible(getActivity(), runnable);
                    showErrorInfo(runnable);
                } else {
                    if (showErrorDialog())
                        connectivityManager.showSolutionDialogOrFallback(
                                getActivity(), getLoadErrorTitle(), getLoadErrorMessage(), runnable);
                }
            }
        }
    }

    protected void handleNetworkException(NetworkException exception) {
        ErrorHandler.getInstance().onNetworkException(getActivity(), exception);
    }

    protected boolean showErrorDialog() {
        return true;
    }

    protected Runnable getLoadRetryRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        };
    }

    protected void showErrorInfo(Runnable retryRunnable) {
        if (showInfoMessages() && showErrorInfo()) {
            new InfoManager(getView().findViewById(R.id.info_layout))
                    .showError(retryRunnable, R.drawable.material_error_black, getLoadErrorMessage());
        }
    }

    protected boolean showErrorInfo() {
        return true;
    }

    protected String getLoadErrorTitle() {
        return getString(R.string.connectivity_error);
    }

    protected String getLoadErrorMessage() {
        return getString(R.string.connectivity_error_message);
    }

    /* *** Animation Callbacks *** */

    @Override
    public void startAnimation() {
        swipeRefreshManager.startAnimation();
    }

    @Override
    public void stopAnimation() {
        swipeRefreshManager.stopAnimation();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Saves the loader so restore can refill the model and call onLoadSuccess after
        // recreation.
        networkLoader.onSaveInstanceState(state);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        networkLoader.onRestoreInstanceState(state);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        networkLoader.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The manager drops its layout reference here; animation calls after this are ignored.
        swipeRefreshManager.onDestroyView();
    }

    protected abstract NetworkLoader createNetworkLoader();

    protected int getContentLayout() {
        return 0;
    }

    protected void init() {

    }
}
