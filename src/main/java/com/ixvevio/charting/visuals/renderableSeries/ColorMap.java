/*
 * Abstract class that declares no members.
 */
package com.ixvevio.charting.visuals.renderableSeries;

public abstract class ColorMap {
}
