/*
 * Plain data for one chat: its id, creation time, message count, read, block and approval flags,
 * last message and other user. The fields are package-private, so the Parcel wrapper in this
 * package reads and writes them directly. The @Parcel annotation marks the class for the Parceler
 * library.
 */
package de.jalnora.boersennews.chat.meta;

import com.galdato.serenity4.model.Identifiable;

import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.user.User;

import java.util.Objects;

import org.parceler.Parcel;

@Parcel
public class ChatMeta implements Identifiable {

  String createTime;
  int id;
  boolean isApproved;
  boolean isBlocked;
  boolean isBlockedByOther;
  boolean isRead;
  boolean isReadByOther;
  Message lastMessage;
  int messageCount;
  User otherUser;

  public String getCreateTime() {
    return createTime;
  }

  public int getId() {
    return id;
  }

  public Message getLastMessage() {
    // Never returns null: a missing last message gives a new empty Message that is not stored, so
    // repeated calls return different objects.
    return lastMessage != null ? lastMessage : new Message();
  }

  public int getMessageCount() {
    return messageCount;
  }

  public User getOtherUser() {
    // Like getLastMessage, a missing user gives a new empty User that is not kept.
    return otherUser != null ? otherUser : new User();
  }

  public int hashCode() {
    // The nested user and message are part of the value, so changes inside them change the hash.
    // Null nested fields count as 0 here, not as the empty objects the getters return.
    return Objects.hash(id, createTime, messageCount, isRead, isReadByOther, isBlocked, isBlockedByOther, isApproved, otherUser, lastMessage);
  }

  public boolean isApproved() {
    return isApproved;
  }

  public boolean isBlocked() {
    return isBlocked;
  }

  public boolean isBlockedByOther() {
    return isBlockedByOther;
  }

  public boolean isRead() {
    return isRead;
  }

  public boolean isReadByOther() {
    return isReadByOther;
  }

  public void setApproved(boolean approved) {
    isApproved = approved;
  }

  public void setBlocked(boolean blocked) {
    isBlocked = blocked;
  }

  public void setBlockedByOther(boolean blockedByOther) {
    isBlockedByOther = blockedByOther;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setLastMessage(Message lastMessage) {
    this.lastMessage = lastMessage;
  }

  public void setMessageCount(int messageCount) {
    this.messageCount = messageCount;
  }

  public void setOtherUser(User otherUser) {
    this.otherUser = otherUser;
  }

  public void setRead(boolean read) {
    isRead = read;
  }

  public void setReadByOther(boolean readByOther) {
    isReadByOther = readByOther;
  }
}
