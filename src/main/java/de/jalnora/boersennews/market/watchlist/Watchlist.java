/*
 * Holds one watchlist: its label info with id, name, visibility and features, its items, an id
 * list, a count and a sort setting. Fields are filled by Moshi through the @Json names and copied
 * by Parceler. Most getters delegate to the info object, and several null fields fall back to
 * fresh defaults.
 */
package de.jalnora.boersennews.market.watchlist;

import android.content.Context;

import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.model.Identifiable;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.watchlist.options.WatchlistSortSetting;
import de.jalnora.boersennews.user.profile.visibility.VisibilitySettings;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Watchlist implements Identifiable {
  @Json(name = "label")
  WatchlistInfo info = new WatchlistInfo();
  @Json(name = "instrumentList")
  List<WatchlistItem> instrumentList;
  List<Integer> instrumentIdList;
  @Json(name = "count")
  int instrumentCount;
  @Json(name = "options")
  WatchlistSortSetting sortSetting;

  /**
   * Returns false when the id list was never set.
   */
  public boolean containsInstrument(int instrumentId) {
    return instrumentIdList != null && instrumentIdList.contains(instrumentId);
  }

  /**
   * Returns null when no feature in the label info has exactly this name.
   */
  public WatchlistFeature findFeature (String name) {
    for (WatchlistFeature feature : info.getFeatureList())
      if (feature.getName().equals(name)) return feature;
    return null;
  }

  /**
   * Chooses the text by count: 0 gives the empty-watchlist string, 1 the singular form, and any
   * other count the plural form. For example, with 3 the %count% placeholder is replaced by the
   * formatted "3".
   */
  public String getDescription (Context context) {
    int count = getInstrumentCount();
    if (count == 0) return context.getString(R.string.no_watchlist);
    return context.getString(count == 1 ? R.string.watchlist_instrument_count_1 : R.string.watchlist_instrument_count)
      .replace("%count%", NumberConverter.get().format(count));
  }

  @Override
  public int getId() {
    return info.getId();
  }

  public int getInstrumentCount() {
    return instrumentCount;
  }

  public List<Integer> getInstrumentIdList() {
    return instrumentIdList;
  }

  /**
   * When the list is null, a new empty list is returned each time without being stored, so adding
   * to it does not change the watchlist.
   */
  public List<WatchlistItem> getInstrumentList() {
    return instrumentList == null ? new ArrayList<>() : instrumentList;
  }

  public String getName() {
    return info.getName();
  }

  public WatchlistSortSetting getSortSetting() {
    // As above, the default setting is not kept, so changes made to it are lost.
    return sortSetting == null ? new WatchlistSortSetting() : sortSetting;
  }

  public VisibilitySettings.Visibility getVisibility() {
    return info.getVisibility();
  }

  protected boolean hasFeature (String feature) {
    return info.hasFeature(feature);
  }

  @Override
  public int hashCode () {
    return Objects.hash(getId(), getName(), instrumentCount, instrumentList, instrumentIdList, getVisibility(), sortSetting, info.featureList);
  }

  /**
   * Membership is read from the label info's feature names: "watch" here, "widget" and "home"
   * below.
   */
  public boolean isInWatchApp() {
    return hasFeature("watch");
  }

  public boolean isInWidget() {
    return hasFeature("widget");
  }

  public boolean isOnStartpage () {
    return hasFeature("home");
  }

  public void setInstrumentIdList(List<Integer> instrumentIdList) {
    this.instrumentIdList = instrumentIdList;
  }

  public void setInstrumentList (List<WatchlistItem> instrumentList) {
    this.instrumentList = instrumentList;
  }

  public void setName (String name) {
    info.setName(name);
  }

  public void setSortSetting(WatchlistSortSetting sortSetting) {
    this.sortSetting = sortSetting;
  }
}
