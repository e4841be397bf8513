/*
 * A keyed list of slider items whose current position is kept in the app's instance memory as a
 * string under key + ".position", so any slider with the same key shares that position.
 */
package de.jalnora.boersennews.view.slider;

import android.content.Context;

import de.jalnora.boersennews.app.AppServices;

import java.util.ArrayList;
import java.util.List;

public class ItemSlider extends ArrayList<Object> {

  String key;

  public static ItemSlider with(String key, List<Object> items) {
    ItemSlider slider = new ItemSlider();
    slider.setKey(key);
    slider.addAll(items);
    return slider;
  }

  /**
   * Keeps the first max items; for example, size 10 with max 6 clears indices 6 to 9.
   */
  public void crop(int max) {
    if (size() > max) {
      subList(max, size()).clear();
    }
  }

  public String getKey() {
    return key;
  }

  public int getPosition(Context context) {
    // The context must implement AppServices or this cast throws.
    AppServices services = (AppServices) context;
    String value = services.getInstanceMemory().get(key + ".position");
    // With no stored entry the position is 0.
    return value != null ? Integer.parseInt(value) : 0;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setPosition(Context context, int position) {
    AppServices services = (AppServices) context;
    services.getInstanceMemory().put(key + ".position", String.valueOf(position));
  }

}
