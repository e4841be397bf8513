/*
 * Animates open, high, low and close values as a wave that rises from a baseline across the
 * series. beginAnimation flattens all four arrays to the baseline pixel value through
 * completeWave. Each frame, applyWave then adds to every reached point the share of its original
 * offset gained since the previous frame. refresh re-saves the data and rebuilds the shape for the
 * current progress, and detach writes the saved copies back.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class WaveOhlcTransformation<T extends OhlcRenderPassData> extends WaveTransformationBase<T>
{
    /**
     * Copies of the four arrays taken at save time; applyWave measures each point's offset from
     * the baseline against them, and restoreData writes them back.
     */
    private final FloatValues originalOpen = new FloatValues();
    private final FloatValues originalHigh = new FloatValues();
    private final FloatValues originalLow = new FloatValues();
    private final FloatValues originalClose = new FloatValues();
    
    public WaveOhlcTransformation(Class dataType, double baseValue, float waveWidthFraction)
    {
        super(dataType, baseValue, waveWidthFraction);
    }
    
    @Override
    protected void restoreData()
    {
        ((OhlcRenderPassData)renderPassData).openFloats.clear();
        ((OhlcRenderPassData)renderPassData).highFloats.clear();
        ((OhlcRenderPassData)renderPassData).lowFloats.clear();
        ((OhlcRenderPassData)renderPassData).closeFloats.clear();

        ((OhlcRenderPassData)renderPassData).openFloats.add(originalOpen.getItemsArray(), 0, originalOpen.size());
        ((OhlcRenderPassData)renderPassData).highFloats.add(originalHigh.getItemsArray(), 0, originalHigh.size());
        ((OhlcRenderPassData)renderPassData).lowFloats.add(originalLow.getItemsArray(), 0, originalLow.size());
        ((OhlcRenderPassData)renderPassData).closeFloats.add(originalClose.getItemsArray(), 0, originalClose.size());
    }

    @Override
    protected void restartAnimation()
    {
        if (!renderPassData.hasData())
        {
            return;
        }
        
        // The arrays hold freshly saved data here. Each value is scaled toward the baseline by how
        // far the wave has passed its index, and points ahead of the wave are set to the baseline.
        applyStartValues(((OhlcRenderPassData)renderPassData).openFloats);
        applyStartValues(((OhlcRenderPassData)renderPassData).highFloats);
        applyStartValues(((OhlcRenderPassData)renderPassData).lowFloats);
        applyStartValues(((OhlcRenderPassData)renderPassData).closeFloats);
    }
    
    @Override
    protected void saveData()
    {
        // Computes the baseline pixel value before the arrays are copied.
        super.saveData();
        
        originalOpen.clear();
        originalHigh.clear();
        originalLow.clear();
        originalClose.clear();
        
        originalOpen.add(((OhlcRenderPassData)renderPassData).openFloats.getItemsArray(), 0, ((OhlcRenderPassData)renderPassData).getPointCount());
        originalHigh.add(((OhlcRenderPassData)renderPassData).highFloats.getItemsArray(), 0, ((OhlcRenderPassData)renderPassData).getPointCount());
        originalLow.add(((OhlcRenderPassData)renderPassData).lowFloats.getItemsArray(), 0, ((OhlcRenderPassData)renderPassData).getPointCount());
        originalClose.add(((OhlcRenderPassData)renderPassData).closeFloats.getItemsArray(), 0, ((OhlcRenderPassData)renderPassData).getPointCount());
    }

    @Override
    protected void animateFrame(float frameProgress)
    {
        // Example with waveWidth 0.5 and 4 points: index 2 starts at 2/4 × 0.5 = 0.25. Moving from
        // progress 0.4 to 0.5 adds 0.5 - 0.3 = 0.2 of its original offset, and by progress 0.75
        // the summed increments restore the full value.
        applyWave(frameProgress, ((OhlcRenderPassData)renderPassData).openFloats, originalOpen);
        applyWave(frameProgress, ((OhlcRenderPassData)renderPassData).highFloats, originalHigh);
        applyWave(frameProgress, ((OhlcRenderPassData)renderPassData).lowFloats, originalLow);
        applyWave(frameProgress, ((OhlcRenderPassData)renderPassData).closeFloats, originalClose);
    }

    @Override
    protected void completeWave()
    {
        float baseValue = getBaseValue();
        
        float[] open = ((OhlcRenderPassData)renderPassData).openFloats.getItemsArray();
        float[] high = ((OhlcRenderPassData)renderPassData).highFloats.getItemsArray();
        float[] low = ((OhlcRenderPassData)renderPassData).lowFloats.getItemsArray();
        float[] close = ((OhlcRenderPassData)renderPassData).closeFloats.getItemsArray();
        
        int count = ((OhlcRenderPassData)renderPassData).getPointCount();
        
        for (int i = 0; i < count; i++)
        {
            // Adding baseValue minus the value sets each entry to the baseline, the flat start of
            // the wave.
            open[i] += (baseValue - open[i]);
            high[i] += (baseValue - high[i]);
            low[i] += (baseValue - low[i]);
            close[i] += (baseValue - close[i]);
        }
    }
}
