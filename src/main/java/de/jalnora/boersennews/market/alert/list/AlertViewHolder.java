/*
 * Binds one alert row. The instrument's shortest name and description fill the two text views, the
 * news and quote icons are tinted from the alert's flags, and a tap opens that instrument's market
 * detail.
 */
package de.jalnora.boersennews.market.alert.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.alert.Alert;
import de.jalnora.boersennews.navigation.Navigator;

public class AlertViewHolder extends RecyclerView.ViewHolder<Alert> {

    public static final int VIEW_TYPE = 1002;

    TextView descriptionView;
    TextView nameView;
    ImageView newsAlertIcon;
    ImageView quoteAlertIcon;

    public AlertViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        nameView = itemView.findViewById(R.id.name);
        descriptionView = itemView.findViewById(R.id.description);
        newsAlertIcon = itemView.findViewById(R.id.news_alert);
        quoteAlertIcon = itemView.findViewById(R.id.quote_alert);
    }

    protected void onAlertClick(Alert alert) {
        Navigator.get().openMarketDetail(getTabFragmentManager(), alert.getInstrument(), true);
    }

    @Override
    public void bind(Alert alert) {
        // Both tints are read on each bind. Each icon gets the primary color when its alert is on
        // and the beta_icon color when it is off.
        final int colorActive = ContextCompat.getColor(getContext(), R.color.primary);
        final int colorInactive = ContextCompat.getColor(getContext(), R.color.beta_icon);

        nameView.setText(alert.getInstrument().getShortestName());
        descriptionView.setText(alert.getInstrument().getDescription(getContext()));

        newsAlertIcon.setColorFilter(alert.isNewsAlertEnabled() ? colorActive : colorInactive);
        quoteAlertIcon.setColorFilter(alert.isQuoteAlertEnabled() ? colorActive : colorInactive);

        // A new listener on each bind captures this row's alert, so a recycled view opens the
        // instrument it now shows.
        itemView.setOnClickListener(view -> onAlertClick(alert));
    }

}
