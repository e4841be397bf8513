/*
 * Dispatches binder creation by view type: 2 goes to the small-cell factory and 3 to the big-cell
 * factory. A new factory instance is made on every call and is asked for the binder with the same
 * parent and type.
 */
package de.jalnora.boersennews.news.list;

import android.view.ViewGroup;

import serenity.layout.view.list.RecyclerView;

public class NewsViewFactory implements RecyclerView.ViewBinderFactory {

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {

        RecyclerView.ViewBinderFactory factory = null;

        switch (viewType) {
            case NewsItemViewFactory.VIEW_TYPE:
                factory = new NewsItemViewFactory();
                break;
            case NewsItemBigViewFactory.VIEW_TYPE:
                factory = new NewsItemBigViewFactory();
                break;
        }

        return factory.onCreateViewBinder(parent, viewType);
    }
}
