/*
 * Places each child at an absolute pixel offset from the left/top or the right/bottom edge, with
 * alignment bits choosing which point of the child sits at that offset. Children are measured
 * without limits, while the container sizes itself only from its own spec and suggested minimum.
 * During layout, each visible child's index goes into a bucket for its zIndex. After the pass, the
 * buckets are flattened in ascending zIndex order into drawingOrder, which getChildDrawingOrder
 * returns, so lower zIndex children are drawn first. LayoutParams packs the anchor sides and
 * alignments into two bit fields that its setters keep consistent.
 */
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.core.model.IntegerValues;

public class CanvasLayout extends ViewGroup
{
    /**
     * Child indices in drawing order, used only when it holds one entry per child.
     */
    private final IntegerValues drawingOrder = new IntegerValues();
    // child indices grouped by z-index, flattened into drawingOrder after each layout pass
    private final SparseArray<IntegerValues> zOrderBuckets = new SparseArray<IntegerValues>();

    public CanvasLayout(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        // Without this, the framework never asks getChildDrawingOrder and draws children in index
        // order.
        setChildrenDrawingOrderEnabled(true);
    }

    public CanvasLayout(final Context context)
    {
        super(context);
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Returns the bucket for a zIndex, creating it on first use. Buckets stay in the array, empty,
     * between passes, so later passes reuse them.
     */
    private IntegerValues getZOrderBucket(int zIndex)
    {
        IntegerValues bucket = zOrderBuckets.get(zIndex);
        if (null == bucket)
        {
            bucket = new IntegerValues();
            zOrderBuckets.append(zIndex, bucket);
        }
        return bucket;
    }

    private void rebuildDrawingOrder()
    {
        drawingOrder.clear();
        final int bucketCount = zOrderBuckets.size();
        // SparseArray keeps its keys ascending, so buckets are visited from the lowest to the
        // highest zIndex. E.g. children 0 and 2 at zIndex 1 and child 1 at zIndex 0 give drawing
        // order 1, 0, 2.
        for (int i = 0; i < bucketCount; i++)
        {
            final IntegerValues zOrderBucket = zOrderBuckets.valueAt(i);
            drawingOrder.add(zOrderBucket.getItemsArray(), 0, zOrderBucket.size());
            // Emptying each bucket here lets the next onLayout refill it from scratch without
            // duplicates.
            zOrderBucket.clear();
        }
    }

    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams p)
    {
        // The framework converts any other params through
        // generateLayoutParams(ViewGroup.LayoutParams), and the cast in onLayout relies on that.
        return p instanceof LayoutParams;
    }

