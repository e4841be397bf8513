/*
 * A LinearLayout legend view that keeps an orientation value, checkbox and series-marker flags,
 * and a theme id. Each setter returns early when the value is unchanged; otherwise it stores the
 * value and calls scheduleUpdate. setTheme does not store the id itself: it passes the id to
 * ThemeManager.applyTheme, and the theme field is assigned only in applyThemeProvider, from the
 * provider's id.
 */
package com.ixvevio.charting.visuals.legend;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.core.utility.Dispatcher;

public class IxveVioLegend extends LinearLayout implements IThemeable {
    private int legendOrientation;
    private boolean showCheckboxes;
    private boolean showSeriesMarkers;
    private int theme;
    private Runnable pendingUpdate;

    public final LegendItemsAdapter getAdapter() {
        return null;
    }

    public final void setAdapter(LegendItemsAdapter adapter) {

    }

    private void scheduleUpdate() {
        post(updateAction);
        cancelPendingUpdate();
    }

    private Runnable updateAction;

    @Override
    public void applyThemeProvider(IThemeProvider provider) {
        // The stored id comes from the provider, so getTheme reports the last applied provider's
        // id, and setTheme compares against that id.
        theme = provider.getThemeId();
        this.setBackgroundResource(provider.getGridResourceId());
        scheduleUpdate();
    }

    public final void cancelPendingUpdate() {
        if (pendingUpdate != null) Dispatcher.postToMain(pendingUpdate);
    }


    public final int getLegendOrientation() {
        return legendOrientation;
    }

    public final boolean getShowCheckboxes() {
        return showCheckboxes;
    }

    public final boolean getShowSeriesMarkers() {
        return showSeriesMarkers;
    }

    public final int getTheme() {
        return theme;
    }

    /**
     * The raw value is stored, but the layout gets only HORIZONTAL or VERTICAL. For example,
     * setLegendOrientation(5) stores 5 and lays out vertically, so getLegendOrientation can return
     * a value the layout does not use.
     */
    public final void setLegendOrientation(int newValue) {
        boolean changed = (this.legendOrientation) != (newValue);
        if (!changed) return;

        this.legendOrientation = newValue;
        this.setOrientation(newValue == LinearLayout.HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

        scheduleUpdate();
    }

    public final void setShowCheckboxes(boolean newVal) {
        boolean changed = showCheckboxes != newVal;
        if (!changed) return;

        showCheckboxes = newVal;

        scheduleUpdate();
    }

    public final void setShowSeriesMarkers(boolean newVal) {
        boolean changed = showSeriesMarkers != newVal;
        if (!changed) return;

        showSeriesMarkers = newVal;

        scheduleUpdate();
    }

    public final void setTheme(int theme) {
        // Passing the current theme id returns without reapplying the theme, so resources set by
        // applyThemeProvider are not refreshed.
        boolean changed = this.theme != theme;
        if (!changed) return;

        ThemeManager.applyTheme(this, theme, this.getContext());
    }

    /**
     * Protected, so instances are created only through subclasses or code in this package.
     */
    protected IxveVioLegend(Context context) {
        super(context);
    }
}
