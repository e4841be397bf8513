/*
 * Tells a list view how to match alerts across updates: by instrument id for identity, and by a
 * hash of shortest name and both flags for content.
 */
package de.jalnora.boersennews.market.alert;

import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class AlertDiff extends RecyclerView.Diff<Alert> {

    @Override
    public boolean areItemsTheSame(Alert oldItem, Alert newItem) {
        // getInstrument never returns null, so an alert without an instrument is compared by a
        // fresh empty Instrument's id.
        return oldItem.getInstrument().getId() == newItem.getInstrument().getId();
    }

    @Override
    public boolean areContentsTheSame(Alert oldItem, Alert newItem) {
        return getHash(oldItem) == getHash(newItem);
    }

    protected int getHash(Alert alert) {
        return Objects.hash(alert.getInstrument().getShortestName(), alert.isNewsAlertEnabled(), alert.isQuoteAlertEnabled());
    }
}
