/*
 * Binds one derivative to a row showing its name and three value columns. The first two columns
 * depend on the type position in the hosting DerivativeListFragment's settings. The third column
 * shows open end or the maturity date, and a click opens the market detail by ISIN.
 */
package de.jalnora.boersennews.market.derivative.list;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;

import org.joda.time.DateTime;

public class DerivativeItemViewHolder extends RecyclerView.ViewHolder<DerivativeItem> {
    /**
     * DerivativeListAdapter returns this from getItemViewType and switches on it in
     * onCreateViewHolder, so it must stay distinct from the adapter's other view types.
     */
    public static final int VIEW_TYPE = 50101;
    TextView nameView;
    TextView value1View;
    TextView value2View;
    TextView value3View;
    NumberConverter numberConverter;
    TimeConverter timeConverter;
    TimeParser timeParser;

    public DerivativeItemViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        nameView = itemView.findViewById(R.id.name);
        value1View = itemView.findViewById(R.id.value1);
        value2View = itemView.findViewById(R.id.value2);
        value3View = itemView.findViewById(R.id.value3);
        numberConverter = NumberConverter.get();
        timeParser = TimeParser.get();
        timeConverter = TimeConverter.get();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bind(DerivativeItem item) {
        nameView.setText(item.getName());
        // Type 1 is the default when the holder is not inside a DerivativeListFragment.
        int type = 1;
        if (getFragment() instanceof DerivativeListFragment) {
            type = ((DerivativeListFragment) getFragment()).getSettings().getTypePosition();
        }
        // Type 1 shows leverage with an x suffix plus kobarrier, and type 2 shows participation
        // factor with an x suffix plus pRatio. Any other value shows leverage without a suffix
        // plus the base price.
        if (type == 1) {
            value1View.setText(numberConverter.format(item.getLeverage(), 2) + "x");
            value2View.setText(numberConverter.format(item.getKobarrier(), 2));
        } else if (type == 2) {
            value1View.setText(numberConverter.format(item.getParticipationFactor(), 2) + "x");
            value2View.setText(numberConverter.format(item.getpRatio(), 2));
        } else {
            value1View.setText(numberConverter.format(item.getLeverage(), 2));
            value2View.setText(numberConverter.format(item.getBaseprice(), 2));
        }
        if (item.isOpenEnd()) {
            value3View.setText(R.string.open_end);
        } else {
            DateTime maturity = timeParser.date(item.getMaturity());
            value3View.setText(timeConverter.date(maturity));
        }
        // The listener is replaced on every bind, so a recycled row opens the ISIN of its current
        // item.
        itemView.setOnClickListener(v -> Navigator.get().openMarketDetail(getTabFragmentManager(), item.getIsin()));
    }
}
