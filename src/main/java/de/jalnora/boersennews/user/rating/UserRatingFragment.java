/*
 * Shows a standalone rating page for one user. newInstance wraps the User with Parceler into the
 * arguments, and getUser unwraps it again. onViewCreated then sets up the toolbar and fills the
 * photo, name and rating views from that user only, without loading anything.
 */
package de.jalnora.boersennews.user.rating;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserPhotoView;

import org.parceler.Parcels;

public class UserRatingFragment extends SerenityFragment {

    public static UserRatingFragment newInstance(User user) {
        Bundle arguments = new Bundle();
        // The "user" key must match the one read in getUser.
        arguments.putParcelable("user", Parcels.wrap(user));

        UserRatingFragment fragment = new UserRatingFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    protected User getUser() {
        // Reads the argument again on each call; initViews calls it once and reuses the result for
        // all views.
        return (User) Parcels.unwrap(getArguments().getParcelable("user"));
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this);
        toolbar.setTitle(getString(R.string.user_rating));
        // The search icon is hidden on this page.
        toolbar.hideSearchIcon();
    }

    protected void initViews() {
        User user = getUser();

        UserPhotoView photoView = getView().findViewById(R.id.photo);
        TextView nameView = getView().findViewById(R.id.name);
        photoView.update(user);
        nameView.setText(user.getName());

        UserRatingView userRatingView = getView().findViewById(R.id.user_rating);
        userRatingView.update(user);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout, R.layout.user_rating_fragment)
                .scrollable()
                .get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar();
        initViews();
    }

}
