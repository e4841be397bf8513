package serenity.layout;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import serenity.R;

/**
 * Manages empty info layout
 */
public class InfoManager {

    View rootView;
    android.widget.LinearLayout infoLayout;
    ImageView infoImage;
    TextView infoText;
    Button infoButton;

    /**
     * Constructor which initializes arguments and finds views
     *
     * @param rootView Base view containing the info layout
     **/
    public InfoManager(View rootView) {
        this.rootView = rootView;

        findViews();
    }

    /**
     * @return Returns the context in which the layout will be displayed
     */
    public Context getContext() {
        return rootView.getContext();
    }

    /**
     * Resolves a String resource to a String
     *
     * @param id Resource Id
     * @return String
     */
    public String getString(int id) {
        return getContext().getString(id);
    }

    /**
     * Called when views has been set
     */
    protected void findViews() {
        // The root view itself must be a LinearLayout; it is what show and hide make visible or
        // hidden.
        infoLayout = (android.widget.LinearLayout) rootView;
        infoImage = (ImageView) rootView.findViewById(R.id.info_image);
        infoText = (TextView) rootView.findViewById(R.id.info_text);
        infoButton = (Button) rootView.findViewById(R.id.info_button);
    }

    /**
     * Show/hide empty info layout depending on result status
     *
     * @param show true if visible
     */
    public void updateEmptyInfo(boolean show) {
        updateEmptyInfo(show, R.drawable.material_info_black, getString(R.string.no_results));
    }

    /**
     * Show/hide empty info layout depending on result status
     *
     * @param show true if visible
     * @param resourceId to display in info image
     * @param message to display in info
     */
    public void updateEmptyInfo(boolean show, int resourceId, String message) {
        if (show) {
            showInfo(resourceId, message);
        } else {
            hide();
        }
    }

    /**
     * Show connectivity error message
     *
     * @param callback Runnable that will be run after clicking the button
     */
    public void showError(Runnable callback) {
        showError(callback, R.drawable.material_error_black, getString(R.string.connectivity_error));
    }

    /**
     * Show error message
     *
     * @param resourceId to display in error image
     * @param message to display in error
     * @param callback Runnable that will be run after clicking the button
     */
    public void showError(Runnable callback, int resourceId, String message) {
        setInfo(resourceId, message);
        if (callback != null) {
            // Without a callback the button is left as it was, so it can stay visible from an
            // earlier error.
            setButton(getString(R.string.try_again), callback);
        }
        show();
    }

    /**
     * Show info message
     *
     * @param resourceId to display in info image
     * @param message to display in info
     */
    public void showInfo(int resourceId, String message) {
        setInfo(resourceId, message);
        hideButton();
        show();
    }

    /**
     * Set info message
     *
     * @param resourceId to display in info image
     * @param message to display in info
     */
    public void setInfo(int resourceId, String message) {
        infoText.setText(message);
        // Zero or a negative id hides the image, so callers can show text only.
        if (resourceId > 0) {
            infoImage.setImageResource(resourceId);
            infoImage.setVisibility(View.VISIBLE);
        } else {
            infoImage.setVisibility(View.GONE);
        }
    }

    /**
     * Set action button
     *
     * @param text Button text to display
     * @param callback Runnable that will be run after clicking the button
     */
    public void setButton(String text, final Runnable callback) {
        infoButton.setText(text);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The layout is hidden before the callback runs, so a callback that shows a new
                // message is not hidden afterwards.
                hide();
                callback.run();
            }
        });
        infoButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hide action button
     */
    public void hideButton() {
        infoButton.setVisibility(View.GONE);
    }

    /**
     * Show info or error
     */
    public void show() {
        // Only fades in from GONE, so repeated calls do not restart the animation.
        if (infoLayout.getVisibility() == View.GONE) {
            infoLayout.setVisibility(View.VISIBLE);
            infoLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.abc_fade_in));
        }
    }

    /**
     * Hide info or error
     */
    public void hide() {
        // Only fades out when visible, so repeated calls do not restart the animation.
        if (infoLayout.getVisibility() == View.VISIBLE) {
            infoLayout.setVisibility(View.GONE);
            infoLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.abc_fade_out));
        }
    }
}
