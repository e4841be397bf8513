package com.galdato.serenity4.model;

import android.content.Context;

/**
 * Gives the text to share, using a Context to read resources.
 */
public interface Shareable {

    String getShareMessage(Context context);
}
