/*
 * Tracks whether the device has internet and how many API calls failed in a row. The API counts as
 * unavailable once failures reach MIN_API_FAIL_COUNT, and a success resets both values.
 */
package de.jalnora.boersennews.network;

import java.util.Objects;

import java.io.Serializable;

public class ConnectivityStatus implements Serializable {

  public static final int MIN_API_FAIL_COUNT = 2;
  public static final String INTERNET_CONNECTION_TEST_HOST = "google.de";

  boolean hasInternetConnection = true;
  int apiFailCount;

  public ConnectivityStatus() {
  }

  public ConnectivityStatus(boolean hasInternetConnection, int apiFailCount) {
    this.hasInternetConnection = hasInternetConnection;
    this.apiFailCount = apiFailCount;
  }

  public int getApiFailCount() {
    return apiFailCount;
  }

  public void setApiFailCount(int apiFailCount) {
    this.apiFailCount = apiFailCount;
  }

  public boolean hasInternetConnection() {
    return hasInternetConnection;
  }

  public void setHasInternetConnection(boolean hasInternetConnection) {
    this.hasInternetConnection = hasInternetConnection;
  }

  /**
   * With the limit of 2, a count of 0 or 1 reports available; the second failure without a success
   * between them makes this return false.
   */
  public boolean isApiAvailable() {
    return apiFailCount < MIN_API_FAIL_COUNT;
  }

  public void setApiSuccess() {
    apiFailCount = 0;
    hasInternetConnection = true;
  }

  /**
   * The count is never capped; only setApiSuccess or setApiFailCount bring it back down.
   */
  public void setApiHasFailed() {
    apiFailCount++;
  }

  @Override
  public int hashCode() {
    return Objects.hash(apiFailCount, hasInternetConnection);
  }
}
