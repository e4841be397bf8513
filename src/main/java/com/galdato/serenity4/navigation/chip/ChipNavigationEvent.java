/*
 * Event object that carries only an int hash, readable through getHash.
 */
package com.galdato.serenity4.navigation.chip;

public class ChipNavigationEvent {

    int hash;

    public ChipNavigationEvent(int hash) {
        this.hash = hash;
    }

    @SuppressWarnings("unused")
    public int getHash() {
        return hash;
    }
}
