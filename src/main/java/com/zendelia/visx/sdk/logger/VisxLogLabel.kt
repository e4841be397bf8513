/*
 * Holds a fixed map of labels naming the platform, SDK name and SDK version, filled when an
 * instance is built.
 */
package com.zendelia.visx.sdk.logger

import java.util.HashMap

class VisxLogLabel{

    internal lateinit var labelsMap: HashMap<String, String>

    init {
        fillLabels()
    }

    fun fillLabels() {
        labelsMap = hashMapOf()
        labelsMap["platform"] = "Android"
        labelsMap["sdkName"] = "VISX SDK"
        labelsMap["sdkVersion"] = "4.1.2"
    }
}
