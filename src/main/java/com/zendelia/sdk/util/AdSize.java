package com.zendelia.sdk.util;

/**
 * Enumeration defining the ad format of a banner when served in a fixed width and height.
 * 
 */
public enum AdSize {
  /**
   * Width and height are given in the order of the names, so 480x80 means width 480 and height 80.
   */
  BANNER_SMARTPHONE_480x80(480, 80),
  BANNER_SMARTPHONE_320x53(320, 53),
  BANNER_SMARTPHONE_320x50(320, 50),
  BANNER_SMARTPHONE_480x75(480, 75),
  BANNER_SMARTPHONE_240x38(240, 38),
  BANNER_SMARTPHONE_300x50(300, 50),
  BANNER_TABLET_768x96(768, 96),
  BANNER_TABLET_1024x98(1024, 98),
  BANNER_TABLET_1280x102(1280, 102),
  BANNER_TABLET_1280x106(1280, 106),
  BANNER_TABLET_600x100(600, 100),
  BANNER_TABLET_640x100(640, 100),
  BANNER_TABLET_720x90(720, 90),
  BANNER_TABLET_728x90(728, 90),
  BANNER_TABLET_300x250(300, 250),
  /**
   * The interstitial has no fixed banner size; 1 by 1 marks it apart from the fixed formats.
   */
  BANNER_INTERSTITIAL(1, 1);

  private int width;
  private int height;

  AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /** Returns the banner's width. */
  public final int getWidth() {
    return width;
  }

  /** Returns the banner's height. */
  public final int getHeight() {
    return height;
  }

}
