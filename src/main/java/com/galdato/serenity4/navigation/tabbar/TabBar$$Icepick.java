/*
 * Saves a TabBar's tab history and active position into its Bundle and restores them. restore
 * returns at once for a null Bundle, so on first creation activePosition keeps its initial -1.
 * backStack then stays unset until TabBar.onCreate creates it.
 */
package com.galdato.serenity4.navigation.tabbar;

import android.os.Bundle;

import com.galdato.serenity4.navigation.tabbar.backstack.TabBarBackStack;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TabBar$$Icepick<T extends TabBar> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.galdato.serenity4.navigation.tabbar.TabBar$$Icepick.", BUNDLERS);;
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.backStack = (TabBarBackStack) H.getSerializable(state, "backStack");
    target.activePosition = H.getInt(state, "activePosition");
    super.restore(target, state);
  }
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "backStack", target.backStack);
    H.putInt(state, "activePosition", target.activePosition);
  }
}
