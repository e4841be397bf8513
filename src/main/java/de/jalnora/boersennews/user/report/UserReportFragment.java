/*
 * Shows a form for reporting another user: the reported user's photo and name at the top, and a
 * text field for the reason. newInstance wraps the user with Parceler into the arguments, and
 * getUser unwraps a fresh copy each time it is called. onViewCreated wires up the toolbar, the
 * views and the done button, in that order, against the inflated layout. Pressing done hands the
 * typed reason to a new UserReportManager. On success the screen shows a toast and pops itself off
 * the back stack.
 */
package de.jalnora.boersennews.user.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserPhotoView;

import org.parceler.Parcels;

public class UserReportFragment extends SerenityFragment implements WithoutTabBar {

  EditText reasonView;
  Toolbar toolbar;

  /**
   * Use this factory rather than the constructor, because getUser reads the "user" argument and
   * fails without it.
   */
  public static UserReportFragment newInstance(User user) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("user", Parcels.wrap(user));

    UserReportFragment fragment = new UserReportFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Unwraps from the arguments on every call, so the result reflects the argument bundle rather
   * than any cached field.
   */
  protected User getUser() {
    return Parcels.unwrap(getArguments().getParcelable("user"));
  }

  protected void initButtons() {
    MaterialButton button = getView().findViewById(R.id.done_button);
    button.setOnClickListener(v -> onDoneClick());
  }

  protected void initToolbar() {
    toolbar = getView().findViewById(R.id.toolbar);
    toolbar.register(this)
        .setTitle(getString(R.string.report_user))
        .hideSearchIcon();
  }

  /**
   * The reason field is stored because onDoneClick reads its text later, and the keyboard is
   * opened after a delay so typing can start at once.
   */
  protected void initViews() {
    User user = getUser();
    UserPhotoView photoView = getView().findViewById(R.id.photo);
    TextView nameView = getView().findViewById(R.id.name);

    photoView.update(user);
    nameView.setText(user.getName());

    reasonView = getView().findViewById(R.id.reason);
    Keyboard.showDelayed(reasonView);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return Layout.forFragment(getContext())
        .resources(R.layout.outer_layout_with_toolbar, R.layout.user_report_fragment)
        .scrollable()
        .get();
  }

  /**
   * Each click creates its own manager. The dialog is attached to that manager's loader before the
   * request starts, so the load is shown while it runs.
   */
  protected void onDoneClick() {
    Keyboard.hide(this);

    User user = getUser();
    UserReportManager userReportManager = new UserReportManager();

    LoadHandling.withDialog(this, userReportManager.getLoader());
    userReportManager.reportUser(user.getId(), reasonView.getText().toString(), this::onReportSuccess);
  }

  /**
   * Runs only when the manager reports a successful response.
   */
  protected void onReportSuccess() {
    Toast.success(getContext(), R.string.report_user_success);
    popBackStack();
  }

  /**
   * The init methods call getView(), so they can only run here, after the layout from onCreateView
   * exists.
   */
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initToolbar();
    initViews();
    initButtons();
  }
}
