package com.ixvevio.charting.utility;

/**
 * Marker type with no members; implementations are used only through this type.
 */
public interface IDisplayMetricsTransformer {
}
