/*
 * Int value holder that calls its listener with the old and new values on each real change.
 * setValue also disables any later setValueIfUpdatable calls.
 */
package com.ixvevio.core.framework;

public class SmartPropertyInteger {

    private final IPropertyChangeListener listener;
    private boolean updatable = true;
    /**
     * Starts at 0 when built with the listener-only constructor.
     */
    private int value;

    public SmartPropertyInteger(final IPropertyChangeListener listener) {
        this.listener = listener;
    }

    public SmartPropertyInteger(final IPropertyChangeListener listener, int value) {
        this.listener = listener;
        this.value = value;
    }

    private void updateValue(final int newValue) {
        final int oldValue = this.value;
        // An unchanged value returns early, so setting 5 over 5 fires no callback.
        if (oldValue == newValue) {
            return;
        }

        this.value = newValue;
        listener.onPropertyChanged(oldValue, newValue);
    }

    public int getValue() {
        return value;
    }

    public void setValue(final int newValue) {
        try {
            updateValue(newValue);

        } finally {
            // Runs in finally, so the lock takes effect even if the listener throws.
            updatable = false;
        }
    }

    public void setValueIfUpdatable(final int newValue) {
        if (updatable) {
            // Before any setValue this acts like setValue without locking; afterwards it does
            // nothing.
            updateValue(newValue);
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final SmartPropertyInteger that = (SmartPropertyInteger) o;

        return value == that.value;

    }

    @Override
    public int hashCode() {
        // The value itself is the hash, which is consistent with equals.
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }

    public interface IPropertyChangeListener {
        void onPropertyChanged(final int oldValue, final int newValue);
    }
}
