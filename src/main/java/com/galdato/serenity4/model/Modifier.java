/*
 * Edits a caller's list of Identifiable items in place, finding each item by id through Finder.
 * Each method returns this so calls can be chained.
 */
package com.galdato.serenity4.model;

import java.util.List;

/**
 * Modifier for lists with Identifiable objects.
 *
 */
public class Modifier<T extends Identifiable> {

    List<T> list;

    public Modifier(List<T> list) {
        this.list = list;
    }

    public static <T> Modifier with(List<T> list) {
        return new Modifier(list);
    }

    public Modifier remove(Identifiable object) {
        Finder finder = com.galdato.serenity4.model.Finder.with(list);
        int position = finder.findPosition(object);
        // Finder returns -1 when no id matches or the list is null, so the list is left unchanged.
        if (position >= 0) {
            list.remove(position);
        }

        return this;
    }

    public Modifier replace(Identifiable object) {
        Finder finder = com.galdato.serenity4.model.Finder.with(list);
        int position = finder.findPosition(object);
        if (position >= 0) {
            // Removing and then adding at the same index keeps the item's position.
            list.remove(position);
            list.add(position, (T) object);
        }

        return this;
    }
}
