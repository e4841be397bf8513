package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

/**
 * Grows values from a base line toward the saved values, with a front moving left to right across
 * points.
 */
public abstract class WaveTransformationBase<T extends XSeriesRenderPassData> extends BaseRenderPassDataTransformation<T>
{
    private final double waveOffset;
    private final float waveWidth;
    private float baseValue;
    
    protected WaveTransformationBase(Class dataType, double baseValue, float waveWidthFraction)
    {
        super(dataType);
        
        // The constructor's base value is kept in data units; saveData turns it into a coordinate.
        this.waveOffset = baseValue;
        this.waveWidth = waveWidthFraction;
    }    

    @Override
    public void beginAnimation(float startProgress)
    {
        super.beginAnimation(startProgress);
        if (renderPassData == null || !renderPassData.hasData())
        {
            return;
        }
        
        // Runs after the base class update, flattening data to the base line so later per-frame
        // increments start from it.
        completeWave();
    }

    @Override
    protected final void updateRenderPassData()
    {
        if (!renderPassData.hasData())
        {
            return;
        }
        
        // Only the change since the last frame is applied, as values accumulate in place.
        float animationDelta = takeDelta();
        animateFrame(animationDelta);
    }

    @Override
    protected void saveData()
    {
        // Converts the data value to a pixel coordinate with the current Y calculator, so it must
        // be re-saved when that changes.
        baseValue = ((XSeriesRenderPassData)renderPassData).getYCalculator().getPixelValue(waveOffset);
    }

    protected void applyStartValues(FloatValues auxValues)
    {
        float progress = getProgress();
        float[] values = auxValues.getItemsArray();
        
        int count = ((XSeriesRenderPassData)renderPassData).getPointCount();
        
        for (int i = 0; i < count; i++)
        {
            // Get X position by index linearly in 0..1 range
            float xFraction = (float)i / count;
            
            // Adjust xFraction to work as culmination point
            xFraction *= 1f - waveWidth;

            // Calculate value multiplier
            if (xFraction > progress)
            {
                values[i] = baseValue;
            }
            else
            {
                // A point hit by the front reaches full value after waveWidth more progress; width
                // 0 would divide by zero.
                float propagationInterpolate = (progress - xFraction) / waveWidth;
                float valueFraction = propagationInterpolate > 1 ? 1 : propagationInterpolate;
                values[i] = baseValue + (values[i] - baseValue) * valueFraction;
            }
        }
    }

    public final float getBaseValue()
    {
        return baseValue;
    }

    protected void applyWave(float frameProgress, FloatValues auxValues, FloatValues originalAux)
    {
        float progress = getProgress();
        float[] values = auxValues.getItemsArray();
        
        int count = ((XSeriesRenderPassData)renderPassData).getPointCount();
        
        for (int i = 0; i < count; i++)
        {
            // Get X position by index linearly in 0..1 range
            float originalXFraction = (float)i / count;
            
            // Adjust xFraction to work as culmination point
            originalXFraction = originalXFraction * (1f - waveWidth);

            // Check if propagation reached the point. If not, don't consider
            if (originalXFraction <= progress)
            {
                // Build two values co-directed with wave
                float animationProgress = progress - frameProgress - originalXFraction;
                
                // Make sure that animationProgress is >= 0
                animationProgress = animationProgress < 0 ? 0 : animationProgress;
                
                // Calculate weights for two values in (0..1) range
                float valueFraction0 = animationProgress / waveWidth;
                
                // Make sure that value is <= 1
                valueFraction0 = valueFraction0 > 1f ? 1f : valueFraction0;
                
                // Calculate weights for two values in (0..1) range
                float valueFraction1 = (progress - originalXFraction) / waveWidth;
                
                // Make sure that value is <= 1
                valueFraction1 = valueFraction1 > 1f ? 1f : valueFraction1;
                
                // Calculate the displacement
                float d = originalAux.get(i) - baseValue;

                // Calculate the resulting increment of the points
                float increment = d * (valueFraction1 - valueFraction0);

                // Apply the increment
                values[i] += increment;
            }
        }
    }

    protected abstract void animateFrame(float frameProgress);
    protected abstract void completeWave();
}
