package com.galdato.serenity4.navigation.tabbar.backstack;

/**
 * Creates a full back press behavior, every tapped position is kept in the stack.
 */
public class FullBackStack extends TabBarBackStack {

}
