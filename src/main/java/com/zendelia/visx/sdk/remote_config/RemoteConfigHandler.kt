package com.zendelia.visx.sdk.remote_config

internal abstract class RemoteConfigHandler {

    companion object {

        /**
         * Shared mutable value on the companion, exposed as a plain static field to Java callers.
         */
        @JvmField
        var configVersion: Int = 6

        // Currently performs no check on the given AUID
        fun checkAuid(auid: String) {
        }
    }

}
