/*
 * Drawing service that series look up through their services. Each series's draw calls are
 * bracketed by beginDrawing and endDrawing. Each draw call takes a primitive context, colours and
 * pixel coordinate buffers. The service is disposable.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.IRenderContext2D;

public interface ISeriesDrawingManager extends IDisposable
{
    void beginDrawing(IRenderContext2D context2D, ISeriesRenderPassData renderPassData);

    /**
     * FastLineRenderableSeries passes its render data's drawLine and drawPoints flags as the last
     * two arguments.
     */
    void drawLines(IDrawingContext primitiveContext, IPathColor pen, FloatValues lineXCoords, FloatValues lineYCoords, boolean drawLines, boolean drawDots);

    /**
     * Only x, high and low arrive as pixel coordinates; open and close come only as raw values.
     */
    void drawOhlcBars(IDrawingContext penPrimitiveContext, IPathColor upPen, IPathColor downPen, FloatValues xCoords,
                             FloatValues highCoords, FloatValues lowCoords, DoubleValues openValues, DoubleValues closeValues);

    void drawFastColumns(IDrawingContext primitiveContext, IPathColor upBrush, IPathColor downBrush, FloatValues xCoords, FloatValues yCoords, FloatValues yZeroCoords, boolean isSorted, boolean isSeriesEvenlyFilled, boolean isYAxisLogarithmic);

    /**
     * Takes two contexts, one for brush fills and one for pen strokes, plus the bar pixel width.
     */
    void drawThickCandlesticks(IDrawingContext brushPrimitiveContext, IPathColor upBrush, IPathColor downBrush,
                                 IDrawingContext penPrimitiveContext, IPathColor upPen, IPathColor downPen,
                                 FloatValues xCoords, FloatValues openCoords, FloatValues highCoords, FloatValues lowCoords,
                                 FloatValues closeCoords, DoubleValues openValues, DoubleValues closeValues, float width);

    /**
     * Unlike drawOhlcBars, this one receives pixel coordinates for all four prices and the bar
     * width.
     */
    void drawThickOhlcBars(IDrawingContext penPrimitiveContext, IPathColor upPen, IPathColor downPen,
                                  FloatValues xCoordsF, FloatValues openCoordsF, FloatValues highCoordsF, FloatValues lowCoordsF,
                                  FloatValues closeCoordsF, DoubleValues openValues, DoubleValues closeValues, float width);

    void endDrawing();
}
