/*
 * Removes overlapping axis labels greedily by priority, so higher-priority labels win. The
 * rectangles sit in one flat float array, four values per label, which must hold at least
 * labelCount * 4 entries.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.model.IntegerValues;

import java.util.Arrays;

/**
 * Culling of overlapping axis labels.
 */
final class AxisNativeHelpers {
    private AxisNativeHelpers() {
    }

    /**
     * Keeps labels whose rectangles (left, top, right, bottom per label) overlap no label kept
     * before them; labels are tried by falling priority, ties in index order. The kept indices are
     * written in ascending order.
     */
    static void performCulling(IntegerValues visibleIndices, float[] labelRects, int[] priorities, int labelCount) {
        // Boxed indices let Arrays.sort take a comparator, and that sort is stable, so equal
        // priorities stay in index order.
        final Integer[] order = new Integer[labelCount];
        for (int i = 0; i < labelCount; i++) {
            order[i] = i;
        }
        Arrays.sort(order, (a, b) -> Integer.compare(priorityOf(priorities, b), priorityOf(priorities, a)));

        final boolean[] kept = new boolean[labelCount];
        for (int k = 0; k < labelCount; k++) {
            final int i = order[k];
            boolean overlaps = false;
            // Labels not yet visited are not kept, so only earlier winners are tested; the scan is
            // quadratic in labelCount.
            for (int j = 0; j < labelCount && !overlaps; j++) {
                overlaps = kept[j] && intersect(labelRects, i, j);
            }
            kept[i] = !overlaps;
        }

        visibleIndices.clear();
        for (int i = 0; i < labelCount; i++) {
            if (kept[i]) {
                visibleIndices.add(i);
            }
        }
    }

    private static int priorityOf(int[] priorities, int index) {
        // If the priorities array is shorter than labelCount, the missing labels count as priority
        // 0.
        return index < priorities.length ? priorities[index] : 0;
    }

    private static boolean intersect(float[] rects, int a, int b) {
        final int i = a * 4;
        final int j = b * 4;
        // The comparisons are strict: rectangles that only share an edge, such as (0,0,10,5) and
        // (10,0,20,5), do not overlap, and both are kept.
        return rects[i] < rects[j + 2] && rects[j] < rects[i + 2]
                && rects[i + 1] < rects[j + 3] && rects[j + 1] < rects[i + 3];
    }
}
