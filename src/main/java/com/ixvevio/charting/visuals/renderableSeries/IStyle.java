/*
 * Empty marker interface that declares no members.
 */
package com.ixvevio.charting.visuals.renderableSeries;

public interface IStyle
{
}
