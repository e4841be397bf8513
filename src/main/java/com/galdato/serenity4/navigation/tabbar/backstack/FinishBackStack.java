package com.galdato.serenity4.navigation.tabbar.backstack;

/**
 * Creates a normal back press behavior.
 * Tapped positions are not added to the stack.
 */
public class FinishBackStack extends TabBarBackStack {

    @Override
    public boolean add(Integer position) {
        // Nothing is recorded, so the stack never grows past the start position and back leaves at
        // once.
        return true;
    }

}
