/*
 * Shows or hides the app's tab bar for each fragment, remembering the current state in
 * tabBarLayout so the bar changes only on a switch. Fragments implementing WithoutTabBar hide it
 * without animation, and others show it, animated when animateChanges is set. init reapplies a
 * hidden state to a new activity.
 */
package de.jalnora.boersennews.layout;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.app.layout.LayoutAnimator;

import java.io.Serializable;

public class LayoutAdapter implements Serializable {

	enum TabBarLayout {
		withTabBar,
		withoutTabBar;
	}

	/**
	 * Static, so it applies to every adapter.
	 */
	static boolean animateChanges = true;
	/**
	 * Transient, so after deserialization it is null and getLayoutAnimator creates a new one.
	 */
	transient LayoutAnimator layoutAnimator;
	TabBarLayout tabBarLayout = TabBarLayout.withTabBar;

	public void adapt(Fragment fragment) {
		adaptTabBar(fragment);
	}

	protected void adaptTabBar(Fragment fragment) {
		if (fragment instanceof WithoutTabBar) {
			if (tabBarLayout == TabBarLayout.withTabBar) {
				hideTabBar(fragment.getActivity(), false);
			}
		} else {
			if (tabBarLayout == TabBarLayout.withoutTabBar) {
				showTabBar(fragment.getActivity(), animateChanges);
			}
		}
	}

	protected LayoutAnimator getLayoutAnimator() {
		if (layoutAnimator == null) {
			layoutAnimator = new LayoutAnimator();
		}
		return layoutAnimator;
	}

	protected void hideTabBar(Activity activity, boolean animate) {
		tabBarLayout = TabBarLayout.withoutTabBar;
		if (animate) {
			getLayoutAnimator().animateHideTabBar(activity, false);
		} else {
			getLayoutAnimator().hideTabBar(activity);
		}
	}

	public void init(Activity activity) {
		if (tabBarLayout == TabBarLayout.withoutTabBar) {
			hideTabBar(activity,false);
		}
	}

	protected void showTabBar(Activity activity, boolean animate) {
		tabBarLayout = TabBarLayout.withTabBar;
		if (animate) {
			getLayoutAnimator().animateShowTabBar(activity);
		} else {
			getLayoutAnimator().showTabBar(activity);
		}
	}
}
