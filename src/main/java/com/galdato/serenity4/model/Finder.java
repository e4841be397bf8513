package com.galdato.serenity4.model;

import java.util.List;

/**
 * Finder for Identifiable objects in Lists
 *
 * @param <T> Object containing an id
 */
public class Finder<T> {

    List<T> list;

    public Finder(List<T> list) {
        this.list = list;
    }

    /**
     * Return a new Finder instance
     *
     * @param list
     * @return Finder
     */
    public static <T> Finder with(List<T> list) {
        return new Finder(list);
    }

    /**
     * Find the position of a given object in the list
     *
     * @param object
     * @return index
     */
    public int findPosition(Identifiable object) {
        // Matches by id only, so a different instance with the same id is found.
        return findPosition(object.getId());
    }

    /**
     * Return the corresponding object from the list
     *
     * @param object
     * @return Identifiable
     */
    public Identifiable getFromList(Identifiable object) {
        if (list != null) {
            for (Object tmpObject : list) {
                if (tmpObject instanceof Identifiable) {
                    Identifiable tmpIdentifiable = (Identifiable) tmpObject;
                    // Ids are compared with ==. The first match in list order is returned, and
                    // elements that are not Identifiable are skipped.
                    if (tmpIdentifiable.getId() == object.getId()) {
                        return tmpIdentifiable;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Find the position of a given object id in the list
     *
     * @param id
     * @return index
     */
    public int findPosition(int id) {
        // Stays -1 for a null list or when nothing matches.
        int position = -1;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof Identifiable) {
                    Identifiable tmpObject = (Identifiable) list.get(i);
                    if (tmpObject.getId() == id) {
                        // The loop does not break, so with duplicate ids the last matching index
                        // is returned. This differs from getFromList, which returns the first.
                        position = i;
                    }
                }
            }
        }
        return position;
    }

    /**
     * Return the corresponding object from the list
     *
     * @param id
     * @return Identifiable
     */
    public Identifiable getFromList(int id) {
        if (list != null) {
            for (Object tmpObject : list) {
                if (tmpObject instanceof Identifiable) {
                    Identifiable tmpIdentifiable = (Identifiable) tmpObject;
                    if (tmpIdentifiable.getId() == id) {
                        return tmpIdentifiable;
                    }
                }
            }
        }
        return null;
    }
}
