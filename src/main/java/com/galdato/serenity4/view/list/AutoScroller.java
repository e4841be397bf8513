/*
 * Keeps a list pinned to its TOP or BOTTOM edge while content arrives, unless the user has
 * scrolled away from that edge. onScrolled refreshes isScrolled through updateScrollState.
 * Observer reads isScrolled on item inserts and moves to decide whether to jump to the edge.
 * LayoutChangeListener shifts the content when the view's own bounds change. The constructor
 * registers only the data observer and the layout listener, so onScrolled runs only if this object
 * is also added as a scroll listener.
 */
package com.galdato.serenity4.view.list;

import android.view.View;

import androidx.annotation.NonNull;

public class AutoScroller extends RecyclerView.OnScrollListener {

    Observer observer;
    LayoutChangeListener layoutChangeListener;

    RecyclerView recyclerView;
    Target target;

    boolean isScrolled;
    boolean isEnabled = true;
    /**
     * False until updateScrollState first runs, so the first insert computes the edge state
     * instead of trusting the default isScrolled of false.
     */
    boolean hasScrollState;

    public AutoScroller(
            RecyclerView recyclerView,
            Target target
    ) {
        this.recyclerView = recyclerView;
        this.target = target;

        this.observer = new Observer();
        this.layoutChangeListener = new LayoutChangeListener();

        recyclerView.getAdapter().registerAdapterDataObserver(observer);
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isScrolled() {
        return isScrolled;
    }

    /** Stop the autoscroller */
    public void onDestroy() {
        // Every callback checks recyclerView for null first, so clearing it turns them all into
        // no-ops.
        recyclerView = null;

        observer = null;
        layoutChangeListener = null;
    }

    @Override public void onScrolled(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
        updateScrollState();
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    protected void updateScrollState() {
        if (recyclerView == null) {
            return;
        }
        if (target == Target.TOP && recyclerView.isScrolledToTop()) {
            isScrolled = false;
        }
        else if (target == Target.BOTTOM && recyclerView.isScrolledToBottom()) {
            isScrolled = false;
        }
        else {
            isScrolled = true;
        }
        hasScrollState = true;
    }

    public enum Target {

        TOP,
        BOTTOM;
    }

    class Observer extends RecyclerView.AdapterDataObserver {

        @Override public void onItemRangeInserted(int positionStart, int itemCount) {
            scroll();
        }

        @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            scroll();
        }

        protected void scroll() {
            if (!hasScrollState) {
                updateScrollState();
            }
            if (recyclerView != null && isEnabled && !isScrolled) {
                if (target == Target.TOP) {
                    recyclerView.scrollToTop(false);
                }
                else {
                    recyclerView.scrollToBottom(false);
                }
            }
        }
    }

    class LayoutChangeListener implements View.OnLayoutChangeListener {

        @Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (recyclerView != null) {
                if (target == Target.TOP && (top > oldTop || isScrolled)) {
                    // For TOP, the list is scrolled by the difference when the top edge moved down
                    // or the user has scrolled away; e.g. top going from 200 to 260 gives
                    // scrollBy(0, -60).
                    recyclerView.scrollBy(0, oldTop - top);
                }
                else if (target == Target.BOTTOM && oldBottom > 0 && (bottom < oldBottom || isScrolled)) {
                    recyclerView.scrollBy(0, oldBottom - bottom);
                }
            }
        }
    }
}
