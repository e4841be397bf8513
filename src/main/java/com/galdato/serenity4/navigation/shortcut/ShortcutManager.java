/*
 * Wraps ShortcutManagerCompat for the stored context. isPinSupported asks whether pin requests are
 * accepted. requestPin builds a shortcut from an id, label, icon resource and launch intent and
 * asks to pin it, so callers should check support first.
 */
package com.galdato.serenity4.navigation.shortcut;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

public class ShortcutManager {

    Context context;

    public ShortcutManager(Context context) {
        this.context = context;
    }

    public boolean isPinSupported() {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context);
    }

    public void requestPin(String id, String shortLabel, int iconRes, Intent startIntent) {
        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, id);

        builder.setIcon(IconCompat.createWithResource(context, iconRes));
        builder.setShortLabel(shortLabel);
        builder.setIntent(startIntent);

        ShortcutInfoCompat shortcutInfoCompat = builder.build();

        // A null IntentSender means no callback is delivered when pinning completes, and the
        // boolean result is not used.
        ShortcutManagerCompat.requestPinShortcut(context, shortcutInfoCompat, null);
    }
}
