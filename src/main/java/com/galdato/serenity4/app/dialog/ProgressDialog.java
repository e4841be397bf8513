/*
 * Dialog with a message and a progress bar that one instance keeps showing at most once. show()
 * inflates the layout and looks up its views, and setMessage and setProgress update those views
 * afterwards. Both setters do nothing before the first show().
 */
package com.galdato.serenity4.app.dialog;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.progress.ProgressCompat;

public class ProgressDialog {

    AlertDialog dialog;
    Context context;
    TextView messageView;
    ProgressBar progressBar;

    public ProgressDialog(Context context) {
        this.context = context;
    }

    public static ProgressDialog with(Context context) {
        return new ProgressDialog(context);
    }

    public ProgressDialog hide() {
        // hide() and isVisible both depend on the dialog field, which only show() and hide()
        // change.
        if (isVisible()) {
            dialog.dismiss();
            dialog = null;
        }

        return this;
    }

    public boolean isVisible() {
        return dialog != null;
    }

    public ProgressDialog setMessage(int messageId) {
        String message = context.getString(messageId);
        return setMessage(message);
    }

    public ProgressDialog setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }

        return this;
    }

    public ProgressDialog setProgress(int progress) {
        if (progressBar != null) {
            // The bar moves through ProgressCompat.animateProgress rather than being set directly.
            ProgressCompat.animateProgress(progressBar, progress);
        }

        return this;
    }

    public ProgressDialog show() {
        if (!isVisible()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(R.layout.progress_dialog);
            // The dismiss listener does nothing, so if the user closes the dialog, isVisible stays
            // true and show() does nothing until hide() is called.
            builder.setOnDismissListener((e) -> {

            });

            dialog = builder.create();
            dialog.show();

            // The views only exist once the dialog has been shown, so the lookups have to come
            // after dialog.show().
            messageView = dialog.findViewById(R.id.message);
            progressBar = dialog.findViewById(R.id.progress_bar);
        }

        return this;
    }

}
