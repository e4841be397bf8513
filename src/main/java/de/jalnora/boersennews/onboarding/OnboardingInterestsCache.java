/*
 * Keeps the instruments picked during onboarding as one list stored under KEY in Cache. Each
 * method reads the whole list, changes it, and writes it back. get() returns a new object with no
 * fields, so all state lives in that cache entry and separate instances share it. New picks go to
 * the front of the list, and getInstrumentIdList joins their instrument ids with commas for the
 * bulk watchlist call.
 */
package de.jalnora.boersennews.onboarding;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.Finder;
import com.galdato.serenity4.model.Modifier;

import de.jalnora.boersennews.market.instrument.trending.TrendingInstrument;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to manage the interests a user has possibly chosen during onboarding.
 */
public class OnboardingInterestsCache {

    public static final String KEY = "onboardingInterests";

    public static OnboardingInterestsCache get() {
        return new OnboardingInterestsCache();
    }

    public void addInstrument(TrendingInstrument instrument) {
        List<TrendingInstrument> instruments = getInstruments();

        // Duplicates are skipped by comparing getId() through containsInstrument, so adding the
        // same instrument twice leaves the list unchanged.
        if (!containsInstrument(instrument)) {
            // Inserting at index 0 keeps the newest pick first: adding A and then B gives [B, A],
            // and the id list becomes "B,A".
            instruments.add(0, instrument);
            setInstruments(instruments);
        }
    }

    public void clear() {
        Cache.delete(KEY);
    }

    public boolean containsInstrument(TrendingInstrument instrument) {
        return Finder.with(getInstruments()).getFromList(instrument.getId()) != null;
    }

    public String getInstrumentIdList() {
        StringBuilder stringBuilder = new StringBuilder();
        List<TrendingInstrument> instruments = getInstruments();

        if (instruments.size() > 0) {
            for (TrendingInstrument instrument : instruments) {
                // A comma is added only once the builder already holds text, so there is no
                // leading comma: ids 5 and 7 give "5,7", and an empty list gives "".
                stringBuilder.append(stringBuilder.length() > 0 ? "," : "");
                stringBuilder.append(instrument.getInstrumentId());
            }
        }

        return stringBuilder.toString();
    }

    public List<TrendingInstrument> getInstruments() {
        @SuppressWarnings("unchecked")
        List<TrendingInstrument> instruments = (List<TrendingInstrument>) Cache.get(KEY);

        // A missing entry yields a new empty list that is not stored until setInstruments is
        // called.
        if (instruments == null) {
            instruments = new ArrayList<>();
        }

        return instruments;
    }

    public void removeInstrument(TrendingInstrument instrument) {
        List<TrendingInstrument> instruments = getInstruments();
        Modifier.with(instruments).remove(instrument);
        // Written back after the removal so that the cache entry reflects the change.
        setInstruments(instruments);
    }

    public void setInstruments(List<TrendingInstrument> instruments) {
        Cache.put(KEY, instruments);
    }
}
