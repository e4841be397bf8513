/*
 * Boolean value holder that calls its listener with the old and new values when the value actually
 * changes. After the first setValue, setValueIfUpdatable does nothing, because updatable is never
 * reset.
 */
package com.ixvevio.core.framework;

public class SmartPropertyBoolean {

    private final IPropertyChangeListener listener;
    private boolean updatable = true;
    /**
     * Defaults to false when the one-argument constructor is used.
     */
    private boolean value;

    public SmartPropertyBoolean(final IPropertyChangeListener listener) {
        this.listener = listener;
    }

    public SmartPropertyBoolean(final IPropertyChangeListener listener, boolean value) {
        this.listener = listener;
        this.value = value;
    }

    private void updateValue(final boolean newValue) {
        final boolean oldValue = this.value;
        // A set that repeats the current value returns early, so setting true over true fires no
        // callback.
        if (oldValue == newValue) {
            return;
        }

        this.value = newValue;
        listener.onPropertyChanged(oldValue, newValue);
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(final boolean newValue) {
        try {
            updateValue(newValue);

        } finally {
            // Runs in finally, so a listener that throws still leaves the property locked.
            updatable = false;
        }
    }

    public void setValueIfUpdatable(final boolean newValue) {
        if (updatable) {
            updateValue(newValue);
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final SmartPropertyBoolean that = (SmartPropertyBoolean) o;

        return value == that.value;

    }

    @Override
    public int hashCode() {
        // The hash is 1 for true and 0 for false, which matches equals on the value.
        return (value ? 1 : 0);
    }

    @Override
    public String toString() {
        return Boolean.toString(value);
    }

    public interface IPropertyChangeListener {
        void onPropertyChanged(final boolean oldValue, final boolean newValue);
    }
}
