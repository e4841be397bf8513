package de.jalnora.boersennews.chat;

import androidx.activity.BackEventCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.u_2;

import com.galdato.serenity4.navigation.tabbar.TabContainer;

import de.jalnora.boersennews.chat.meta.ChatMetaListFragment;

/**
 * Container for the chat tab; its root is the chat list.
 */
public class ChatTab extends TabContainer {
	@Override
	public Fragment instantiateFragment() {
		return new ChatMetaListFragment();
	}

	/**
	 * The back stack callbacks are handed to u_2 as they stand.
	 */
	@Override
	public void onBackStackChangeCancelled() {
		u_2.a(this);
	}

	@Override
	public void onBackStackChangeCommitted(Fragment fragment, boolean pop) {
		u_2.b(this, fragment, pop);
	}

	@Override
	public void onBackStackChangeProgressed(BackEventCompat backEvent) {
		u_2.c(this, backEvent);
	}

	@Override
	public void onBackStackChangeStarted(Fragment fragment, boolean pop) {
		u_2.d(this, fragment, pop);
	}

	@Override
	public int getTabPosition() {
		// Fixed position of this tab in the tab bar.
		return 4;
	}
}
