/*
 * Extends the AndroidX list view with a chainable setup API. with() installs an adapter and, if
 * none exists, a default vertical linear layout; further chained calls add scroll listeners for
 * auto-scrolling, paging, keyboard hiding and drag sorting. The nested Adapter keeps the submitted
 * list itself so rows can be found by item or id. It observes its fragment's lifecycle and, on
 * destroy, drops the fragment, the list and the auto-scroller. Each ViewHolder binds one item and
 * reaches the adapter through a weak reference. hasState is written by isScrolledToBottom and
 * carried across instance state through Icepick.
 */
package com.galdato.serenity4.view.list;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;

import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.model.Finder;
import com.galdato.serenity4.model.Identifiable;

import icepick.Icepick;
import icepick.State;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(@NonNull Context context) {
        super(context);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static abstract class Diff<T> extends DiffUtil.ItemCallback<T> {}

    /**
     * Treats every pair of items as different, so each new list is diffed as full removal and
     * insertion rather than as moves or in-place changes.
     */
    public static class EmptyDiff<T> extends Diff<T> {

        @Override
        public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
            return false;
        }

        @Override
        public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
            return false;
        }

    }

    /**
     * Raw ListAdapter subclass: the base stores items untyped, and getItem casts them back to T.
     */
    public static abstract class Adapter<T> extends ListAdapter implements LifecycleObserver {

        /**
         * Same list object last passed to submitList, not a copy; it is null before the first
         * submit and after onDestroy, and moveItem edits it in place.
         */
        List<T> itemList;
        Fragment fragment;
        AutoScroller autoScroller;

        /**
         * No fragment or lifecycle observer is set here, so getFragment returns null and no
         * lifecycle triggers onDestroy.
         */
        public Adapter() {
            super(new EmptyDiff<>());
        }

        public Adapter(Fragment fragment, @NonNull DiffUtil.ItemCallback<T> diff) {
            super(diff);

            this.fragment = fragment;

            // With a view present, observe the view lifecycle so ON_DESTROY fires when the view is
            // torn down; otherwise use the fragment's own lifecycle.
            if (fragment.getView() != null) {
                fragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
            } else {
                fragment.getLifecycle().addObserver(this);
            }
        }

        /**
         * Returns a fresh ArrayList with the same elements, or an empty one for null, so the
         * result is never null.
         */
        protected List<T> copyList(List list) {

            if (list != null) {
                return new ArrayList<>(list);
            }

            return new ArrayList<>();
        }

        public AutoScroller getAutoScroller() {
            return autoScroller;
        }

        public Context getContext() {
            return getFragment().getContext();
        }

        public Fragment getFragment() {
            return fragment;
        }

        public T getItem(int position) {
            return (T) super.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            // The item's hashCode serves as its id, so two items with equal hash codes get the
            // same id.
            return getItem(position).hashCode();
        }

        public List<T> getItemList() {
            return itemList;
        }

        /**
         * Identifiable items are matched by id through Finder and others by equals through
         * indexOf, which gives -1 when nothing matches.
         */
        public int getItemPosition(T item) {

            if (item instanceof Identifiable) {
                return Finder.with(itemList).findPosition(((Identifiable) item).getId());
            } else {
                return itemList.indexOf(item);
            }
        }

        /**
         * Reorders itemList directly instead of going through submitList. Example: moving from 1
         * to 3 on [a,b,c,d] removes b to give [a,c,d], then inserts it at 3 to give [a,c,d,b].
         */
        public void moveItem(int from, int to) {
            T item = itemList.get(from);

            itemList.remove(from);
            itemList.add(to, item);

            notifyItemMoved(from, to);
        }

        /**
         * Looks up the position with getItemPosition, by id or by equals, and then refreshes that
         * row.
         */
        public void notifyItemChanged(T item) {
            notifyItemChanged(getItemPosition(item));
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder
                                             holder, int position) {
            // The cast holds because onCreateViewHolder must return this file's ViewHolder.
            T item = getItem(position);

            ((ViewHolder) holder).bind(item);
        }

        /**
         * Runs on ON_DESTROY of the observed lifecycle. It stops the auto-scroller, and from then
         * on getFragment returns null and itemList is null.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {

            if (autoScroller != null) {
                autoScroller.onDestroy();
                autoScroller = null;
            }

            fragment = null;
            itemList = null;
        }

        @Override
        public abstract ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

        /**
         * Gives the holder its attach hook before the base handling runs; detach below follows the
         * same order.
         */
        @Override
        public void onViewAttachedToWindow(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
            ((ViewHolder) holder).onViewAttached();

            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
            ((ViewHolder) holder).onViewDetached();

            super.onViewDetachedFromWindow(holder);
        }

        /**
         * Keeps the given list itself as itemList before the base takes it, so later lookups and
         * moveItem see the same object.
         */
        @Override
        public void submitList(List list) {
            itemList = list;

            super.submitList(list);
        }

        /**
         * Passes a copy, so later changes to the caller's list do not reach itemList.
         */
        public void submitListCopy(List list) {
            submitList(copyList(list));
        }

    }

    /**
     * Holds its adapter weakly, so getAdapter returns null once the adapter has been collected,
     * and getFragment needs it still reachable.
     */
    public static abstract class ViewHolder<T> extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

        WeakReference<Adapter> adapter;

        public ViewHolder(View itemView, Adapter adapter) {
            super(itemView);

            this.adapter = new WeakReference(adapter);
        }

        public interface Draggable {
            boolean isDraggable();

            void onDrag();

            void onDrop();
        }

        public abstract void bind(T item);

        public Adapter getAdapter() {
            return adapter.get();
        }

        public Context getContext() {
            return itemView.getContext();
        }

        public Fragment getFragment() {
            return adapter.get().getFragment();
        }

        public FragmentManager getParentFragmentManager() {
            return getFragment().getParentFragmentManager();
        }

        public String getString(int id) {
            return getContext().getString(id);
        }

        /**
         * Needs the item view's context to be a SerenityActivity for the cast to hold.
         */
        public FragmentManager getTabFragmentManager() {
            return ((SerenityActivity) getContext()).getTabFragmentManager();
        }

        /**
         * Empty hooks called from the adapter's attach and detach callbacks, for subclasses to
         * override.
         */
        public void onViewAttached() {

        }

        public void onViewDetached() {

        }

    }

    /**
     * Set by the first isScrolledToBottom call and saved with instance state.
     */
    @icepick.State
    boolean hasState;

    ItemTouchHelper itemTouchHelper;

    /**
     * Needs an adapter set first, because the scroller is stored on it so the adapter's onDestroy
     * can stop it. Each call adds one more listener.
     */
    public RecyclerView autoScrollToBottom() {

        AutoScroller autoScroller = new AutoScroller(this, AutoScroller.Target.BOTTOM);

        addOnScrollListener(autoScroller);

        getAdapter().autoScroller = autoScroller;

        return this;
    }

    public RecyclerView autoScrollToTop() {

        AutoScroller autoScroller = new AutoScroller(this, AutoScroller.Target.TOP);

        addOnScrollListener(autoScroller);

        getAdapter().autoScroller = autoScroller;

        return this;
    }

    @Override
    public Adapter getAdapter() {
        return (Adapter) super.getAdapter();
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    /**
     * Returns null when the item's row has no laid-out holder at its position.
     */
    public ViewHolder<Object> getViewHolder(Object item) {
        return (ViewHolder) findViewHolderForAdapterPosition(getAdapter().getItemPosition(item));
    }

    public RecyclerView hideKeyboardOnScroll() {

        // Hides the keyboard only when the user starts a drag, not while the list is settling.
        this.onScrollState((newState) -> {
            if (newState == SCROLL_STATE_DRAGGING) {
                Keyboard.hide(getAdapter().getFragment());
            }
        });

        return this;
    }

    public RecyclerView infinityScroll(Pageable pageable) {

        setVerticalScrollBarEnabled(false);
        // The two-argument overload below does the same and also passes loadAhead to the scroller.
        addOnScrollListener(new InfinityScroller(this, pageable));

        return this;
    }

    public RecyclerView infinityScroll(Pageable pageable, boolean loadAhead) {

        setVerticalScrollBarEnabled(false);
        addOnScrollListener(new InfinityScroller(this, pageable, loadAhead));

        return this;
    }

    /**
     * The method assumes a LinearLayoutManager, and every call sets hasState. A negative result
     * from findFirstVisibleItemPosition is clamped to 0. Example: with 20 items, an offset of 5
     * and findFirstVisibleItemPosition returning 15, the sum is 20, which is at least 20, so the
     * list counts as at bottom.
     */
    public boolean isScrolledToBottom() {

        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

        int visibleItemCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();

        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

        if (firstVisiblePosition < 0) {
            firstVisiblePosition = 0;
        }

        // Only before the first call does a layout with no children count as at bottom; once
        // hasState is set, only the position sum decides.
        boolean atBottom = (!hasState && visibleItemCount == 0) || firstVisiblePosition + visibleItemCount >= itemCount;

        hasState = true;

        return atBottom;
    }

    /**
     * True only when position 0 is first visible; an empty layout gives -1, so the result is
     * false.
     */
    public boolean isScrolledToTop() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int pos = layoutManager.findFirstVisibleItemPosition();

        return pos == 0;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        // Unpacks hasState and hands on the nested parent state; if that throws, the original
        // state goes to the base unchanged. Errors are printed instead of thrown.
        try {
            state = Icepick.restoreInstanceState(this, state);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        // The base state is taken first and then wrapped with hasState; if wrapping throws, the
        // base state is returned alone.
        Parcelable parcelable = super.onSaveInstanceState();

        try {
            parcelable = Icepick.saveInstanceState(this, parcelable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parcelable;
    }

    public RecyclerView onScroll(com.galdato.serenity4.view.list.OnScrollListener.Callback callback) {

        addOnScrollListener(new com.galdato.serenity4.view.list.OnScrollListener(callback));

        return this;
    }

    public RecyclerView onScrollState(OnScrollStateListener.Callback callback) {

        addOnScrollListener(new OnScrollStateListener(callback));

        return this;
    }

    public RecyclerView redraw() {
        // Setting the same adapter again makes the list drop its views and bind every row anew.
        setAdapter(getAdapter());

        return this;
    }

    /**
     * Targets the last index, the count minus 1: for 12 items that is position 11.
     */
    public void scrollToBottom(boolean animated) {

        if (animated) {
            smoothScrollToPosition(getAdapter().getItemCount() - 1);
        } else {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }

    public void scrollToTop(boolean animated) {

        if (animated) {
            smoothScrollToPosition(0);
        } else {
            scrollToPosition(0);
        }
    }

    public RecyclerView setPaddingBottom(int paddingBottom) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), paddingBottom);

        return this;
    }

    public RecyclerView setPaddingTop(int paddingTop) {
        setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());

        return this;
    }

    public RecyclerView sortable(ItemSortCallback.Listener listener) {

        // Each call builds and attaches a new helper; only the newest is kept in itemTouchHelper.
        itemTouchHelper = new ItemTouchHelper(ItemSortCallback.with(listener));
        itemTouchHelper.attachToRecyclerView(this);

        return this;
    }

    public RecyclerView with(Adapter adapter) {
        return with(adapter, true);
    }

    public RecyclerView with(Adapter adapter, boolean fixedSize) {

        // Layout manager and fixed size are set only when no layout manager exists yet, so on a
        // second call fixedSize is ignored. The adapter is replaced on every call.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
            setHasFixedSize(fixedSize);
        }

        setAdapter(adapter);

        return this;
    }

}
