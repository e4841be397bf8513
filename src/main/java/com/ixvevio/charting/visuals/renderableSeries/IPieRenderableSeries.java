/*
 * Pie-style series contract made of theming, the core series contract and attachment; it declares
 * no members of its own.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.core.framework.IAttachable;

public interface IPieRenderableSeries extends IThemeable, IRenderableSeriesCore, IAttachable
{
}
