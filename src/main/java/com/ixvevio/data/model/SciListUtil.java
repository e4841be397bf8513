/*
 * Gives six array types one set of algorithms: each public overload wraps its array in a Values
 * lambda that widens an element to double and passes it to a private static routine, so search,
 * linearity, order checks and gathering work the same for double, float, long, int, short and
 * byte. The public methods are instance methods on a stateless singleton, reached through
 * getInstance() or instance(), which return the same object.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.SearchMode;

/**
 * Search, order and copy helpers over the primitive arrays behind the chart's lists.
 */
public final class SciListUtil {
    private static final SciListUtil INSTANCE = new SciListUtil();

    private SciListUtil() {
    }

    public static SciListUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Same object as getInstance(); the two names are interchangeable.
     */
    public static SciListUtil instance() {
        return INSTANCE;
    }

    private interface Values {
        /**
         * Each overload supplies a lambda over its own array, so the routines below never see the
         * element type.
         */
        double get(int index);
    }

    /**
     * Index of value among count items from start: Exact gives the index of an equal item or -1;
     * RoundDown the last item not above value, RoundUp the first item not below it, Nearest the
     * closest item (-1 for each when there is none). Sorted items are searched by bisection.
     */
    private static int find(Values items, int start, int count, boolean isSorted, double value, SearchMode searchMode) {
        // No items, or a NaN target, always gives -1, since NaN compares unequal to everything.
        if (count <= 0 || Double.isNaN(value)) {
            return -1;
        }
        // end is inclusive: start 2 with count 3 covers indexes 2, 3 and 4.
        final int end = start + count - 1;
        if (isSorted) {
            int lo = start, hi = end;
            while (lo <= hi) {
                // The unsigned shift keeps the midpoint right even when lo + hi passes
                // Integer.MAX_VALUE.
                final int mid = (lo + hi) >>> 1;
                final double v = items.get(mid);
                if (v < value) lo = mid + 1;
                else if (v > value) hi = mid - 1;
                else return mid;
            }
            // lo is the first item above value, hi the last below it
            switch (searchMode) {
                // For example, with [1, 3, 5] and value 4 the loop ends with lo 2 and hi 1, so
                // RoundDown gives 1 and RoundUp gives 2, and Nearest compares 4 - 3 with 5 - 4, a
                // tie that goes to hi.
                case RoundDown:
                    return hi >= start ? hi : -1;
                case RoundUp:
                    return lo <= end ? lo : -1;
                case Nearest:
                    // If every item is above value, hi fell below start and the first item is
                    // nearest; if every item is below it, the last one is.
                    if (hi < start) return lo;
                    if (lo > end) return hi;
                    return value - items.get(hi) <= items.get(lo) - value ? hi : lo;
                // Exact reaches this only when no equal item was found.
                default:
                    return -1;
            }
        }
        // Unsorted items are scanned in full, keeping the item with the smallest distance in the
        // chosen direction.
        int result = -1;
        double best = Double.POSITIVE_INFINITY;
        for (int i = start; i <= end; i++) {
            final double v = items.get(i);
            if (v == value) {
                // An equal item wins at once in every mode, so RoundDown and RoundUp include
                // equality.
                return i;
            }
            final double diff;
            switch (searchMode) {
                case RoundDown:
                    diff = v < value ? value - v : Double.POSITIVE_INFINITY;
                    break;
                case RoundUp:
                    diff = v > value ? v - value : Double.POSITIVE_INFINITY;
                    break;
                case Nearest:
                    diff = Math.abs(v - value);
                    break;
                default:
                    // Exact scores every unequal item as infinite, so its result stays -1.
                    diff = Double.POSITIVE_INFINITY;
            }
            // Strict comparison keeps the first of equally close items.
            if (diff < best) {
                best = diff;
                result = i;
            }
        }
        return result;
    }

    /**
     * The common step of count items from start, when every step differs from the first by at
     * most errorLimit; otherwise 0.
     */
    private static double linearity(Values items, int start, int count, double errorLimit) {
        if (count < 2) {
            // Fewer than two items have no step and score 1.
            return 1;
        }
        // For example, with [0, 2, 4, 7] and errorLimit 0.5 the step is 2, the last gap of 3
        // differs from it by 1, so the score is 0.
        final double step = items.get(start + 1) - items.get(start);
        for (int i = start + 2; i < start + count; i++) {
            if (Math.abs(items.get(i) - items.get(i - 1) - step) > errorLimit) {
                return 0;
            }
        }
        return step;
    }

