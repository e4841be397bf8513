/*
 * Builds the three label display choices (all labels, without labels, hide labels) with localized
 * text and icons, and persists only whether hiding is chosen, as a boolean in a
 * SystemSettingsCache. The current choice lives in the static savedChoice, which every instance
 * shares. Call loadSavedChoice before withLabels so that withLabels reflects the stored setting.
 * saveChoice and deleteChoice update both the static field and the cache.
 */
package de.jalnora.boersennews.market.watchlist.label.settings;

import android.content.Context;

import com.galdato.serenity4.app.dialog.choice.Choice;
import com.galdato.serenity4.cache.SystemSettingsCache;

import de.jalnora.boersennews.R;

import java.util.ArrayList;
import java.util.List;

public class WatchlistLabelSettings {

    public static final String ALL_LABELS = "allLabels";
    public static final String WITHOUT_LABELS = "withoutLabels";
    public static final String HIDE_LABELS = "hideLabels";
    /**
     * Holds either the hide-labels choice or null: any other pick is stored as null, which
     * withLabels treats as showing labels.
     */
    static public Choice savedChoice;
    Context context;

    SystemSettingsCache cache;

    public WatchlistLabelSettings(Context context) {
        // String lookups use the application context so this object holds no activity, while the
        // cache is built from the context as passed.
        this.context = context.getApplicationContext();
        this.cache = new SystemSettingsCache(context);
    }

    public static WatchlistLabelSettings with(Context context) {
        return new WatchlistLabelSettings(context);
    }

    protected Choice buildChoice(String key) {
        switch (key) {
            case ALL_LABELS:
                return new Choice(key, context.getString(R.string.all_labels), R.drawable.multi_label_black);
            case WITHOUT_LABELS:
                return new Choice(key, context.getString(R.string.without_labels), R.drawable.label_outline_black);
            case HIDE_LABELS:
                return new Choice(key, context.getString(R.string.hide_labels), R.drawable.no_label_outline_black);
            // An unknown key gets the all-labels text and icon but keeps its own key, so getKey
            // still returns it.
            default:
                return new Choice(key, context.getString(R.string.all_labels), R.drawable.multi_label_black);
        }
    }

    public List<Choice> buildChoiceList() {
        List<Choice> list = new ArrayList<>();
        list.add(buildChoice(ALL_LABELS));
        list.add(buildChoice(WITHOUT_LABELS));
        list.add(buildChoice(HIDE_LABELS));
        return list;
    }

    public void deleteChoice() {
        savedChoice = null;
        cache.remove("hideWatchlistLabels");
    }

    public void loadSavedChoice() {
        // Only the hide flag is persisted, so a stored choice of either other option loads back as
        // null.
        boolean hideWatchlistLabels = cache.getBoolean("hideWatchlistLabels");
        savedChoice = hideWatchlistLabels
                ? buildChoice(WatchlistLabelSettings.HIDE_LABELS)
                : null;
    }

    public void saveChoice(Choice choice) {
        // Example: a choice keyed withoutLabels gives false, so savedChoice becomes null and the
        // cache stores false, exactly as for allLabels or a null choice.
        boolean hideWatchlistLabels = choice != null
                && choice.getKey().equals(WatchlistLabelSettings.HIDE_LABELS);
        savedChoice = hideWatchlistLabels
                ? buildChoice(WatchlistLabelSettings.HIDE_LABELS)
                : null;
        cache.putBoolean("hideWatchlistLabels", hideWatchlistLabels);
    }

    public boolean withLabels() {
        // True unless the saved choice is hide labels.
        return savedChoice == null || !savedChoice.getKey().equals(HIDE_LABELS);
    }
}
