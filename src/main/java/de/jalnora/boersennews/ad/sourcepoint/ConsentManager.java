/*
 * Runs the consent library's consent flow and keeps its result for vendor checks. run asks
 * shouldShowPopup whether the popup's first-use delay has passed, then builds the library with
 * callbacks into this class. onConsentUIReady lays the library's view over the whole window, and
 * onConsentUIFinished or the back key takes it off again. onConsentReady stores the consent in the
 * shared Cache, where getConsent and getResultForVendor read it. Only an instance made from an
 * activity has the cache, context, view group and dialog that run and showPrivacyManager need.
 */
package de.jalnora.boersennews.ad.sourcepoint;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.dialog.LoadDialog;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.navigation.back.BackStack;
import com.sourcepoint.gdpr_cmplibrary.ConsentLibException;
import com.sourcepoint.gdpr_cmplibrary.GDPRConsentLib;
import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent;
import com.sourcepoint.gdpr_cmplibrary.PropertyConfig;

public class ConsentManager {
    /**
     * Lifetime given to the delay flag in shouldShowPopup: 24 * 60 * 60 = 86400, one day counted
     * in seconds; TEST_DELAY_CONSENT_POPUP is used instead when TEST_POPUP_DELAY is true.
     */
    public static final int DELAY_CONSENT_POPUP = 24 * 60 * 60;
    public static final int TEST_DELAY_CONSENT_POPUP = 60;

    //useful for testing the delay feature of the popup
    public static final boolean TEST_POPUP_DELAY = false;
    /**
     * These IDs and the name are only read back from config when buildGDPRConsentLib creates the
     * library.
     */
    public static final int ACCOUNT_ID = 1529;

    public static final String PM_ID = "347102";
    public static final int PROPERTY_ID = 13181;
    public static final String PROPERTY_NAME = "BoersennewsApp";

    /**
     * The consent view currently added to viewGroup, or null; showView sets it, removeView clears
     * it, and onBackPressed checks it.
     */
    View consentView;
    SystemSettingsCache cache;
    Context context;
    ViewGroup viewGroup;
    LoadDialog loadDialog;
    BackStack.Item backHandler = this::onBackPressed;

    //PropertyConfig used to pass the parameters to the GDPR ConsentLibrary
    PropertyConfig config = new PropertyConfig(
            ACCOUNT_ID,
            PROPERTY_ID,
            PROPERTY_NAME,
            PM_ID);

    /**
     * UNKNOWN means either that no consent is cached yet or that the vendor has no grant entry.
     */
    public enum Result {
        GRANTED, DENIED, UNKNOWN
    }

    /**
     * Creates a new ConsentManager instance.
     *
     * @return new ConsentManager
     */
    public static ConsentManager get() {
        // Context, cache, view group and dialog stay null here, so only getConsent and
        // getResultForVendor, which read the static Cache, work on such an instance.
        return new ConsentManager();
    }

    /**
     * Creates a new ConsentManager instance for the given Activity.
     *
     * @param activity to create ConsentManager instance for
     * @return new ConsentManager
     */
    public static ConsentManager with(SerenityActivity activity) {
        return new ConsentManager(activity);
    }

    public ConsentManager() { }

    /**
     * Uses the decor view so the consent view covers the whole window. Registers backHandler, a
     * field as the back stack holds its items only weakly, so back closes an open consent view
     * first.
     */
    public ConsentManager(SerenityActivity activity) {
        context = activity.getApplicationContext();
        cache = new SystemSettingsCache(context.getApplicationContext());
        viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        loadDialog = LoadDialog.with(activity, activity);
        activity.getBackStack().add(backHandler);
    }

    /**
     * A new library is built for each run or showPrivacyManager call, and every callback goes to
     * this instance.
     */
    protected GDPRConsentLib buildGDPRConsentLib() {
        return GDPRConsentLib.newBuilder(config.accountId, config.propertyName, config.propertyId, config.pmId, context)
                .setOnConsentReady(this::onConsentReady)
                .setOnConsentUIReady(this::onConsentUIReady)
                .setOnConsentUIFinished(this::onConsentUIFinished)
                .setOnError(this::onError).build();
    }

