/*
 * Base fragment that keeps Icepick @State fields across recreation and finds the fragment manager
 * of the active tab through its SerenityActivity, falling back to its own parent manager when the
 * activity has no tab bar; popBackStack works on that manager.
 */
package com.galdato.serenity4.app.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.app.activity.SerenityActivity;

import icepick.Icepick;

/**
 * Base fragment of the screens shown in a SerenityActivity; its @State fields are kept by Icepick.
 */
public class SerenityFragment extends Fragment {

    public SerenityActivity getSerenityActivity() {
        // Valid only while attached to a SerenityActivity: getActivity is null when detached and
        // the cast fails for any other activity.
        return (SerenityActivity) getActivity();
    }

    /**
     * The active tab's fragment manager, or the one holding this fragment when there is no tab bar.
     */
    public FragmentManager getTabFragmentManager() {
        FragmentManager tabFragmentManager = getSerenityActivity().getTabFragmentManager();

        return tabFragmentManager == null ? getParentFragmentManager() : tabFragmentManager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Goes back one step in the tab's fragment history; false when there is none.
     */
    public boolean popBackStack() {
        FragmentManager fragmentManager = getTabFragmentManager();

        if (fragmentManager.getBackStackEntryCount() > 0) {
            // popBackStack is asynchronous, so true means the pop is scheduled, not yet done.
            fragmentManager.popBackStack();

            return true;
        }

        return false;
    }
}
