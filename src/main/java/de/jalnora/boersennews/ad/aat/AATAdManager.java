/*
 * Sets up the AATKit ad SDK and answers its consent queries. init builds the configuration only
 * when the AAT feature flag is on, and registers this object both as the kit's delegate and as the
 * delegate behind its VendorConsent. reconfigure later hands the running kit a fresh VendorConsent
 * bound to the same delegate. The activity pause and resume methods pass lifecycle events to the
 * kit only while the flag is on. Consent for AppLovin and Smaato is looked up by vendor key in
 * ConsentManager and mapped onto the kit's three-state consent, and every other network gets
 * UNKNOWN.
 */
package de.jalnora.boersennews.ad.aat;

import android.app.Activity;

import com.galdato.serenity4.app.log.Log;
import com.taltator.addapptr.AATKit;
import com.taltator.addapptr.AATKitConfiguration;
import com.taltator.addapptr.AATKitRuntimeConfiguration;
import com.taltator.addapptr.AdNetwork;
import com.taltator.addapptr.NonIABConsent;
import com.taltator.addapptr.VendorConsent;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.sourcepoint.ConsentManager;
import de.jalnora.boersennews.app.Application;
import de.jalnora.boersennews.app.FeatureManager;

public class AATAdManager implements AATKit.Delegate, VendorConsent.VendorConsentDelegate {

    static int fullscreenPlacementId = -1;

    /**
     * Returns a new instance on every call, not a shared one. The kit calls are static, so init
     * and the lifecycle calls reach the same kit whichever instance makes them.
     */
    public static AATAdManager get() {
        return new AATAdManager();
    }

    public void showInterstitial() {
    }

    public void init(Application application) {
        if (!FeatureManager.isAATAdsAvailable) return;

        AATKitConfiguration configuration = new AATKitConfiguration(application);

        // The boolean resource switches Huawei builds to the kit's Huawei platform. Otherwise the
        // configuration keeps its default platform.
        boolean isHuawei = application.getApplicationContext().getResources().getBoolean(R.bool.is_huawei_device);
        if (isHuawei) {
            configuration.setPlatform(AATKitConfiguration.Platform.HUAWEI);
        }

        configuration.setDelegate(this);
        configuration.setUseDebugShake(true);
        // Consent is marked required and given through a VendorConsent that calls back into this
        // object, which is how the kit reaches getConsentForNetwork and getConsentForAddapptr.
        configuration.setConsentRequired(true);
        configuration.setConsent(new VendorConsent(this));

        AATKit.init(configuration);
    }

    public void onActivityPause(Activity activity) {
        if (FeatureManager.isAATAdsAvailable) {
            AATKit.onActivityPause(activity);
        }
    }

    public void onActivityResume(Activity activity) {
        if (FeatureManager.isAATAdsAvailable) {
            AATKit.onActivityResume(activity);
        }
    }

    public void reconfigure() {
        AATKitRuntimeConfiguration runtimeConfiguration = new AATKitRuntimeConfiguration();
        runtimeConfiguration.setConsentRequired(true);
        runtimeConfiguration.setConsent(new VendorConsent(this));
        AATKit.reconfigure(runtimeConfiguration);
    }

    @Override
    public void aatkitObtainedAdRules(boolean fromTheServer) {

    }

    @Override
    public void aatkitUnknownBundleId() {
        Log.e("AATKit", "Unknown bundle ID");
    }

    @Override
    public NonIABConsent getConsentForAddapptr() {
        return NonIABConsent.UNKNOWN;
    }

    /**
     * Maps the ConsentManager result for a vendor key: GRANTED becomes OBTAINED, DENIED becomes
     * WITHHELD, and any other result falls through to UNKNOWN.
     */
    protected NonIABConsent getConsentForKey(String key) {
        ConsentManager.Result consentResult = ConsentManager.get().getResultForVendor(key);
        switch (consentResult) {
            case GRANTED:
                return NonIABConsent.OBTAINED;
            case DENIED:
                return NonIABConsent.WITHHELD;
        }

        return NonIABConsent.UNKNOWN;
    }

    @Override
    public NonIABConsent getConsentForNetwork(AdNetwork adNetwork) {
        // Networks are compared by enum name. Only AppLovin and Smaato have a vendor key here, so
        // every other network reports UNKNOWN.
        if (adNetwork.name().equals(AdNetwork.APPLOVIN.name())) {
            return getConsentForKey("5f1b2fbeb8e05c306e139f45");
        } else if (adNetwork.name().equals(AdNetwork.SMAATO.name())) {
            return getConsentForKey("5e865b37b8e05c48537f60ae");
        }

        return NonIABConsent.UNKNOWN;
    }

}
