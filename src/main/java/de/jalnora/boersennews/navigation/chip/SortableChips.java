package de.jalnora.boersennews.navigation.chip;

/**
 * Marker interface for a {@link ChipContainerFragment ChipContainerFragment} whose chips can be sorted.
 */
public interface SortableChips { }
