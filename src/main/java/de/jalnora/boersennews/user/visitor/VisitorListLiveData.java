/*
 * Supplies the visitor list to the UI as LiveData and acts as both the refresh source and the
 * pager. Construction first loads the cached list, then starts a SmartUpdater that refreshes page
 * one while observers are active. loadPage appends further pages to the current list.
 */
package de.jalnora.boersennews.user.visitor;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.list.Pageable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class VisitorListLiveData extends NetworkLiveData<List<Visitor>>
    implements Updatable, Pageable {

  SmartUpdater smartUpdater;
  /**
   * Set to the size of the last first-page result and reported as the page size to the pager.
   */
  int pageSize;

  boolean isTrackingEnabled;

  /**
   * The cache is read before the updater is created, so a stored list can show before any network
   * refresh.
   */
  public VisitorListLiveData() {
    loadFromCache();
    smartUpdater = new SmartUpdater(this, true);
    smartUpdater.setActiveUpdateInterval(60);
  }

  @Override
  public int getFirstPageNumber() {
    return 1;
  }

  @Override
  public int getItemCount() {
    return getValue() != null ? getValue().size() : 0;
  }

  @Override
  public int getPageSize() {
    return pageSize;
  }

  @Override
  public boolean isEmpty() {
    // A list counts as empty only when tracking is enabled, so the disabled state is not shown as
    // "no users".
    return isTrackingEnabled && getValue() != null && getValue().isEmpty();
  }

  public void loadFromCache() {
    getLoader().loadFromCache(CacheManager.getVisitorListPolicy(), setLoadedValue());
  }

  @Override
  public void loadPage(int page) {
    getLoader().loadFromNetwork(Api.boersennews.fetchProfileVisitors(page),
        onSuccess(this::nextPageLoaded), EnumSet.of(Loader.Flag.IF_NOT_LOADING));
  }

  /**
   * Appends in place to the current list, so this needs getValue() to be non-null already, from
   * the cache or the first page.
   */
  protected void nextPageLoaded(List<Visitor> visitors) {
    getValue().addAll(visitors);
    notifyDataChanged();
  }

  @Override
  protected void onActive() {
    smartUpdater.onActive();
  }

  @Override
  protected void onInactive() {
    smartUpdater.onInactive();
  }

  @Override
  public void onScrolledToPage(int pageIndex) {
    // Automatic refreshes stay enabled only while page one is in view, so appended pages are not
    // replaced by a page-one reload.
    setUpdatesEnabled(pageIndex == getFirstPageNumber());
  }

  /**
   * Refreshes replace the whole list with page one; a null result leaves the current value
   * untouched.
   */
  protected void onUpdated(List<Visitor> visitors) {
    if (visitors != null) {
      pageSize = visitors.size();
      setValue(visitors);
    }
  }

  public void setTrackingEnabled(boolean isTrackingEnabled) {
    this.isTrackingEnabled = isTrackingEnabled;
  }

  @Override
  public void update(EnumSet<Loader.Flag> flags) {
    if (isUpdatesEnabled(flags)) {
      getLoader().update(Api.boersennews.fetchProfileVisitors(getFirstPageNumber()),
          onSuccess(this::onUpdated),
          CacheManager.getVisitorListPolicy(),
          flags);
    }
  }
}
