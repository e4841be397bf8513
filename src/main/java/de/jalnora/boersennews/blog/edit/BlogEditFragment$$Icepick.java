/*
 * Copies BlogEditFragment's @State fields, blog and hasChanges, into a Bundle on save and back out
 * on restore, so an unsaved edit survives recreation of the fragment.
 */
package de.jalnora.boersennews.blog.edit;

import android.os.Bundle;

import de.jalnora.boersennews.blog.Blog;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BlogEditFragment$$Icepick<T extends BlogEditFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper HELPER = new Injector.Helper("de.jalnora.boersennews.blog.edit.BlogEditFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means a first start: the fields keep their defaults and initBlog fills blog
    // later.
    if (state == null) return;
    target.blog = (Blog) HELPER.getSerializable(state, "blog");
    target.hasChanges = HELPER.getBoolean(state, "hasChanges");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    // Blog is stored here as a Serializable, not through the Parcels wrapper that newInstance uses
    // for its arguments.
    HELPER.putSerializable(state, "blog", target.blog);
    HELPER.putBoolean(state, "hasChanges", target.hasChanges);
  }
}
