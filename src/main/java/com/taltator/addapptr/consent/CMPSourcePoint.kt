/*
 * Adapts the Sourcepoint consent library to the CMPImplementation contract for a GDPR-only
 * campaign. If the required library classes are present, construction reports success, reads the
 * stored partner ids and starts loading the consent message. The inner LocalClient receives
 * library callbacks: it stores and shows the UI view or asks the delegate for UI, and maps GDPR
 * grants to a managed consent state. Per-network consent is answered from the partner id list,
 * which is re-read from shared preferences on each consent-ready callback. The tryingToShowCMP
 * flag is set by editConsent and showIfNeeded and cleared when the UI finishes; it decides how
 * errors are reported and whether a ready view is shown at once.
 */
package com.taltator.addapptr.consent

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.ManagedConsent
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.CMPImplementation
import com.taltator.addapptr.internal.module.Logger
import com.sourcepoint.cmplibrary.NativeMessageController
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure
import com.sourcepoint.cmplibrary.creation.config
import com.sourcepoint.cmplibrary.creation.delegate.spConsentLibLazy
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.MessageLanguage
import com.sourcepoint.cmplibrary.model.PMTab
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import org.json.JSONObject

internal class CMPSourcePoint(
    activity: Activity,
    accountId: Int,
    propertyId: Int,
    propertyName: String,
    private val pmId: String,
) :
    CMPImplementation() {

    private var delegate: CMPDelegate? = null
    private var cmpUI: View? = null
    /**
     * True from a show request until onUIFinished; onError and onUIReady branch on it.
     */
    private var tryingToShowCMP: Boolean = false
    /**
     * Null when no stored string was found; otherwise the provider ids as text, compared against
     * ids converted with toString.
     */
    private var enabledAdditionalPartners: List<String>? = null
    private val hostActivity: Activity = activity

    private val cmpConfig = config {
        this.accountId = accountId
        this.propertyId = propertyId
        this.propertyName = propertyName
        messLanguage = MessageLanguage.ENGLISH
        +CampaignType.GDPR
    }

    /**
     * Always used through spConsentLib, which reads this delegate's value, so the constructor's
     * activity and the LocalClient callbacks are bound here.
     */
    private val spConsentLibDelegate = spConsentLibLazy {
        this.activity = activity
        spClient = LocalClient()
        spConfig = cmpConfig
    }
    private val spConsentLib: SpConsentLib
        get() = spConsentLibDelegate.value

    /**
     * When any class is missing, nothing is loaded and the delegate is never notified of success.
     */
    init {
        if (checkRequiredClasses(
                "com.sourcepoint.cmplibrary.SpClient",
                "com.sourcepoint.cmplibrary.NativeMessageController",
                "com.sourcepoint.cmplibrary.model.exposed.SpConfig"
            )
        ) {
            onSuccessfulInitialization()
            // Reading stored partners before loadMessage lets getConsentForNetwork answer from
            // saved data before any new consent arrives.
            updateMorePartnersData(activity)
            spConsentLib.loadMessage()
        }
    }

    override fun setDelegate(delegate: CMPDelegate) {
        this.delegate = delegate
    }

    override fun editConsent(activity: Activity) {
        tryingToShowCMP = true
        // Setting the flag first makes the resulting onUIReady show the view directly and makes
        // errors count as show failures.
        spConsentLib.loadPrivacyManager(pmId, PMTab.DEFAULT, CampaignType.GDPR)
    }

    // Networks are matched by their additional consent provider ids
    override fun getConsentForNetwork(network: AdNetwork): NonIABConsent {
        // Each listed network maps to one provider id, e.g. FACEBOOK checks whether "89" is in the
        // list; unmapped networks are always WITHHELD.
        return when (network) {
            AdNetwork.APPLOVINMAX, AdNetwork.APPLOVIN -> readConsentForProviderId(1301)
            AdNetwork.FACEBOOK -> readConsentForProviderId(89)
            AdNetwork.PUBNATIVE -> readConsentForProviderId(2977)
            AdNetwork.IRONSOURCENEW -> readConsentForProviderId(2878)
            AdNetwork.UNITY -> readConsentForProviderId(3234)
            AdNetwork.VUNGLE2 -> readConsentForProviderId(2707)
            AdNetwork.KIDOZ -> readConsentForProviderId(3183)
            else -> {
                if (Logger.isLoggable(Log.WARN)) {
                    Logger.log(
                        Log.WARN,
                        Logger.formatMessage(this, "No mapping for network $network available, treating consent as withheld")
                    )
                }
                NonIABConsent.WITHHELD
            }
        }
    }

    /**
     * Matching is on whole list entries, so id 89 does not match an entry "189"; a missing list
     * yields WITHHELD with a warning.
     */
    private fun readConsentForProviderId(id: Int): NonIABConsent {
        val consent = enabledAdditionalPartners?.let {
            if (it.contains(id.toString())) {
                NonIABConsent.OBTAINED
            } else {
                NonIABConsent.WITHHELD
            }
        } ?: run {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(this, "Enabled additional partners list is not available")
                )
            }
            NonIABConsent.WITHHELD
        }

        return consent
    }

    private fun updateMorePartnersData(activity: Activity) {
        val preferencesString = activity.getSharedPreferences(
            activity.packageName + "_preferences",
            Context.MODE_PRIVATE
        ).getString(MORE_PARTNERS_STRING_KEY, null)

        // Cleared first so a removed preference drops old ids instead of keeping them.
        enabledAdditionalPartners = null

        preferencesString?.let {
            // Provider ids follow the last '~' and are separated by '.'
            val partnersPart = it.replace(Regex(".*~"), "")
            enabledAdditionalPartners = listOf(*partnersPart.split(Regex("\\.")).toTypedArray())
        } ?: run {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.log(
                    Log.VERBOSE,
                    Logger.formatMessage(this, "No more partners string found")
                )
            }
        }
    }

    override fun reload(activity: Activity) {
    }

    /**
     * Does nothing until onUIReady has stored a view.
     */
    override fun showIfNeeded(activity: Activity) {
        cmpUI?.let {
            tryingToShowCMP = true
            spConsentLib.showView(it)
        }
    }

    inner class LocalClient : SpClient {
        override fun onAction(view: View, consentAction: ConsentAction): ConsentAction {
            // Every user action is reported as the CMP having been shown, and the action is
            // returned unchanged.
            delegate?.didShowCMP()
            return consentAction
        }

        override fun onConsentReady(consent: SPConsents) {
            // Re-read before notifying the delegate, so network consent reflects the newly stored
            // string.
            updateMorePartnersData(hostActivity)
            consent.gdpr?.consent?.grants?.let {
                val allowedGrants = consent.gdpr?.consent?.grants?.filter { it.value.granted }
                val disallowedGrants = consent.gdpr?.consent?.grants?.filter { !it.value.granted }
                // Example: grants {a: granted, b: not granted} give CUSTOM; all granted give
                // OBTAINED; none granted give WITHHELD; an empty map gives UNKNOWN.
                delegate?.onConsentUpdated(
                    if (allowedGrants?.isNotEmpty() == true && disallowedGrants?.isNotEmpty() == true) {
                        ManagedConsent.ManagedConsentState.CUSTOM
                    } else if (allowedGrants?.isNotEmpty() == true) {
                        ManagedConsent.ManagedConsentState.OBTAINED
                    } else if (disallowedGrants?.isNotEmpty() == true) {
                        ManagedConsent.ManagedConsentState.WITHHELD
                    } else {
                        ManagedConsent.ManagedConsentState.UNKNOWN
                    }
                )
            } ?: run {
                delegate?.onConsentUpdated(ManagedConsent.ManagedConsentState.UNKNOWN)
            }
        }

        override fun onError(error: Throwable) {
            // Failures after a show request are show failures; any others are load failures.
            if (tryingToShowCMP) {
                delegate?.onCMPFailedToShow(error.toString())
            } else {
                delegate?.onCMPFailedToLoad(error.toString())
            }
        }

        override fun onMessageReady(message: JSONObject) = Unit
        override fun onNativeMessageReady(
            message: MessageStructure,
            messageController: NativeMessageController
        ) = Unit

        override fun onNoIntentActivitiesFound(url: String) = Unit

        override fun onSpFinished(sPConsents: SPConsents) = Unit

        override fun onUIFinished(view: View) {
            // Clearing the flag makes later errors count as load failures and later views wait for
            // showIfNeeded.
            tryingToShowCMP = false
            spConsentLib.removeView(view)
        }

        override fun onUIReady(view: View) {
            // Kept so showIfNeeded can display it after the delegate handles CMPNeedsUI.
            cmpUI = view
            if (tryingToShowCMP) {
                spConsentLib.showView(view)
            } else {
                delegate?.CMPNeedsUI()
            }
        }
    }

    companion object {
        private const val MORE_PARTNERS_STRING_KEY = "IABTCF_AddtlConsent"
    }
}
