/*
 * Callback for a host that reacts when a user entry is tapped.
 */
package de.jalnora.boersennews.search.user;

import de.jalnora.boersennews.user.User;

public interface OnUserClickListener {

    void onUserClick(User user);
}
