/*
 * Adds the second Y array to the X/Y wave. Each step runs on Y through the superclass first, then
 * repeats on yFloats2 with its own saved copy, so both curves rise together from the same
 * baseline.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class WaveXyyTransformation<T extends XyyRenderPassData> extends WaveXyTransformation<T>
{
    private final FloatValues originalY2 = new FloatValues();
    
    public WaveXyyTransformation(Class dataType, double baseValue, float waveWidthFraction)
    {
        super(dataType, baseValue, waveWidthFraction);
    } 

    @Override
    protected void restoreData()
    {
        super.restoreData();
        
        ((XyyRenderPassData)renderPassData).yFloats2.clear();

        ((XyyRenderPassData)renderPassData).yFloats2.add(originalY2.getItemsArray(), 0, originalY2.size());
    }

    @Override
    protected void restartAnimation()
    {
        super.restartAnimation();
        
        // yFloats2 receives the same per-index scaling as Y for the current progress.
        applyStartValues(((XyyRenderPassData)renderPassData).yFloats2);
    }
    
    @Override
    protected void saveData()
    {
        super.saveData();
        
        originalY2.clear();
        // Copies exactly getPointCount values, the same length used for Y.
        originalY2.add(((XyyRenderPassData)renderPassData).yFloats2.getItemsArray(), 0, ((XyyRenderPassData)renderPassData).getPointCount());
    }

    @Override
    protected void animateFrame(float frameProgress)
    {
        super.animateFrame(frameProgress);

        // Uses the same frame delta as Y, so both arrays advance by the same fraction.
        applyWave(frameProgress, ((XyyRenderPassData)renderPassData).yFloats2, originalY2);
    }

    @Override
    protected void completeWave()
    {
        super.completeWave();
        
        float baseValue = getBaseValue();
        
        float[] y2 = ((XyyRenderPassData)renderPassData).yFloats2.getItemsArray();
        
        int count = ((XyyRenderPassData)renderPassData).getPointCount();
        
        for (int i = 0; i < count; i++)
        {
            // Sets each second Y value to the baseline, as super.completeWave did for Y.
            y2[i] += (baseValue - y2[i]);
        }
    }
}
