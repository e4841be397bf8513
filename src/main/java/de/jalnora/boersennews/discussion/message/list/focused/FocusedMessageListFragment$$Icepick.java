/*
 * Saves and restores the fragment's visibilityManager field through a Bundle so it survives
 * recreation. save writes it as a Serializable under the key "visibilityManager" after the parent
 * injector's save. restore returns at once when there is no bundle, otherwise reads the same key
 * back and then hands over to the parent.
 */
package de.jalnora.boersennews.discussion.message.list.focused;

import android.os.Bundle;

import de.jalnora.boersennews.discussion.message.MessageVisibilityManager;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FocusedMessageListFragment$$Icepick<T extends FocusedMessageListFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.discussion.message.list.focused.FocusedMessageListFragment$$Icepick.", BUNDLERS);
  
  @Override
  public void restore(T target, Bundle state) {
    if (state == null) return;
    target.visibilityManager = (MessageVisibilityManager) H.getSerializable(state, "visibilityManager");
    super.restore(target, state);
  }
  
  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "visibilityManager", target.visibilityManager );
  }
}
