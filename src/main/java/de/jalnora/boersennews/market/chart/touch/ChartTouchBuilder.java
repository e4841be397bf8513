/*
 * Builds the touch interaction modifiers for a chart: a rollover that shows a tooltip for the
 * selected series, and a zoom set that pinches along the X axis and drags the X axis. Each call
 * creates new modifier instances, and neither builder reads its ChartData argument.
 */
package de.jalnora.boersennews.market.chart.touch;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.model.ChartModifierCollection;
import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.modifiers.PinchZoomModifier;
import com.ixvevio.charting.modifiers.RolloverModifier;
import com.ixvevio.charting.modifiers.SourceMode;
import com.ixvevio.charting.modifiers.XAxisDragModifier;

import de.jalnora.boersennews.market.chart.data.ChartData;

import java.util.Collection;

public class ChartTouchBuilder {
    /**
     * Returns a new builder on each call; the builder holds no state.
     */
    public static ChartTouchBuilder get() {
        return new ChartTouchBuilder();
    }

    public RolloverModifier buildRollover(ChartData input) {
        RolloverModifier rollover = new RolloverModifier();
        rollover.setSourceMode(SourceMode.SelectedSeries);
        rollover.setShowTooltip(true);
        rollover.setUseInterpolation(false);
        return rollover;
    }

    public Collection<IChartModifier> buildZoom(ChartData input) {
        Collection<IChartModifier> controls = new ChartModifierCollection();

        PinchZoomModifier mtz = new PinchZoomModifier();
        // Limiting the pinch to the X direction zooms the time range while leaving the Y range
        // unchanged.
        mtz.setDirection(Direction2D.XDirection);
        controls.add(mtz);

        XAxisDragModifier xadm = new XAxisDragModifier();
        controls.add(xadm);

        return controls;
    }
}
