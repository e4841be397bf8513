/*
 * Profile view that pairs a chart area with a ChartIntervalSelector, both inflated from one
 * layout. The constructor creates the selector and applies the initial interval. createChart
 * builds a Chart from a ChartItem and inserts its view as the first child of the chart view
 * container. reset hides the container and restores the default intervals. updateView does
 * nothing.
 */
package de.jalnora.boersennews.market.chart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.chart.detail.OnChartClickListener;
import de.jalnora.boersennews.market.detail.profile.MarketProfileView;

import org.achartengine.GraphicalView;

/**
 * View Group with chart and selector
 */
public class ChartViewGroup extends LinearLayout implements MarketProfileView {

    ChartIntervalSelector selector;

    public ChartViewGroup(Context context, String initialInterval) {
        super(context);
        // attachToRoot is true, so the inflated children join this group and findViewById can
        // reach the selector right away.
        LayoutInflater.from(getContext()).inflate(R.layout.chart_view_group, this, true);
        createSelector(initialInterval);
    }

    public void reset() {
        hide();
        // A fresh default list brings back any removed intervals; redrawButtons then re-marks the
        // previously selected position.
        getSelector().setButtons(new ChartIntervalSelector.DefaultButtonDefinitionList());
        getSelector().redrawButtons();
    }

    public void hide() {
        findViewById(R.id.chart_container).setVisibility(View.INVISIBLE);
    }

    public void show() {
        findViewById(R.id.chart_container).setVisibility(View.VISIBLE);
    }

    public ChartIntervalSelector getSelector() {
        return selector;
    }

    protected void createSelector(String initialInterval) {
        selector = (ChartIntervalSelector) findViewById(R.id.chartIntervalSelector);
        selector.create();
        // create has already selected the first interval, and this call overrides that choice. An
        // interval not in the list leaves no button marked.
        selector.selectInterval(initialInterval);
    }

    public void createChart(ChartItem chartItem) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.chartView);
        Chart chart = new Chart(getContext());
        chart.addChartModel(chartItem);
        GraphicalView view = chart.getGraphView(false, chartItem.getInterval(), false);
        // When Chart returns no view, nothing is added.
        if (view != null) {
            // Index 0 puts the chart before the existing children; earlier chart views are not
            // removed.
            layout.addView(view, 0);
        }
    }

    public void setChartViewOnClickListener(final OnChartClickListener listener, final ChartItem chartItem) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.chartView);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the chartItem captured when the listener was set, not one passed to a
                // later createChart call.
                listener.onChartClicked(chartItem);
            }
        });
    }

    @Override
    public void updateView() {
        // Currently no data to update
    }

}