    private static boolean sorted(Values items, int start, int count) {
        // Equal neighbours still count as ascending; a count of 0 or 1 is always sorted.
        for (int i = start + 1; i < start + count; i++) {
            if (items.get(i) < items.get(i - 1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the items at indices into destination; head is the newest slot of a ring buffer or
     * -1 for a plain array.
     */
    private static void fill(Values items, int length, int head, double[] destination, int[] indices, int count) {
        for (int i = 0; i < count; i++) {
            // With a ring, logical index 0 is the oldest slot after head: length 5 and head 2 map
            // indices 0, 1 and 2 to slots 3, 4 and 0.
            final int index = head == -1 ? indices[i] : (head + 1 + indices[i]) % length;
            destination[i] = items.get(index);
        }
    }

    public int findIndex(final double[] items, int start, int count, boolean isSorted, double value, SearchMode searchMode) {
        return find(i -> items[i], start, count, isSorted, value, searchMode);
    }

    public double getLinearityScore(final double[] items, int start, int count, double errorLimit) {
        return linearity(i -> items[i], start, count, errorLimit);
    }

    public boolean isSortedAscending(final double[] items, int start, int count) {
        return sorted(i -> items[i], start, count);
    }

    public void fillValues(final double[] items, int head, double[] destination, int[] indices, int count) {
        // The ring wraps at items.length, the full array length, not at a count.
        fill(i -> items[i], items.length, head, destination, indices, count);
    }

    public int findIndex(final float[] items, int start, int count, boolean isSorted, float value, SearchMode searchMode) {
        // A float target widens to double exactly, so matches behave as they do for double.
        return find(i -> items[i], start, count, isSorted, value, searchMode);
    }

    public double getLinearityScore(final float[] items, int start, int count, double errorLimit) {
        return linearity(i -> items[i], start, count, errorLimit);
    }

    public boolean isSortedAscending(final float[] items, int start, int count) {
        return sorted(i -> items[i], start, count);
    }

    public void fillValues(final float[] items, int head, double[] destination, int[] indices, int count) {
        fill(i -> items[i], items.length, head, destination, indices, count);
    }

    public int findIndex(final long[] items, int start, int count, boolean isSorted, long value, SearchMode searchMode) {
        // Long items and the target both widen to double before they are compared.
        return find(i -> items[i], start, count, isSorted, value, searchMode);
    }

    public double getLinearityScore(final long[] items, int start, int count, double errorLimit) {
        return linearity(i -> items[i], start, count, errorLimit);
    }

    public boolean isSortedAscending(final long[] items, int start, int count) {
        return sorted(i -> items[i], start, count);
    }

    public void fillValues(final long[] items, int head, double[] destination, int[] indices, int count) {
        fill(i -> items[i], items.length, head, destination, indices, count);
    }

    public int findIndex(final int[] items, int start, int count, boolean isSorted, int value, SearchMode searchMode) {
        return find(i -> items[i], start, count, isSorted, value, searchMode);
    }

    public double getLinearityScore(final int[] items, int start, int count, double errorLimit) {
        return linearity(i -> items[i], start, count, errorLimit);
    }

    public boolean isSortedAscending(final int[] items, int start, int count) {
        return sorted(i -> items[i], start, count);
    }

    public void fillValues(final int[] items, int head, double[] destination, int[] indices, int count) {
        fill(i -> items[i], items.length, head, destination, indices, count);
    }

    public int findIndex(final short[] items, int start, int count, boolean isSorted, short value, SearchMode searchMode) {
        return find(i -> items[i], start, count, isSorted, value, searchMode);
    }

    public double getLinearityScore(final short[] items, int start, int count, double errorLimit) {
        return linearity(i -> items[i], start, count, errorLimit);
    }

    public boolean isSortedAscending(final short[] items, int start, int count) {
        return sorted(i -> items[i], start, count);
    }

    public void fillValues(final short[] items, int head, double[] destination, int[] indices, int count) {
        fill(i -> items[i], items.length, head, destination, indices, count);
    }

    public int findIndex(final byte[] items, int start, int count, boolean isSorted, byte value, SearchMode searchMode) {
        return find(i -> items[i], start, count, isSorted, value, searchMode);
    }

    public double getLinearityScore(final byte[] items, int start, int count, double errorLimit) {
        return linearity(i -> items[i], start, count, errorLimit);
    }

    public boolean isSortedAscending(final byte[] items, int start, int count) {
        return sorted(i -> items[i], start, count);
    }

    public void fillValues(final byte[] items, int head, double[] destination, int[] indices, int count) {
        fill(i -> items[i], items.length, head, destination, indices, count);
    }
}