    /**
     * Only forces the popup once the delay has been started: on the very first call
     * shouldShowPopup still starts the delay and returns false.
     */
    public void forceRun() {
        cache.putBoolean("ConsentManager.isPopupDelayed", false);
        run();
    }

    public GDPRUserConsent getConsent() {
        // Null until onConsentReady has stored a consent under the same key.
        return (GDPRUserConsent) Cache.get("GDPRUserConsent");
    }

    /**
     * For example, a vendor entry whose vendorGrant is true gives GRANTED, false gives DENIED, and
     * a missing entry gives UNKNOWN.
     */
    public Result getResultForVendor(String vendorID) {
        Result result = Result.UNKNOWN;
        GDPRUserConsent userConsent = getConsent();
        if (userConsent != null) {
            GDPRUserConsent.VendorGrants.VendorGrant vendorGrant = userConsent.vendorGrants.get(vendorID);
            if (vendorGrant != null) {
                result = (vendorGrant.vendorGrant ? Result.GRANTED : Result.DENIED);
            }
        }
        return result;
    }

    protected void log(String message) {
        LogStore.d("ConsentManager", message);
    }

    protected void logError(String errorMessage) {
        LogStore.e("ConsentManager", errorMessage);
    }

    /**
     * Consumes the back key only while a consent view is shown.
     */
    protected boolean onBackPressed() {
        if (consentView != null) {
            removeView(consentView);
            return true;
        }
        return false;
    }

    protected void onConsentReady(GDPRUserConsent gdprUserConsent) {
        Cache.put("GDPRUserConsent", gdprUserConsent);
    }

    protected void onConsentUIFinished(View view) {
        removeView(view);
    }

    protected void onConsentUIReady(View view) {
        // Hides the dialog that showPrivacyManager opened before the library's view appears.
        loadDialog.hide();
        showView(view);
    }

    protected void onError(ConsentLibException exception) {
        loadDialog.hide();
        logError("Error: " + exception + " | " + exception.consentLibErrorMessage);
    }

    /**
     * The field is cleared first, and the view is removed only if it is still attached, so a view
     * that was never added is skipped.
     */
    protected void removeView(View consentView) {
        this.consentView = null;
        if (consentView.getParent() != null) {
            viewGroup.removeView(consentView);
        }
    }

    /**
     * Starts the consent manager.
     */
    public void run() {
        // Any exception from building or running the library is printed and swallowed, so no popup
        // appears.
        if (shouldShowPopup()) {
            try {
                buildGDPRConsentLib().run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first call only sets the init flag and stores isPopupDelayed as true with the delay as
     * its lifetime, then returns false. Later calls show the popup only when the flag reads false,
     * which forceRun sets; the default of true treats a missing flag as delayed.
     */
    protected boolean shouldShowPopup() {
        // on the first call only the popup delay is started, no popup is shown
        if (!cache.getBoolean("ConsentManager.initPopupDelay")) {
            cache.putBoolean("ConsentManager.initPopupDelay", true);
            int delay;
            if (TEST_POPUP_DELAY) {
                delay = TEST_DELAY_CONSENT_POPUP;
            } else {
                delay = DELAY_CONSENT_POPUP;
            }
            cache.putBoolean("ConsentManager.isPopupDelayed", true, delay);
            return false;
        } else {
            // the popup is shown only when it is no longer delayed
            return !cache.getBoolean("ConsentManager.isPopupDelayed", true);
        }
    }

    /**
     * Skips shouldShowPopup. The load dialog is hidden by onConsentUIReady or onError, or right
     * here if building throws.
     */
    public void showPrivacyManager() {
        try {
            loadDialog.show();
            buildGDPRConsentLib().showPm();
        } catch (Exception e) {
            e.printStackTrace();
            loadDialog.hide();
        }
    }

    /**
     * Adds the view only when it has no parent, because adding an attached view to a second parent
     * throws IllegalStateException.
     */
    protected void showView(View consentView) {
        this.consentView = consentView;
        if (consentView.getParent() == null) {
            // Both sizes are then set to -1, which is MATCH_PARENT, so the view fills the decor
            // view.
            consentView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            consentView.getLayoutParams().height = -1;
            consentView.getLayoutParams().width = -1;
            consentView.bringToFront();
            consentView.requestLayout();
            viewGroup.addView(consentView);
        }
    }
}
