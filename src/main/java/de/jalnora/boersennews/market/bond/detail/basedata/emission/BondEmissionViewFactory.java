/*
 * Creates and fills the list cell for a bond's emission data: the binder reads the emission price,
 * date, volume and issuer name from a BondEmissionItem and formats each for display.
 */
package de.jalnora.boersennews.market.bond.detail.basedata.emission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketValueFormatter;

import serenity.data.conversion.DateConverter;
import serenity.data.conversion.NumberConverter;
import serenity.layout.view.list.RecyclerView;

public class BondEmissionViewFactory implements RecyclerView.ViewBinderFactory {

    public static final int VIEW_TYPE = 81;

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the list attaches the cell itself; the parent only supplies
        // layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_bond_basedata_emission, parent, false);
        return new ViewBinder(v);
    }

    public static class ViewBinder extends RecyclerView.ViewBinder {

        public TextView priceEmissionView;

        public TextView dateView;

        public TextView volumeView;

        /**
         * Bound to the issuer name in onBindDataItem.
         */
        public TextView issuerTypeView;

        public ViewBinder(View view) {
            super(view);
            this.priceEmissionView = (TextView) view.findViewById(R.id.priceEmissionValue);

            this.dateView = (TextView) view.findViewById(R.id.dateValue);

            this.volumeView = (TextView) view.findViewById(R.id.volumeValue);

            this.issuerTypeView = (TextView) view.findViewById(R.id.issuerTypeValue);
        }

        @Override
        public void onBindDataItem(Context context, Object dataItem, int position, int viewType) {

            // Only BondEmissionItem objects may be bound with this binder; any other data item
            // throws ClassCastException.
            BondEmissionItem item = (BondEmissionItem) dataItem;

            MarketValueFormatter marketValueFormatter = new MarketValueFormatter();

            this.priceEmissionView.setText(NumberConverter.format(item.getPriceEmission(), 2));

            this.dateView.setText(DateConverter.toGerman(item.getEmissionDatetime()));

            // The number goes through shortenVolume before formatting, but getVolumeUnit receives
            // the raw volume, so the unit is chosen from the unscaled value; the number and the
            // unit are joined with one space.
            this.volumeView.setText(marketValueFormatter.formatVolume(marketValueFormatter.shortenVolume(item
                    .getEmissionVolume())) + " " + marketValueFormatter.getVolumeUnit(item.getEmissionVolume()));

            this.issuerTypeView.setText(item.getIssuerName());
        }

    }
}
