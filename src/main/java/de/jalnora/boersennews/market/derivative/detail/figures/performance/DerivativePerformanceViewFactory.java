/*
 * Builds and fills the recycler cell that shows a derivative's performance table.
 * onCreateViewBinder inflates cell_derivative_performance_table and wraps it in the inner
 * ViewBinder, which looks up its ten TextViews once. On each bind, the data item is cast to
 * DerivativePerformanceItem and each figure goes through valueConverter, which asks
 * NumberConverter for two decimals.
 */
package de.jalnora.boersennews.market.derivative.detail.figures.performance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.R;

import serenity.data.conversion.NumberConverter;
import serenity.layout.view.list.RecyclerView;

public class DerivativePerformanceViewFactory implements RecyclerView.ViewBinderFactory {

    /**
     * A public constant. Nothing in this class compares viewType against it, so onCreateViewBinder
     * inflates the same layout whatever viewType it receives.
     */
    public static final int VIEW_TYPE = 123;

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent supplies only layout params and the recycler
        // attaches the view itself.
        View
            view =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_derivative_performance_table, parent, false);

        return new ViewBinder(view);
    }

    /**
     * A non-static inner class, so each binder keeps a reference to the factory instance that
     * created it.
     */
    public class ViewBinder extends RecyclerView.ViewBinder {

        TextView perfEmissionView;
        TextView perfWeekView;
        TextView perfMonthView;
        TextView perfYearView;

        TextView outPerfWeekView;
        TextView outPerfMonthView;
        TextView outPerfYearView;

        TextView volaWeekView;
        TextView volaMonthView;
        TextView volaYearView;


        /**
         * The lookups run once per created view, so each later bind only sets text. Every id must
         * exist in the inflated layout and be a TextView. Otherwise the cast fails, or the field
         * stays null and setText throws during binding.
         */
        public ViewBinder(View itemView) {
            super(itemView);
            perfEmissionView = (TextView) itemView.findViewById(R.id.perfEmissions);
            perfWeekView = (TextView) itemView.findViewById(R.id.perfWeek);
            perfMonthView = (TextView) itemView.findViewById(R.id.perfMonth);
            perfYearView = (TextView) itemView.findViewById(R.id.perfYear);

            outPerfWeekView = (TextView) itemView.findViewById(R.id.outPerfWeek);
            outPerfMonthView = (TextView) itemView.findViewById(R.id.outPerfMonth);
            outPerfYearView = (TextView) itemView.findViewById(R.id.outPerfYear);

            volaWeekView = (TextView) itemView.findViewById(R.id.volaWeek);
            volaMonthView = (TextView) itemView.findViewById(R.id.volaMonth);
            volaYearView = (TextView) itemView.findViewById(R.id.volaYear);
        }

        @Override
        public void onBindDataItem(Context context, Object dataItem, int position, int viewType) {
            // The cast assumes the adapter hands this binder only DerivativePerformanceItem
            // objects. Any other type throws ClassCastException.
            DerivativePerformanceItem item = (DerivativePerformanceItem) dataItem;

            perfEmissionView.setText(valueConverter(item.getPerformance()));
            perfWeekView.setText(valueConverter(item.getPerformance1w()));
            perfMonthView.setText(valueConverter(item.getPerformance1m()));
            perfYearView.setText(valueConverter(item.getPerformance1y()));

            outPerfWeekView.setText(valueConverter(item.getOutPerformance1w()));
            outPerfMonthView.setText(valueConverter(item.getOutPerformance1m()));
            outPerfYearView.setText(valueConverter(item.getOutPerformance1y()));

            volaWeekView.setText(valueConverter(item.getVola1w()));
            volaMonthView.setText(valueConverter(item.getVola1m()));
            volaYearView.setText(valueConverter(item.getVola1y()));
        }

        /**
         * Protected, so a subclass can change the formatting of all ten cells at once. The 2 is
         * the decimal count, and how a null value is rendered is left to NumberConverter.
         */
        protected String valueConverter(Double value) {
            return NumberConverter.format(value, 2);
        }
    }
}
