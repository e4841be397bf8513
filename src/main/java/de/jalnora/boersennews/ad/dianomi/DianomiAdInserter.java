package de.jalnora.boersennews.ad.dianomi;

import android.content.Context;

import de.jalnora.boersennews.ad.settings.AdSettingsManager;

import java.util.List;

/**
 * puts dianomi ads into provided list </br>
 * de.jalnora.boersennews.ad.dianomi.DianomiAdInserter </br>
 * nothing is inserted if dianomi ads are disabled or the position is out of range
 */
public class DianomiAdInserter {

    AdSettingsManager adSettingsManager;

    public DianomiAdInserter(Context context) {
        adSettingsManager = new AdSettingsManager(context);
    }

    public static DianomiAdInserter with(Context context) {
        return new DianomiAdInserter(context);
    }

    /**
     * The position is 1-based: 1 inserts at the start and list.size() + 1 appends.
     */
    public boolean insert(List list, List<DianomiAd> adList, int position) {
        // insert at index position - 1
        position = position - 1;

        // All ads are added at once, or none when Dianomi ads are turned off or the position is
        // out of range.
        if (!adSettingsManager.isDianomiAdFree() && position >= 0 && position <= list.size()) {
            list.addAll(position, adList);
            return true;
        }
        return false;
    }

}
