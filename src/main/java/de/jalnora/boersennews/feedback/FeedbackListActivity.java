/*
 * Screen that hosts the feedback list fragment and receives feedback submitted from the dialog. It
 * sends the feedback through BoersennewsApi and reacts to the result. On success it refreshes the
 * list and closes the dialog. On error it shows a connectivity hint or a generic message inside
 * the dialog. Its lifecycle methods keep TrackingManager informed.
 */
package de.jalnora.boersennews.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.network.BoersennewsApiCallbacks;
import de.jalnora.boersennews.tracking.TrackingManager;

import org.json.JSONObject;

import serenity.layout.actionbar.ActionBarActivity;
import serenity.layout.view.feedback.FeedbackDialog;
import serenity.navigation.drawer.NavigationDrawer;
import serenity.network.connectivity.ConnectivityManager;
import serenity.network.connectivity.ConnectivitySolution;

public class FeedbackListActivity extends ActionBarActivity implements FeedbackDialog.Callbacks, BoersennewsApiCallbacks {

    FeedbackDialog feedbackDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is created only on a fresh start. After recreation, the fragment manager
        // restores the existing one, so the list is not added twice.
        if (savedInstanceState == null) {
            createFeedbackFragment();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TrackingManager.getInstance(this).onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager.getInstance(this).onActivityResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending AGOF tracking events are sent each time the screen stops.
        TrackingManager.getInstance(this).sendAgofEvents();
    }

    @Override
    protected NavigationDrawer createNavigationDrawer() {
        return new de.jalnora.boersennews.navigation.NavigationDrawer(this);
    }

    protected void createFeedbackFragment() {
        FeedbackListFragment fragment = FeedbackListFragment.newInstance();

        // The tag "feedbackFragment" is the name onSuccess later uses to refresh this fragment.
        getFragmentManager().beginTransaction().replace(R.id.master_frame, fragment, "feedbackFragment")
                .commitAllowingStateLoss();
    }

    @Override
    protected int getLayout() {
        return R.layout.master_drawer;
    }

    @Override
    public void onFeedbackSubmit(FeedbackDialog dialog, int stars, String message) {
        // The dialog is kept because the API answers asynchronously through onSuccess or onError,
        // which both need it. This activity serves as both the context and the result callbacks.
        feedbackDialog = dialog;
        FeedbackItem item = new FeedbackItem();
        item.setRating(stars);
        item.setMessage(message);

        new BoersennewsApi(this).sendFeedback(this, item, this);
    }

    @Override
    public void onSuccess(JSONObject returnObject) {
        Toast.makeText(this, getString(R.string.feedbackSuccessful), Toast.LENGTH_SHORT).show();
        refreshFragment("feedbackFragment", true);
        // The error label is hidden again before dismissing, so a stale error from an earlier
        // failed attempt is cleared.
        TextView errorLabel = (TextView) feedbackDialog.getDialog().findViewById(R.id.error);
        errorLabel.setVisibility(View.GONE);
        feedbackDialog.dismiss();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        TextView errorLabel = (TextView) feedbackDialog.getDialog().findViewById(R.id.error);
        ConnectivityManager connectivityManager = new ConnectivityManager(this);
        // A solution from the connectivity check takes priority over the generic feedback error
        // text.
        ConnectivitySolution solution = connectivityManager.findSolution();
        if (solution != null) {
            errorLabel.setText(solution.getMessage());
        } else {
            errorLabel.setText(getString(R.string.new_feedback_error));
        }
        errorLabel.setVisibility(View.VISIBLE);
    }
}
