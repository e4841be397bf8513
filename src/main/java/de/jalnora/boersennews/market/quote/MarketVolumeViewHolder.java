/*
 * Fills one list row from a MarketVolume, showing its currency and its formatted volume.
 */
package de.jalnora.boersennews.market.quote;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

public class MarketVolumeViewHolder extends RecyclerView.ViewHolder<MarketVolume> {

    public MarketVolumeViewHolder(final View itemView, final RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        currencyView = itemView.findViewById(R.id.currency);
        volumeView = itemView.findViewById(R.id.volume);
    }

    NumberConverter numberConverter = new NumberConverter();

    /**
     * The list adapter returns this value from getItemViewType for MarketVolume items and matches
     * it in onCreateViewHolder to build this holder.
     */
    public static final int VIEW_TYPE = 10033;

    TextView currencyView;

    TextView volumeView;

    @Override
    public void bind(final MarketVolume item) {
        currencyView.setText(item.getCurrency());
        // A volume of exactly zero shows a dash. Any other volume is formatted with zero decimal
        // places and put in place of %value% in the string resource.
        if (item.getVolume() == 0) {
            volumeView.setText("-");
        } else {
            volumeView.setText(getString(R.string.volume_in_pieces).replace("%value%", numberConverter.format(item
                    .getVolume(), 0)));
        }
    }
}
