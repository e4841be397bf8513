package com.taltator.addapptr.internal.config

import android.util.Log
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.SharedPreferencesHelper

/**
 * Manager class used to interact with local config cache
 */
internal object ConfigCacheManager {
    /** Time after which cached config is no longer used */
    private const val TIME_TO_STOP_USING_CACHED_RULES = 86400000 * 14L // 14 days

    /** Time after which a new config should be downloaded before using the cached one */
    private const val TIME_TO_TRY_DOWNLOAD_NEW_CONFIG = 129600000L // 1.5 days
    /**
     * These keys are used as complete preference keys. No suffix is appended.
     */
    private const val SHARED_PREFERENCES_RULES_PREFIX = "aatkit_cached_rules_"
    private const val SHARED_PREFERENCES_RULES_TIMESTAMP_PREFIX = "aatkit_cached_rules_timestamp_"
    private const val SHARED_PREFERENCES_RULES_PROTOCOLVERSION_PREFIX = "aatkit_cached_rules_protocol_"

    /**
     * Removes the rules, timestamp and protocol version together, so no partial cache is left
     * behind.
     */
    fun clearCacheRules() {
        SharedPreferencesHelper.remove(SHARED_PREFERENCES_RULES_TIMESTAMP_PREFIX)
        SharedPreferencesHelper.remove(SHARED_PREFERENCES_RULES_PREFIX)
        SharedPreferencesHelper.remove(SHARED_PREFERENCES_RULES_PROTOCOLVERSION_PREFIX)
    }

    fun readCacheRules(): String? {
        return SharedPreferencesHelper.read(SHARED_PREFERENCES_RULES_PREFIX, null)
    }

    fun writeRules(response: String) {
        SharedPreferencesHelper.write(SHARED_PREFERENCES_RULES_PREFIX, response)
        // Stores the protocol version with the rules, so a cache written for another version can
        // be told apart on read.
        SharedPreferencesHelper.write(SHARED_PREFERENCES_RULES_PROTOCOLVERSION_PREFIX, "23")
    }

    fun readCacheProtocolVersion(): String? {
        return SharedPreferencesHelper.read(SHARED_PREFERENCES_RULES_PROTOCOLVERSION_PREFIX, null)
    }

    fun writeTimeStamp() {
        // Written separately from writeRules, so rules without a timestamp are treated as unusable
        // by getTimeStampRules.
        SharedPreferencesHelper.write(SHARED_PREFERENCES_RULES_TIMESTAMP_PREFIX, System.currentTimeMillis().toString())
    }

    /**
     * Method that checks whether cached rules can be used and if new ones should be downloaded.
     * It reads the timestamp from shared preferences - if it exists it checks if it's not older than 14 days - if it is, cached rules will NOT be used and new rules will have to be downloaded.
     * If timestamp is valid (<14days) it checks if new rules should be downloaded (if timestamp is older than 1.5 days - new rules SHOULD be downloaded).
     *
     * @return
     * - USE_CACHE_FIRST - if the cached timestamp is valid and new rules DON'T have to be downloaded
     * - USE_API_FIRST - if the cached timestamp is valid and new rules SHOULD be downloaded
     * - USE_API_ONLY - if cached rules are not available due to missing, unparsable or expired timestamp
     */
    fun getTimeStampRules(): ConfigCacheState {
        val timestampString = SharedPreferencesHelper.read(SHARED_PREFERENCES_RULES_TIMESTAMP_PREFIX, null)
        return if (timestampString != null) {
            try {
                val timestamp = timestampString.toLong()
                // Example: a timestamp 1 day old gives USE_CACHE_FIRST, 3 days gives
                // USE_API_FIRST, and 15 days gives USE_API_ONLY. A timestamp in the future gives a
                // negative age, which also means USE_CACHE_FIRST.
                if (System.currentTimeMillis() - timestamp < TIME_TO_TRY_DOWNLOAD_NEW_CONFIG) {
                    ConfigCacheState.USE_CACHE_FIRST
                } else if (System.currentTimeMillis() - timestamp < TIME_TO_STOP_USING_CACHED_RULES) {
                    ConfigCacheState.USE_API_FIRST
                } else {
                    ConfigCacheState.USE_API_ONLY
                }
            } catch (e: NumberFormatException) {
                if (Logger.isLoggable(Log.ERROR)) {
                    Logger.log(Log.ERROR, Logger.formatMessage(this, "Error parsing cached config timestamp: " + e.message))
                }
                ConfigCacheState.USE_API_ONLY
            }
        } else {
            ConfigCacheState.USE_API_ONLY
        }
    }

    /** Possible states when local cache might be used */
    enum class ConfigCacheState {
        /** At first read config from cache (if valid) */
        USE_CACHE_FIRST,

        /** Read from API and only if it fails, use config from local cache */
        USE_API_FIRST,

        /** API is the only option since cached config is expired */
        USE_API_ONLY
    }
}
