/*
 * Holds one label row's state for the list adapter: the label, an optional description, and
 * selection flags that the view holder reads to pick the row mode. The factory methods set exactly
 * one of the two mode flags, while the single-argument constructor leaves both false, which the
 * holder renders as a plain row with a caret. Fields are package-visible and mutable, so the
 * holder writes the selection back into the cell when a checkbox toggles.
 */
package de.jalnora.boersennews.market.watchlist.label.edit;

import de.jalnora.boersennews.market.watchlist.label.WatchlistLabel;

import java.util.Objects;

public class WatchlistLabelCell {
	WatchlistLabel watchlistLabel;
	boolean isMultiSelectable;
	boolean isSelectable;
	boolean isSelected;
	String description;

	public WatchlistLabelCell(WatchlistLabel watchlistLabel) {
		this.watchlistLabel = watchlistLabel;
	}

	public WatchlistLabelCell(WatchlistLabel watchlistLabel, boolean isMultiSelectable, boolean isSelected) {
		this.watchlistLabel = watchlistLabel;
		this.isMultiSelectable = isMultiSelectable;
		// The two modes are exclusive here: true gives a checkbox row, false a radio row; the
		// setters can later set both flags independently.
		this.isSelectable = !isMultiSelectable;
		this.isSelected = isSelected;
	}

	public static WatchlistLabelCell multiSelectable(WatchlistLabel watchlistLabel, boolean isSelected) {
		return new WatchlistLabelCell(watchlistLabel, true, isSelected);
	}

	public static WatchlistLabelCell selectable(WatchlistLabel watchlistLabel, boolean isSelected) {
		return new WatchlistLabelCell(watchlistLabel, false, isSelected);
	}

	public String getDescription() {
		return description;
	}

	public WatchlistLabel getWatchlistLabel() {
		return watchlistLabel;
	}

	@Override
	public int hashCode() {
		// All five fields feed the hash, so toggling selection or setting a description changes
		// it.
		return Objects.hash(watchlistLabel, description, isSelectable, isMultiSelectable, isSelected);
	}

	public boolean isMultiSelectable() {
		return isMultiSelectable;
	}

	public boolean isSelectable() {
		return isSelectable;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMultiSelectable(boolean multiSelectable) {
		isMultiSelectable = multiSelectable;
	}

	public void setSelectable(boolean selectable) {
		isSelectable = selectable;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public void setWatchlistLabel(WatchlistLabel watchlistLabel) {
		this.watchlistLabel = watchlistLabel;
	}

}
