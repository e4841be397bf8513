/*
 * Holds the result of one API call as read by Moshi: a success flag plus an optional error code
 * and message.
 */
package de.jalnora.boersennews.network;

import com.squareup.moshi.Json;

/**
 * Status block of an API reply: whether the call succeeded, and if not, the error code and the
 * server's message. A reply without a status block counts as successful.
 */
public class Status {

  /**
   * Starts as true, so a status block that omits the field still reports success.
   */
  boolean success = true;
  /**
   * The JSON key "error" carries the message text, not the code.
   */
  @Json(name = "error")
  String errorMessage;
  /**
   * Boxed so that a missing code stays null, not 0, until getErrorCode maps it.
   */
  Integer errorCode;

  /**
   * A missing code reads as 0, which matches no known error code.
   */
  public int getErrorCode() {
    return errorCode != null ? errorCode : 0;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public boolean isSuccess() {
    return success;
  }
}
