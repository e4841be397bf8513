/*
 * Builds the list of usable mediation adapters from a backfilling response when the handler is
 * constructed, then instantiates the one selected by the shared companion index `currentIndex`.
 * `filterAvailableMediations` keeps only entries whose class can be loaded and instantiated by
 * reflection. `initCurrentMediation` then reads that filtered list, so filtering must finish
 * first. Reflection errors are reported to the internal tracker as load failures with code 302 and
 * logged remotely; having no entry to pick is reported with code 303. The companion also checks
 * whether a fallback JSON holds any mediation, and joins package and class names.
 */
package com.zendelia.visx.sdk.mediation.backfilling

import android.content.Context
import android.util.Log
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.tracker.ActionTracker
import com.zendelia.visx.sdk.adview.tracker.InternalActionTrackerImpl
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mediation.VISXMediationEventListener
import com.zendelia.visx.sdk.mediation.adapter.model.BackfillingResponse
import com.zendelia.visx.sdk.mediation.adapter.model.Mediation
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler
import org.json.JSONException

class BackfillingMediationHandler(
    private val backfillingResponse: BackfillingResponse,
    private val manager: VisxAdSDKManager,
    private val internalActionTracker: InternalActionTrackerImpl,
    actionTracker: ActionTracker
) {
    private val eventListener: VISXMediationEventListener =
        VISXMediationEventListener(internalActionTracker, actionTracker, manager)

    /**
     * Holds only entries whose class loaded, in response order. It must be declared above the
     * `init` block, because Kotlin runs property initializers and `init` blocks in textual order,
     * so it would still be unset when filtering starts.
     */
    private val mediations: MutableList<Mediation> = mutableListOf()

    init {
        // Referencing the `RemoteConfigHandler` object triggers its class initialization, and so
        // its own `init` code, on first use.
        initRemoteConfig()
        setUpMediations(manager.appContext)
    }

    private fun setUpMediations(context: Context) {
        try {
            // A null mediation list skips filtering and leaves `mediations` empty, so
            // `initCurrentMediation` reports code 303.
            backfillingResponse.mediations?.let { filterAvailableMediations(it) }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.e("VISX_SDK --->", "BackfillingResponse parsing issue: ", e)
        }
        initCurrentMediation(context)
    }

    companion object {
        private const val tag = "BackfillingMediationHandler"
        /**
         * This index lives in the companion, so it is shared by every handler instance.
         * `initCurrentMediation` resets it to 0 when it points past the filtered list.
         */
        var currentIndex = 0

        /**
         * @param manager manager used for remote logging
         * @param fallback fallback JSON string
         * @return true when the fallback holds no mediation or cannot be parsed
         */
        fun isFallbackEmpty(
            manager: VisxAdSDKManager?,
            fallback: String
        ): Boolean {
            // Defaults to true, so a fallback that fails to parse counts as empty.
            var fallbackEmpty = true
            try {
                val parsed = BackfillingResponseParser.parseResponse(fallback)
                // The literal `"{}"` stays empty without looking at the parse result. For example,
                // `{"mediation":[{...}]}` with one parsable entry gives false.
                if (fallback != "{}") {
                    // The parser returns a null list when `"mediation"` is missing or empty. It
                    // returns an empty list when every entry was malformed; both cases give true.
                    fallbackEmpty = null == parsed.mediations || parsed.mediations!!.isEmpty()
                }
            } catch (jsonException: JSONException) {
                jsonException.printStackTrace()
                VISXLog.log(
                    LogType.CONSOLE_REMOTE_LOGGING,
                    tag,
                    jsonException.message ?: "",
                    VisxLogLevel.WARNING,
                    "isFallbackEmpty()", manager!!
                )

            }
            return fallbackEmpty
        }

        /**
         * @param classPackage mediation packageName
         * @param className    mediation className
         * @return classPackage.className, or an empty string when either part is null or empty
         */
        fun buildClassName(classPackage: String?, className: String?): String {
            // For example, ("com.a", "B") gives "com.a.B", while (null, "B") logs an error and
            // returns "". `Class.forName("")` then throws `ClassNotFoundException`, which the
            // callers catch and report.
            return if (classPackage.isNullOrEmpty() || className.isNullOrEmpty()) {
                VISXLog.e("Class package and/or className null or empty | classPackage value: $classPackage className value: $className")
                ""
            } else {
                "$classPackage.$className"
            }
        }
    }

    /**
     * Reports the class-not-found mediation error to the tracker and the remote log.
     */
    private fun reportClassNotFound() {
        internalActionTracker.onAdLoadingFailed(
            manager,
            "VIS.X: Mediation object received, but the class is not found in your project. Please get in touch with YOC for additional support.",
            302,
            true
        )
        VISXLog.log(
            LogType.CONSOLE_REMOTE_LOGGING, tag,
            "VIS.X: Mediation object received, but the class is not found in your project. Please get in touch with YOC for additional support.",
            VisxLogLevel.WARNING,
            "initMediation()", manager
        )
    }

    /**
     * Reports a mediation loading failure and logs the given message for the given method remotely.
     */
    private fun logMediationError(message: String, methodName: String) {
        // The tracker always gets the same class-not-found text and code 302. Only the remote log
        // carries the specific message and method name.
        internalActionTracker.onAdLoadingFailed(
            manager,
            "VIS.X: Mediation object received, but the class is not found in your project. Please get in touch with YOC for additional support.",
            302,
            true
        )
        VISXLog.log(
            LogType.CONSOLE_REMOTE_LOGGING,
            tag,
            message,
            VisxLogLevel.WARNING,
            methodName, manager
        )
    }

    /**
     * A null entry or an entry whose class fails to load is logged and skipped. Each such class
     * failure has already triggered a 302 report through `isClassFound`.
     */
    private fun filterAvailableMediations(mediations: List<Mediation?>) {
        var mediation: Mediation?
        for (i in mediations.indices) {
            mediation = mediations[i]

            if (mediation != null) {
                val className = buildClassName(mediation.packageName, mediation.className)
                // This creates a throwaway instance, so the adapter constructor runs here and
                // again for the selected entry in `initCurrentMediation`.
                val classFound = isClassFound(className)

                if (classFound) {
                    this.mediations.add(mediation)
                } else {
                    VISXLog.e("Class for package: ${mediation.packageName} with className ${mediation.className} not found")
                }
            } else {
                VISXLog.e("Mediation Adapter in Mediation List on position $i is NULL")
            }
        }
    }

    /**
     * Checks whether the Mediation class can be loaded and instantiated.
     *
     * @param className full name of the mediation class
     * @return whether or not we are able to initialize the Mediation class
     */
    private fun isClassFound(className: String?): Boolean {
        var classFound: Boolean
        try {
            val mediationClass = Class.forName(className)
            // `newInstance` needs an accessible no-argument constructor; otherwise it throws
            // `InstantiationException` or `IllegalAccessException`. An exception thrown by the
            // constructor itself is not caught here.
            mediationClass.newInstance()
            classFound = true
        } catch (exception: InstantiationException) {
            logMediationError(" InstantiationException: $exception", "isClassFound()")
            classFound = false
        } catch (exception: IllegalAccessException) {
            logMediationError(" IllegalAccessException: $exception", "isClassFound()")
            classFound = false
        } catch (exception: ClassNotFoundException) {
            logMediationError(" ClassNotFoundException: $exception", "isClassFound()")
            classFound = false
        }
        return classFound
    }

    // Only touches the remote config handler; no update is done here.
    private fun initRemoteConfig() {
        RemoteConfigHandler
    }

    private fun initCurrentMediation(context: Context) {
        var mediation: Mediation? = null
        // Example: with two usable entries, index 1 picks the second. Index 2 resets the index to
        // 0 and leaves `mediation` null, so this instance reports 303.
        if (mediations.size > currentIndex) {
            mediation = mediations[currentIndex]
        } else currentIndex = 0

        mediation?.let { backfillingMediation ->
            try {
                val className = backfillingMediation.className

                // Only the short class name is logged remotely, without the package.
                className?.let {
                    VISXLog.log(LogType.REMOTE_LOGGING, tag, className, VisxLogLevel.DEBUG, "initMediation()", manager)
                }

                val mediationClass = Class.forName(
                    buildClassName(backfillingMediation.packageName, backfillingMediation.className)
                )
                mediationClass.newInstance()

            } catch (exception: InstantiationException) {
                logMediationError(" InstantiationException: $exception", "initMediation()")
            } catch (exception: IllegalAccessException) {
                logMediationError(" IllegalAccessException: $exception", "initMediation()")
            } catch (exception: ClassNotFoundException) {
                logMediationError(" ClassNotFoundException: $exception", "initMediation()")
            }
        } ?: run {
            internalActionTracker.onAdLoadingFailed(
                manager,
                "VIS.X: Mediation was activated, but there is no ad to show.",
                303,
                true
            )
            VISXLog.log(
                LogType.CONSOLE_REMOTE_LOGGING, tag,
                "VIS.X: Mediation was activated, but there is no ad to show.",
                VisxLogLevel.DEBUG,
                "initMediation()", manager
            )
        }
    }

}
