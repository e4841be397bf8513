/*
 * Displays the people who visited the current user's profile, in a paged list, optionally under a
 * toolbar. The list data comes from VisitorListLiveData, obtained through VisitorListViewModel.
 * While visitor tracking is switched off in VisitorSettingsManager, the list shows a single info
 * row instead of visitors. The allow button on that row calls onVisitorTrackingEnabled, which
 * turns tracking on and redraws the list. Opening the screen also cancels the profile-visitors
 * notification.
 */
package de.jalnora.boersennews.user.visitor;

import android.content.Context;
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
import com.galdato.serenity4.notification.Notifier;
import com.galdato.serenity4.view.list.Pageable;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.notification.NotificationBuilder;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.visitor.settings.VisitorSettingsManager;
import de.jalnora.boersennews.view.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class VisitorListFragment extends SerenityFragment implements TrackableScreen {

  RecyclerView recyclerView;
  VisitorListViewModel viewModel;
  VisitorSettingsManager settingsManager;

  /**
   * The flag decides both the layout choice in onCreateView and whether the toolbar and top
   * padding are set up.
   */
  public static VisitorListFragment newInstance(boolean withToolbar) {
    Bundle bundle = new Bundle();
    bundle.putBoolean("withToolbar", withToolbar);

    VisitorListFragment fragment = new VisitorListFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  protected void cancelNotification() {
    Notifier.with(getContext()).cancel(NotificationBuilder.PROFILE_VISITORS_NOTIFICATION);
  }

  protected Pageable getPageable() {
    return viewModel.getVisitorListLiveData();
  }

  @Override
  public ScreenConfig getScreenConfig(Context context) {
    return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER,
        "Profilbesucher");
  }

  /**
   * With no arguments at all the toolbar is shown; only an explicit false hides it.
   */
  public boolean hasToolbar() {
    return getArguments() == null || getArguments().getBoolean("withToolbar");
  }

  /**
   * Copies the stored tracking setting into the live data so its isEmpty check matches the
   * setting.
   */
  protected void initManagers() {
    settingsManager = VisitorSettingsManager.with(getContext());
    viewModel.getVisitorListLiveData().setTrackingEnabled(settingsManager.isTrackingEnabled());
  }

  /**
   * onVisitorListChanged reads settingsManager, which is why onViewCreated runs initManagers
   * first.
   */
  protected void initObservers() {
    viewModel.getVisitorListLiveData().observe(getViewLifecycleOwner(), this::onVisitorListChanged);
    LoadHandling.forFragment(this, viewModel.getVisitorListLiveData())
        .setEmptyStyle(R.drawable.user_group_black, getString(R.string.no_users));
  }

  protected void initRecyclerList() {
    recyclerView = getView().findViewById(R.id.recycler_list);
    recyclerView.with(new BaseAdapter(this))
        .infinityScroll(getPageable())
        .autoScrollToTop();

    // Top padding is added only above a toolbar; bottom padding always.
    int space = getResources().getDimensionPixelSize(R.dimen.space);
    if (hasToolbar()) {
      recyclerView.setPaddingTop(space);
    }
    recyclerView.setPaddingBottom(space);
  }

  protected void initToolbar() {
    if (hasToolbar()) {
      Toolbar toolbar = getView().findViewById(R.id.toolbar);
      toolbar.register(this)
          .setTitle(R.string.profile_visitor_list);
    }
  }

  /**
   * The factory passes the arguments to the view model's createWithArguments, so the view model
   * exists before any view setup.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewModelFactory viewModelFactory = ViewModelFactory.withArguments(getArguments());
    ViewModelProvider viewModelProvider = new ViewModelProvider(this, viewModelFactory);
    viewModel = viewModelProvider.get(VisitorListViewModel.class);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    // Both branches inflate the same list layout; the toolbar branch wraps it in the outer toolbar
    // layout so that R.id.toolbar can be found.
    if (hasToolbar()) {
      return Layout.forFragment(getContext())
          .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
          .handlerLayouts()
          .get();
    }

    return Layout.forFragment(getContext())
        .resource(R.layout.recycler_list)
        .handlerLayouts()
        .get();
  }

  /**
   * Order matters: managers before observers, and the recycler list before any list submission.
   */
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initManagers();
    initObservers();
    initToolbar();
    initRecyclerList();
    cancelNotification();
  }

  /**
   * When tracking is off, the info item alone is shown, whatever visitors arrived. When it is on,
   * a null or empty list submits no items at all.
   */
  protected void onVisitorListChanged(List<Visitor> visitors) {
    List<Object> items = new ArrayList<>();

    if (!settingsManager.isTrackingEnabled()) {
      items.add(new VisitorListInfoViewHolder.Item());
    } else if (visitors != null && !visitors.isEmpty()) {
      items.addAll(visitors);
    }

    recyclerView.getAdapter().submitList(items);
  }

  /**
   * Saves the setting, updates the live data's flag, and rebuilds the list at once from the
   * current value instead of waiting for the next emission.
   */
  public void onVisitorTrackingEnabled() {
    settingsManager.setTrackingEnabled(true);
    viewModel.getVisitorListLiveData().setTrackingEnabled(true);
    onVisitorListChanged(viewModel.getVisitorListLiveData().getValue());
  }
}
