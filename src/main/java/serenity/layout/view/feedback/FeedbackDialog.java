/*
 * Shows a dialog where the user picks a star rating and types a message, then passes both to the
 * hosting Activity through Callbacks. onCreateDialog builds the view and restores any star count
 * saved by onSaveInstanceState. onStart then puts a validating click handler on the send button
 * that calls onSubmit. The dialog itself goes along with each submit, because nothing here
 * dismisses it after a successful send.
 */
package serenity.layout.view.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import serenity.R;
import serenity.layout.view.rating.StarRating;

public class FeedbackDialog extends DialogFragment {
    public interface Callbacks {
        void onFeedbackSubmit(FeedbackDialog dialog, int rating, String message);
    }

    StarRating starRating;

    public static FeedbackDialog create() {
        return new FeedbackDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        // Inflated with a null parent because AlertDialog supplies the container through setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.feedback_dialog, null, false);
        starRating = (StarRating) view.findViewById(R.id.star_rating);
        starRating.setStarSize(40);
        starRating.setSummaryView((TextView) view.findViewById(R.id.rating_summary));
        starRating.setIsClickable();
        // Runs after starRating is assigned; savedInstance is null on first creation and non-null
        // only when the fragment is recreated.
        restoreStarRating(savedInstance);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setPositiveButton(getString(R.string.send), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Replaced by the click listener set in onStart
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                FeedbackDialog.this.dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart() has already shown the dialog, so getButton now returns the real button
        // rather than null.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            final EditText message = (EditText) dialog.findViewById(R.id.new_message_text);
            Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            // Setting the button's own View listener bypasses AlertDialog's handler, which
            // dismisses after every click, so a failed check leaves the dialog open with the error
            // showing.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int rating = starRating.getSelectedStars();
                    String text = message.getText().toString();
                    onSubmit(rating, text);
                }
            });
        }
    }

    protected void onSubmit(int rating, String message) {
        TextView errorView = (TextView) getDialog().findViewById(R.id.error);
        // Either part is enough: rating 0 with "" shows the error, while rating 0 with " " passes,
        // since length counts spaces.
        if (rating > 0 || message.length() > 0) {
            // The cast below throws ClassCastException unless the host Activity implements
            // Callbacks.
            errorView.setVisibility(View.GONE);
            ((Callbacks) getActivity()).onFeedbackSubmit(this, rating, message);
        }
        else {
            errorView.setText(getString(R.string.rating_incomplete));
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void show(Activity activity) {
        try {
            // Any exception from show is only printed, so the dialog may silently not appear.
            show(activity.getFragmentManager(), "newFeedback");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in restoreStarRating.
        outState.putInt("selectedStars", starRating.getSelectedStars());
    }

    protected void restoreStarRating(Bundle savedInstance) {
        if (savedInstance != null) {
            // getInt yields 0 when the key is absent, which leaves no stars selected.
            starRating.setSelectedStars(savedInstance.getInt("selectedStars"));
        }
    }
}
