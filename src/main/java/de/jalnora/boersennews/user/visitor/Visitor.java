/*
 * Holds one profile visit: the visiting user, the visit time as an unparsed string, and an id that
 * satisfies Identifiable.
 */
package de.jalnora.boersennews.user.visitor;

import com.galdato.serenity4.model.Identifiable;

import de.jalnora.boersennews.user.User;

import java.util.Objects;

public class Visitor implements Identifiable {

  User user;
  String visitTime;
  int id;

  @Override
  public int getId() {
    return id;
  }

  public User getUser() {
    return user;
  }

  public String getVisitTime() {
    return visitTime;
  }

  /**
   * Hashes the id, the user and the visit time together.
   */
  @Override
  public int hashCode() {
    return Objects.hash(id, user, visitTime);
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setUser(User user) {
    this.user = user;
  }

  public void setVisitTime(String visitTime) {
    this.visitTime = visitTime;
  }
}
