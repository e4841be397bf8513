/*
 * Creates list cells that show a bond's key figures. onCreateViewBinder inflates the facts cell
 * layout and wraps it in a ViewBinder, which looks up nine value TextViews once in its
 * constructor. onBindDataItem then casts the bound item to BondFactsItem and writes each Double
 * figure through MarketValueFormatter.formatFigures. The accrued-interest day count is shown as a
 * plain integer.
 */
package de.jalnora.boersennews.market.bond.detail.figures.facts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketValueFormatter;

import serenity.layout.view.list.RecyclerView;

public class BondFactsViewFactory implements RecyclerView.ViewBinderFactory {

    /**
     * Differs from the coupon cell's 90, so the two cell kinds keep separate view type numbers.
     */
    public static final int VIEW_TYPE = 91;

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the list attaches the cell itself; the parent only
        // supplies the layout parameters.
        View view = inflater.inflate(R.layout.cell_bond_figures_facts, parent, false);
        return new ViewBinder(view);
    }

    /**
     * {@link BondFactsViewFactory.ViewBinder} rendering a view holding the
     * bond figures
     */
    public static class ViewBinder extends RecyclerView.ViewBinder {

        public TextView maturityYieldView;
        public TextView currentYieldView;
        public TextView accruedInterestView;
        public TextView accruedInterestDaysView;
        public TextView macaulayDurationView;
        public TextView modifyDurationView;
        public TextView convexityView;
        public TextView basePointValueView;
        public TextView interestElasticityView;

        /**
         * The lookups run once per cell, so each later bind only sets text.
         */
        public ViewBinder(View view) {
            super(view);
            maturityYieldView = (TextView) view.findViewById(R.id.maturityYieldValue);
            currentYieldView = (TextView) view.findViewById(R.id.currentYieldValue);
            accruedInterestView = (TextView) view.findViewById(R.id.accruedInterestValue);
            accruedInterestDaysView = (TextView) view.findViewById(R.id.accruedInterestDaysValue);
            macaulayDurationView = (TextView) view.findViewById(R.id.macaulayDurationValue);
            modifyDurationView = (TextView) view.findViewById(R.id.modifyDurationValue);
            convexityView = (TextView) view.findViewById(R.id.convexityValue);
            basePointValueView = (TextView) view.findViewById(R.id.basePointValueValue);
            interestElasticityView = (TextView) view.findViewById(R.id.interestElasticityValue);
        }

        @Override
        public void onBindDataItem(Context context, Object dataItem, int position, int viewType) {
            // The cast requires the bound object to be a BondFactsItem; any other object throws
            // ClassCastException.
            BondFactsItem item = (BondFactsItem) dataItem;
            // A fresh formatter is built on each bind and shared by the eight Double figures of
            // this item.
            MarketValueFormatter formatter = new MarketValueFormatter();
            // Figures that the builder found missing hold NaN, so formatFigures receives NaN
            // rather than null for them.
            maturityYieldView.setText(formatter.formatFigures(item.getMaturityYield()));
            currentYieldView.setText(formatter.formatFigures(item.getCurrentYield()));
            accruedInterestView.setText(formatter.formatFigures(item.getAccruedInterest()));
            // The int count bypasses the formatter, so a count that was never set or was missing
            // is displayed as "0".
            accruedInterestDaysView.setText(String.valueOf(item.getAccruedInterestDays()));
            macaulayDurationView.setText(formatter.formatFigures(item.getMacaulayDuration()));
            modifyDurationView.setText(formatter.formatFigures(item.getModifyDuration()));
            convexityView.setText(formatter.formatFigures(item.getConvexity()));
            basePointValueView.setText(formatter.formatFigures(item.getBasePointValue()));
            interestElasticityView.setText(formatter.formatFigures(item.getInterestElasticity()));
        }
    }

}
