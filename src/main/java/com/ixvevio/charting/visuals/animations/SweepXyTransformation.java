/*
 * Animates an X/Y series as a line drawn along its own path, in proportion to distance travelled
 * rather than to point index. saveData copies the original coordinates and attachTo sums the
 * segment lengths. resetPoints leaves only the first point. Each update then extends the render
 * data from the last fully drawn vertex, copying whole segments and ending with an interpolated
 * tip, and lastIndex and accumulatedLength carry that position between frames.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.utility.PointUtil;

public class SweepXyTransformation<T extends XyRenderPassData> extends BaseRenderPassDataTransformation<T>
{
    private final FloatValues originalX = new FloatValues();
    private final FloatValues originalY = new FloatValues();
    private float totalLength;
    /**
     * Index of the last original vertex copied in full; it only moves forward until resetPoints
     * runs.
     */
    private int lastIndex;
    /**
     * Path length up to lastIndex.
     */
    private float accumulatedLength;
    
    public SweepXyTransformation(Class dataType)
    {
        super(dataType);
    }

    private void computeTotalLength()
    {
        totalLength = 0;
        int count = ((XyRenderPassData)renderPassData).getPointCount();
        
        for (int i = 1; i < count; i++)
        {
            float x0 = originalX.get(i - 1);
            float y0 = originalY.get(i - 1);
            float x1 = originalX.get(i);
            float y1 = originalY.get(i);
            
            totalLength += PointUtil.distanceCoords(x0, y0, x1, y1);
        }
    }

    private void setPoint(int i, float x, float y)
    {
        // Appends when i equals the current size and overwrites otherwise. The moving tip at index
        // i is therefore appended once and rewritten each frame until copyPoint places the real
        // vertex there; i must not exceed the size.
        if (((XyRenderPassData)renderPassData).xFloats.size() == i)
        {
            ((XyRenderPassData)renderPassData).xFloats.add(x);
            ((XyRenderPassData)renderPassData).yFloats.add(y);
        }
        else
        {
            ((XyRenderPassData)renderPassData).xFloats.set(i, x);
            ((XyRenderPassData)renderPassData).yFloats.set(i, y);
        }
    }
    
    @Override
    public final void beginAnimation(float startProgress)
    {
        super.beginAnimation(startProgress);
        // Without attached data there are no saved points to reset to.
        if (renderPassData == null || !renderPassData.hasData())
        {
            return;
        }
        
        resetPoints();
    }

    @Override
    protected final void updateRenderPassData()
    {
        if (!renderPassData.hasData())
        {
            return;
        }
        
        // Example: points (0,0), (3,4), (6,8) give two segments of 5 and a totalLength of 10. At
        // progress 0.3 the target is 3; i=1 gives 5 > 3, so the tip becomes (1.8, 2.4) at fraction
        // 0.6. At 0.7 the target is 7: vertex (3,4) is copied with accumulatedLength 5, then the
        // tip at fraction 0.4 becomes (4.2, 5.6).
        float targetLength = totalLength * getProgress();

        int pointCount = ((XyRenderPassData)renderPassData).getPointCount();

        for (int i = lastIndex + 1; i < pointCount; i++)
        {
            float x0 = originalX.get(i - 1);
            float y0 = originalY.get(i - 1);
            float x1 = originalX.get(i);
            float y1 = originalY.get(i);
            
            float distance = PointUtil.distanceCoords(x0, y0, x1, y1);

            if (accumulatedLength + distance > targetLength)
            {
                // While progress does not decrease, accumulatedLength never exceeds targetLength,
                // so reaching this branch means distance is positive; a zero-length segment is
                // copied instead.
                float lengthInterpolate = (targetLength - accumulatedLength) / distance;

                interpolatePoint(i, lengthInterpolate);

                break;
            }
            else
            {
                copyPoint(i);
                accumulatedLength += distance;

                lastIndex = i;
            }
        }
    }

    @Override
    public void attachTo(IServiceContainer services)
    {
        super.attachTo(services);
        
        if (!renderPassData.hasData())
        {
            return;
        }
        
        // Runs after super.attachTo has saved the original points that are summed here.
        computeTotalLength();
    }

    @Override
    protected void restoreData()
    {
        ((XyRenderPassData)renderPassData).xFloats.clear();
        ((XyRenderPassData)renderPassData).yFloats.clear();

        ((XyRenderPassData)renderPassData).xFloats.add(originalX.getItemsArray(), 0, originalX.size());
        ((XyRenderPassData)renderPassData).yFloats.add(originalY.getItemsArray(), 0, originalY.size());
    }

    @Override
    protected final void restartAnimation()
    {
        resetPoints();
        computeTotalLength();
        updateRenderPassData();
    }

    @Override
    protected void saveData()
    {
        if (!renderPassData.hasData())
        {
            return;
        }
        
        originalX.clear();
        originalY.clear();
        
        int pointCount = ((XyRenderPassData)renderPassData).getPointCount();
        originalX.add(((XyRenderPassData)renderPassData).xFloats.getItemsArray(), 0, pointCount);
        originalY.add(((XyRenderPassData)renderPassData).yFloats.getItemsArray(), 0, pointCount);
    }

    protected void interpolatePoint(int i, float lengthInterpolate)
    {
        float x0 = originalX.get(i - 1);
        float y0 = originalY.get(i - 1);
        
        float x1 = originalX.get(i);
        float y1 = originalY.get(i);

        setPoint(i, x0 + (x1 - x0) * lengthInterpolate, y0 + (y1 - y0) * lengthInterpolate);
    }

    protected void copyPoint(int i)
    {
        setPoint(i, originalX.get(i), originalY.get(i));
    }

    protected void resetPoints()
    {
        lastIndex = 0;
        accumulatedLength = 0;

        ((XyRenderPassData)renderPassData).xFloats.clear();
        ((XyRenderPassData)renderPassData).yFloats.clear();

        ((XyRenderPassData)renderPassData).xFloats.add(originalX.get(0));
        ((XyRenderPassData)renderPassData).yFloats.add(originalY.get(0));
    }
}
