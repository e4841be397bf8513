/*
 * Stores one chip list per tag in user settings as a single string. Entries of the form tag/flag
 * are joined by "#", where the flag is "+" for enabled and "-" for disabled, and load splits the
 * string back into those entries. Example: A enabled and B disabled are saved as "A/+#B/-".
 */
package de.jalnora.boersennews.navigation.chip.sort;

import android.content.Context;

import com.galdato.serenity4.cache.UserSettingsCache;
import com.galdato.serenity4.navigation.chip.ChipItem;
import com.galdato.serenity4.navigation.chip.ChipList;

public class ChipSortStorage {
    public static final String ATTRIBUTE_DELIMITER = "/";
    public static final String DISABLED = "-";
    public static final String ENABLED = "+";
    public static final String TAG_DELIMITER = "#";

    UserSettingsCache storage;

    public ChipSortStorage(Context context) {
        this.storage = new UserSettingsCache(context.getApplicationContext());
    }

    public static ChipSortStorage with(Context context) {
        return new ChipSortStorage(context);
    }

    /**
     * Returns null when nothing is stored for the tag, and callers use that to skip the list.
     */
    public String[] load(String chipListTag) {
        String tagString = storage.getString(chipListTag);

        if (tagString != null) {
            return tagString.split(TAG_DELIMITER);
        }

        return null;
    }

    public void save(ChipList chipList) {
        String result = "";

        for (ChipItem chipItem : chipList) {
            result += (result.length() > 0 ? TAG_DELIMITER : "") + chipItem.getTag() +
                    ATTRIBUTE_DELIMITER + (chipItem.isEnabled() ? ENABLED : DISABLED);
        }

        storage.putString(chipList.getTag(), result);
    }
}
