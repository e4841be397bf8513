/*
 * Bottom sheet that shows the timeline filters as twelve switches and saves them when it is
 * dismissed. The switches mirror TimelineSettingsLiveData, which loads the settings from the API.
 * Once a non-null value has arrived, closing the sheet reads every switch into a new
 * TimelineSettings. It publishes that object to the live data at once and sends it to the server
 * through TimelineSettingsManager, whose loader is shown with a dialog. Views are bound in
 * onViewCreated after the observers are registered.
 */
package de.jalnora.boersennews.home.timeline.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdato.serenity4.app.fragment.SerenityBottomSheetFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.view.settings.SwitchSettingView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.network.LoadHandling;

public class TimelineSettingsFragment extends SerenityBottomSheetFragment {
  SwitchSettingView followedBlogSwitch;
  SwitchSettingView followedInstrumentSwitch;
  SwitchSettingView followedOtherFollowedSwitch;
  SwitchSettingView followedPostingSwitch;
  SwitchSettingView followerSwitch;
  SwitchSettingView moreNewsSwitch;
  SwitchSettingView newBlogSwitch;
  SwitchSettingView newsAlertSwitch;
  SwitchSettingView newsSwitch;
  SwitchSettingView portfolioTransactionSwitch;
  SwitchSettingView quoteAlertSwitch;
  TimelineSettingsManager timelineSettingsManager;
  SwitchSettingView watchlistPostingSwitch;
  /**
   * Set on the first non-null settings value. Until then the switches show only layout defaults,
   * and dismissing must not send those to the server.
   */
  private boolean settingsLoaded;

  /**
   * Each call builds a new object from the current switch states, one setter per switch. A new
   * switch needs a line here, in initViews and in updateSwitches.
   */
  protected TimelineSettings getSettings() {
    TimelineSettings settings = new TimelineSettings();
    settings.setNewsAlert(newsAlertSwitch.isChecked());
    settings.setQuoteAlert(quoteAlertSwitch.isChecked());
    settings.setNews(newsSwitch.isChecked());
    settings.setMoreNews(moreNewsSwitch.isChecked());
    settings.setNewBlog(newBlogSwitch.isChecked());
    settings.setFollowedPosting(followedPostingSwitch.isChecked());
    settings.setFollower(followerSwitch.isChecked());
    settings.setFollowedInstrument(followedInstrumentSwitch.isChecked());
    settings.setFollowedBlog(followedBlogSwitch.isChecked());
    settings.setPortfolioTransaction(portfolioTransactionSwitch.isChecked());
    settings.setFollowedOtherFollowed(followedOtherFollowedSwitch.isChecked());
    settings.setWatchlistPosting(watchlistPostingSwitch.isChecked());
    return settings;
  }

  /**
   * Each fragment creates its own manager, so the progress dialog follows only this sheet's save
   * request.
   */
  protected void initManagers() {
    timelineSettingsManager = new TimelineSettingsManager();
    LoadHandling.withDialog(this, timelineSettingsManager.getLoader());
  }

  protected void initObservers() {
    // The observed instance is the shared singleton, so the switches reflect whatever value it
    // already holds.
    TimelineSettingsLiveData.getInstance().observe(getViewLifecycleOwner(), this::updateSwitches);

    LoadHandling.forFragment(this, TimelineSettingsLiveData.getInstance());
  }

  /**
   * Runs after initObservers while the switch fields are still null. This is fine because the
   * observer is only called once the view lifecycle is started.
   */
  protected void initViews() {
    newsAlertSwitch = getView().findViewById(R.id.news_alert);
    quoteAlertSwitch = getView().findViewById(R.id.quote_alert);
    newsSwitch = getView().findViewById(R.id.news);
    moreNewsSwitch = getView().findViewById(R.id.more_news);
    newBlogSwitch = getView().findViewById(R.id.new_blog);
    followedPostingSwitch = getView().findViewById(R.id.followed_posting);
    followerSwitch = getView().findViewById(R.id.follower);
    followedInstrumentSwitch = getView().findViewById(R.id.followed_instrument);
    followedBlogSwitch = getView().findViewById(R.id.followed_blog);
    portfolioTransactionSwitch = getView().findViewById(R.id.portfolio_transaction);
    followedOtherFollowedSwitch = getView().findViewById(R.id.followed_other_followed);
    watchlistPostingSwitch = getView().findViewById(R.id.watchlist_posting);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState) {
    return Layout.forFragment(getContext())
                 .resources(R.layout.bottom_sheet_outer_layout, R.layout.timeline_settings_fragment)
                 .handlerLayouts()
                 .scrollable()
                 .get();
  }

  /**
   * Saving happens before super.onDismiss, while the switch views are still bound.
   */
  @Override public void onDismiss(@NonNull DialogInterface dialog) {
    if (settingsLoaded) {
      saveSettings();
    }
    super.onDismiss(dialog);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initManagers();
    initObservers();
    initViews();
  }

  /**
   * The live data is updated first so observers see the new filters right away; no success
   * callback is passed.
   */
  protected void saveSettings() {
    TimelineSettings settings = getSettings();

    TimelineSettingsLiveData.getInstance().setSettings(settings);
    timelineSettingsManager.saveSettings(settings, null);
  }

  protected void updateSwitches(TimelineSettings settings) {
    // A null value means nothing has loaded yet, so the switches and settingsLoaded stay as they
    // are.
    if (settings != null) {
      settingsLoaded = true;
      newsAlertSwitch.setChecked(settings.getNewsAlert(), false);
      quoteAlertSwitch.setChecked(settings.getQuoteAlert(), false);
      newsSwitch.setChecked(settings.getNews(), false);
      moreNewsSwitch.setChecked(settings.getMoreNews(), false);
      newBlogSwitch.setChecked(settings.getNewBlog(), false);
      followedPostingSwitch.setChecked(settings.getFollowedPosting(), false);
      followerSwitch.setChecked(settings.getFollower(), false);
      followedInstrumentSwitch.setChecked(settings.getFollowedInstrument(), false);
      followedBlogSwitch.setChecked(settings.getFollowedBlog(), false);
      portfolioTransactionSwitch.setChecked(settings.getPortfolioTransaction(), false);
      followedOtherFollowedSwitch.setChecked(settings.getFollowedOtherFollowed(), false);
      watchlistPostingSwitch.setChecked(settings.getWatchlistPosting(), false);
    }
  }
}
