/*
 * A static screen for the rating conditions: newInstance creates a fragment without arguments, and
 * onCreateView inflates one fixed layout without attaching it, since the fragment manager adds the
 * view itself.
 */
package de.jalnora.boersennews.feedback.rating;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.jalnora.boersennews.R;

public class RatingConditionsFragment extends Fragment {

    public static RatingConditionsFragment newInstance() {
        return new RatingConditionsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rating_conditions_layout, container, false);
    }
}
