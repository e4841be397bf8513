/*
 * Android PopupMenu that, before each show, reaches by reflection into its framework superclass
 * and turns on forced icon display in the popup helper. Any reflection failure is printed, and the
 * menu is still shown, possibly without icons.
 */
package com.galdato.serenity4.view.popup;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Special implementation for the {@link android.widget.PopupMenu} to force the display of the icons within the menu
 */
public class PopupMenuWithIcons extends android.widget.PopupMenu {
	//region constructor
    public PopupMenuWithIcons(Context context, View anchor) {
        super(context, anchor);
    }

    public PopupMenuWithIcons(Context context, View anchor, int gravity) {
        super(context, anchor, gravity);
    }

    public PopupMenuWithIcons(Context context, View anchor, int popupStyleAttr, int popupStyleRes, int gravity) {
        super(context, anchor, popupStyleAttr, popupStyleRes, gravity);
    }
    //endregion

    protected void forceIcons() {
        try {
            // Scans the superclass's declared fields for the one named mPopup, which holds the
            // popup helper object.
            for(Field field : this.getClass().getSuperclass().getDeclaredFields()){
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
					Object menuPopupHelper = field.get(this);
					Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
					// getMethod finds only public methods, so setForceShowIcon(boolean) must be
					// public on the helper's runtime class.
					Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
					setForceIcons.invoke(menuPopupHelper, true);
					break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    @Override
    public void show() {
        // Runs before super.show() so the helper has the flag when the popup is built.
        forceIcons();
        super.show();
    }
}
