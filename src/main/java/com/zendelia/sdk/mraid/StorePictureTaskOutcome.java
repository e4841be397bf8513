/*
 * Lists the results StorePictureTask passes to its callback, each with a readable error text; only
 * SUCCESS has a null message.
 */
package com.zendelia.sdk.mraid;

/**
 * When an image should be saved, this enum indicates the outcome of the saving attempt.
 * 
 */
public enum StorePictureTaskOutcome {
  SUCCESS(null),
  ERROR_INVALID_ARGUMENT("URL is null or empty."),
  ERROR_CONNECTION("Error while connecting."),
  ERROR_NOT_AN_IMAGE("Resource from URL is not an image."),
  ERROR_NO_PERMISSION("Host activity does not permit storage access."),
  ERROR_NO_USER_PERMISSION("User does not permit storage access."),
  /**
   * ERROR_SAVING covers a null insertImage result, FileNotFoundException or NullPointerException;
   * running out of memory gives ERROR_IMAGE_TOO_BIG.
   */
  ERROR_SAVING("Error while saving image."),
  ERROR_IMAGE_TOO_BIG("Picture could not be saved because its dimensions are too big."),
  ERROR_NO_SD_CARD("Picture could not be saved because this device does not have an external storage unit.");

  private String errorMessage;

  StorePictureTaskOutcome(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public final String getErrorMessage() {
    return errorMessage;
  }

}
