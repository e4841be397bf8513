/*
 * Holds a watchlist's id, name, visibility and feature types, read from JSON by Moshi and passed
 * between screens as a Parceler parcel. getId makes it Identifiable by id.
 */
package de.jalnora.boersennews.market.watchlist;

import com.galdato.serenity4.model.Identifiable;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.user.profile.visibility.VisibilitySettings;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class WatchlistInfo implements Identifiable {
    @Json(name = "featuredTypes")
    List<WatchlistFeature> featureList = new ArrayList<>();
    int id;
    String name;
    VisibilitySettings.Visibility visibility;

    public List<WatchlistFeature> getFeatureList() {
        return featureList;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public VisibilitySettings.Visibility getVisibility() {
        return visibility;
    }

    /**
     * Matches names exactly and case-sensitively, returning at the first hit.
     */
    public boolean hasFeature(String typeName) {
        for (WatchlistFeature feature : getFeatureList()) {
            if (feature.getName().equals(typeName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Features are left out, so two instances that differ only in their features get the same
        // hash.
        return Objects.hash(id, name, visibility);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVisibility(VisibilitySettings.Visibility visibility) {
        this.visibility = visibility;
    }
}
