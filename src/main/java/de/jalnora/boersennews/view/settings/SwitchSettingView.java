/*
 * Keeps the behavior of the library's SwitchSettingView and only replaces its layout: when the
 * base class calls inflateLayout, this subclass inflates the app's switch_setting layout into
 * itself.
 */
package de.jalnora.boersennews.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import de.jalnora.boersennews.R;

public class SwitchSettingView extends com.galdato.serenity4.view.settings.SwitchSettingView {

  public SwitchSettingView(Context context) {
    super(context);
  }

  public SwitchSettingView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SwitchSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void inflateLayout() {
    inflate(getContext(), R.layout.switch_setting, this);
  }

}
