/*
 * Copies the fragment's @State fields into a Bundle and back, so the visibility manager and the
 * three flags survive recreation. save stores the superclass's state before these fields, and
 * restore reads them before handing on to the superclass. Each key is the helper's class-name
 * prefix joined to the field name.
 */
package de.jalnora.boersennews.discussion;

import android.os.Bundle;

import de.jalnora.boersennews.discussion.message.MessageVisibilityManager;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DiscussionFragment$$Icepick<T extends DiscussionFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.discussion.DiscussionFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the fields keep their current values.
    if (state == null) return;
    target.visibilityManager = (MessageVisibilityManager) H.getSerializable(state, "visibilityManager");
    target.hasConsumedMarkedMessage = H.getBoolean(state, "hasConsumedMarkedMessage");
    target.isNameSearchActive = H.getBoolean(state, "isNameSearchActive");
    target.isHashtagSearchActive = H.getBoolean(state, "isHashtagSearchActive");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "visibilityManager", target.visibilityManager);
    H.putBoolean(state, "hasConsumedMarkedMessage", target.hasConsumedMarkedMessage);
    H.putBoolean(state, "isNameSearchActive", target.isNameSearchActive);
    H.putBoolean(state, "isHashtagSearchActive", target.isHashtagSearchActive);
  }
}
