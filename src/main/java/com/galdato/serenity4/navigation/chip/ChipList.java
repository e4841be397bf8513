/*
 * A tagged, serializable list of chips; add(text, listener) returns the list so calls can be
 * chained.
 */
package com.galdato.serenity4.navigation.chip;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

public class ChipList extends ArrayList<ChipItem> implements Serializable {

    String tag;

    public ChipList(String tag) {
        this.tag = tag;
    }

    /**
     * An overload beside ArrayList.add(E), which still returns boolean; the chip added here has no
     * tag.
     */
    public ChipList add(String text, View.OnClickListener onClickListener) {
        add(new ChipItem(text, onClickListener));
        return this;
    }

    public String getTag() {
        return tag;
    }

    public ChipList setTag(String tag) {
        this.tag = tag;
        return this;
    }
}
