/*
 * Gives the visitor list screen its VisitorListLiveData, fetched from LiveDataCache under a fixed
 * key. The arguments bundle is accepted but not read.
 */
package de.jalnora.boersennews.user.visitor;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class VisitorListViewModel extends ViewModel implements BundledArguments {

  VisitorListLiveData visitorListLiveData;

  @Override
  public void createWithArguments(Bundle arguments) {
    // The fixed key "visitorList" with VisitorListLiveData::new as the factory ties every instance
    // of this view model to the same cache entry.
    visitorListLiveData = LiveDataCache.getInstance().apply("visitorList",
        VisitorListLiveData::new);
  }

  public VisitorListLiveData getVisitorListLiveData() {
    return visitorListLiveData;
  }
}
