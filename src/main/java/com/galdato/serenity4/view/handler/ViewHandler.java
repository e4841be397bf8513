/*
 * Wraps a view and switches its optional empty, error and loading child layouts, each looked up by
 * id once when the handler is built. A caller typically shows the load layout, then calls
 * onSuccess or onError. onError hides the empty layout, fills the error layout with an icon and
 * message taken from overrides or from the current connectivity reason, and queues an Updatable to
 * run once a connection is back. The loading spinner can appear at once or after a delay posted on
 * a Handler; hideLoadLayout and showLoadingAnimation cancel that pending post. Setters return the
 * handler so calls can be chained.
 */
package com.galdato.serenity4.view.handler;

import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.connectivity.ConnectivityInspector;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.model.update.Update;
import com.squareup.picasso.Picasso;

/*
    Utility class to simplify the use of views that should react differently depending on state.

    Can display empty, error and loading state layouts depending on the situation the view needs to show.
*/

public class ViewHandler {

    /**
     * Called when the retry button inside the error layout is clicked; the click is only wired if
     * that button is found during initLayout.
     */
    public interface Listener {
        void onRetry();
    }

    public static final float DEFAULT_ERROR_BACKGROUND_ALPHA = .85f;
    /**
     * Milliseconds to wait before the spinner appears when the load layout is shown as a
     * placeholder.
     */
    public static final int DEFAULT_LOADING_DELAY = 600;
    public static final float DEFAULT_LOADING_BACKGROUND_ALPHA = .70f;

    public static final float TRANSPARENT = 0F;
    public static final float OPAQUE = 1F;

    protected View errorLayout;
    protected View errorBackground;
    /**
     * When null, the error message falls back to the title of the connectivity reason.
     */
    protected String errorMessage;
    /**
     * Drawable resource that overrides the reason icon; only values above 0 count, so 0 means use
     * the reason icon.
     */
    protected int errorIcon;
    protected View emptyLayout;
    protected float errorBackgroundAlpha = DEFAULT_ERROR_BACKGROUND_ALPHA;

    protected int loadingDelay = DEFAULT_LOADING_DELAY;
    protected View loadLayout;
    protected View loadingBackground;
    protected View retryButton;
    /**
     * Non-null only while a delayed spinner show is pending, because showLoadingAnimation and
     * hideLoadLayout both clear it.
     */
    protected Handler loadingDelayHandler;
    /**
     * When set, onError queues it to be updated once connected; null means nothing is queued.
     */
    protected Updatable updatable;

    protected ProgressBar loadingAnimation;
    protected float loadingBackgroundAlpha = DEFAULT_LOADING_BACKGROUND_ALPHA;

    protected View view;

    protected ViewHandler.Listener retryListener;

    /**
     * Builds a handler with no retry listener, so showErrorLayout never makes the retry button
     * visible.
     */
    public static ViewHandler register(View view) {
        return register(view, null);
    }
    public static ViewHandler register(View view, Listener retryListener) {
        return new ViewHandler(view, retryListener);
    }

    /**
     * initLayout runs before retryListener is assigned; the click lambda reads the field only when
     * clicked, so it sees the listener set here.
     */
    public ViewHandler(View view, Listener retryListener) {
        initLayout(view);
        this.retryListener = retryListener;
    }

    /**
     * Removes every pending callback and drops the handler so the next schedule starts from a
     * fresh one.
     */
    protected void cancelDelayedLoadingAnimation() {
        if (loadingDelayHandler != null) {
            loadingDelayHandler.removeCallbacksAndMessages(null);
            loadingDelayHandler = null;
        }
    }

    /**
     * Returns 0 for reason types without a drawable, which setErrorReason treats as showing no
     * icon.
     */
    protected int getErrorIcon(ConnectivityInspector.Reason.Type reason) {
        switch (reason) {
            case FLIGHT_MODE_ACTIVE:
                return R.drawable.airplane_black;
            case NO_CONNECTION:
                return R.drawable.no_internet_black;
            case SERVER_ERROR:
                return R.drawable.server_error_black;
            default:
                return 0;
        }
    }

