/*
 * Shows the welcome layout, whose discover button leads into the interests screen. Clicking it
 * empties the onboarding picks, removes this fragment from the back stack, and opens
 * OnboardingInterestsFragment, so each pass starts with no instruments selected.
 */
package de.jalnora.boersennews.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;

public class OnboardingWelcomeFragment extends SerenityFragment implements WithoutTabBar {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return Layout.forFragment(getContext()).resource(R.layout.welcome_screen).get();
    }

    protected void onDiscoverButtonClick() {
        // Clearing before the interests screen opens keeps picks from an earlier run from showing
        // there as selected bubbles.
        OnboardingInterestsCache.get().clear();
        popBackStack();
        Navigator.get().openOnboardingInterestsFragment(getParentFragmentManager());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attached in onViewCreated because the button only exists once the layout has been
        // inflated.
        getView().findViewById(R.id.discover_button).setOnClickListener(v -> onDiscoverButtonClick());
    }
}
