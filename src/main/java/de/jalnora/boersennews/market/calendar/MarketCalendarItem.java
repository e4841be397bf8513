/*
 * Represents one market calendar day: an id, a date string, a day name and the countries with
 * their availability. It can be parcelled through Parceler and exposes getId for the Identifiable
 * contract.
 */
package de.jalnora.boersennews.market.calendar;

import com.galdato.serenity4.model.Identifiable;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class MarketCalendarItem implements Identifiable {

    int id;
    String date;
    String dayName;
    List<MarketCalendarCountry> countryList;

    /**
     * Scans the list in order and returns the first country whose ISO code equals iso, or null if
     * none does. Each country's iso must be non-null, because equals is called on it.
     */
    public MarketCalendarCountry getCountry(String iso) {
        for (MarketCalendarCountry country : getCountryList()) {
            if (country.getIso().equals(iso)) {
                return country;
            }
        }
        return null;
    }

    public List<MarketCalendarCountry> getCountryList() {
        // A null list reads as a new empty list, so callers can iterate without a null check;
        // adding to that list does not change the item.
        return countryList == null ? new ArrayList<>() : countryList;
    }

    public String getDate() {
        // Keeps only the text before the first space, for example the date part of a date followed
        // by a time; date must be non-null.
        return date.contains(" ") ? date.split(" ")[0] : date;
    }

    public String getDayName() {
        return dayName;
    }

    @Override
    public int getId() {
        return id;
    }

    public boolean hasCountries() {
        return !getCountryList().isEmpty();
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, date, dayName, countryList);
    }

    public void setCountryList(List<MarketCalendarCountry> countryList) {
        this.countryList = countryList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public void setId(int id) {
        this.id = id;
    }

}
