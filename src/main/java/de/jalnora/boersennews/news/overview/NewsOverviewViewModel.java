/*
 * Hands the fragment the shared overview LiveData and holds no state itself.
 */
package de.jalnora.boersennews.news.overview;

import androidx.lifecycle.ViewModel;

public class NewsOverviewViewModel extends ViewModel {
  public NewsOverviewLiveData getNewsOverviewLiveData() {
    return NewsOverviewLiveData.getInstance();
  }
}
