package de.jalnora.boersennews.widget;

/**
 * A section separator to structure the main list with several headings.
 */
public class WidgetSectionSeparator {

}
