/*
 * Generic abstract base for legend item adapters, typed by source; it declares no members.
 */
package com.ixvevio.charting.visuals.legend;

public abstract class LegendItemsAdapter<TSource> {
}
