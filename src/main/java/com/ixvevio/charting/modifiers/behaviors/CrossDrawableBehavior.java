/*
 * Draws a small X-shaped cross centred on the current touch point, on the modifier's canvas. The
 * cross size is set in attachTo by converting a dimension of 5 through the display metrics
 * transformer, so it stays 0 until the behavior is attached.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.ixvevio.charting.modifiers.IChartModifierCore;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.core.IServiceContainer;

public class CrossDrawableBehavior<T extends IChartModifierCore> extends DrawableBehavior<T> {

    private final Path path = new Path();
    public final Paint paint = new Paint();

    private float crossSize;

    public CrossDrawableBehavior(Class<T> modifierType) {
        super(modifierType);
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);

        final IDisplayMetricsTransformer transformer = (IDisplayMetricsTransformer) services.getService(IDisplayMetricsTransformer.class);
        // crossSize is the half-width of the cross. For example, a touch at (100, 50) with
        // crossSize 10 draws the diagonals (90,40)-(110,60) and (90,60)-(110,40).
        crossSize = transformer.transformDimension(5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(!shouldDraw()){
            return;
        }

        final PointF currentPoint = touchPoint;

        final float x = currentPoint.x;
        final float y = currentPoint.y;

        path.moveTo(x - crossSize, y - crossSize);
        path.lineTo(x + crossSize, y + crossSize);
        path.moveTo(x - crossSize, y + crossSize);
        path.lineTo(x + crossSize, y - crossSize);

        canvas.drawPath(path, paint);

        // Rewinding drops this frame's segments so the next draw does not pile new lines on top of
        // old ones, while the path object is reused.
        path.rewind();
    }
}
