/*
 * Converts between dp and px and measures screen, window and view geometry for ad placement.
 * getAdSize is the central path: interstitials take the root view's on-screen rect, universal ads
 * take the visible rect of the ad cell view or container, falling back first to screen size minus
 * system bars and then to the publisher size, and other ads use the publisher size directly. Each
 * branch records the size source as actualSizeModifier in the manager's jsonEnv. getAdPosition
 * reports the ad view's offset inside its cell in dp, and version checks choose WindowMetrics on
 * Android R and later, deprecated Display calls before.
 */
package com.zendelia.visx.sdk.util.display

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.Insets
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.util.TypedValue
import android.view.Display
import android.view.DisplayCutout
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.util.CreativeSizeModifier
import com.zendelia.visx.sdk.util.JSONEnv
import kotlin.math.roundToInt

/**
 * class to handle display size change operation
 *
 */
object DisplayUtil {
    private val TAG = DisplayUtil::class.simpleName

    /**
     * Rounds to the nearest pixel, e.g. 10dp at density 2.75 gives 27.5 and then 28.
     */
    fun pxFromDp(dp: Int, context: Context): Int {
        return (dp * context.resources.displayMetrics.density).roundToInt()
    }

    /**
     * Returns the height of navigation bar on devices with 3 button navigation
     *
     * @param context : Context of the activity
     * @return The height of navigation bar, or 0 if it's not present
     */
    fun getNavigationBarHeight(context: Context): Int {
        /* Get App's Usable Screen Size */
        val appUsableSize: Size = getAppUsableScreenSize(context)

        /* Get App's Real Screen Size */
        val realScreenSize: Size = getRealScreenSize(context)

        /* Compare Heights */
        var statusBarHeight: Int = 0
        // Only on Android Q and later with an Activity is the top cutout height taken off, so the
        // notch strip is not counted as navigation bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context is Activity) {
            val displayCutout: DisplayCutout? =
                context.window?.decorView?.rootWindowInsets?.displayCutout
            if (displayCutout != null && displayCutout.boundingRectTop != null) {
                statusBarHeight = displayCutout.boundingRectTop.height()
            }
        }

