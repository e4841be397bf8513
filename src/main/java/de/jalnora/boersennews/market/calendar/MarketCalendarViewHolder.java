/*
 * Binds one MarketCalendarItem into a day row: the day of month and short month name parsed from
 * the item's date, the day name, and previews for the "DE" and "US" countries. Whether the row is
 * interactive depends on the hosting fragment. Only a fragment that implements
 * OnMarketCalendarDetailClickListener gives the row a ripple, a caret, click handling and country
 * previews; otherwise all of these are removed. bind resets each of these on every call, so a
 * recycled row never shows the state of its previous item.
 */
package de.jalnora.boersennews.market.calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.calendar.detail.OnMarketCalendarDetailClickListener;

import org.joda.time.DateTime;

public class MarketCalendarViewHolder extends RecyclerView.ViewHolder<MarketCalendarItem> {

    public static final int VIEW_TYPE = 1140;

    TextView dayView;
    TextView monthView;
    TextView dayNameView;

    View germanyPreview;
    ImageView germanyFlagView;
    TextView germanyAvailabilityView;

    View usaPreview;
    ImageView usaFlagView;
    TextView usaAvailabilityView;

    View caretIcon;

    public MarketCalendarViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);

        dayView = view.findViewById(R.id.day);
        monthView = view.findViewById(R.id.month);
        dayNameView = view.findViewById(R.id.day_name);

        germanyPreview = view.findViewById(R.id.germany_preview);
        germanyFlagView = view.findViewById(R.id.germany_flag);
        germanyAvailabilityView = view.findViewById(R.id.germany_availability);

        usaPreview = view.findViewById(R.id.usa_preview);
        usaFlagView = view.findViewById(R.id.usa_flag);
        usaAvailabilityView = view.findViewById(R.id.usa_availability);

        caretIcon = view.findViewById(R.id.caret);
    }

    /**
     * The answer depends on the fragment type rather than the item, so within one list either
     * every row is clickable or none is.
     */
    protected boolean isClickable() {
        return getFragment() instanceof OnMarketCalendarDetailClickListener;
    }

    protected void onItemClick(MarketCalendarItem item) {
        ((OnMarketCalendarDetailClickListener) getFragment()).onMarketCalendarDetailClick(item);
    }

    protected void setClickListener(MarketCalendarItem item) {
        if (isClickable()) {
            itemView.setClickable(true);
            itemView.setFocusable(true);
            // Each branch sets clickability, focus, background, listener and caret, so a recycled
            // row never keeps the other branch's state.
            itemView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ripple));
            // The lambda captures this bind's item and replaces any listener left from a previous
            // item.
            itemView.setOnClickListener(view -> onItemClick(item));
            caretIcon.setVisibility(View.VISIBLE);
        }
        else {
            itemView.setClickable(false);
            itemView.setFocusable(false);
            itemView.setBackground(null);
            itemView.setOnClickListener(null);
            caretIcon.setVisibility(View.GONE);
        }
    }

    protected void setCountryPreview(MarketCalendarItem item) {
        // Previews appear only in clickable lists whose item has countries. A missing country
        // hides only its own preview through the null branch below; for example, an item listing
        // only "DE" shows the Germany preview and hides the USA one.
        if (isClickable() && item.hasCountries()) {
            setCountryPreview(item.getCountry("DE"), germanyPreview, germanyFlagView, germanyAvailabilityView);
            setCountryPreview(item.getCountry("US"), usaPreview, usaFlagView, usaAvailabilityView);
        }
        else {
            germanyPreview.setVisibility(View.GONE);
            usaPreview.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(MarketCalendarItem item) {
        // TimeParser receives getDate's result, the text before any space. The day is shown
        // without zero padding, so the 5th shows as "5", and the month as its short text.
        DateTime dateTime = TimeParser.get()
                                      .date(item.getDate());
        String day = String.valueOf(dateTime.getDayOfMonth());
        String month = dateTime.monthOfYear()
                               .getAsShortText();
        dayView.setText(day);
        monthView.setText(month);
        dayNameView.setText(item.getDayName());

        setCountryPreview(item);

        setClickListener(item);
    }

    protected void setCountryPreview(MarketCalendarCountry item, View outerView, ImageView flagView, TextView availabilityView) {
        // A null country hides the whole preview block; otherwise the flag, the label and the
        // label's color all come from that country's availability.
        if (item != null) {
            MarketCalendarCountry.Availability availability = item.getAvailability();
            int color = availability.getColor(getContext());
            Picasso.get()
                   .load(item.getFlagUrl())
                   .into(flagView);
            availabilityView.setText(availability.getText(getContext()));
            availabilityView.setTextColor(color);
            outerView.setVisibility(View.VISIBLE);
        }
        else {
            outerView.setVisibility(View.GONE);
        }
    }

}
