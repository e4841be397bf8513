package de.jalnora.boersennews.ad.plista;

import android.content.Context;

import de.jalnora.boersennews.ad.settings.AdSettingsManager;

import java.util.List;

/**
 * Splices Plista items into adapter data unless the user has an ad-free setting.
 */
public class PlistaInserter {

    AdSettingsManager adSettingsManager;

    public PlistaInserter(Context context) {

        adSettingsManager = new AdSettingsManager(context);
    }

    /**
     * index is 1-based; it is decremented before use, so 1 inserts at the start and size()+1
     * appends.
     */
    public boolean insert(List adapterData, List<PlistaObject> plistaObjects, int index) {
        index--;

        // Don't insert, if the plistaObjects index is out of borders or when an ad free setting exists
        if (adSettingsManager.getAdSettings().isAdFree() || index < 0 || index > adapterData.size()) {
            return false;
        }

        // All objects go in as one block at the chosen position.
        adapterData.addAll(index, plistaObjects);
        return true;
    }

    public static PlistaInserter with(Context context) {
        return new PlistaInserter(context);
    }

}
