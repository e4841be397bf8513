/*
 * Full contract for a series bound to an x and a y axis. It gives access to the data source, hit
 * testing, range calculation, per-pass render data, the update and render locks, the point marker
 * and the stroke colour. updateRenderPass takes both axes and the pass state, and
 * getRenderPassData exposes the buffer it fills for drawing.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.animations.IRenderPassDataTransformation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ISeriesInfoProvider;
import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.charting.visuals.rendering.IUpdatable;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.IDrawable;

public interface IRenderableSeries extends IThemeable, IRenderableSeriesCore, IRenderSurfaceChangedListener, IUpdatable,
        IDrawable
{
    IDataSeries getDataSeries();

    boolean isHitTestable();

    /**
     * Writes its findings into the supplied HitTestInfo rather than returning a new one.
     */
    void hitTest(HitTestInfo result, float xPixels, float yPixels);

    ISeriesInfoProvider getSeriesInfoProvider();

    IAxis getXAxis();

    IAxis getYAxis();

    String getXAxisId();

    String getYAxisId();

    /**
     * The boolean picks whether the range is computed for the y axis or the x axis.
     */
    IRange calculateRange(ICoordinateCalculator calculator, boolean yAxis);

    IRange getDataRange();

    void setDataTransformation(IRenderPassDataTransformation dataTransformation);

    /**
     * Receives both axes together with the pass state.
     */
    void updateRenderPass(IAxis xAxis, IAxis yAxis, RenderPassState renderPassState);

    ISeriesRenderPassData getRenderPassData();

    /**
     * The update lock and the render lock are separate objects.
     */
    IReadWriteLock getUpdateLock();

    IReadWriteLock getRenderLock();

    IPointMarker getPointMarker();

    /**
     * OhlcRenderableSeriesBase returns the up pen's colour here, or -1 when no up pen is set.
     */
    int getStrokeColor();
}
