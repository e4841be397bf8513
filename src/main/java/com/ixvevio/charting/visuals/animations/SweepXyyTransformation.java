/*
 * Extends the sweep to series with a second Y array. yFloats2 is saved, restored, reset and
 * written alongside X and Y, so all three stay index-aligned.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SweepXyyTransformation<T extends XyyRenderPassData> extends SweepXyTransformation<T>
{
    private final FloatValues originalY2 = new FloatValues();
    
    public SweepXyyTransformation(Class dataType)
    {
        super(dataType);
    } 

    /**
     * Follows the same append-or-overwrite rule as the X/Y writes: i may equal the size, to
     * append, but must not exceed it.
     */
    private void setSecondY(int i, float y2)
    {
        FloatValues y2Floats = ((XyyRenderPassData)renderPassData).yFloats2;
        if (y2Floats.size() == i)
        {
            y2Floats.add(y2);
        }
        else
        {
            y2Floats.set(i, y2);
        }
    }

    @Override
    protected final void restoreData()
    {
        super.restoreData();
        
        ((XyyRenderPassData)renderPassData).yFloats2.clear();

        ((XyyRenderPassData)renderPassData).yFloats2.add(originalY2.getItemsArray(), 0, originalY2.size());
    }

    @Override
    protected final void saveData()
    {
        super.saveData();
        
        originalY2.clear();
        
        originalY2.add(((XyyRenderPassData)renderPassData).yFloats2.getItemsArray(), 0, ((XyyRenderPassData)renderPassData).getPointCount());
    }

    @Override
    protected void interpolatePoint(int i, float lengthInterpolate)
    {
        super.interpolatePoint(i, lengthInterpolate);

        float y20 = originalY2.get(i - 1);
        float y21 = originalY2.get(i);

        // The second Y uses the same length fraction as X and Y, so the tips of both curves sit at
        // the same x.
        setSecondY(i, y20 + (y21 - y20) * lengthInterpolate);
    }

    @Override
    protected void copyPoint(int i)
    {
        super.copyPoint(i);

        setSecondY(i, originalY2.get(i));
    }

    @Override
    protected final void resetPoints()
    {
        // Once X and Y are cut to their first point, yFloats2 is cut to its first saved value to
        // stay aligned.
        super.resetPoints();

        ((XyyRenderPassData)renderPassData).yFloats2.clear();

        ((XyyRenderPassData)renderPassData).yFloats2.add(originalY2.get(0));
    }
}
