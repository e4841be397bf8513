/*
 * Contract for objects that supply an array of list positions.
 */
package com.galdato.serenity4.view.list.position;

public interface Positioner {

    Integer[] getPositionList();
}
