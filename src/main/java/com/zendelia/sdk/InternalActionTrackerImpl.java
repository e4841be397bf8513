/*
 * Sits between the ad manager and its public action tracker. Each event is forwarded to
 * adManager.actionTracker, and the load outcome drives refresh and retry state kept on the
 * manager. A finished load schedules the next auto refresh. A failed load uses up one try from
 * refreshCount and then gives up, cancels auto refresh on a fatal error, or posts a
 * RefreshRunnable one second later on the manager's main handler. A response equal to the backfill
 * data goes to an adapter class loaded by reflection; any other response is stored as the MRAID
 * template and rendered.
 */
package com.zendelia.sdk;

import android.content.Context;
import android.widget.RelativeLayout;

import com.zendelia.sdk.util.YocLog;
import com.zendelia.sdk.view.category.ActionTracker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InternalActionTrackerImpl
    implements ActionTracker {
    /**
     * Reference to SDK
     */
    private final YocAdManager adManager;

    InternalActionTrackerImpl(final YocAdManager adManager) {
        this.adManager = adManager;
    }

    /**
     * {@link com.zendelia.sdk.view.category.ActionTracker}
     */
    @Override
    public void onAdRequestStarted(final YocAdManager adManager) {
        // Ignores its parameter and always reports the manager held by this object.
        this.adManager.actionTracker.onAdRequestStarted(this.adManager);
    }

    /**
     * {@link com.zendelia.sdk.view.category.ActionTracker}
     */
    @Override
    public void onAdLoadingStarted(final YocAdManager adManager) {
        this.adManager.actionTracker.onAdLoadingStarted(adManager);
    }

    /**
     * {@link com.zendelia.sdk.view.category.ActionTracker}
     */
    @Override
    public void onAdLoadingFinished(final YocAdManager adManager, final String message) {
        this.adManager.actionTracker.onAdLoadingFinished(adManager, message);

        // hasLandingPage is set true here and set back to false at the start of every failure.
        this.adManager.hasLandingPage = true;

        if (this.adManager.autoRefreshEnabled) {
            // The next refresh is scheduled only when auto refresh is on; refreshIntervalSeconds
            // is passed through unchanged.
            this.adManager.refresh(this.adManager.refreshIntervalSeconds);
        }
    }

    /**
     * {@link com.zendelia.sdk.view.category.ActionTracker}
     * 
     * @param errorMessage
     *            Message to be shown or logged
     * @param isFatalError
     *            If true auto refresh will be disabled if fatalError is false we try again
     */
    @Override
    public void onAdLoadingFailed(final YocAdManager adManager, final String errorMessage, final boolean isFatalError) {
        this.adManager.hasLandingPage = false;

        // Stays empty when no message is given, so listeners then receive an empty string rather
        // than null.
        String extendedMessage = "";

        if (errorMessage != null) {
            extendedMessage = " Error message: " + errorMessage;
        }

        // Removes the currently stored refresh runnable, if it is queued, before deciding whether
        // to queue a new one.
        this.adManager.mainHandler.removeCallbacks(this.adManager.refreshRunnable);

        // Example: with refreshCount at 3, two non-fatal failures leave 2 and then 1, and each
        // queues a retry. The third failure brings it to 0 and takes the give-up branch, whatever
        // isFatalError says.
        this.adManager.refreshCount--;

        if (this.adManager.refreshCount <= 0) {
            // no tries left, giving up now
            YocLog.e("YMNSDK", "Maximum number of request tries exceeded, aborting.");

            this.adManager.actionTracker.onAdLoadingFailed(this.adManager, extendedMessage, isFatalError);

            return;
        }

        if (isFatalError) {
            // cancel autorefresh
            this.adManager.actionTracker.onAdLoadingFailed(this.adManager, extendedMessage, true);
            this.adManager.cancelAutoRefresh();
        } else {
            // start next try after delay
            YocLog.e("YMNSDK", "Failed to load ad, waiting to start next try in 1 seconds."
                    + extendedMessage);

            // A new runnable is created and stored on the manager, so the removeCallbacks call
            // above can cancel it on the next failure.
            this.adManager.refreshRunnable = new RefreshRunnable(this.adManager);
            this.adManager.mainHandler.postDelayed(this.adManager.refreshRunnable, 1000L);
            this.adManager.actionTracker.onAdLoadingFailed(this.adManager, extendedMessage, false);
        }
    }

    /**
     * {@link com.zendelia.sdk.view.category.ActionTracker}
     */
    @Override
    public void onAdResponseReceived(final YocAdManager adManager, final String message) {
    }

    /**
     * 
     * Method called as an internal communication mecanism. It allow to retrieve backfilled data and open them here.
     * 
     * @param adView
     *            The received ad markup.
     * @param backfillResponse
     *            Data retrieve on fail to load the initial request.
     */
    public void onAdResponseReceived(final String adView, final String backfillResponse) {
        // The backfill branch is taken only when the markup string equals the backfill response. A
        // null adView always takes the rendering branch.
        if (adView != null && adView.equals(backfillResponse)) {
            this.adManager.actionTracker.onAdResponseReceived(this.adManager, "No ad currently available. Received Data for Backfilling.");

            // Clear the ad container
            this.adManager.adContainer.removeAllViews();

            // Before the adapter takes over the container, the previous ad's status monitor and
            // JavaScript bridge are shut down; either may be null when none was set up.
            if (this.adManager.statusMonitor != null) {
                this.adManager.statusMonitor.stop();
            }

            if (this.adManager.javaScriptBridge != null) {
                this.adManager.javaScriptBridge.destroy();
            }

            try {
                // The backfill response must be a JSON array whose first object has the string
                // fields adunitid and class_android. Malformed text or a missing field ends in the
                // JSONException branch.
                final JSONObject jsObject = new JSONArray(backfillResponse).getJSONObject(0);
                final String adUnitId = jsObject.getString("adunitid");

                // Retrieve the requested class without initializing it.
                final Class<?> backfillClass = Class.forName(
                        jsObject.getString("class_android"),
                        false,
                        InternalActionTrackerImpl.class.getClassLoader());
                // Retrieve the loadAd method from the requested class; only backfill adapters declare it.
                final Method method = backfillClass.getDeclaredMethod(
                        "loadAd",
                        new Class[] {
                                String.class,
                                Context.class,
                                RelativeLayout.class,
                                InternalActionTrackerImpl.class,
                                YocAdManager.class });
                // newInstance needs an accessible no-argument constructor. The class initializer,
                // skipped by forName above, runs at this point.
                final Object ell = backfillClass.newInstance();

                // Call the loadAd method with the backfill ad unit id.
                method.invoke(
                        ell,
                        new Object[] {
                                adUnitId,
                                this.adManager.context,
                                this.adManager.adContainer,
                                this.adManager.internalActionTracker, this.adManager });
            } catch (final JSONException ex) {
                // Every reflective failure is reported as fatal through the manager's
                // internalActionTracker. When that is this class, it still uses up a try from
                // refreshCount and, while tries remain, cancels auto refresh.
                this.adManager.internalActionTracker.onAdLoadingFailed(this.adManager, "Impossible to retrieved JSON data for backfilling.", true);
            } catch (final InstantiationException ex) {
                this.adManager.internalActionTracker.onAdLoadingFailed(this.adManager, "Backfilling failed : wrong instantiation.", true);
            } catch (final IllegalAccessException ex) {
                this.adManager.internalActionTracker.onAdLoadingFailed(this.adManager, "Backfilling failed : illegal access.", true);
            } catch (final ClassNotFoundException ex) {
                this.adManager.internalActionTracker.onAdLoadingFailed(this.adManager, "Backfilling failed : provided class not found.", true);
            } catch (final NoSuchMethodException ex) {
                this.adManager.internalActionTracker.onAdLoadingFailed(this.adManager, "Backfilling failed : requested method does not exist.", true);
            } catch (final InvocationTargetException ex) {
                // Exceptions thrown inside the adapter's loadAd arrive wrapped in
                // InvocationTargetException and end up here.
                this.adManager.internalActionTracker.onAdLoadingFailed(this.adManager, "Backfilling failed : wrong invocation target.", true);
            }
        } else {
            // display message
            this.adManager.actionTracker.onAdResponseReceived(this.adManager, "Received an ad to render.");

            // Null or empty markup counts as a non-fatal failure, so a retry is queued while tries
            // remain. The listener has already been told an ad was received.
            if (adView == null) {
                onAdLoadingFailed(this.adManager, "Parameter message must not be null.", false);
                return;
            }
            if (adView.length() <= 0) {
                onAdLoadingFailed(this.adManager, "Parameter message must not be empty.", false);
                return;
            }
            // The template is stored before the screen size check, so it is kept even when the
            // view cannot be set up yet.
            this.adManager.mraidTemplate = adView;

            if (this.adManager.screenSize == null) {
                return;
            }
            this.adManager.setupAdView();
        }
    }
}
