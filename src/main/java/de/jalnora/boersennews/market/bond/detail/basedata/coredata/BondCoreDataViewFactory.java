/*
 * Creates and fills the list cell for a bond's core data. onCreateViewBinder inflates the cell
 * layout and hands it to ViewBinder, which looks up its text views once. onBindDataItem then casts
 * the data item to BondCoreDataItem and writes the identifiers, bond type, issuer, issuer type,
 * nominal value and maturity into those views, passing the nominal value and the date through
 * helper formatters.
 */
package de.jalnora.boersennews.market.bond.detail.basedata.coredata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketValueFormatter;

import serenity.data.conversion.DateConverter;
import serenity.layout.view.list.RecyclerView;

public class BondCoreDataViewFactory implements RecyclerView.ViewBinderFactory {

    public static final int VIEW_TYPE = 80;

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {

        // attachToRoot is false so the list attaches the inflated cell itself; the parent only
        // supplies layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_bond_basedata_coredata, parent, false);

        return new ViewBinder(v);
    }

    public static class ViewBinder extends RecyclerView.ViewBinder {

        public TextView wknIsinView;

        public TextView bondTypeView;

        public TextView issuerView;

        public TextView issuerTypeView;
        
        public TextView nominalView;

        public TextView maturityView;

        public ViewBinder(View view) {
            super(view);

            // The wknValue view shows both identifiers as joined by getWknAndIsin, not the WKN
            // alone.
            this.wknIsinView = (TextView) view.findViewById(R.id.wknValue);
            
            this.bondTypeView = (TextView) view.findViewById(R.id.bondTypeValue);

            this.issuerView = (TextView) view.findViewById(R.id.issuerValue);

            this.issuerTypeView = (TextView) view.findViewById(R.id.issuerTypeValue);

            this.nominalView = (TextView) view.findViewById(R.id.nominalValue);

            this.maturityView = (TextView) view.findViewById(R.id.maturityValue);
        }

        @Override
        public void onBindDataItem(Context context, Object dataItem, int position, int viewType) {
            // The cast assumes only BondCoreDataItem objects are bound with this binder; any other
            // data item throws ClassCastException.
            BondCoreDataItem item = (BondCoreDataItem) dataItem;
            
            MarketValueFormatter marketValueFormatter = new MarketValueFormatter();

            this.wknIsinView.setText(getWknAndIsin(item));
            
            this.bondTypeView.setText(item.getBondType());

            this.issuerView.setText(item.getIssuer());

            this.issuerTypeView.setText(item.getIssuerType());
            
            this.nominalView.setText(String.valueOf(marketValueFormatter.formatVolume(item.getNominalValue())));

            this.maturityView.setText(DateConverter.toGerman(item.getMaturity()));
            
        }

        /**
         * Joins the identifiers that are present. With WKN "W" and ISIN "I" it returns "W, I", a
         * single non-null identifier is returned as is, and when both are null the result is an
         * empty string.
         */
        public String getWknAndIsin(BondCoreDataItem bondCoreDataItem) {

            String wknAndIsinText = "";

            if (bondCoreDataItem.getWkn() == null || bondCoreDataItem.getIsin() == null) {

                if (bondCoreDataItem.getWkn() != null)
                    wknAndIsinText = bondCoreDataItem.getWkn();
                else if (bondCoreDataItem.getIsin() != null)
                    wknAndIsinText = bondCoreDataItem.getIsin();

            } else {

                wknAndIsinText = bondCoreDataItem.getWkn() + ", " + bondCoreDataItem.getIsin();

            }

            return wknAndIsinText;
        }
    }

}
