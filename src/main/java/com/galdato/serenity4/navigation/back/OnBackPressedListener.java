/*
 * Callback that runs when a back press is broadcast; it returns no result.
 */
package com.galdato.serenity4.navigation.back;

public interface OnBackPressedListener {
    void onBackPressed();
}
