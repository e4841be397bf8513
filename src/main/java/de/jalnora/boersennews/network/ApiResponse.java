/*
 * Holds the response Status; getStatus returns a fresh Status instead of null when none is set.
 */
package de.jalnora.boersennews.network;

public class ApiResponse {

  Status status;

  public Status getStatus() {
    return status != null ? status : new Status();
  }

  public void setStatus(Status status) {
    this.status = status;
  }
}
