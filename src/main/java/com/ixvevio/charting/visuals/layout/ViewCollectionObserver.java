/*
 * Copies each change of an observable view collection onto a view group: all removed views leave
 * first, and then the added views are inserted in order.
 */
package com.ixvevio.charting.visuals.layout;

import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;

import java.util.List;

/**
 * Keeps the children of a view container equal to its observable view collection: removed views
 * leave the group, added views join it at their index.
 */
final class ViewCollectionObserver implements ICollectionObserver<View> {
    private final ViewGroup viewGroup;

    ViewCollectionObserver(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    public void onCollectionChanged(ObservableCollection<View> sender, CollectionChangedEventArgs data) {
        final List oldItems = data.getOldItems();
        // Removing before adding lets a moved view be taken out and put back within one change.
        for (int i = 0; i < oldItems.size(); i++) {
            viewGroup.removeView((View) oldItems.get(i));
        }

        final List newItems = data.getNewItems();
        final int newIndex = data.getNewIndex();
        for (int i = 0; i < newItems.size(); i++) {
            final View view = (View) newItems.get(i);
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Views of one batch go to consecutive slots, so newIndex 2 puts three views at 2, 3
            // and 4; a negative index, or one past the child count, appends instead.
            if (newIndex >= 0 && newIndex + i <= viewGroup.getChildCount()) {
                // The view's own layout params are passed on when it has them.
                if (layoutParams != null) viewGroup.addView(view, newIndex + i, layoutParams);
                else viewGroup.addView(view, newIndex + i);
            } else {
                if (layoutParams != null) viewGroup.addView(view, layoutParams);
                else viewGroup.addView(view);
            }
        }
    }
}
