/*
 * Shows a one-off alert through a DialogFragment and suppresses duplicates with a static list of
 * the messages of open dialogs, shared by all instances. show(Activity) skips the dialog when its
 * message is already listed; otherwise it adds the message and commits the fragment. onDismiss
 * removes the message, and onRestoreInstanceState adds it back after recreation. Button labels are
 * string resource ids, paired with int result codes and saved to the bundle, so a recreated dialog
 * rebuilds the same buttons. The retry Runnable stays in memory only and is not written to the
 * bundle.
 */
package serenity.layout.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;

public class AlertDialog extends DialogFragment {
    /**
     * Compared with String.equals, so two dialogs with equal text count as duplicates; a null
     * message is never added.
     */
    static ArrayList<String> messageList = new ArrayList<String>();
    String message;
    String title;
    Runnable retryRunnable;
    /**
     * Zero means unset: the positive button then uses the ok string, and no negative button is
     * added.
     */
    int positiveButtonLabel;
    int positiveButtonResultCode;
    int negativeButtonLabel;
    int negativeButtonResultCode;
    /**
     * Set only when show commits the fragment; onDismiss calls the superclass only when it is
     * true.
     */
    boolean isShowing;

    public static AlertDialog create(String message) {
        return create(null, message);
    }

    public static AlertDialog create(String title, String message) {
        AlertDialog dialog = new AlertDialog();
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On first creation the bundle is null, so the values set by create and the setters are
        // kept.
        onRestoreInstanceState(bundle);
    }

    public AlertDialog setRetry(Runnable retryRunnable) {
        this.retryRunnable = retryRunnable;
        return this;
    }

    public Runnable getRetryRunnable() {
        return retryRunnable;
    }

    public boolean hasRetryRunnable() {
        return retryRunnable != null;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public boolean hasMessage() {
        return message != null;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasTitle() {
        return title != null;
    }

    public boolean isValid() {
        return hasMessage();
    }

    public void setPositiveButton(int label, int resultCode) {
        this.positiveButtonLabel = label;
        this.positiveButtonResultCode = resultCode;
    }

    public void setNegativeButton(int label, int resultCode) {
        this.negativeButtonLabel = label;
        this.negativeButtonResultCode = resultCode;
    }

    public boolean hasNegativeButton() {
        return negativeButtonLabel != 0;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A positive button is always added; the neutral and negative buttons are added only when
        // configured.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        if (title != null)
            builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(
                positiveButtonLabel != 0 ?
                        positiveButtonLabel :
                        R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();

                        // The result code reaches the host only if it is an ActionBarActivity; in
                        // any other host the click just dismisses.
                        if (getActivity() instanceof ActionBarActivity)
                            ((ActionBarActivity) getActivity()).setActivityResult(positiveButtonResultCode);
                    }
                }
        );
        if (hasRetryRunnable())
            builder.setNeutralButton(
                    getString(R.string.try_again),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismiss();

                            retryRunnable.run();
                        }
                    }
            );
        if (hasNegativeButton())
            builder.setNegativeButton(
                    negativeButtonLabel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismiss();

                            if (getActivity() instanceof ActionBarActivity)
                                ((ActionBarActivity) getActivity()).setActivityResult(negativeButtonResultCode);
                        }
                    }
            );

        return builder.create();
    }

    public void show(Activity activity) {
        try {
            // A listed message blocks the show entirely, so isShowing stays false for the
            // suppressed instance.
            if (!hasRepeatingMessage()) {
                if (hasMessage())
                    messageList.add(message);
                isShowing = true;
                show(activity.getFragmentManager(), null);
            }
        } catch (Exception e) {
            // If the commit throws, the message is taken off the list so it does not block later
            // dialogs.
            messageList.remove(message);
            e.printStackTrace();
        }
    }

    /**
     * False for a null message, so dialogs without a message are never treated as duplicates.
     */
    public boolean hasRepeatingMessage() {
        return hasMessage() && messageList.contains(message);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys must match the ones read back in onRestoreInstanceState.
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putBoolean("isShowing", isShowing);
        bundle.putInt("positiveButtonLabel", positiveButtonLabel);
        bundle.putInt("positiveButtonResultCode", positiveButtonResultCode);
        bundle.putInt("negativeButtonLabel", negativeButtonLabel);
        bundle.putInt("negativeButtonResultCode", negativeButtonResultCode);
    }

    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            title = bundle.getString("title");
            message = bundle.getString("message");
            isShowing = bundle.getBoolean("isShowing");
            positiveButtonLabel = bundle.getInt("positiveButtonLabel");
            positiveButtonResultCode = bundle.getInt("positiveButtonResultCode");
            negativeButtonLabel = bundle.getInt("negativeButtonLabel");
            negativeButtonResultCode = bundle.getInt("negativeButtonResultCode");
            // Adds the message back so a restored dialog still blocks duplicates until onDismiss
            // removes it.
            if (hasMessage())
                messageList.add(message);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (isShowing)
            super.onDismiss(dialog);
        // The message is removed even when isShowing is false.
        messageList.remove(message);
    }
}
