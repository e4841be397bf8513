package com.taltator.addapptr.internal.config

import android.util.Log
import com.taltator.addapptr.internal.module.Logger
import java.util.Collections
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

/**
 * Helper object choosing the server to request the config from,
 * skipping servers that failed recently.
 */
internal object ConfigApiManager {
    /**
     * The three servers start shuffled in availableServers, so the first choice varies between app
     * runs.
     */
    private const val REQUEST_URL = "https://rules.sdkconfig.example/cgi-bin/kitty.cgi"
    private const val REQUEST_URL2 = "https://rules2.sdkconfig.example/cgi-bin/kitty.cgi"
    private const val REQUEST_URL3 = "https://rules3.sdkconfig.example/cgi-bin/kitty.cgi"

    /**
     * The number of subsequent requests after which the server will be tried again if it fails
     */
    private const val REQUESTS_TO_WAIT_BEFORE_RETRY = 4

    /**
     * Queue containing the servers available to try.
     * These are servers whose retry counter is 0.
     */
    private var availableServers: BlockingQueue<String> = LinkedBlockingQueue()

    /**
     * Map informing of which servers may be and may not be used to request configuration.
     * The value is a number of subsequent requests which will be dropped
     * before this server is tried again.
     */
    private var servers: MutableMap<String, Int> = mutableMapOf<String, Int>().also {
        val tmp = ArrayList<String>()
        it[REQUEST_URL] = 0
        tmp.add(REQUEST_URL)
        it[REQUEST_URL2] = 0
        tmp.add(REQUEST_URL2)
        it[REQUEST_URL3] = 0
        tmp.add(REQUEST_URL3)
        // Shuffled before queuing, which spreads the first requests across servers.
        Collections.shuffle(tmp)
        availableServers.addAll(tmp)
    }
    private var chosenUrl: String? = null

    /**
     * Mark server as unreachable - don't use it until its counter in [servers]
     * reaches 0 again. This is not thread safe on its own.
     * [url] The server, this is a key in [servers]
     */
    private fun markServerUrlUnreachable(url: String) {
        // Removed from the queue and suspended. With the value 4, the server returns after four
        // calls to updateRetryCounters.
        availableServers.remove(url)
        servers[url] = REQUESTS_TO_WAIT_BEFORE_RETRY
    }

    /**
     * Check if kitty can download config from server other than from which it downloaded so far.
     * As a side effect - mark current server, from which it downloaded as unreachable.
     * Returns the last chosen url if downloading from another server is possible, null if not.
     */
    fun canDownloadFromAnotherServer(): String? {
        //mark failing server as unreachable
        chosenUrl?.run { markServerUrlUnreachable(this) }
        // Returns the failed url itself, not a new one. The caller still has to call
        // chooseRequestURL to get the next server.
        return if (!availableServers.isEmpty()) chosenUrl else null
    }

    /**
     * Gets the url from which to request the configuration
     *
     * @return TheURL for the current round
     */
    fun chooseRequestURL(): String {
        // poll removes the url, so a server is out of the queue while it is in use until
        // onDownloadingFinished puts it back.
        val queueUrl = availableServers.poll()
        // When every server is suspended the first url is used anyway, so a request is always
        // made.
        chosenUrl = queueUrl ?: run {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.log(Log.VERBOSE, Logger.formatMessage(this, "No request urls in available servers list, falling back to default url."))
            }
            REQUEST_URL
        }
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Chosen $chosenUrl as config server."))
        }
        return chosenUrl!!
    }

    /**
     * Tells the API that the server must be put back to the available servers list.
     */
    fun onDownloadingFinished() {
        // Can add a url that is already queued, for example the fallback url, so the queue may
        // hold duplicates.
        availableServers.add(chosenUrl!!)
    }

    /**
     * Lowers by one the retry counters of the "suspended" servers.
     * These are the servers that will not
     * be used until the chance to query them comes again
     */
    fun updateRetryCounters() {
        // Example: a counter of 1 becomes 0 on this pass and the server is queued again. Counters
        // of 0 are left alone.
        servers.forEach { (server, retryCounter) ->
            if (retryCounter > 0) {
                servers[server] = retryCounter - 1
                if (servers[server] == 0) {
                    availableServers.add(server)
                }
            }
        }
    }
}
