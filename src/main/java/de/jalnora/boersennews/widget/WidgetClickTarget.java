package de.jalnora.boersennews.widget;

/**
 * Integer codes for what a widget click opens; each value must stay distinct so the targets can be
 * told apart.
 */
public class WidgetClickTarget {

    /**
     * An item from the list which launches another view (e.g. an instrument detail view) with click.
     */
    public static final int INSTRUMENT = 101;

    /**
     * An item which launches a website with click.
     */
    public static final int WEBSITE = 102;

    /**
     * The news button launches an external view.
     */
    public static final int NEWS = 103;

    /**
     * The trading tip item launches an external view.
     */
    public static final int TRADING_TIP_LANDING = 104;

    /**
     * The ad-free item launches an external view.
     */
    public static final int AD_FREE_LANDING = 105;
}
