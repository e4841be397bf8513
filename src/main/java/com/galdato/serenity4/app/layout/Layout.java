/*
 * Collects layout settings through chained calls that each return this and forward to one
 * LayoutBuilder; get then hands them to LayoutBuilder.build. forFragment and forView differ only
 * in the tag prefix given to handler layouts. The preset methods set all three handler layouts at
 * once, and because each id is a single field, a later call replaces an earlier one.
 */
package com.galdato.serenity4.app.layout;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.galdato.serenity4.R;

/**
 * Fluent builder for fragment and view layouts with optional outer, scroll, refresh and
 * handler (empty, error, load) layouts.
 *
 * For example:
 *
 * fragmentLayout = Layout.forFragment(getContext()).resources(R.layout.fragment_outer, R.layout.fragment_content).get();
 * viewLayout = Layout.forView(getContext()).view(new FrameLayout(getContext())).get();
 */
public class Layout {

    /**
     * Handler tags become e.g. fragmentLoadLayout; forView passes null, which string concatenation
     * turns into nullLoadLayout.
     */
    public static final String FRAGMENT_TAG = "fragment";

    LayoutBuilder builder;

    protected Layout(Context context) {
        builder = new LayoutBuilder(context);
    }

    protected Layout(Context context, String tag) {
        builder = new LayoutBuilder(context, tag);
    }

    public static Layout forFragment(Context context) {
        return new Layout(context, FRAGMENT_TAG);
    }

    public static Layout forView(Context context) {
        return new Layout(context);
    }

    /**
     * Template methods.
     */
    public Layout borderlessHandlerLayouts() {
        // Calling handlerLayouts afterwards would replace these three ids with the default ones.
        return emptyLayout(R.layout.borderless_empty_layout)
                .errorLayout(R.layout.borderless_error_layout)
                .loadLayout(R.layout.borderless_load_layout);
    }
    public Layout dialogHandlerLayouts() {
        return emptyLayout(R.layout.dialog_empty_layout)
                .errorLayout(R.layout.dialog_error_layout)
                .loadLayout(R.layout.dialog_load_layout);
    }
    public Layout emptyLayout() {
        return emptyLayout(R.layout.empty_layout);
    }
    public Layout errorLayout() {
        return errorLayout(R.layout.error_layout);
    }
    public Layout flexibleMargins() {
        builder.setHasFlexibleMargins(true);

        return this;
    }
    /**
     * Each call builds a new view tree from the settings held at that moment.
     */
    public View get() {
        return builder.build();
    }
    public Layout handlerLayouts() {
        return emptyLayout()
                .errorLayout()
                .loadLayout();
    }
    public Layout loadLayout() {
        return loadLayout(R.layout.load_layout);
    }
    public Layout refreshable() {
        builder.setIsRefreshable(true);

        return this;
    }
    public Layout resource(@LayoutRes int contentLayoutId) {
        builder.setContentLayout(contentLayoutId);

        return this;
    }
    /**
     * The outer layout must have a ViewGroup root; a ViewGroup with id R.id.content inside it, if
     * present, receives the content.
     */
    public Layout resources(@LayoutRes int outerLayoutId, @LayoutRes int contentLayoutId) {
        builder.setOuterLayout(outerLayoutId);
        builder.setContentLayout(contentLayoutId);

        return this;
    }
    public Layout scrollable() {
        builder.setIsScrollable(true);

        return this;
    }
    /**
     * A view set here wins over any resource id during build, whatever the call order.
     */
    public Layout view(View view) {
        builder.setContentView(view);

        return this;
    }

    /**
     * Handler layouts.
     */
    public Layout emptyLayout(@LayoutRes int emptyLayoutId) {
        builder.addEmptyLayout(emptyLayoutId);

        return this;
    }
    public Layout errorLayout(@LayoutRes int errorLayoutId) {
        builder.addErrorLayout(errorLayoutId);

        return this;
    }
    public Layout loadLayout(@LayoutRes int load_layout) {
        builder.addLoadLayout(load_layout);

        return this;
    }
}
