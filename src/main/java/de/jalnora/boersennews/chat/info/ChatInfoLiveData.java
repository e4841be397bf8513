/*
 * Keeps one shared ChatInfo value that is fed from the cache and the network. The constructor
 * loads whatever is stored under the chat-info cache policy. While the live data has active
 * observers it is registered with Update.whenOutdated(), which calls update to fetch fresh info
 * under that same policy. clear deletes the cached entry and empties the value.
 */
package de.jalnora.boersennews.chat.info;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.model.update.Update;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class ChatInfoLiveData extends NetworkLiveData<ChatInfo> implements Updatable {

  static ChatInfoLiveData instance;

  public ChatInfoLiveData() {
    getLoader().loadFromCache(CacheManager.getChatInfoPolicy(), setLoadedValue());
  }

  /**
   * The instance is created on the first call, and that first call also starts the cache load in
   * the constructor.
   */
  public static ChatInfoLiveData getInstance() {
    if (instance == null)
      instance = new ChatInfoLiveData();
    return instance;
  }

  public void clear() {
    Cache.delete(CacheManager.getChatInfoPolicy());
    setValue(null);
  }

  @Override
  protected void onActive() {
    // Registration lasts only while the value is observed; onInactive removes it, so no refreshes
    // are asked for while nobody is watching.
    Update.whenOutdated().add(this);
  }

  @Override
  protected void onInactive() {
    Update.whenOutdated().remove(this);
  }

  @Override
  public void update(EnumSet<Loader.Flag> flags) {
    // The caller's flags are passed on to the loader unchanged, together with the chat-info cache
    // policy.
    getLoader().update(Api.boersennews.fetchChatInfo(), setResponseBody(), CacheManager.getChatInfoPolicy(), flags);
  }
}
