package de.jalnora.boersennews.chat;

import androidx.fragment.app.Fragment;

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
	 * The back stack callbacks are handed to TabContainer as they stand; fragment 1.6 has no
	 * cancelled/progressed callbacks.
	 */
	@Override
	public void onBackStackChangeCommitted(Fragment fragment, boolean pop) {
		super.onBackStackChangeCommitted(fragment, pop);
	}

	@Override
	public void onBackStackChangeStarted(Fragment fragment, boolean pop) {
		super.onBackStackChangeStarted(fragment, pop);
	}

	@Override
	public int getTabPosition() {
		// Fixed position of this tab in the tab bar.
		return 4;
	}
}
