/*
 * Shows another user's timeline as an infinitely scrolling list under a toolbar titled with that
 * user's name. newInstance stores the user in the arguments, and onCreate builds the view model
 * from those arguments. onViewCreated then wires observers, toolbar and list in that order. Each
 * change of the timeline live data rebuilds the adapter list through TimelineListBuilder, and the
 * same live data is the Pageable that supplies further pages on scroll. A CommentActionManager is
 * exposed through HasActionManager, and its loader is shown with a dialog.
 */
package de.jalnora.boersennews.home.timeline.otheruser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.Pageable;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.message.actions.ActionManager;
import de.jalnora.boersennews.discussion.message.actions.CommentActionManager;
import de.jalnora.boersennews.discussion.message.actions.HasActionManager;
import de.jalnora.boersennews.home.timeline.Timeline;
import de.jalnora.boersennews.home.timeline.TimelineListBuilder;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.view.adapter.BaseAdapter;

import org.parceler.Parcels;

public class OtherUserTimelineFragment extends SerenityFragment implements HasActionManager {
  CommentActionManager actionManager;
  RecyclerView recyclerView;
  Toolbar toolbar;
  OtherUserTimelineViewModel viewModel;

  /**
   * The user is wrapped with Parceler under the key "user", the same key
   * OtherUserTimelineViewModel reads back in createWithArguments.
   */
  public static OtherUserTimelineFragment newInstance(User user) {
    Bundle arguments = new Bundle();
    arguments.putParcelable("user", Parcels.wrap(user));

    OtherUserTimelineFragment fragment = new OtherUserTimelineFragment();
    fragment.setArguments(arguments);

    return fragment;
  }

  @Override
  public ActionManager getActionManager() {
    return actionManager;
  }

  /**
   * The timeline live data doubles as the paging source, so the list asks it directly for more
   * pages.
   */
  protected Pageable getPageable() {
    return viewModel.getTimelineLiveData();
  }

  protected void initManagers() {
    // no manager needed in this fragment
  }

  protected void initObservers() {
    // The delivered value is ignored and reread in updateTimeline. recyclerView is only assigned
    // later in initRecyclerList; this works because LiveData delivers to an observer only once its
    // lifecycle is started, which is after onViewCreated returns.
    viewModel.getTimelineLiveData().observe(getViewLifecycleOwner(), timeline -> updateTimeline());
    LoadHandling.forFragment(this, viewModel.getTimelineLiveData());

    // The manager is created here rather than in initManagers, so getActionManager returns null
    // until the view has been created.
    actionManager = new CommentActionManager();
    LoadHandling.withDialog(this, actionManager.getLoader());
  }

  protected void initRecyclerList() {
    recyclerView = getView().findViewById(R.id.recycler_list);
    recyclerView.with(new BaseAdapter(this))
                .infinityScroll(getPageable())
                .autoScrollToTop();

    // Top and bottom padding use the same space dimension, so the first and last items keep a gap
    // from the list edges.
    int space = getResources().getDimensionPixelSize(R.dimen.space);
    recyclerView.setPaddingTop(space);
    recyclerView.setPaddingBottom(space);
  }

  protected void initToolbar() {
    toolbar = getView().findViewById(R.id.toolbar);
    toolbar.register(this);

    // The user is null when the fragment was created without arguments; the toolbar then keeps the
    // title it already has.
    User user = viewModel.getUser();
    if (user != null) {
      // String.replace swaps every literal %name% in the resource text, so with a user named Anna
      // each %name% becomes Anna.
      String title = getString(R.string.other_user_timeline_title)
          .replace("%name%", user.getName());

      toolbar.setTitle(title);
    }
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The factory receives the fragment arguments so the view model can unwrap the user. Scoping
    // it to this fragment keeps the same instance across configuration changes.
    viewModel = new ViewModelProvider(this, ViewModelFactory.withArguments(getArguments()))
        .get(OtherUserTimelineViewModel.class);
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState) {
    return Layout.forFragment(getContext())
                 .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
                 .handlerLayouts()
                 .refreshable()
                 .get();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initManagers();
    initObservers();
    initToolbar();
    initRecyclerList();
  }

  protected void updateTimeline() {
    Timeline timeline = viewModel.getTimelineLiveData().getValue();

    // The whole list is rebuilt from the current timeline on every change and submitted to the
    // adapter in one call.
    recyclerView.getAdapter().submitList(TimelineListBuilder.get().buildList(timeline));
  }
}
