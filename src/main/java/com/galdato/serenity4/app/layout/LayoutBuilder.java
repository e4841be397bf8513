/*
 * Turns the settings stored by its setters into a view tree in build. A root RelativeLayout holds
 * an optional outer layout; inside it sits a content RelativeLayout that holds the optional
 * swipe-refresh and scroll layers, the content, and then the handler layouts. An id field left at
 * 0 means that part is skipped. Fixed view ids mark the refresh and scroll layers so other code,
 * such as LayoutResetter, can find them.
 */
package com.galdato.serenity4.app.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.builder.ViewBuilder;

public class LayoutBuilder {

    /**
     * Ids assigned in code to the refresh and scroll layers; LayoutResetter finds the scroll view
     * by SCROLL_VIEW_ID.
     */
    public static final int SWIPE_REFRESH_LAYOUT_ID = 9001;

    public static final int SCROLL_VIEW_ID = 9002;

    Context context;

    /**
     * Prefix for the tags of the handler layouts.
     */
    String tag;

    /**
     * Layout resource ids; 0, the default, means the layer or handler is not built.
     */
    int outerLayoutId;
    int contentLayoutId;
    int emptyLayoutId;
    int errorLayoutId;
    int loadLayoutId;
    ViewBuilder viewBuilder;

    View contentView;

    boolean hasFlexibleMargins;
    boolean isRefreshable;
    boolean isScrollable;

    public LayoutBuilder(Context context) {
        this(context, null);
    }

    public LayoutBuilder(Context context, String tag) {
        this.context = context;
        this.tag = tag;

        // The same ViewBuilder creates every container layer in build.
        viewBuilder = new ViewBuilder(context);
    }

    public void addEmptyLayout(@LayoutRes int emptyLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
    }

    public void addErrorLayout(@LayoutRes int errorLayoutId) {
        this.errorLayoutId = errorLayoutId;
    }

    public void addLoadLayout(@LayoutRes int loadLayoutId) {
        this.loadLayoutId = loadLayoutId;
    }

    public View build() {
        android.widget.RelativeLayout layout = viewBuilder.buildRelativeLayout();

        android.widget.RelativeLayout contentLayout = viewBuilder.buildRelativeLayout();

        ViewGroup currentLayout;

        // Example with an outer layout, refreshable, scrollable and a content resource: root,
        // outer, R.id.content, contentLayout, swipe layout 9001, NestedScrollView 9002, content;
        // the handler layouts sit beside the swipe layout inside contentLayout.
        if (outerLayoutId != 0) {
            // Add the outer layout on top of the layout.
            currentLayout = (ViewGroup) LayoutInflater.from(context).inflate(outerLayoutId, layout, false);
            // Inflated with attachToRoot false so the XML layout params are built for the root,
            // then added by hand.
            layout.addView(currentLayout);

            // We try to find the id of the "inner" layout.
            ViewGroup innerLayout = currentLayout.findViewById(R.id.content);
            // Without R.id.content the content goes straight into the outer layout's root.
            if (innerLayout != null) {
                currentLayout = innerLayout;
            }
        } else {
            currentLayout = layout;
        }

        // We add the handler layout and the content layout to this (content layout).
        currentLayout.addView(contentLayout);

        // From here currentLayout tracks the innermost container, which starts as contentLayout.
        if (isRefreshable) {
            currentLayout = viewBuilder.buildSwipeRefreshLayout();
            currentLayout.setId(SWIPE_REFRESH_LAYOUT_ID);
            contentLayout.addView(currentLayout);
        } else {
            currentLayout = contentLayout;
        }

        if (isScrollable) {
            // A NestedScrollView is used inside the swipe-refresh layout and a plain ScrollView
            // otherwise.
            ViewGroup scrollLayout = isRefreshable ? viewBuilder.buildNestedScrollView() : viewBuilder.buildScrollView();
            scrollLayout.setId(SCROLL_VIEW_ID);
            currentLayout.addView(scrollLayout);
            currentLayout = scrollLayout;
        }

        // The content (if any) goes into the innermost layout.
        if (contentView != null) {
            // A content view wins; the resource id is used only when no view was set.
            currentLayout.addView(contentView);
        } else if (contentLayoutId != 0) {
            currentLayout.addView(LayoutInflater.from(context).inflate(contentLayoutId, currentLayout, false));
        }

        // We add all the handler layouts on top.
        // The empty layout.
        if (emptyLayoutId != 0) {
            // Handler layouts are added after the content, so in the RelativeLayout they are drawn
            // over it, with the load layout on top.
            View handlerLayout = LayoutInflater.from(context).inflate(emptyLayoutId, contentLayout, false);

            // The tag joins the prefix and a fixed suffix, letting handler layouts be found by tag
            // later.
            handlerLayout.setTag(tag + "EmptyLayout");
            contentLayout.addView(handlerLayout);
        }
        // The error layout.
        if (errorLayoutId != 0) {
            View handlerLayout = LayoutInflater.from(context).inflate(errorLayoutId, contentLayout, false);

            handlerLayout.setTag(tag + "ErrorLayout");
            contentLayout.addView(handlerLayout);
        }
        // The load layout.
        if (loadLayoutId != 0) {
            View handlerLayout = LayoutInflater.from(context).inflate(loadLayoutId, contentLayout, false);

            handlerLayout.setTag(tag + "LoadLayout");
            contentLayout.addView(handlerLayout);
        }

        // The outermost RelativeLayout is returned, not the content layer.
        return layout;
    }

    public ViewBuilder getViewBuilder() {
        return viewBuilder;
    }

    public boolean hasFlexibleMargins() {
        return hasFlexibleMargins;
    }

    public void setContentLayout(@LayoutRes int contentLayoutId) {
        this.contentLayoutId = contentLayoutId;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setHasFlexibleMargins(boolean hasFlexibleMargins) {
        this.hasFlexibleMargins = hasFlexibleMargins;
    }

    public void setIsRefreshable(boolean isRefreshable) {
        this.isRefreshable = isRefreshable;
    }

    public void setIsScrollable(boolean isScrollable) {
        this.isScrollable = isScrollable;
    }

    public void setOuterLayout(@LayoutRes int outerLayoutId) {
        this.outerLayoutId = outerLayoutId;
    }
}
