/*
 * Response object mapped by Moshi: the chat info under "info" and the chat entries under
 * "itemList". The getters never return null; a missing part gives a new empty object that is not
 * stored, so items added to a list returned for a null field are lost.
 */
package de.jalnora.boersennews.chat.meta;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.chat.info.ChatInfo;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class ChatMetaList {

  @Json(name = "info")
  ChatInfo chatInfo;

  @Json(name = "itemList")
  List<ChatMeta> list;

  public ChatInfo getChatInfo() {
    return chatInfo != null ? chatInfo : new ChatInfo();
  }

  public List<ChatMeta> getList() {
    return list != null ? list : new ArrayList<ChatMeta>();
  }

  public int hashCode() {
    return Objects.hash(chatInfo, list);
  }

  public void setChatInfo(ChatInfo chatInfo) {
    this.chatInfo = chatInfo;
  }

  public void setList(List<ChatMeta> list) {
    this.list = list;
  }
}
