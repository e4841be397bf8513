/*
 * Holds a chat summary made of an unread count, a hash and a token. create sets only the count and
 * hash, so the token stays null until setToken is called.
 */
package de.jalnora.boersennews.chat.info;

import java.util.Objects;

public class ChatInfo {

  String hash;
  String token;
  int unreadCount;

  static public ChatInfo create(int unreadCount, String hash) {
    ChatInfo info = new ChatInfo();
    info.setUnreadCount(unreadCount);
    info.setHash(hash);
    return info;
  }

  public String getHash() {
    return hash;
  }

  public String getToken() {
    return token;
  }

  public int getUnreadCount() {
    return unreadCount;
  }

  /**
   * Combines the unread count, hash and token, so a change to the token alone also changes the
   * value.
   */
  public int hashCode() {
    return Objects.hash(unreadCount, hash, token);
  }

  public void setHash(String hash) {
    this.hash = hash;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setUnreadCount(int unreadCount) {
    this.unreadCount = unreadCount;
  }
}
