/*
 * A factory for container views built in code, each created with the builder's context and sized
 * MATCH_PARENT in both directions. The linear and relative builders can add side padding from
 * horizontal_tablet_screen_space, and their no-argument forms pass false. Linear layouts are
 * always vertical. Scroll views fill the viewport, and the nested form also enables nested
 * scrolling.
 */
package com.galdato.serenity4.view.builder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.swiperefresh.SwipeRefreshLayout;

public class ViewBuilder {
    
    Context context;
    
    public ViewBuilder(Context context) {
        this.context = context;
    }
    
    /**
     * Same as the constructor, and allows chained calls such as
     * ViewBuilder.with(context).buildScrollView().
     */
    public static ViewBuilder with(Context context) {
        return new ViewBuilder(context);
    }
    
    public LinearLayout buildLinearLayout() {
        return buildLinearLayout(false);
    }
    
    public ViewGroup buildNestedScrollView() {
        ScrollView scrollView = new ScrollView(context);
        // Nested scrolling lets this scroll view share scroll events with a nested-scrolling
        // parent or child.
        scrollView.setNestedScrollingEnabled(true);
        // The view has no parent yet, and when it is added, a parent that needs another params
        // type builds its own from these.
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // fillViewport stretches a shorter child to the scroll view's height instead of leaving it
        // at its content height.
        scrollView.setFillViewport(true);
        return scrollView;
    }
    
    public RecyclerView buildRecyclerView() {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }
    
    public RelativeLayout buildRelativeLayout() {
        return buildRelativeLayout(false);
    }

    public ViewGroup buildScrollView() {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setFillViewport(true);
        return scrollView;
    }

    public SwipeRefreshLayout buildSwipeRefreshLayout() {
        SwipeRefreshLayout swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return swipeRefreshLayout;
    }
    
    public LinearLayout buildLinearLayout(boolean scaleForTablet) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        
        if(scaleForTablet) {
            // Padding goes on the left and right only, with the same pixel size from the dimension
            // resource, while top and bottom stay 0.
            int scaleSpace = context.getResources().getDimensionPixelSize(R.dimen.horizontal_tablet_screen_space);
            linearLayout.setPadding(scaleSpace, 0, scaleSpace, 0);
        }
        
        return linearLayout;
    }

    public RelativeLayout buildRelativeLayout(boolean scaleForTablet) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if(scaleForTablet) {
            // Same side padding as the linear layout builder, read from the same dimension.
            int scaleSpace = context.getResources().getDimensionPixelSize(R.dimen.horizontal_tablet_screen_space);
            relativeLayout.setPadding(scaleSpace, 0, scaleSpace, 0);
        }

        return relativeLayout;
    }
    
}
