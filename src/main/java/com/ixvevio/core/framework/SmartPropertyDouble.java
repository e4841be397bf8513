/*
 * Double value holder that calls its listener with the old and new values when a set changes the
 * value. It has only the two-argument constructor, and its setValue notifies on each change.
 */
package com.ixvevio.core.framework;

public class SmartPropertyDouble {

    private final IPropertyChangeListener listener;
    private boolean updatable = true;
    private double value;

    public SmartPropertyDouble(final IPropertyChangeListener listener, double value) {
        this.listener = listener;
        this.value = value;
    }

    private void updateValue(final double newValue) {
        final double oldValue = this.value;
        // Uses ==, so NaN never matches itself: setting NaN over NaN fires the listener again,
        // while 0.0 and -0.0 count as equal and fire nothing.
        if (oldValue == newValue) {
            return;
        }

        this.value = newValue;
        listener.onPropertyChanged(oldValue, newValue);
    }

    public double getValue() {
        return value;
    }

    public void setValue(final double newValue) {
        try {
            updateValue(newValue);

        } finally {
            updatable = false;
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final SmartPropertyDouble that = (SmartPropertyDouble) o;

        // Unlike ==, Double.compare treats NaN as equal to NaN and treats -0.0 as different from
        // 0.0.
        return Double.compare(that.value, value) == 0;

    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(value);
        return (int) (temp ^ (temp >>> 32));
    }

    @Override
    public String toString() {
        return Double.toString(value);
    }

    public interface IPropertyChangeListener {
        void onPropertyChanged(final double oldValue, final double newValue);
    }
}
