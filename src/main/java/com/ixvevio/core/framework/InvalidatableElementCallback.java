/*
 * Adapts every typed smart property listener to a single element: whichever kind of property
 * changes, and whatever its old and new values, the element's invalidateElement is called. One
 * instance can therefore serve as the listener for SmartProperty, SmartPropertyBoolean,
 * SmartPropertyDouble, SmartPropertyFloat and SmartPropertyInteger at once. This works because
 * each listener interface declares onPropertyChanged with a different parameter type, so the
 * overloads do not clash.
 */
package com.ixvevio.core.framework;

public final class InvalidatableElementCallback
        implements SmartProperty.IPropertyChangeListener,
        SmartPropertyBoolean.IPropertyChangeListener,
        SmartPropertyDouble.IPropertyChangeListener,
        SmartPropertyFloat.IPropertyChangeListener,
        SmartPropertyInteger.IPropertyChangeListener {

    /**
     * The element invalidated on each change; it is set once in the constructor.
     */
    private final IInvalidatableElement element;

    public InvalidatableElementCallback(IInvalidatableElement element) {
        this.element = element;
    }

    @Override
    public void onPropertyChanged(double oldValue, double newValue) {
        element.invalidateElement();
    }

    @Override
    public void onPropertyChanged(boolean oldValue, boolean newValue) {
        element.invalidateElement();
    }

    @Override
    public void onPropertyChanged(int oldValue, int newValue) {
        element.invalidateElement();
    }

    @Override
    public void onPropertyChanged(Object oldValue, Object newValue) {
        element.invalidateElement();
    }

    @Override
    public void onPropertyChanged(float oldValue, float newValue) {
        element.invalidateElement();
    }
}
