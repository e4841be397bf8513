/*
 * Shows a network loader's data as a RecyclerView list, building on the base fragment's load, info
 * and error flow. onViewCreated creates the loader, list adapter and infinity scroller, attaches
 * them to the list, and then restores saved state. Each successful load goes through updateList: a
 * full load clears the adapter and refills it, while an additive load only appends. The adapter's
 * item count then drives the inherited empty info and error handling. Paging requests reach the
 * loader only when isInfiniteList is overridden to return true.
 */
package serenity.layout;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.R;
import serenity.layout.view.list.InfinityScroller;
import serenity.layout.view.list.RecyclerView;
import serenity.network.connectivity.ConnectivityErrorFragment;

public abstract class NetworkListFragment extends NetworkFragment implements InfinityScroller.Callbacks {

    /**
     * Default offset handed to the InfinityScroller; subclasses change it through
     * getInfinityScrollOffset.
     */
    public static final int INFINITY_SCROLL_OFFSET = 5;
    public static final int SCROLL_ANIMATION_START_POSITION = 5;

    RecyclerView listView;
    RecyclerView.Adapter listAdapter;
    InfinityScroller infinityScroller;

    @Override
    protected int getFragmentLayout() {
        return R.layout.list_fragment;
    }

    @Override
    protected int getContentLayout() {
        return getListLayout();
    }

    protected int getListLayout() {
        return R.layout.recycler_list;
    }

    protected int getRecyclerViewId() {
        return R.id.list;
    }

    @Override
    protected int getContentContainerId() {
        // The list layout is inflated into the swipe container, so the list itself is the
        // refreshable view.
        return R.id.swipe_container;
    }

    /**
     * Repeats the base setup, adding the adapter and scroller before initList because initList
     * attaches both to the list. restore runs last because it restores the adapter's state and may
     * fill the list through onLoadSuccess.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init();
        initSwipeRefresh();
        networkLoader = createNetworkLoader();
        setLoaderAnimations();
        listAdapter = createListAdapter();
        infinityScroller = createInfinityScroller();
        initList();
        restore(savedInstanceState);
    }

    public RecyclerView.Adapter getListAdapter() {
        return listAdapter;
    }

    protected abstract RecyclerView.Adapter createListAdapter();

    protected InfinityScroller createInfinityScroller() {
        return new InfinityScroller(this, getInfinityScrollOffset());
    }

    public InfinityScroller getInfinityScroller() {
        return infinityScroller;
    }

    protected int getInfinityScrollOffset() {
        return INFINITY_SCROLL_OFFSET;
    }

    protected void initList() {
        // The list layout must contain a RecyclerView with this id, or the calls below fail on
        // null.
        listView = (RecyclerView) getView().findViewById(getRecyclerViewId());
        listView.setHasFixedSize(hasFixedSize());
        listView.setLayoutManager(createLayoutManager());
        listView.setOnScrollListener(infinityScroller);
        listView.setAdapter(listAdapter);
    }

    public RecyclerView getListView() {
        return listView;
    }

    protected android.support.v7.widget.RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected boolean hasFixedSize() {
        return true;
    }

    protected boolean isInfiniteList() {
        return false;
    }

    @Override
    public void loadMoreItems() {
        // Called by the scroller; plain lists ignore it, so only infinite lists ask the loader for
        // the next page.
        if (isInfiniteList())
            networkLoader.loadAdditive();
    }

    @Override
    public void onLoadSuccess(boolean isCache, boolean isCacheTerminated, boolean isAdditive) {
        if (getActivity() != null) {
            ConnectivityErrorFragment.hide(getActivity());
            updateList(getListModel(), isAdditive);
            onLoadSuccess();
        }
    }

    protected Serializable getListModel() {
        return networkLoader.getModel();
    }

    /**
     * models must be an ArrayList, or the casts here and in addItems fail.
     */
    protected void updateList(Serializable models, boolean isAdditive) {
        if (!isAdditive) {
            // A full load starts paging again, also after a page load that failed or added nothing.
            infinityScroller.setIsLoading(false);
            listAdapter.showScrollAnimation(showScrollAnimation(), getScrollAnimationStartPosition());
            removeAllItems();
            if (models != null && !((ArrayList) models).isEmpty()) {
                onNewItems(models);
            }
        }
        // Runs in both cases: after a full load it refills the emptied adapter, and after a page
        // load it appends to the existing items.
        addItems(models, isAdditive);
    }

    /**
     * Override this method to add an action on new items load
     */
    protected void onNewItems(Serializable models) {

    }

    /**
     * Override this method to update your views
     */
    @Override
    protected void updateViews() {
    }

    protected void removeAllItems() {
        listAdapter.removeAllItems();
    }

    protected boolean showScrollAnimation() {
        return false;
    }

    protected int getScrollAnimationStartPosition() {
        return SCROLL_ANIMATION_START_POSITION;
    }

    protected void addItems(Serializable models, boolean clearAll) {
        if (models != null) {
            listAdapter.addItems((ArrayList) models);
        }
    }

    @Override
    protected boolean isEmpty() {
        return listAdapter.isEmpty(true);
    }

    protected boolean hasItems() {
        return !isEmpty();
    }

    protected int getItemCount() {
        return listAdapter.getItemCount(true);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        listAdapter.onSaveInstanceState(state);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        listAdapter.onRestoreInstanceState(state);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listView = null;
        listAdapter.onDestroy();
    }
}
