/*
 * The base for annotations drawn as a segment between two points. onDraw copies coordinates.pt1
 * and pt2 into reusable points and passes them to drawLine; subclasses implement drawLine and also
 * applyStroke. A stroke change applies the pen to the subclass paint and posts a redraw. A touch
 * counts as a hit within 14 units of the segment. The nested strategy lays the view over its whole
 * parent, draws a grip at each end, and builds the selection outline from the segment.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ViewUtil;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.PointUtil;

public abstract class LineAnnotationBase extends AnnotationBase {

    /**
     * These are scratch copies. drawLine implementations change the points they receive, for
     * example HorizontalLineAnnotation shifts x, and the copies keep coordinates untouched.
     */
    private final PointF drawPt1 = new PointF();
    private final PointF drawPt2 = new PointF();
    /**
     * The default is null. On each change the new value goes through Guard.castOrNull before
     * applyStroke, then postInvalidate requests a redraw, which may be called off the UI thread.
     */
    protected final SmartProperty<PenStyle> stroke = new SmartProperty<PenStyle>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            applyStroke((PenStyle) Guard.castOrNull(newValue, PenStyle.class));
            postInvalidate();
        }
    }, null);

    protected LineAnnotationBase(Context context) {
        super(context);

        // A ViewGroup normally skips onDraw. Clearing the will-not-draw flag lets onDraw run and
        // draw the line.
        enableDrawing();
    }

    @Override
    protected void setCoordinatesByIndex(Comparable xValue, Comparable yValue, int coordIndex) {
        // Index 0 sets the first point. Every other index, not only 1, sets the second point.
        if(coordIndex == 0) {
            setX1(xValue);
            setY1(yValue);
        } else {
            setX2(xValue);
            setY2(yValue);
        }
    }


    private void enableDrawing() {
        setWillNotDraw(false);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        // The theme's border style is offered through setValueIfUpdatable instead of setValue.
        stroke.setValueIfUpdatable(themeProvider.getAnnotationBorderStyle());
    }

    @Override
    protected IAnnotationPlacementStrategy createPlacementStrategy(CoordinateSystem coordinateSystem) {
        return new CartesianAnnotationPlacementStrategy(this, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawPt1.set(coordinates.pt1);
        drawPt2.set(coordinates.pt2);
        drawLine(canvas, drawPt1, drawPt2);
    }

    @Override
    protected boolean isPointInside(float x, float y) {
        PointF pt1 = coordinates.pt1;
        PointF pt2 = coordinates.pt2;
        float distance = PointUtil.distanceToSegment(x, y, pt1.x, pt1.y, pt2.x, pt2.y);

        // The hit distance is strictly under 14. For example, a touch 10 units above the middle of
        // a horizontal segment hits, and one 14 units away misses.
        return distance < 14;
    }

    public final PenStyle getStroke() {
        return stroke.getValue();
    }

    public final void setStroke(PenStyle penStyle) {
        stroke.setValue(penStyle);
    }

    @Override
    protected boolean hitTestAdorner(float x, float y, IHitTestable parent) {
        PointF pt = new PointF(x, y);
        // The point is first offset from the parent's view relative to this view, so the segment
        // test uses the same space as coordinates.
        ViewUtil.offsetPointRelativeTo(parent.getView(), pt, this);

        return isPointInside(pt.x, pt.y);
    }

    protected abstract void drawLine(Canvas canvas, PointF pt1, PointF pt2);

    protected abstract void applyStroke(PenStyle penStyle);

    @Override
    public void setBackgroundColor(int color) {}

    /**
     * The placement strategy shared by line annotations. It gives the view full-parent layout,
     * draws two end grips, hit-tests them, and outlines the segment as the selection.
     */
    protected static class CartesianAnnotationPlacementStrategy<T extends LineAnnotationBase> extends CartesianAnnotationPlacementStrategyBase<T> {

        protected CartesianAnnotationPlacementStrategy(LineAnnotationBase annotation, boolean allowMovementAlongXAxis) {
            super(annotation, allowMovementAlongXAxis);
        }

        @Override
        public void configureLayout(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams) {
            // Offsets are set to 0 and sizes to -1 (match parent).
            layoutParams.setOffsetX(0);
            layoutParams.setOffsetY(0);
            layoutParams.setWidth(-1);
            layoutParams.setHeight(-1);
        }

        @Override
        protected void buildSelectionPath(Path path, AnnotationCoordinates coordinates) {
            // The outline is the segment moved from surface-local to canvas coordinates by the
            // surface bounds' left and top. For example, pt1 (10,20) with bounds starting at
            // (50,30) starts at (60,50).
            PointF pt1 = coordinates.pt1;
            float x1 = pt1.x + coordinates.annotationsSurfaceBounds.left;
            float y1 = pt1.y + coordinates.annotationsSurfaceBounds.top;
            PointF pt2 = coordinates.pt2;
            float x2 = pt2.x + coordinates.annotationsSurfaceBounds.left;
            float y2 = pt2.y + coordinates.annotationsSurfaceBounds.top;

            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
        }

        @Override
        protected void drawResizeGrips(Canvas canvas, AnnotationCoordinates coordinates) {
            int left = coordinates.annotationsSurfaceBounds.left;
            int top = coordinates.annotationsSurfaceBounds.top;

            PointF pt1 = coordinates.pt1;
            float x1 = pt1.x + left;
            float y1 = pt1.y + top;
            PointF pt2 = coordinates.pt2;
            float x2 = pt2.x + left;
            float y2 = pt2.y + top;
            // Both end grips use the same grip object and the same bounds offset as the selection
            // path.
            IResizingGrip resizingGrip = annotation.getResizingGrip();
            resizingGrip.drawGrip(canvas,x1,y1);
            resizingGrip.drawGrip(canvas,x2,y2);
        }

        @Override
        protected int findGripIndex(float x, float y, AnnotationCoordinates coordinates) {
            PointF pt1 = coordinates.pt1;
            float x1 = pt1.x;
            PointF pt2 = coordinates.pt2;
            float x2 = pt2.x;
            float y1 = pt1.y;
            float y2 = pt2.y;

            int gripIndex = -1;
            IResizingGrip resizingGrip = annotation.getResizingGrip();
            if(resizingGrip.isHit(x, y, x1, y1)){
                gripIndex = 0;
            }else if(resizingGrip.isHit(x, y, x2, y2)){
                gripIndex = 1;
            }

            return gripIndex;
        }
    }
}
