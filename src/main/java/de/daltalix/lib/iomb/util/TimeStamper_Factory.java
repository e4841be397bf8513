/*
 * Dagger factory for TimeStamper, which has no dependencies. create() returns one lazily created
 * shared factory, while get() builds a new TimeStamper on each call.
 */
package de.daltalix.lib.iomb.util;

import dagger.internal.Factory;

public final class TimeStamper_Factory implements Factory<TimeStamper> {
  @Override
  public TimeStamper get() {
    return newInstance();
  }

  public static TimeStamper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimeStamper newInstance() {
    return new TimeStamper();
  }

  private abstract static class InstanceHolder {
    private static final TimeStamper_Factory INSTANCE = new TimeStamper_Factory();
  }
}
