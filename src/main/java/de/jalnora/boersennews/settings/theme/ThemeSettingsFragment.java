/*
 * Lets the user pick the app's light or dark mode in a radio group and applies the choice at once.
 * initViews checks the button that matches the mode saved in ThemeManager. It then shows either
 * the battery-saving button or the follow-system button, depending on hasSystemThemeSetting, and
 * only after that attaches the change listener. A change saves the mode, applies it through the
 * activity's AppCompat delegate and clears the tab's back stack.
 */
package de.jalnora.boersennews.settings.theme;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.app.ThemeManager;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;

public class ThemeSettingsFragment extends SerenityFragment implements TrackableScreen {

	ThemeManager themeManager;

	RadioGroup themeGroup;
	RadioButton lightTheme;
	RadioButton darkTheme;
	RadioButton batterySavingTheme;
	RadioButton systemTheme;

	@Override
	public ScreenConfig getScreenConfig(Context context) {
		// Reports this screen to tracking as an editorial info page under the fixed screen name
		// given here.
		return ScreenConfig.create(AgofConfig.Category.INFO, AgofConfig.Creator.EDITORIAL, "Einstellungen Design");
	}

	protected void initToolbar() {
		Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
		toolbar.register(this).setTitle(R.string.theme_settings).hideSearchIcon();
	}

	protected void initViews() {
		themeManager = ThemeManager.with(getContext());
		// Holds an AppCompatDelegate night-mode constant. If it matches none of the four checked
		// below, no button starts checked.
		int savedTheme = themeManager.getSavedTheme();

		themeGroup = (RadioGroup) getView().findViewById(R.id.theme);
		lightTheme = (RadioButton) getView().findViewById(R.id.light);
		darkTheme = (RadioButton) getView().findViewById(R.id.dark);
		batterySavingTheme = (RadioButton) getView().findViewById(R.id.battery_saving);
		systemTheme = (RadioButton) getView().findViewById(R.id.system);

		lightTheme.setChecked(savedTheme == AppCompatDelegate.MODE_NIGHT_NO);
		darkTheme.setChecked(savedTheme == AppCompatDelegate.MODE_NIGHT_YES);
		batterySavingTheme.setChecked(savedTheme == AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
		systemTheme.setChecked(savedTheme == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

		// Only one of the two buttons is shown: devices with a system theme setting get the
		// follow-system choice, and others get the battery-saving choice.
		if (themeManager.hasSystemThemeSetting()) {
			batterySavingTheme.setVisibility(View.GONE);
			systemTheme.setVisibility(View.VISIBLE);
		} else {
			systemTheme.setVisibility(View.GONE);
			batterySavingTheme.setVisibility(View.VISIBLE);
		}

		// The listener is attached last so that the setChecked calls above do not fire onSelect,
		// which would save the theme and pop this screen straight away.
		setSelectListeners();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return Layout.forFragment(getContext())
				.resources(R.layout.outer_layout_with_toolbar, R.layout.theme_settings_fragment)
				.scrollable()
				.get();
	}

	/**
	 * The mode is saved first and then applied to the hosting activity's delegate, so the stored
	 * and the active theme match.
	 */
	protected void onSelect(int theme) {
		themeManager.saveTheme(theme);
		themeManager.setTheme(getSerenityActivity().getDelegate(), theme);

		// Passing a null name with POP_BACK_STACK_INCLUSIVE pops every entry on the tab's back
		// stack, closing this screen together with whatever lay beneath it in that tab.
		getTabFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initToolbar();
		initViews();
	}

	protected void setSelectListeners() {
		themeGroup.setOnCheckedChangeListener((group, checkedId) -> {
			// Any id not matched here falls through to MODE_NIGHT_NO. That includes the light
			// button and the -1 a RadioGroup reports once it is cleared.
			if (checkedId == R.id.battery_saving) {
				onSelect(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
			} else if (checkedId == R.id.dark) {
				onSelect(AppCompatDelegate.MODE_NIGHT_YES);
			} else if (checkedId == R.id.system) {
				onSelect(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
			} else {
				onSelect(AppCompatDelegate.MODE_NIGHT_NO);
			}
		});
	}
}
