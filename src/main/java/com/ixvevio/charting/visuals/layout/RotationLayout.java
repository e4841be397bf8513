/*
 * Draws its children turned by one angle about their centers and reports a size that encloses the
 * turned content. onMeasure measures each child, sets its pivot and rotation, and then grows its
 * own size to the rotated bounding box. onLayout centers each child at its measured size when
 * rotated, or stretches it over the padded area when not. Touch and generic motion events are
 * mapped back through the inverse rotation before the children get them. rotationMatrix is shared
 * by event mapping and measuring, and each use resets it with setRotate first.
 */
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.core.utility.Dispatcher;

public class RotationLayout extends ViewGroup {
    /**
     * Degrees, as used by both View.setRotation and Matrix.setRotate.
     */
    private float rotationAngle = 0;

    private final Runnable layoutRunnable;
    private final RectF bounds = new RectF();
    private final Matrix rotationMatrix = new Matrix();

    public RotationLayout(Context context) {
        super(context);
        this.layoutRunnable = new Dispatcher.RequestLayoutRunnable(this);
    }

    /**
     * Applies the negative angle about this layout's center to undo the visual turn. At angle 0
     * the mapping is the identity.
     */
    private void rotateEvent(MotionEvent event) {
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();

        // reverse rotation
        rotationMatrix.setRotate(-rotationAngle, viewWidth / 2.0f, viewHeight / 2.0f);

        float[] displayRotatedPoint = new float[]{event.getX(), event.getY()};
        rotationMatrix.mapPoints(displayRotatedPoint);

        // The event is changed in place, so its location stays remapped for the caller after
        // dispatch too.
        event.setLocation(displayRotatedPoint[0], displayRotatedPoint[1]);
    }

    private boolean isRotated() {
        return 0 != rotationAngle;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        rotateEvent(event);
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        rotateEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // With no checkLayoutParams override, any params are accepted. The default fills the
        // layout.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public final float getRotationAngle() {
        return rotationAngle;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        // Inner size between the paddings. E.g. l 0, r 300 and padding 10 on each side give width
        // 280.
        final int width = (r - paddingRight) - (l + paddingLeft);
        final int height = (b - paddingBottom) - (t + paddingTop);

        if (isRotated()) {
            // children are centered within the padded area
            final int midX = width / 2 + paddingLeft;
            final int midY = height / 2 + paddingTop;

            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);

                if (child.getVisibility() != View.GONE) {
                    final int childWidth = child.getMeasuredWidth();
                    final int childHeight = child.getMeasuredHeight();

                    final int halfWidth = childWidth / 2;
                    final int halfHeight = childHeight / 2;

                    // E.g. an inner width of 280 with left padding 10 and a child 100 wide: midX
                    // 150, so the child spans 100 to 200. Its center pivot then keeps the turned
                    // drawing centered.
                    final int left = midX - halfWidth;
                    final int top = midY - halfHeight;
                    final int right = halfWidth + midX;
                    final int bottom = halfHeight + midY;

                    child.layout(left, top, right, bottom);

                }
            }
        } else {
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);

                if (child.getVisibility() != View.GONE) {
                    // Unrotated, each child fills the whole padded area, whatever its measured
                    // size.
                    final int left = paddingLeft;
                    final int top = paddingTop;
                    final int right = width + paddingLeft;
                    final int bottom = height + paddingTop;

                    child.layout(left, top, right, bottom);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        int childState = 0;

        int count = getChildCount();

        for (int i = 0; i < count; ++i) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Children get this layout's own specs, which are not reduced by the padding.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);

                int totalWidth = child.getMeasuredWidth();
                int totalHeight = child.getMeasuredHeight();

                maxWidth = Math.max(maxWidth, totalWidth);
                maxHeight = Math.max(maxHeight, totalHeight);
                childState = View.combineMeasuredStates(childState, child.getMeasuredState());

                // The center pivot plus setRotation turn the child's drawing in place. This
                // happens only here, so a new angle shows once a new measure pass runs.
                child.setPivotX(totalWidth / 2);
                child.setPivotY(totalHeight / 2);
                child.setRotation(rotationAngle);
            }
        }

        // Account for padding too
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();

        // Check against our minimum height and width
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());

        maxWidth = resolveSizeAndState(maxWidth, widthMeasureSpec, childState);
        // The children's too-small states are carried into the result, with the height part
        // shifted into the height position.
        maxHeight = resolveSizeAndState(maxHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT);

        // Replaces the size with the bounding box of the rectangle turned about its center. E.g.
        // 100 by 50 becomes 50 by 100 at 90 degrees, and about 106 by 106 at 45 degrees. This
        // happens after resolving against the specs, so the result can exceed them.
        if (isRotated()) {
            rotationMatrix.setRotate(rotationAngle, maxWidth / 2.0f, maxHeight / 2.0f);
            bounds.set(0, 0, maxWidth, maxHeight);
            rotationMatrix.mapRect(bounds);

            maxWidth = Math.round(bounds.width());
            maxHeight = Math.round(bounds.height());
        }

        setMeasuredDimension(maxWidth, maxHeight);
    }

    public final void setRotationAngle(float value) {
        // An equal angle returns early, so a repeated value queues no layout request.
        if (rotationAngle == value)
            return;
        this.rotationAngle = value;
        // Only stores the angle and hands the layout runnable to the dispatcher. Children receive
        // the angle only in onMeasure.
        Dispatcher.runOnMainThread(this.layoutRunnable);
    }
}
