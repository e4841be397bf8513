/*
 * Shows one watchlist as chip-navigated pages: the watchlist itself, its personal news, its
 * comments, and an ad chip added by the chip builder. newInstance stores the watchlist id and the
 * tag of the page to open. When a chip needs a page, createFragment builds it from the stored id,
 * and onViewCreated switches to the requested tag once the view exists.
 */
package de.jalnora.boersennews.market.watchlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.navigation.chip.ChipItem;
import com.galdato.serenity4.navigation.chip.ChipList;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.chip.ChipAdFragment;
import de.jalnora.boersennews.discussion.message.list.MessageListFragment;
import de.jalnora.boersennews.discussion.topic.list.TopicList;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.navigation.chip.ChipContainerFragment;
import de.jalnora.boersennews.navigation.chip.ChipListBuilder;
import de.jalnora.boersennews.navigation.chip.SortableChips;
import de.jalnora.boersennews.news.NewsCategory;
import de.jalnora.boersennews.news.list.NewsListFragment;

public class WatchlistContainerFragment extends ChipContainerFragment implements SortableChips {

  private static final String TAG_WATCHLIST = "WATCHLIST";

  /**
   * The tag is stored as its string form, so a null tag throws here.
   */
  public static WatchlistContainerFragment newInstance (int id, Object tag) {
    Bundle data = new Bundle();
    data.putInt("watchlistId", id);
    data.putString("tag", tag.toString());
    WatchlistContainerFragment fragment = new WatchlistContainerFragment();
    fragment.setArguments(data);
    return fragment;
  }

  @Override
  public Fragment createFragment(Object tag) {
    // Without arguments the id defaults to 0.
    int watchlistId = getArguments() != null ? getArguments().getInt("watchlistId") : 0;
    // The tag is matched in order against the watchlist tag, the personal-news category and the
    // watchlist-comments list. Any tag that matches none of them gets an ad fragment.
    SerenityFragment fragment = tag.equals(TAG_WATCHLIST) ? WatchlistFragment.newInstance(watchlistId, false)
      : tag.equals(NewsCategory.Name.PERSONAL_NEWS) ? NewsListFragment.newWatchlistNewsInstance(NewsCategory.Name.PERSONAL_NEWS, watchlistId, false)
      : tag.equals(TopicList.Name.WATCHLIST_COMMENTS) ? MessageListFragment.newWatchlistMessageInstance(TopicList.Name.WATCHLIST_COMMENTS, watchlistId, false)
      : new ChipAdFragment();
    return fragment;
  }

  @Override
  public ChipList getChipList() {
    // The first chip is the watchlist page, and each chip's click switches the pager to its own
    // tag.
    ChipList chips = new ChipList(TAG_WATCHLIST);
    chips.add(new ChipItem(TAG_WATCHLIST, getString(R.string.watchlist), view -> setCurrentItem(TAG_WATCHLIST)));
    chips.add(new ChipItem(NewsCategory.Name.PERSONAL_NEWS, NewsCategory.Name.PERSONAL_NEWS.getShortTitle(getContext()), view -> setCurrentItem(NewsCategory.Name.PERSONAL_NEWS)));
    chips.add(new ChipItem(TopicList.Name.WATCHLIST_COMMENTS, TopicList.Name.WATCHLIST_COMMENTS.getShortTitle(getContext()), view -> setCurrentItem(TopicList.Name.WATCHLIST_COMMENTS)));
    // The ad chip is appended last, after the three content chips.
    ChipListBuilder.get().addChipAd(this, chips);
    return chips;
  }

  @Override
  protected void initToolbar() {
    ((Toolbar) getView().findViewById(R.id.toolbar)).register(this).setTitle(R.string.watchlist);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflates the toolbar frame with the chip paging group, which initToolbar relies on for the
    // toolbar view.
    return Layout.forFragment(getContext()).resources(
      R.layout.outer_layout_with_toolbar,
      R.layout.chip_paging_group
    ).get();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The switch is posted to the view's queue, so it runs after onViewCreated and the superclass
    // setup have finished, not during them.
    if (getArguments() != null && getArguments().containsKey("tag"))
      getView().post(() -> setCurrentItem(getArguments().getString("tag")));
  }
}
