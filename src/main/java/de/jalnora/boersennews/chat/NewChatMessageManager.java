/*
 * Sends a chat message over the network and, when the server reports success, puts the returned
 * chat into the given live data and runs an optional callback. sendMessage takes the chat id from
 * the live data's current value, so that value and its meta must already be set before a send.
 */
package de.jalnora.boersennews.chat;

import android.graphics.Bitmap;

import com.galdato.serenity4.converter.BitmapConverter;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class NewChatMessageManager {

  NetworkLoader loader = new NetworkLoader();

  public NetworkLoader getLoader() {
    return loader;
  }

  /**
   * A response whose status is not a success is dropped here, so on a failed send neither the live
   * data nor the callback changes.
   */
  protected void messageSent(ChatLiveData data, Chat chat, Success callback) {
    if (!chat.getStatus().isSuccess()) return;
    data.setValue(chat);
    if (callback != null)
      callback.onSuccess();
  }

  public void sendMessage(ChatLiveData data, String text, Bitmap bitmap, boolean isApproved, Success callback) {
    // Null or empty text sends nothing, even if an image is attached.
    if (text == null || text.length() <= 0) return;
    BitmapConverter converter = new BitmapConverter();
    // The image goes out as a string converted by BitmapConverter, or as null when there is none.
    String serialized = bitmap != null ? converter.toBase64(bitmap) : null;

    // The approval flag is sent as 1 or 0, and the request is marked as user-triggered.
    getLoader().loadFromNetwork(
        Api.boersennews.sendChatMessage(data.getValue().getMeta().getId(), text, serialized, isApproved ? 1 : 0),
        data.onSuccess((chat) -> messageSent(data, chat, callback)),
        EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
    );
  }
}
