/*
 * Shows a fixed placeholder layout where a navigation fragment goes; the view is inflated without
 * attaching to the container, as the fragment system attaches it.
 */
package de.jalnora.boersennews.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.jalnora.boersennews.R;

import serenity.layout.Fragment;

/**
 * A placeholder fragment for navigation fragment.
 */
public class PlaceholderFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.placeholder_fragment, container, false);
    }

}
