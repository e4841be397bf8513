/*
 * Holds the user's timeline settings in one shared, lazily created instance that fetches them from
 * the API when constructed and whenever update is allowed by its flags. setSettings lets the
 * settings sheet publish edited values without waiting for a reload.
 */
package de.jalnora.boersennews.home.timeline.settings;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class TimelineSettingsLiveData extends NetworkLiveData<TimelineSettings>
  implements Updatable {
  static TimelineSettingsLiveData instance;

  public TimelineSettingsLiveData() {
    update(null);
  }

  public static TimelineSettingsLiveData getInstance() {
    if (instance == null) {
      instance = new TimelineSettingsLiveData();
    }

    return instance;
  }

  public void setSettings(TimelineSettings settings) {
    setValue(settings);
  }

  /**
   * The response body becomes the value through the setResponseBody callback.
   */
  @Override public void update(EnumSet<Loader.Flag> flags) {
    if (isUpdatesEnabled(flags)) {
      getLoader().loadFromNetwork(
          Api.boersennews.fetchTimelineSettings(),
          setResponseBody(),
          flags
      );
    }
  }
}
