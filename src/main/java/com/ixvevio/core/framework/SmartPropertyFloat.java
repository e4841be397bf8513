/*
 * Float value holder that calls its listener with the old and new values when a set changes the
 * value. After setValue has run, setValueIfUpdatable is ignored.
 */
package com.ixvevio.core.framework;

public class SmartPropertyFloat {

    private final IPropertyChangeListener listener;
    private boolean updatable = true;
    private float value;

    public SmartPropertyFloat(final IPropertyChangeListener listener, float value) {
        this.listener = listener;
        this.value = value;
    }

    private void updateValue(final float newValue) {
        final float oldValue = this.value;
        // Because == treats NaN as unequal to itself, setting NaN over NaN notifies again; because
        // it treats -0.0f as equal to 0.0f, that change is silent.
        if (oldValue == newValue) {
            return;
        }

        this.value = newValue;
        listener.onPropertyChanged(oldValue, newValue);
    }

    public float getValue() {
        return value;
    }

    public void setValue(final float newValue) {
        try {
            updateValue(newValue);

        } finally {
            updatable = false;
        }
    }

    public void setValueIfUpdatable(final float newValue) {
        if (updatable) {
            updateValue(newValue);
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final SmartPropertyFloat that = (SmartPropertyFloat) o;

        return Float.compare(that.value, value) == 0;

    }

    @Override
    public int hashCode() {
        // The test -0.0f != +0.0f is false, so both zeros hash to 0; all other values hash to
        // their bit pattern.
        return (value != +0.0f ? Float.floatToIntBits(value) : 0);
    }

    @Override
    public String toString() {
        return Float.toString(value);
    }

    public interface IPropertyChangeListener {
        void onPropertyChanged(final float oldValue, final float newValue);
    }
}
