/*
 * Hit-tests error bar series against their stored pixel coordinates. hitTest builds a rectangle
 * around the point at hitTestInfo.pointIndex, spanning the low to high coordinate along the error
 * direction and a half width across it, then checks whether the touch falls inside.
 * verticalSliceHitTest checks only the horizontal distance. Both read the ErrorBarsRenderPassData
 * held by the base class, so pointIndex must already name a point within its coordinate buffers.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.ErrorDirection;
import com.ixvevio.charting.visuals.renderableSeries.ErrorMode;
import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.drawing.utility.PointUtil;

public class ErrorBarsHitProvider extends HitProviderBase<ErrorBarsRenderPassData> {
    public ErrorBarsHitProvider() {
        super(ErrorBarsRenderPassData.class);
    }

    @Override
    public void hitTest(HitTestInfo hitTestInfo) {
        PointF sp = hitTestInfo.hitTestPoint;
        float x = sp.x;
        float y = sp.y;

        int index = hitTestInfo.pointIndex;

        float centerX = ((ErrorBarsRenderPassData) this.renderPassData).xCoords.get(index);
        float lowHorizontalCoord = ((ErrorBarsRenderPassData) this.renderPassData).yCoords.get(index);
        float lowVerticalCoord = ((ErrorBarsRenderPassData) this.renderPassData).lowCoords.get(index);
        float highVerticalCoord = ((ErrorBarsRenderPassData) this.renderPassData).highCoords.get(index);

        // Takes half of whichever is larger, the touch radius or the bar width, so thin bars still
        // get a usable target. A radius of 20 and a width of 8 give 10 pixels on each side.
        float absoluteBarWidth = Math.max(hitTestInfo.hitTestRadius, ((ErrorBarsRenderPassData) this.renderPassData).barWidth) / 2.0F;

        boolean isHorizontalErrorBars = ((ErrorBarsRenderPassData) this.renderPassData).direction == ErrorDirection.Horizontal;

        // Both edges start as the touch coordinate along the error axis, so an edge kept at this
        // value lies exactly at the touch and does not limit the test.
        float highCoordinate = isHorizontalErrorBars ? x : y;
        float lowCoordinate = isHorizontalErrorBars ? x : y;

        // ErrorMode.High replaces the low edge, ErrorMode.Low the high edge, with the touch coordinate
        highCoordinate = (((ErrorBarsRenderPassData) this.renderPassData).errorMode == ErrorMode.Low) ? highCoordinate : highVerticalCoord;
        lowCoordinate = (((ErrorBarsRenderPassData) this.renderPassData).errorMode == ErrorMode.High) ? lowCoordinate : lowVerticalCoord;

        // Horizontal bars span x between the two edges and y within the half width around yCoords.
        // Vertical bars span x within the half width around xCoords and y between the two edges.
        hitTestInfo.isHit = (isHorizontalErrorBars ?
                PointUtil.isPointInRect(x, y, highCoordinate, lowHorizontalCoord - absoluteBarWidth, lowCoordinate, lowHorizontalCoord + absoluteBarWidth) :
                PointUtil.isPointInRect(x, y, centerX - absoluteBarWidth, lowCoordinate, centerX + absoluteBarWidth, highCoordinate));

        // isWithinDataBounds depends only on horizontal proximity and is set independently of
        // isHit.
        hitTestInfo.isWithinDataBounds = HitTestHelper.isNearX(hitTestInfo, (XSeriesRenderPassData) this.renderPassData, absoluteBarWidth);
    }

    @Override
    public void verticalSliceHitTest(HitTestInfo hitTestInfo) {
        hitTestInfo.isWithinDataBounds = HitTestHelper.isWithinSeriesRange(hitTestInfo.hitTestPoint, renderableSeries, this.renderPassData);
        // In a vertical slice, only the bar width sets the tolerance, without the touch radius.
        hitTestInfo.isHit = HitTestHelper.isNearX(hitTestInfo, (XSeriesRenderPassData) this.renderPassData, ((ErrorBarsRenderPassData) this.renderPassData).barWidth / 2.0F);
    }
}
