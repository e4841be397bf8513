/*
 * A LinearLayout version of the view container. safeAdd, safeRemove and clear work on an
 * observable list of views, and an observer attached over this layout at construction receives
 * each change. Only the inflation constructor exists.
 */
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvevio.core.framework.IViewContainer;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.ListUtil;

public class LinearViewContainer extends LinearLayout implements IViewContainer {
    private final ObservableCollection<View> views = new ObservableCollection<View>();

    public LinearViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        initChildTracking();
    }

    private void initChildTracking() {
        views.addObserver(new ViewCollectionObserver(this));
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final void clear() {
        views.clear();
    }

    @Override
    public final void safeAdd(View view, ViewGroup.LayoutParams layoutParams) {
        // The params are set first, so they are already on the view when observers learn it was
        // added.
        view.setLayoutParams(layoutParams);
        ListUtil.addUnique(views, view);
    }

    @Override
    public final void safeRemove(View view) {
        views.remove(view);
    }

    @Override
    public final void safeAdd(View view) {
        ListUtil.addUnique(views, view);
    }
}
