/*
 * Saves and restores NewTopicFragment's isTopicCreated flag in the instance state Bundle. The
 * helper is created with a class-specific key prefix.
 */
package de.jalnora.boersennews.discussion.topic;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class NewTopicFragment$$Icepick<T extends de.jalnora.boersennews.discussion.topic.NewTopicFragment> extends Injector.Object<T> {
  private static final Injector.Helper helper;
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  static {
    helper = new Injector.Helper("de.jalnora.boersennews.discussion.topic.NewTopicFragment$$Icepick.", BUNDLERS);
  }

  @Override public void restore(T target, Bundle state) {
    // There is no bundle on first creation, so the flag keeps its default false.
    if (state == null) {
      return;
    }
    target.isTopicCreated = helper.getBoolean(state, "isTopicCreated");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // save writes the superclass state before its own flag, while restore reads its flag before
    // calling super.
    super.save(target, state);
    helper.putBoolean(state, "isTopicCreated", target.isTopicCreated);
  }
}
