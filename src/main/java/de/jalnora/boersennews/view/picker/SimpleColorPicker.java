/*
 * Sets up a ColorPicker dialog with the app's own palette and passes a tapped color to a single
 * ColorPickerListener. with() creates the picker, applies setupDefaults() and then attaches the
 * listener. setupDefaults loads the pickable colors as hex strings and installs a fast-choose
 * callback that reads the listener field only when a color is tapped, so a listener set later
 * still receives the pick. getColorByNumber is a separate static lookup that cycles through a
 * color array resource.
 */
package de.jalnora.boersennews.view.picker;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;

import de.jalnora.boersennews.R;

import java.util.ArrayList;

import petrov.kristiyan.colorpicker.ColorPicker;

public class SimpleColorPicker extends ColorPicker {

   public static final int COLUMNS = 4;


   public static int getColorByNumber(Context context, int number) {
      return getColorByNumber(context, number, R.array.colorful_colors);
   }


   public static int getColorByNumber(Context context, int number, int arrayResource) {
      int[] colors = context.getResources().getIntArray(arrayResource);
      // Numbers count from 1. With an array of 8 colors, number 1 picks index 0, number 8 picks
      // index 7, and number 9 wraps back to index 0.
      return colors[(number - 1) % colors.length];
   }


   public static SimpleColorPicker with(Activity activity, ColorPickerListener listener) {
      SimpleColorPicker picker = new SimpleColorPicker(activity);
      picker.setupDefaults();
      picker.setListener(listener);
      return picker;
   }


   ColorPickerListener listener;

   Context context;


   public SimpleColorPicker(Activity activity) {
      super(activity);
      // The application context is kept and used for every string and color resource lookup in
      // this picker.
      context = activity.getApplicationContext();
   }


   public ArrayList<String> getColorHexList() {
      ArrayList<String> list = new ArrayList<>();
      TypedArray colorsArray = context.getResources().obtainTypedArray(R.array.pickable_colors);
      for (int i = 0; i < colorsArray.length(); i++) {
         // Masking with 0xFFFFFF drops the alpha byte, so "%06X" always gives six hex digits:
         // opaque red 0xFFFF0000 becomes "#FF0000". The 0 is the fallback getColor returns for an
         // entry that is not defined.
         list.add(String.format("#%06X", 0xFFFFFF & colorsArray.getColor(i, 0)));
      }
      return list;
   }


   protected String getString(int resourceId) {
      return context.getString(resourceId);
   }


   public SimpleColorPicker setListener(ColorPickerListener listener) {
      this.listener = listener;
      return this;
   }


   public SimpleColorPicker setSelectedColor(int selectedColor) {
      setDefaultColorButton(selectedColor);
      return this;
   }


   public SimpleColorPicker setupDefaults() {
      disableDefaultButtons(true);
      setTitle(getString(R.string.choose_color));
      setColumns(COLUMNS);
      setColorButtonDrawable(R.drawable.rounded_color_button);
      setColors(getColorHexList());
      // The callback is created here but calls the listener field only when a color is tapped, so
      // calling setListener after setupDefaults still works.
      setOnFastChooseColorListener(new OnFastChooseColorListener() {
         @Override
         public void setOnFastChooseColorListener(int position, int color) {
            // With no listener set, a tapped color is simply ignored.
            if (listener != null) {
               listener.onColorPicked(color);
            }
         }


         @Override
         public void onCancel() {
         }
      });
      return this;
   }


   public interface ColorPickerListener {
      void onColorPicked(int color);
   }

}
