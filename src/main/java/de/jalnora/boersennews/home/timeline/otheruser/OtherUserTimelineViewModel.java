/*
 * Holds the user unwrapped from the fragment arguments and that user's timeline live data, taken
 * from the shared LiveDataCache under a key built from the user id. Both stay null when no user
 * was passed.
 */
package de.jalnora.boersennews.home.timeline.otheruser;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

import de.jalnora.boersennews.user.User;

import org.parceler.Parcels;

public class OtherUserTimelineViewModel extends ViewModel implements BundledArguments {
  OtherUserTimelineLiveData timelineLiveData;
  User user;

  @Override public void createWithArguments(Bundle arguments) {
    user = arguments != null ?
           Parcels.unwrap(arguments.getParcelable("user"))
           : null;

    if (user != null) {
      // For user id 42 the key is "userTimeline:42"; the supplier builds a live data that starts
      // loading in its constructor.
      timelineLiveData = LiveDataCache.getInstance().apply(
          "userTimeline:" + user.getId(),
          () -> new OtherUserTimelineLiveData(user)
      );
    }
  }

  public OtherUserTimelineLiveData getTimelineLiveData() {
    return timelineLiveData;
  }

  public User getUser() {
    return user;
  }
}
