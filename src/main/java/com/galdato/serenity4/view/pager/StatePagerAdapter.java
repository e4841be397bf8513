/*
 * Pager adapter for a fixed number of pages whose views subclasses build in createView; each view
 * is cached by position, removed from the container when the pager lets the page go and added back
 * on return.
 */
package com.galdato.serenity4.view.pager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter of views: each page's view is created once and kept, so it keeps its state
 * while the pager swaps it out.
 */
public abstract class StatePagerAdapter extends PagerAdapter {

    /**
     * Has no setter, so the page count stays as constructed.
     */
    int pageCount;
    SparseArray<View> pageList = new SparseArray<>();

    public StatePagerAdapter(int pageCount) {
        this.pageCount = pageCount;
    }

    protected abstract View createView(ViewGroup parent, int position);

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; it stays in pageList for reuse.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pageList.get(position);

        if (view == null) {
            view = createView(container, position);
            pageList.put(position, view);
        }

        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so identity is enough.
        return view == object;
    }
}
