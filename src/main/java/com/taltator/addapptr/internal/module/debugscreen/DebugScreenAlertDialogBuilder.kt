/*
 * Builds the debug alert dialog that shows the SDK's runtime state. The constructor inflates the
 * dialog layout and picks one of three logo and header slots based on the configuration's
 * alignment. It fills the message view with HTML built by createHtmlFromDebugInfoObject and wires
 * a Close button. Each section of the message is gated by a configuration flag compared with `!=
 * false`, so a null configuration or a null flag shows that section. Ticking the checkbox before
 * pressing Close calls disableDebugScreen, and then the dialog is cancelled.
 */
package com.taltator.addapptr.internal.module.debugscreen

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.os.Build
import android.text.Html
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.taltator.addapptr.AATKitDebugScreenConfiguration
import com.taltator.addapptr.AdType
import com.taltator.addapptr.R
import com.taltator.addapptr.internal.Version
import com.taltator.addapptr.internal.http.AdRequestParams

/**
 * Silences the lint check that flags repeated findViewById lookups of the same ids, which happen
 * across the alignment branches below.
 */
@SuppressLint("CutPasteId")
internal class DebugScreenAlertDialogBuilder(
    activity: Activity,
    private val configuration: AATKitDebugScreenConfiguration?,
    private val debugInfoObject: AATKitDebugInfo,
    disableDebugScreen: () -> Unit
) : AlertDialog.Builder(
    activity,
    android.R.style.Theme_Material_Light_Dialog_Alert
) {
    init {
        val layoutInflater = activity.layoutInflater
        // Inflating with a null parent means the root's layout params are not applied here;
        // setView hands the view to the dialog.
        val root = layoutInflater.inflate(R.layout.aatkit_debug_dialog, null)
        setView(root)
        // The subject is null both when configuration is null and when it has no alignment. Either
        // way the null branch hides all three logo blocks, so no title is shown.
        when (configuration?.logoAlignment) {
            AATKitDebugScreenConfiguration.AATKitShakeScreenLogoAlignment.Left -> {
                // Each alignment branch hides the other two containers and fills only its own
                // header text and image.
                root.findViewById<ConstraintLayout>(R.id.logo_right).isVisible = false
                root.findViewById<ConstraintLayout>(R.id.logo_center).isVisible = false
                root.findViewById<TextView>(R.id.header_left).text = configuration.title
                root.findViewById<ConstraintLayout>(R.id.logo_left).run {
                    val imageView = findViewById<ImageView>(R.id.app_logo_left)
                    // The drawable wins over the resource id. The elvis branch runs only when
                    // appLogoDrawable is null, because the let returns a non-null Unit. If both
                    // are null, the ImageView keeps whatever the layout gives it.
                    configuration.appLogoDrawable?.let {
                        imageView.setImageDrawable(it)
                    } ?: configuration.appLogoFromResources?.let {
                        imageView.setImageResource(it)
                    }
                }
            }
            AATKitDebugScreenConfiguration.AATKitShakeScreenLogoAlignment.Center -> {
                root.findViewById<ConstraintLayout>(R.id.logo_right).isVisible = false
                root.findViewById<ConstraintLayout>(R.id.logo_left).isVisible = false
                root.findViewById<TextView>(R.id.header_center).text = configuration.title
                root.findViewById<ConstraintLayout>(R.id.logo_center).run {
                    val imageView = findViewById<ImageView>(R.id.app_logo_center)
                    configuration.appLogoDrawable?.let {
                        imageView.setImageDrawable(it)
                    } ?: configuration.appLogoFromResources?.let {
                        imageView.setImageResource(it)
                    }
                }
            }
            AATKitDebugScreenConfiguration.AATKitShakeScreenLogoAlignment.Right -> {
                root.findViewById<ConstraintLayout>(R.id.logo_center).isVisible = false
                root.findViewById<ConstraintLayout>(R.id.logo_left).isVisible = false
                root.findViewById<TextView>(R.id.header_right).text = configuration.title
                root.findViewById<ConstraintLayout>(R.id.logo_right).run {
                    val imageView = findViewById<ImageView>(R.id.app_logo_right)
                    configuration.appLogoDrawable?.let {
                        imageView.setImageDrawable(it)
                    } ?: configuration.appLogoFromResources?.let {
                        imageView.setImageResource(it)
                    }
                }
            }
            null -> {
                root.findViewById<ConstraintLayout>(R.id.logo_right).isVisible = false
                root.findViewById<ConstraintLayout>(R.id.logo_left).isVisible = false
                root.findViewById<ConstraintLayout>(R.id.logo_center).isVisible = false
            }
        }

        val messageTextView: TextView = root.findViewById(R.id.debugDialogMessage)
        createHtmlFromDebugInfoObject(messageTextView)

        // The checkbox is read when Close is clicked, not when the dialog is built, so it reflects
        // the user's last choice.
        setNeutralButton("Close") { dialog, _ ->
            if (root.findViewById<CheckBox>(R.id.doNotShowAgainCheckbox).isChecked) {
                // disableDebugScreen runs before the dialog is cancelled.
                disableDebugScreen()
            }

            dialog.cancel()
        }
    }

    /**
     * Builds the HTML body as a sequence of sections, each ending in `<br>`. It then parses the
     * HTML into the TextView's styled text.
     */
    private fun createHtmlFromDebugInfoObject(messageTextView: TextView) {
        val debugString = StringBuilder()

        debugString.append("<b>AATKit Version: </b>")
        debugString.append(Version.FULL_NAME).append("<br>")

        // App ID
        if (configuration?.showBundleId != false) {
            // The enclosing `!= false` check treats a missing configuration as "show". Every
            // section below uses the same pattern.
            debugString.append("<b>App ID: </b>")
            debugString.append(AdRequestParams.getAppID()).append("<br>")
        }

        // Test mode and test bundle/id
        if (configuration?.showTestMode != false) {
            // The checks run in priority order. A test bundle id wins; otherwise a null or zero
            // testId counts as live. For example, testId 0 gives "Live Mode" and testId 42 gives
            // "Using test ID: 42".
            if (debugInfoObject.testBundleId != null) {
                debugString.append("<b>Using test bundle: </b>")
                debugString.append(debugInfoObject.testBundleId).append("<br>")
            } else if (debugInfoObject.testId?.toInt() == 0 || debugInfoObject.testId == null) {
                debugString.append("<b>Live Mode</b>")
                debugString.append("<br>")
            } else {
                debugString.append("<b>Using test ID: </b>")
                debugString.append(debugInfoObject.testId).append("<br>")
            }
        }

        // Consent
        if (configuration?.showConsent != false) {
            debugString.append("<b>Consent: </b>")
            // A missing consent value is printed as the literal text "null". The double break
            // separates this line from the ads list.
            debugString.append(debugInfoObject.consentInfo ?: "null").append("<br><br>")
        }

        if (configuration?.showLoadedAndLoadingAds != false) {
            debugString.append("<b>Currently loaded ads: </b>").append("<br>")
            debugInfoObject.placementDebugInfo.forEach { placementDebugInfo ->
                var placementNet = placementDebugInfo.loadedAdNetworkName
                // For example, a placement with loaded network "X" that is loading again shows "X,
                // Loading new ad.".
                if (placementDebugInfo.isLoadingNewAd) {
                    placementNet = placementNet + ", Loading new ad."
                }
                debugString.append(placementDebugInfo.placementName).append(": ").append(placementNet).append("<br>")
                // Fullscreen and rewarded placements get a "Last shown" line. Native placements
                // also list attached ads. Any other ad type gets only its name line.
                if (placementDebugInfo.adType == AdType.FULLSCREEN || placementDebugInfo.adType == AdType.REWARDED) {
                    debugString.append("\t\t Last shown: ").append(placementDebugInfo.lastShownAdNetworkName).append("<br>")
                } else if (placementDebugInfo.adType == AdType.NATIVE) {
                    debugString.append("\t\t Last shown: ").append(placementDebugInfo.lastShownAdNetworkName).append("<br>")
                    placementDebugInfo.adsAttachedToLayout?.let {
                        if (it.isNotEmpty()) {
                            // joinToString uses its default ", " separator, so two attached ads
                            // render as "A, B".
                            debugString.append("\t\t Attached to layout: ").append(it.joinToString { it.config.network.name }).append("<br>")
                        }
                    }
                }
            }
        }

        // Available adNetworks
        if (configuration?.showAvailableNetworks != false && debugInfoObject.availableAdNetworks.isNotEmpty()) {
            // This header and the network headers below are skipped when their list is empty, even
            // if the flag allows them.
            debugString.append("<br><b>Available networks:</b>").append("<br>")
            debugInfoObject.availableAdNetworks.forEach {
                // Each entry is rendered with its toString(), one per line.
                debugString.append(it.toString()).append("<br>")
            }
        }

        // Disabled adNetworks
        if (configuration?.showDisabledNetworks != false && debugInfoObject.disabledAdNetworks.isNotEmpty()) {
            debugString.append("<br><b>Networks disabled from code:</b>").append("<br>")
            debugInfoObject.disabledAdNetworks.forEach {
                debugString.append(it.toString()).append("<br>")
            }
        }

        // Removed adNetworks
        if (configuration?.showRemovedNetworkSDKs != false && debugInfoObject.removedAdNetworks.isNotEmpty()) {
            debugString.append("<br><b>Networks with removed SDKs:</b>").append("<br>")
            debugInfoObject.removedAdNetworks.forEach {
                debugString.append(it.toString()).append("<br>")
            }
        }

        // Unsupported ad networks
        if (configuration?.showUnsupportedNetworks != false && debugInfoObject.unsupportedAdNetworks.isNotEmpty()) {
            debugString.append("<br><b>Networks not supported on this device:</b>").append("<br>")
            debugInfoObject.unsupportedAdNetworks.forEach {
                debugString.append(it.toString()).append("<br>")
            }
        }

        // Extra SDKs
        if (configuration?.showExtraSDKs != false && debugInfoObject.extraSDKs.isNotEmpty()) {
            debugString.append("<br><b>Extra SDKs:</b>").append("<br>")
            debugInfoObject.extraSDKs.forEach {
                debugString.append(it).append("<br>")
            }
        }

        // AdvertisingId
        if (configuration?.showAdvertisingId != false) {
            // No trailing break is added here; the device type section starts with its own `<br>`.
            debugString.append("<br><b>Advertising ID: </b>")
            debugString.append(debugInfoObject.advertisingId
                    ?: "Unavailable")
        }

        // Device type
        if (configuration?.showDeviceType != false) {
            debugString.append("<br><b>Device type: </b>")
            // Device type is the last section, so nothing follows it inside the body.
            debugString.append(debugInfoObject.deviceType)
        }

        // Wraps the accumulated sections in an html and body element before parsing.
        val htmlFinal =
            "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><body>$debugString</body></html>"

        // FROM_HTML_MODE_COMPACT is passed on API 24 and above. Older devices fall back to the
        // deprecated overload, which takes no mode flag.
        messageTextView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(htmlFinal, Html.FROM_HTML_MODE_COMPACT, null, null)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(htmlFinal, null, null)
        }

        // Makes the text selectable so values such as the advertising ID can be copied from the
        // dialog.
        messageTextView.setTextIsSelectable(true)
    }
}