    public void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public void hideErrorLayout() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
            if (errorBackground != null) {
                errorBackground.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cancelling first stops a pending delayed show from making the spinner visible again after
     * the hide; loadingAnimation is assumed present whenever loadLayout is.
     */
    public void hideLoadLayout() {
        cancelDelayedLoadingAnimation();
        if (loadLayout != null) {
            loadLayout.setVisibility(View.GONE);
            if (loadingBackground != null) {
                loadingBackground.setVisibility(View.GONE);
            }
            loadingAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * Every child layout is optional and missing ones stay null, but a load layout must contain a
     * loading_animation view, since it is used without a null check.
     */
    protected void initLayout(View view) {

        this.view = view;

        emptyLayout = view.findViewById(R.id.empty_layout);
        errorLayout = view.findViewById(R.id.error_layout);
        loadLayout = view.findViewById(R.id.load_layout);

        if (errorLayout != null) {
            errorLayout.setBackgroundColor(ContextCompat.getColor(view.getContext(), android.R.color.transparent));
            errorBackground = errorLayout.findViewById(R.id.error_background);
        }

        // Looks up the retry_button id by name in the app package; 0 means no such resource
        // exists, so no button is wired.
        int resId = view.getResources().getIdentifier("retry_button", "id", view.getContext().getPackageName());
        if (resId != 0) {
            retryButton = errorLayout != null ? errorLayout.findViewById(R.id.retry_button) : null;
            if (retryButton != null) {
                retryButton.setOnClickListener(v -> retryListener.onRetry());
            }
        }

        if (loadLayout != null) {
            loadLayout.setBackgroundColor(ContextCompat.getColor(view.getContext(), android.R.color.transparent));
            loadingBackground = loadLayout.findViewById(R.id.loading_background);
            loadingAnimation = loadLayout.findViewById(R.id.loading_animation);
            // Tints the spinner with the default loading colour; setColor later replaces this
            // tint.
            loadingAnimation.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(view.getContext(), R.color.loading_animation), PorterDuff.Mode.SRC_IN);
        }

        updateBackgroundAlpha();
    }

    public boolean isEmptyVisible() {
        return emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isErrorVisible() {
        return errorLayout != null && errorLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isLoadingVisible() {
        return loadLayout != null && loadLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the empty layout first so only the error state shows, then queues the updatable for
     * reconnection.
     */
    public void onError() {
        hideEmptyLayout();
        showErrorLayout();
        updateWhenConnected();
    }

    public void onSuccess() {
        hideErrorLayout();
    }

    /**
     * Cancelling before posting means repeated placeholder shows restart the delay instead of
     * stacking posts; the new Handler runs on the calling thread's looper.
     */
    protected void scheduleLoadingAnimation() {
        cancelDelayedLoadingAnimation();
        loadingDelayHandler = new Handler();
        loadingDelayHandler.postDelayed(this::showLoadingAnimation, loadingDelay);
    }

    /**
     * Sets the same alpha on both the error and the loading backgrounds and applies it right away.
     */
    public ViewHandler setBackgroundAlpha(float alpha) {
        errorBackgroundAlpha = alpha;
        loadingBackgroundAlpha = alpha;
        updateBackgroundAlpha();
        return this;
    }

    /**
     * The argument is a colour resource id, resolved here to a colour value; every present layout
     * must have icon and message children or the casts fail.
     */
    public ViewHandler setColor(int color) {

        color = ContextCompat.getColor(view.getContext(), color);

        if (emptyLayout != null) {
            ((ImageView)emptyLayout.findViewById(R.id.icon)).setColorFilter(color);
            ((TextView)emptyLayout.findViewById(R.id.message)).setTextColor(color);
        }

        if (errorLayout != null) {
            ((ImageView)errorLayout.findViewById(R.id.icon)).setColorFilter(color);
            ((TextView)errorLayout.findViewById(R.id.message)).setTextColor(color);
        }

        if (loadLayout != null) {
            loadingAnimation.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        return this;
    }

    public ViewHandler setEmptyIcon(int icon) {
        if (emptyLayout != null) {
            ((ImageView)emptyLayout.findViewById(R.id.icon)).setImageResource(icon);
        }
        return this;
    }

    public ViewHandler setEmptyMessage(String message) {
        if (emptyLayout != null) {
            ((TextView)emptyLayout.findViewById(R.id.message)).setText(message);
        }
        return this;
    }

    public ViewHandler setEmptyStyle(int resId, String message) {
        setEmptyIcon(resId);
        setEmptyMessage(message);
        return this;
    }

    public ViewHandler setErrorBackgroundAlpha(float alpha) {
        errorBackgroundAlpha = alpha;
        updateBackgroundAlpha();
        return this;
    }

    public ViewHandler setErrorIcon(int errorIcon) {
        this.errorIcon = errorIcon;
        return this;
    }

    public ViewHandler setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    /**
     * The icon set by setErrorIcon wins over the reason icon, and the message set by
     * setErrorMessage wins over the reason title.
     */
    protected void setErrorReason(ConnectivityInspector.Reason reason) {

        ImageView iconView = errorLayout.findViewById(R.id.icon);
        TextView messageView = errorLayout.findViewById(R.id.message);

        if (errorIcon > 0) {
            iconView.setImageResource(errorIcon);
        }
        else {
            int reasonIcon = getErrorIcon(reason.getType());
            if (reasonIcon != 0) {
                Picasso.get()
                    .load(reasonIcon)
                    .into(iconView)
                ;
            }
            else {
                // Clears the icon so one left by an earlier reason does not stay on screen.
                iconView.setImageDrawable(null);
            }
        }

        if (errorMessage != null) {
            messageView.setText(errorMessage);
        }
        else {
            messageView.setText(reason.getTitle());
        }
    }

    public ViewHandler setErrorStyle(int resId, String message) {
        setErrorIcon(resId);
        setErrorMessage(message);
        return this;
    }

    public ViewHandler setLoadingBackgroundAlpha(float alpha) {
        loadingBackgroundAlpha = alpha;
        updateBackgroundAlpha();
        return this;
    }

    public ViewHandler setLoadingDelay(int delay) {
        loadingDelay = delay;
        return this;
    }

    public ViewHandler setUpdatable(Updatable updatable) {
        this.updatable = updatable;
        return this;
    }

    public void showEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showErrorLayout() {
        if (errorLayout != null) {
            // The reason is queried again on each show, so the icon and message reflect the
            // connection state at that moment.
            ConnectivityInspector.Reason reason = new ConnectivityInspector().getReason(view.getContext());
            setErrorReason(reason);
            if (retryListener != null) {
                if (retryButton != null) {
                    retryButton.setVisibility(View.VISIBLE);
                }
            }
            if (errorBackground != null) {
                errorBackground.setVisibility(View.VISIBLE);
            }
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadLayout() {
        showLoadLayout(false);
    }

    /**
     * As a placeholder the layout is visible at once but the spinner and its background wait
     * loadingDelay; with the default 600 ms, calling hideLoadLayout at 400 ms means the spinner
     * never appears.
     */
    public void showLoadLayout(boolean asPlaceholder) {
        if (loadLayout != null) {
            loadLayout.setVisibility(View.VISIBLE);
            if (asPlaceholder) {
                scheduleLoadingAnimation();
            }
            else {
                showLoadingAnimation();
            }
        }
    }

    /**
     * Hides the empty and error layouts so the loading state takes over, and clears any pending
     * delayed call.
     */
    protected void showLoadingAnimation() {
        cancelDelayedLoadingAnimation();
        hideEmptyLayout();
        hideErrorLayout();
        if (loadingBackground != null) {
            loadingBackground.setVisibility(View.VISIBLE);
        }
        loadingAnimation.setVisibility(View.VISIBLE);
    }

    protected void updateBackgroundAlpha() {
        if (errorBackground != null) {
            errorBackground.setAlpha(errorBackgroundAlpha);
        }
        if (loadingBackground != null) {
            loadingBackground.setAlpha(loadingBackgroundAlpha);
        }
    }

    /**
     * Registers the updatable with Update.whenConnected using the view's context; does nothing
     * when no updatable is set.
     */
    public void updateWhenConnected() {
        if (updatable != null) {
            Update.whenConnected().add(view.getContext(), updatable);
        }
    }
}
