/*
 * Binds one MarketCalendarCountry into a list row: a flag image, the trimmed name, and an
 * availability icon and label that share one color from the enum. Views are looked up once in the
 * constructor and reused on every bind.
 */
package de.jalnora.boersennews.market.calendar;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;

public class MarketCalendarCountryViewHolder extends RecyclerView.ViewHolder<MarketCalendarCountry> {

    public static final int VIEW_TYPE = 1141;

    ImageView flagView;
    TextView nameView;
    ImageView iconView;
    TextView availabilityView;

    public MarketCalendarCountryViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
        flagView = view.findViewById(R.id.flag);
        nameView = view.findViewById(R.id.name);
        iconView = view.findViewById(R.id.icon);
        availabilityView = view.findViewById(R.id.availability);
    }

    @Override
    public void bind(MarketCalendarCountry item) {
        if (item.hasFlagUrl()) {
            Picasso.get()
               .load(item.getFlagUrl())
               .into(flagView);
            flagView.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE rather than GONE keeps the flag's space, so names stay aligned whether or
            // not a country has a flag.
            flagView.setVisibility(View.INVISIBLE);
        }
        // The name must be non-null; trim drops surrounding whitespace before display.
        nameView.setText(item.getName().trim());
        MarketCalendarCountry.Availability availability = item.getAvailability();
        Picasso.get()
               .load(availability.getIcon())
               .into(iconView);
        // One color tints both the icon and the label text; for CLOSED, for example, both use
        // R.color.negative.
        int color = availability.getColor(getContext());
        iconView.setImageTintList(ColorStateList.valueOf(color));
        availabilityView.setText(availability.getText(getContext()));
        availabilityView.setTextColor(color);
    }

}