    /**
     * Overridable point where each visible child receives the bounds computed in onLayout, in this
     * container's coordinates.
     */
    protected void layoutChild(final View child, final int childLeft, final int childTop, final int childRight, final int childBottom)
    {
        child.layout(childLeft, childTop, childRight, childBottom);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        return new CanvasLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(final AttributeSet attributeSet)
    {
        return new LayoutParams(getContext(), attributeSet);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index)
    {
        // GONE children get no bucket entry, so while any child is GONE the sizes differ and plain
        // index order is used.
        if (drawingOrder.size() == childCount)
        {
            return drawingOrder.get(index);
        }
        return index;
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
    {
        final int childCount = getChildCount();
        // Offsets are measured inside this box from its top-left corner at 0,0. Padding is not
        // applied.
        final int parentWidth = right - left;
        final int parentHeight = bottom - top;

        for (int i = 0; i < childCount; i++)
        {
            final View child = getChildAt(i);

            if (child.getVisibility() != GONE)
            {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                final int anchorFlags = lp.anchorFlags;
                final int alignment = lp.alignment;
                // MATCH_PARENT takes the full container width, whatever measuring produced.
                final int childWidth = LayoutParams.MATCH_PARENT != lp.width ? child.getMeasuredWidth() : parentWidth;

                int childLeft;
                final boolean isHorizontallyAnchored = LayoutParams.isHorizontallyAnchored(anchorFlags);
                final int horizontalAlignment = LayoutParams.getHorizontalAlignment(alignment);

                // Anchored: offsetX is the distance from the left edge to the alignment point.
                // E.g. CENTER with offsetX 100 and width 40 gives childLeft 80, so the child spans
                // 80 to 120 around x 100.
                if (isHorizontallyAnchored)
                {
                    int horizontalOffset;
                    switch (horizontalAlignment)
                    {
                        case LayoutParams.HORIZONTAL_CENTER:
                            horizontalOffset = -childWidth / 2;
                            break;
                        case LayoutParams.HORIZONTAL_RIGHT:
                            horizontalOffset = -childWidth;
                            break;
                        case LayoutParams.HORIZONTAL_LEFT:
 // Any other horizontal value, including 3, which has no named constant, falls to left alignment.
 default:
                            horizontalOffset = 0;
                            break;
                    }

                    childLeft = lp.offsetX + horizontalOffset;

                }
                else
                {
                    // Not anchored: offsetX is counted from the right edge. E.g. RIGHT with parent
                    // width 500, offsetX 10 and width 40 gives childLeft 450, putting the child's
                    // right edge 10 pixels in from the container's right.
                    int horizontalOffset;
                    switch (horizontalAlignment)
                    {
                        case LayoutParams.HORIZONTAL_CENTER:
                            horizontalOffset = childWidth / 2;
                            break;
                        case LayoutParams.HORIZONTAL_RIGHT:
                            horizontalOffset = childWidth;
                            break;
                        case LayoutParams.HORIZONTAL_LEFT:
 default:
                            horizontalOffset = 0;
                            break;
                    }
                    childLeft = parentWidth - lp.offsetX - horizontalOffset;
                }

                int childTop;
                final int childHeight = LayoutParams.MATCH_PARENT != lp.height ? child.getMeasuredHeight() : parentHeight;
                final boolean isVerticallyAnchored = LayoutParams.isVerticallyAnchored(anchorFlags);
                final int verticalAlignment = LayoutParams.getVerticalAlignment(alignment);

                // Anchored offsetY counts down from the top. E.g. BOTTOM with offsetY 200 and
                // height 30 gives childTop 170, so the child's bottom sits at y 200.
                if (isVerticallyAnchored)
                {
                    int verticalOffset;
                    switch (verticalAlignment)
                    {
                        case LayoutParams.VERTICAL_CENTER:
                            verticalOffset = -childHeight / 2;
                            break;
                        case LayoutParams.VERTICAL_BOTTOM:
                            verticalOffset = -childHeight;
                            break;
                        case LayoutParams.VERTICAL_TOP:
 default:
                            verticalOffset = 0;
                            break;
                    }

                    childTop = lp.offsetY + verticalOffset;
                }
                else
                {
                    // Unanchored offsetY counts up from the bottom edge. E.g. TOP with parent
                    // height 300 and offsetY 50 gives childTop 250.
                    int verticalOffset;
                    switch (verticalAlignment)
                    {
                        case LayoutParams.VERTICAL_CENTER:
                            verticalOffset = childHeight / 2;
                            break;
                        case LayoutParams.VERTICAL_BOTTOM:
                            verticalOffset = childHeight;
                            break;
                        case LayoutParams.VERTICAL_TOP:
 default:
                            verticalOffset = 0;
                            break;
                    }
                    childTop = parentHeight - lp.offsetY - verticalOffset;
                }

                // These are getChildAt indices, which getChildDrawingOrder later hands back to the
                // framework.
                final IntegerValues zOrderBucket = getZOrderBucket(lp.zIndex);
                zOrderBucket.add(i);
                layoutChild(child, childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            }
        }

        // This must run after the loop, so every visible child is bucketed before drawingOrder is
        // rebuilt.
        rebuildDrawingOrder();
    }

    @Override
    public boolean shouldDelayChildPressedState()
    {
        return false;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // Children get the container's size as a hint but no limit, so they measure at their
        // natural size and may reach past the container.
        measureChildren(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED));
        // The container ignores its children's sizes. EXACTLY yields the spec size. AT_MOST and
        // UNSPECIFIED yield the suggested minimum, which AT_MOST caps at the spec size.
        this.setMeasuredDimension(resolveSizeAndState(getSuggestedMinimumWidth(), widthMeasureSpec, 0),
                resolveSizeAndState(getSuggestedMinimumHeight(), heightMeasureSpec, 0));
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p)
    {
        // Converted params keep width and height, but start anchored to the left and top with zero
        // offsets and alignment.
        return new LayoutParams(p);
    }

    /**
     * Geometry of one child. anchorFlags says, per axis, whether the offset is taken from the
     * start edge (bit set) or the end edge (bit clear). alignment holds the horizontal choice in
     * bits 0-1 and the vertical choice in bits 2-3.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams
    {
        public static final int ANCHOR_HORIZONTAL = 0x1;
        public static final int ANCHOR_VERTICAL = 0x2;
        /**
         * Shares the value 0x2 with ANCHOR_VERTICAL. The two are stored in different fields: this
         * one in alignment, that one in anchorFlags.
         */
        public static final int HORIZONTAL_RIGHT = 0x2;
        public static final int VERTICAL_BOTTOM = 0x8;
        private static final int HORIZONTAL_MASK = 0x3;
        private static final int VERTICAL_MASK = 0xC;
        private static final int HORIZONTAL_LEFT = 0x0;
        private static final int HORIZONTAL_CENTER = 0x1;
        private static final int VERTICAL_TOP = 0x0;
        private static final int VERTICAL_CENTER = 0x4;

        public int offsetX;
        public int offsetY;
        public int anchorFlags;
        public int alignment;
        /**
         * Children with equal zIndex draw in child index order.
         */
        public int zIndex = 0;

        public LayoutParams(final int width, final int height)
        {
            this(width, height, 0, 0);
        }

        public LayoutParams(final int width, final int height, final int offsetX, final int offsetY)
        {
            super(width, height);
            // Running both setters leaves both axes anchored to the start edges with alignment 0,
            // i.e. at the top-left.
            setOffsetX(offsetX);
            setOffsetY(offsetY);
        }

        public LayoutParams(final Context context, final AttributeSet attributeSet)
        {
            super(context, attributeSet);
            // No offset is read from the attributes, so params inflated from XML place the child
            // at the top-left corner.
            anchorFlags = ANCHOR_HORIZONTAL | ANCHOR_VERTICAL;
        }

        public LayoutParams(final ViewGroup.LayoutParams layoutParams)
        {
            super(layoutParams);
            anchorFlags = ANCHOR_HORIZONTAL | ANCHOR_VERTICAL;
        }

        public static int getHorizontalAlignment(int alignment)
        {
            return alignment & HORIZONTAL_MASK;
        }

        public static int getVerticalAlignment(int alignment)
        {
            return alignment & VERTICAL_MASK;
        }

        public static boolean isHorizontallyAnchored(int anchorFlags)
        {
            return (anchorFlags & ANCHOR_HORIZONTAL) != 0;
        }

        public static boolean isVerticallyAnchored(int anchorFlags)
        {
            return (anchorFlags & ANCHOR_VERTICAL) != 0;
        }

        public void setOffsetX(int offsetX)
        {
            this.offsetX = offsetX;
            // Keeps only the vertical anchor bit, then sets the horizontal one. Horizontal
            // alignment resets to left, while vertical alignment stays as it was.
            anchorFlags &= ANCHOR_VERTICAL;
            anchorFlags |= ANCHOR_HORIZONTAL;
            alignment &= VERTICAL_MASK;
        }

        public void setOffsetXWithAlignment(int offsetX, int alignment)
        {
            this.offsetX = offsetX;
            anchorFlags &= ANCHOR_VERTICAL;
            anchorFlags |= ANCHOR_HORIZONTAL;
            this.alignment &= VERTICAL_MASK;
            // The argument is ORed in as given, so any vertical bits it carries are set too.
            this.alignment |= alignment;
        }

        public void setOffsetY(int offsetY)
        {
            this.offsetY = offsetY;
            // Mirror of setOffsetX: the vertical anchor is set and vertical alignment goes back to
            // top.
            anchorFlags &= ANCHOR_HORIZONTAL;
            anchorFlags |= ANCHOR_VERTICAL;
            alignment &= HORIZONTAL_MASK;
        }

        public void setOffsetXFromEnd(int offsetX)
        {
            this.offsetX = offsetX;
            // Clearing the horizontal anchor makes onLayout count offsetX from the right edge, and
            // RIGHT alignment then puts the child's right edge offsetX pixels in from that edge.
            anchorFlags &= ANCHOR_VERTICAL;
            alignment &= VERTICAL_MASK;
            alignment |= HORIZONTAL_RIGHT;
        }

        public void setOffsetYFromEnd(int offsetY)
        {
            this.offsetY = offsetY;
            // Vertical counterpart: offsetY counts from the bottom, and the child's bottom edge
            // sits offsetY pixels above the container's bottom.
            anchorFlags &= ANCHOR_HORIZONTAL;
            alignment &= HORIZONTAL_MASK;
            alignment |= VERTICAL_BOTTOM;
        }

        public void setOffsetYWithAlignment(int offsetY, int alignment)
        {
            this.offsetY = offsetY;
            anchorFlags &= ANCHOR_HORIZONTAL;
            anchorFlags |= ANCHOR_VERTICAL;
            this.alignment &= HORIZONTAL_MASK;
            this.alignment |= alignment;
        }

        public void setWidth(int width)
        {
            this.width = width;
        }

        public void setHeight(int height)
        {
            this.height = height;
        }
    }
}
