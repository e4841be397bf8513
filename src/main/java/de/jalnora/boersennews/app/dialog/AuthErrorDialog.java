/*
 * Shows an alert that logs its message as a warning. When the user taps continue, it dismisses
 * itself and opens the authentication screen. The dialog reference is held only while the alert is
 * visible, so openAuth relies on show having created it.
 */
package de.jalnora.boersennews.app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.log.store.LogStore;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;

public class AuthErrorDialog {

    Context context;
    AlertDialog dialog;

    public AuthErrorDialog(Context context) {
        this.context = context;
    }

    public static AuthErrorDialog with(Context context) {
        return new AuthErrorDialog(context);
    }

    protected void openAuth() {
        this.dialog.dismiss();
        this.dialog = null;
        try {
            Navigator navigator = Navigator.get();
            // The cast requires the context to be a SerenityActivity. Any failure, including a
            // ClassCastException, is swallowed and the auth screen is simply not opened.
            navigator.openAuth(navigator.getFragmentManager((SerenityActivity) this.context), null);
        } catch (Exception ex) {}
    }

    public AuthErrorDialog show(String title, String message) {
        LogStore.w("AuthErrorDialog", message);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage(message);

        if(title != null) {
            builder.setTitle(title);
        }
        builder.setPositiveButton(R.string.continue_, (DialogInterface di, int which) -> this.openAuth());
        builder.setOnDismissListener(di -> {
            this.dialog = null;
        });
        this.dialog = builder.show();

        return this;
    }

}
