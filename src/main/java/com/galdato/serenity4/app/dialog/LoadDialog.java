/*
 * Loading dialog that can be shown at once or after a delay through a Delayer. hide() calls
 * delayer.cancel() before closing, so a delayed show that has not fired yet is cancelled. The
 * message view exists only after show(), so setMessage has no effect before that.
 */
package com.galdato.serenity4.app.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.timing.Delayer;

public class LoadDialog {

    /**
     * The default delay is in milliseconds and is used by showDelayed().
     */
    public static final int DEFAULT_DELAY = 600;
    Context context;
    AlertDialog dialog;
    Delayer delayer;

    TextView messageView;

    public LoadDialog(Context context) {
        this.context = context;
    }

    public LoadDialog(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        // Passing a lifecycle owner creates the Delayer with it. Without one, showDelayed creates
        // a plain Delayer the first time it is called.
        setLifecycleOwner(lifecycleOwner);
    }

    public static LoadDialog with(Context context) {
        return new LoadDialog(context);
    }

    public static LoadDialog with(Context context, LifecycleOwner lifecycleOwner) {
        return new LoadDialog(context, lifecycleOwner);
    }

    protected void cancelDelayedLoading() {
        if (delayer != null) {
            delayer.cancel();
        }
    }

    public LoadDialog hide() {
        // Cancelling first means a delayed show that is still pending cannot reopen the dialog
        // after this hide.
        cancelDelayedLoading();

        if (isVisible()) {
            dialog.dismiss();
            dialog = null;
        }

        return this;
    }

    public boolean isVisible() {
        return dialog != null;
    }

    public LoadDialog setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        delayer = new Delayer(lifecycleOwner);
        return this;
    }

    public LoadDialog setMessage(int messageId) {
        String message = context.getString(messageId);
        return setMessage(message);
    }

    public LoadDialog setMessage(String message) {
        // Before show() the view is null and the text is dropped, so set the message after
        // showing.
        if (messageView != null) {
            messageView.setText(message);
        }

        return this;
    }

    public LoadDialog show() {
        if (!isVisible()) {
            // The dialog is about to appear now, so any delayed show still pending is cancelled.
            cancelDelayedLoading();

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(R.layout.load_dialog);
            // The dismiss listener does nothing, so the field is cleared only by hide(). Until
            // then isVisible stays true even after the user has closed the dialog.
            builder.setOnDismissListener((e) -> {

            });

            dialog = builder.create();
            dialog.show();

            // The message view can only be found once the dialog has been shown and its layout
            // inflated.
            messageView = dialog.findViewById(R.id.message);
        }

        return this;
    }

    public LoadDialog showDelayed() {
        return showDelayed(DEFAULT_DELAY);
    }

    public LoadDialog showDelayed(int delayMs) {
        if (delayer == null) {
            delayer = new Delayer();
        }

        // For example, showDelayed() followed by hide() within 600 ms calls cancel on the delayer,
        // and the dialog never appears.
        delayer.runDelayed(this::show, delayMs);
        return this;
    }

}
