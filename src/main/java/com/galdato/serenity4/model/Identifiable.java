package com.galdato.serenity4.model;

/**
 * Communicates the ability to return a unique id
 *
 */
public interface Identifiable {

    /**
     * Finder and Modifier compare this value with ==, so equal ids count as the same object.
     */
    int getId();
}
