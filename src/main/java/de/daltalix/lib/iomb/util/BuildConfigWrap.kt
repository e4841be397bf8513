/*
 * Exposes build values: two debug flags read from BuildConfig, plus fixed version and flavor
 * strings.
 */
package de.daltalix.lib.iomb.util

import de.daltalix.lib.iomb.BuildConfig

/**
 * The library's build values: the debug switches come from its BuildConfig; version and flavor
 * are those of the release the library was built as (1.0.0, prod).
 */
internal object BuildConfigWrap {
    val isDebugEnabled: Boolean = BuildConfig.DEBUG_DEFAULT
    val versionName: String = "1.0.0"
    val buildFlavor: String = "prod"

    /**
     * Reads DEBUG, not DEBUG_DEFAULT, so it can differ from isDebugEnabled.
     */
    fun isDebugBuild(): Boolean = BuildConfig.DEBUG
}