        // E.g. real height 2400, usable 2232 and cutout 80 give 88. When usable height is not
        // smaller than real height, 0 is returned; a context that is neither Activity nor
        // Application makes both sizes 0, so 0 is returned too.
        return if (appUsableSize.height < realScreenSize.height) {
            realScreenSize.height - appUsableSize.height - statusBarHeight
        } else {
            0
        }
    }

    /**
     * Returns the visible portion of the given view in global coordinates.
     * @param view The view to check the visible rectangle.
     * @Result A [Rect] object with the visible bounds of the given view, or an empty [Rect] if
     *     view is null.
     */
    private fun getVisibleRect(view: View?): Rect {
        // With a null view the rect stays all zero, so callers read width and height 0.
        val rect = Rect()
        view?.getGlobalVisibleRect(rect)
        return rect
    }

    /**
     * Returns the bounds of the given view built from its location on screen and its size.
     */
    private fun getViewRectOnScreen(view: View): Rect {
        // Unlike getVisibleRect, this rect is the full view bounds at its screen position and is
        // not clipped to the visible part.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val rect = Rect()
        rect.set(location[0], location[1], location[0] + view.width, location[1] + view.height)
        return rect
    }

    /**
     * Returns the ad size in pixels; the dp-based publisher sizes are scaled by manager.density.
     */
    fun getAdSize(manager: VisxAdSDKManager): Size {
        var width: Int
        var height: Int

        if (manager.isInterstitial) {
            // The interstitial branch needs appContext to be an Activity, otherwise the cast
            // throws ClassCastException.
            val rootView =
                (manager.appContext as Activity).findViewById<View>(android.R.id.content).rootView
            val rootViewRect = getViewRectOnScreen(rootView)
            width = rootViewRect.width()
            height = rootViewRect.height()
        }
        else if (manager.isUniversalAd) {
            // The ad cell view takes precedence over the container, and the modifier recorded
            // differs: API_SCALED for the cell and CONTAINER for the container.
            val rootViewVisibleRect: Rect? = if (manager.adCellView != null) {
                (manager.jsonEnv)[JSONEnv.Category.PLACEMENT, "actualSizeModifier"] = CreativeSizeModifier.API_SCALED.name
                manager.adCellView?.let { getVisibleRect(it) }
            } else {
                (manager.jsonEnv)[JSONEnv.Category.PLACEMENT, "actualSizeModifier"] = CreativeSizeModifier.CONTAINER.name
                manager.adViewContainer?.let { getVisibleRect(it) }
            }

            // Width prefers the ad layout parent's width over the visible rect width; height comes
            // from the visible rect.
            height = rootViewVisibleRect?.height() ?: 0
            width = (manager.adLayout().parent as View?)?.width ?: rootViewVisibleRect?.width() ?: 0
            // The two offsets are taken off the height, e.g. visible height 900 with offsets 50
            // and 30 gives 820.
            height -= manager.offsets[0] + manager.offsets[1]

            // Reached when either side is zero or negative, for example when the view is not laid
            // out yet or is off screen.
            if (width <= 0 || height <= 0) {
                @Suppress("NAME_SHADOWING") val activity = manager.appContext as Activity
                val screenWidth = getScreenWidth(activity)
                val screenHeight = getScreenHeight(activity)
                // The status bar height comes from the system dimension resource, or 24dp when
                // that resource is not found.
                val statusBarResourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
                val statusBarHeight = if (statusBarResourceId > 0) {
                    Resources.getSystem().getDimensionPixelSize(statusBarResourceId)
                } else {
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics).toInt()
                }
                // The action bar height comes from the theme's actionBarSize attribute, or 56dp
                // when the attribute does not resolve.
                val actionBarHeight = TypedValue().let { tv ->
                    if (activity.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                        TypedValue.complexToDimensionPixelSize(tv.data, activity.resources.displayMetrics)
                    } else {
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, activity.resources.displayMetrics).toInt()
                    }
                }

                val navigationBarHeight = getNavigationBarHeight(activity)
                // E.g. screen height 2400, status bar 80, navigation bar 132 and action bar 168
                // give 2020.
                val adjustedHeight = screenHeight - statusBarHeight - navigationBarHeight - actionBarHeight
                // Pixels go to dp and are scaled back with manager.density, so results are rounded
                // through dp: 1080px at density 2.75 gives 393dp, then 1080.75, truncated to 1080.
                val scaledWidth = dpFromPx(screenWidth, activity)
                val scaledHeight = dpFromPx(adjustedHeight, activity)

                width = Size(scaledWidth, scaledHeight).width.toFloat().times(manager.density).toInt()
                height = Size(scaledWidth, scaledHeight).height.toFloat().times(manager.density).toInt() - manager.offsets[0] - manager.offsets[1]
                (manager.jsonEnv)[JSONEnv.Category.PLACEMENT, "actualSizeModifier"] = CreativeSizeModifier.API_SCALED.name

                // Last resort: the publisher size is used, overlayAttached is set, and the web
                // view size is stored in dp rather than px.
                if (width <= 0 || height <= 0) {
                    manager.overlayAttached = true
                    height = manager.placeholderHeight.toFloat().times(manager.density).toInt()
                    width = manager.adRequestCount.toFloat().times(manager.density).toInt()
                    manager.webViewWidth = manager.adRequestCount
                    manager.webViewHeight = manager.placeholderHeight
                    (manager.jsonEnv)[JSONEnv.Category.PLACEMENT, "actualSizeModifier"] = CreativeSizeModifier.PUBLISHER.name
                }
            }
        } else {
            // Neither interstitial nor universal: publisher size, e.g. 300 by 250 at density 2
            // gives 600 by 500.
            height = manager.placeholderHeight.toFloat().times(manager.density).toInt()
            width = manager.adRequestCount.toFloat().times(manager.density).toInt()
            (manager.jsonEnv)[JSONEnv.Category.PLACEMENT, "actualSizeModifier"] = CreativeSizeModifier.PUBLISHER.name
        }
        return Size(width, height)
    }

    @Suppress("DEPRECATION")
    private fun getDefaultDisplay(activity: Activity): Display? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android R and later this may return null, which callers such as getRealMetrics
            // must handle.
            activity.display
        } else {
            activity.windowManager.defaultDisplay
        }

    fun dpFromPx(px: Int, context: Context): Int {
        // Float division then rounding to nearest, e.g. 27px at density 2.75 gives 9.82 and then
        // 10dp.
        return Math.round(px / context.resources.displayMetrics.density)
    }

    /**
     * Returns [Point] with the coordinates of the ad view relative to the ad cell view
     * (or the root view), in dp.
     *
     * @param manager The manager instance.
     */
    fun getAdPosition(manager: VisxAdSDKManager): Point {
        val res = Point(0, 0)
        val context = manager.appContext
        // Get the ad cell root view
        val rootViewCell: View? = manager.adCellView
        // Without an adCellView the activity root view is the reference, which requires appContext
        // to be an Activity.
        val cellRect = if (rootViewCell != null) {
            getViewRectOnScreen(rootViewCell)
        } else {
            getViewRectOnScreen((context as Activity).findViewById<View>(android.R.id.content).rootView)
        }

        val pos = IntArray(2)
        // Get the location of the ad root view relative to the screen
        manager.adView?.getLocationOnScreen(pos)
        // Subtract the location of the ad cell root view from the ad root view
        pos[0] -= cellRect.left
        // E.g. ad view at (40, 600) and cell at (0, 500) give (40, 100) px, which at density 2 is
        // (20, 50) dp. If adView is null, pos stays (0, 0) and the result is the negated cell
        // origin.
        pos[1] -= cellRect.top
        res.x = dpFromPx(pos[0], manager.appContext)
        res.y = dpFromPx(pos[1], manager.appContext)
        return res
    }

    /**
     * Real metrics cover the whole display including system bars; with no display the metrics are
     * left unfilled.
     */
    fun getRealMetrics(activity: Activity) = DisplayMetrics()
        .also {
            val display = getDefaultDisplay(activity)
            display?.getRealMetrics(it)
        }

    @Suppress("DEPRECATION")
    private fun getScreenWidth(activity: Activity): Int {
        val screenWidth: Int
        // On Android R and later, left and right system bar insets are taken off even while those
        // bars are hidden, because insets are read ignoring visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics: WindowMetrics = activity.windowManager.currentWindowMetrics
            val insets: Insets = windowMetrics.windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            screenWidth = windowMetrics.bounds.width() - insets.left - insets.right
        } else {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            screenWidth = displayMetrics.widthPixels
        }
        return screenWidth
    }

    // Function to retrieve the ScreenHeight of the given activity
    @Suppress("DEPRECATION")
    private fun getScreenHeight(activity: Activity): Int {
        val screenHeight: Int

        // Unlike getScreenWidth, no insets are taken off here on Android R and later; getAdSize
        // subtracts the bar heights itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics: WindowMetrics = activity.windowManager.currentWindowMetrics
            screenHeight = windowMetrics.bounds.height()
        } else {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            screenHeight = displayMetrics.heightPixels
        }

        return screenHeight
    }

    /**
     * Returns the height in pixels of the content section of the screen (i.e. excluding the title
     * bar and task bar)
     */
    @Suppress("DEPRECATION")
    private fun getAppUsableScreenSize(context: Context): Size {
        val windowManager: WindowManager
        val screenSize: Size
        if ((context is Activity) || (context is Application)) {
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display: Display = windowManager.defaultDisplay
            val size = Point()
            // getSize gives the app's usable area, which excludes system decorations such as a
            // bottom navigation bar.
            display.getSize(size)
            screenSize = Size(size.x, size.y)
        }
        else {
            val msg = "$TAG Function:getAppUsableScreenSize - Provided Context in not of type Activity or " +
                    "Application OR Context type is null"
            VISXLog.e(msg)
            // Any context that is neither an Activity nor an Application yields 0 by 0 after
            // logging an error.
            screenSize = Size(0, 0)
        }
        return screenSize
    }

    /**
     * Returns the size of the device in pixels. Accounts for system decorations
     * (e.g. virtual rolling bar or navigation menu on some devices etc)
     */
    @Suppress("DEPRECATION")
    private fun getRealScreenSize(context: Context): Size {
        val screenSize: Size
        val isActivityOrApp = context is Activity || context is Application
        if (isActivityOrApp) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE)
            val display = (windowManager as? WindowManager)?.defaultDisplay
            val size = Point()
            // getRealSize includes system decorations; if the service is not a WindowManager, the
            // point stays (0, 0).
            display?.getRealSize(size)
            screenSize = Size(size.x, size.y)
        }
        else {
            val msg = "$TAG Function:getRealScreenSize - Provided Context in not of type Activity or " +
                    "Application OR Context type is null"
            VISXLog.e(msg)
            screenSize = Size(0, 0)
        }
        return screenSize
    }
}
