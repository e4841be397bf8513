package de.jalnora.boersennews.layout;

/**
 * A fragment shall implement the WithoutTabBar interface to prevent the core navigation tab bar from showing.
 */
public interface WithoutTabBar {
	
}
