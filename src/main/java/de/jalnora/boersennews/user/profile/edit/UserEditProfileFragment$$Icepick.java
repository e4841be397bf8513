/*
 * Saves and restores the photoUri and resultUri fields of the profile edit fragment in a Bundle.
 * It stores them under keys prefixed by the name held in the helper, so a pending photo pick or
 * permission retry survives recreation of the fragment.
 */
package de.jalnora.boersennews.user.profile.edit;

import android.net.Uri;
import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class UserEditProfileFragment$$Icepick<T extends UserEditProfileFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.user.profile.edit.UserEditProfileFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state; both fields and the superclass state are left
    // untouched.
    if (state == null) {
      return;
    }
    target.photoUri = H.getParcelable(state, "photoUri");
    target.resultUri = H.getParcelable(state, "resultUri");
    // Fields of this class are read first and superclass state after, while save writes the
    // superclass first, mirroring the order.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "photoUri", target.photoUri);
    H.putParcelable(state, "resultUri", target.resultUri);
  }
}
