/*
 * Binds ChartData list items to a ChartView. Each bind redraws through ChartView.update and makes
 * the whole item open the market detail screen for the item's instrument.
 */
package de.jalnora.boersennews.market.chart;

import android.view.View;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.chart.data.ChartData;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Navigator;

public class ChartViewHolder extends RecyclerView.ViewHolder<ChartData> {
    public static final int VIEW_TYPE = 2005;

    ChartView chartView;

    public ChartViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        chartView = itemView.findViewById(R.id.chart);
    }

    @Override
    public void bind(ChartData item) {
        // Uses the light update, which does not clear earlier series, so a recycled view draws the
        // new item's series for the current chart type over its surface.
        chartView.update(item);
        // The click listener is set only when there is an instrument; otherwise any listener from
        // an earlier item is cleared.
        if (item.getInstrument() != null) {
            Instrument instrument = item.getInstrument();
            itemView.setOnClickListener(v ->
                    Navigator.get().openMarketDetail(getTabFragmentManager(), instrument));
        } else {
            itemView.setOnClickListener(null);
        }
    }
}
