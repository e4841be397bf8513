/*
 * Immutable pair of int width and height with value equality, plus shared ZERO and ONE constants.
 */
package com.ixvevio.core.common;

public final class Size {

    public static final Size ZERO = new Size(0, 0);
    public static final Size ONE = new Size(1, 1);

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isZero() {
        // Compares fields rather than identity, so any Size(0, 0) counts as zero, not just the
        // ZERO instance.
        return this.width == ZERO.width && this.height == ZERO.height;
    }

    public boolean isOne() {
        return this.width == ONE.width && this.height == ONE.height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison lets only exact Size instances be equal; because the class is
        // final, no subclass case arises.
        if (o == null || getClass() != o.getClass()) return false;

        Size size = (Size) o;

        if (height != size.height) return false;
        if (width != size.width) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier hash, so Size(3, 4) gives 31 * 3 + 4 = 97.
        int result = width;
        result = 31 * result + height;
        return result;
    }

    @Override
    public String toString() {
        return "Size{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }
}
