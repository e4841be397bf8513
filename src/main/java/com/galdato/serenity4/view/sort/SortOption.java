/*
 * A sort option that adds nothing to its Choice parent; the static with() is shorthand for the
 * constructor.
 */
package com.galdato.serenity4.view.sort;

import com.galdato.serenity4.app.dialog.choice.Choice;

public class SortOption extends Choice {

    public SortOption(String key, String label, int icon) {
        super(key, label, icon);
    }

    public static SortOption with(String key, String label, int icon) {
        return new SortOption(key, label, icon);
    }
}
