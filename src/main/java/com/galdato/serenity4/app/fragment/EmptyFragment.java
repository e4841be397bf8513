/*
 * Shows a placeholder screen from the empty_fragment layout, which can be tinted with a colour
 * resource given to newInstance. The colour id travels in the fragment arguments and is applied to
 * the root layout view once the view has been created.
 */
package com.galdato.serenity4.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Layout;

public class EmptyFragment extends SerenityFragment {

    public static EmptyFragment newInstance(int colorRes) {
        EmptyFragment fragment = new EmptyFragment();

        Bundle args = new Bundle();
        args.putInt("color", colorRes);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resource(R.layout.empty_fragment)
                .get();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            // Missing arguments or a missing key give 0, which keeps the layout's own background;
            // only a positive id is resolved through ContextCompat against the view's context.
            int colorRes = args.getInt("color", 0);
            if (colorRes > 0) {
                // Requires the layout to contain a view with the id layout.
                View layoutView = view.findViewById(R.id.layout);
                layoutView.setBackgroundColor(ContextCompat.getColor(view.getContext(), colorRes));
            }
        }
    }
}
