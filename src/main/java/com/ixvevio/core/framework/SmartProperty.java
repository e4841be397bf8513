/*
 * Holds one object value and notifies a listener with the old and new values when the value
 * changes to one that is not equal under Objects.equals. setValue also locks the property, so once
 * it has run, setValueIfUpdatable has no effect.
 */
package com.ixvevio.core.framework;

import java.util.Objects;

public final class SmartProperty<T> {

  private IPropertyChangeListener listener;
  private SmartProperty linkedProperty;
  private IPropertyChangeListener linkedListener;
  private boolean updatable = true;
  private Object value;

  public SmartProperty(final IPropertyChangeListener listener) {
    this.listener = listener;
  }

  public SmartProperty(final IPropertyChangeListener listener, Object value) {
    this.listener = listener;
    this.value = value;
  }

  private void updateValue(final Object newValue) {
    // Equal values, including two nulls, return early, so the listener fires only on real changes.
    if (Objects.equals(value, newValue)) {
      return;
    }

    final Object oldValue = value;
    value = newValue;
    listener.onPropertyChanged(oldValue, newValue);
  }

  public T getValue() {
    return (T) value;
  }

  public void setValue(final Object newValue) {
    try {
      updateValue(newValue);
      if (linkedProperty != null) {
        linkedProperty.listener = linkedListener;
      }

    } finally {
      // Because this runs in finally, the lock takes hold even if the listener throws during the
      // update.
      updatable = false;
    }
  }

  public void setValueIfUpdatable(final Object newValue) {
    if (updatable) {
      updateValue(newValue);
    }
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || SmartProperty.class != o.getClass()) return false;

    final SmartProperty that = (SmartProperty) o;

    // Equality and hashCode depend only on the held value, not on the listener.
    return !(value != null ? !value.equals(that.value) : that.value != null);

  }

  @Override
  public int hashCode() {
    return value != null ? value.hashCode() : 0;
  }

  @Override
  public String toString() {
    return value.toString();
  }

  public interface IPropertyChangeListener {
    void onPropertyChanged(final Object oldValue, final Object newValue);
  }
}
