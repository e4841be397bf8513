/*
 * Reports a log message to two remote endpoints and to a local file. sendLog first builds an
 * error-report object with the UTC time, a fixed service context and the calling function's name,
 * then posts it. Next it builds a one-element JSON array with the message, ERROR severity,
 * timestamp, caller-supplied labels and function name, and posts that. Finally it appends the
 * message to a log file in the app's private files directory, creating the file on first use.
 * Nothing is kept between calls, and JSON and I/O failures are logged or printed rather than
 * thrown.
 */
package com.zendelia.visx.sdk.logger

import android.content.Context
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.connection.BaseNetworkManager
import com.zendelia.visx.sdk.connection.HttpConnection
import com.zendelia.visx.sdk.util.Convert
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Abstract with only a companion, so sendLog is called statically and needs no instance.
 */
abstract class VisxRemoteLogger {

    companion object {
        /**
         * Sent as the lineNumber of every error report.
         */
        const val DEFAULT_LEVEL = 0

        /**
         * Makes two POST requests and one file write per call. Both requests go out even if
         * building their JSON failed, carrying whatever payload was assembled.
         */
        @JvmStatic
        fun sendLog(
            visxSdkManager: VisxAdSDKManager,
            logMessage: String,
            functionName: String,
            labels: HashMap<String, String>?
        ) {

            // A fresh formatter is built per call and pinned to UTC. It yields millisecond
            // timestamps with a literal Z suffix; SimpleDateFormat is not thread-safe, so it is
            // not shared.
            val format1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            format1.timeZone = TimeZone.getTimeZone("UTC")
            val date1 = format1.format(Date())

            // Replaces the typographic right single quote with an ASCII apostrophe in the text
            // sent remotely, so can’t becomes can't.
            val quoteString = "\u2019"
            val cleanedLogMessage = logMessage.replace(quoteString.toRegex(), "'")

            val rootJSON = JSONObject()
            val serviceContext = JSONObject()
            val context2 = JSONObject()
            val reportLocation = JSONObject()
            // Keeps its initial value if building the JSON throws, and that value is still posted
            // below.
            var errorReport = ""
            try {
                rootJSON.put("message", cleanedLogMessage)
                rootJSON.put("eventTime", date1)

                serviceContext.put("service", "VISX SDK")
                serviceContext.put("version", "4.1.2")
                serviceContext.put("resourceType", "global")

                reportLocation.put("lineNumber", DEFAULT_LEVEL)
                reportLocation.put(
                    "filePath",
                    "/com/zendelia/visx/sdk/android"
                )
                reportLocation.put("functionName", functionName)

                // Nested as context.reportLocation, next to the top-level message, eventTime and
                // serviceContext.
                context2.put("reportLocation", reportLocation)

                rootJSON.put("serviceContext", serviceContext)
                rootJSON.put("context", context2)

                errorReport = rootJSON.toString()
            } catch (ex: JSONException) {
                VISXLog.error(ex)
            }

            // Each request gets its own response handler bound to the manager; the error report is
            // posted first, then the log entry.
            val handler = BaseNetworkManager.VISXAdUnitIDResponseHandler(visxSdkManager)
            val httpConnection = HttpConnection(
                handler
            )
            httpConnection.create2(
                HttpConnection.HttpMethod.POST,
                "https://logs.example/remote-logging/remote-error",
                errorReport
            )

            // Every entry is marked ERROR, whatever the message.
            val level = VisxLogLevel.ERROR

            val format2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            format2.timeZone = TimeZone.getTimeZone("UTC")
            val date2 = format2.format(Date())

            val quoteString2 = "\u2019"
            val logMessage2 = logMessage.replace(quoteString2.toRegex(), "'")

            val json = JSONArray()
            val context3 = JSONObject()
            val sourceLocation = JSONObject()
            val resource = JSONObject()
            val labelsJSON = JSONObject()
            try {
                context3.put("message", logMessage2)
                context3.put("severity", level)
                context3.put("timestamp", date2)

                sourceLocation.put("function", functionName)

                resource.put("type", "global")


                // Null or empty labels still produce an empty labels object, so the key is present
                // whenever no exception occurs.
                if (!labels.isNullOrEmpty()) {
                    labels.forEach {
                        labelsJSON.put(it.key, it.value)
                    }
                }

                context3.put("labels", labelsJSON)
                context3.put("sourceLocation", sourceLocation)
                context3.put("resource", resource)
            } catch (ex: JSONException) {
                VISXLog.error(ex)
                ex.printStackTrace()
            }

            // The array holds exactly one entry; if a put above threw, the partly filled entry is
            // still sent.
            json.put(context3)

            val logData = json.toString()

            val handler2 = BaseNetworkManager.VISXAdUnitIDResponseHandler(visxSdkManager)
            val httpConnection2 = HttpConnection(
                handler2
            )
            httpConnection2.create2(
                HttpConnection.HttpMethod.POST,
                "https://logs.example/remote-logging/remote-logs",
                logData
            )

            // The local copy uses the original logMessage, so typographic quotes are not replaced
            // in the file.
            val context4 = visxSdkManager.getAppContext()
            // trimIndent drops the blank first and last lines, so a single-line message becomes a
            // newline followed by the message, and each appended entry starts on its own line.
            val stringLine = """

            $logMessage
            """.trimIndent()
            val file = File(context4.applicationContext.filesDir, "visx_logs.log")
            val alreadyExists: Boolean = file.exists()
            // An existing file is opened with FileWriter in append mode, while a missing one is
            // created through openFileOutput as private to the app. I/O errors are printed and not
            // rethrown.
            if (alreadyExists) {
                // Integer division truncates, so a 1023-byte file gives 0 KB.
                val fileSizeInKB: Long = file.length() / 1024
                if (Convert.parseInt("") > 0 && fileSizeInKB < Convert.parseInt("") ||
                    Convert.parseInt("") == 0 && fileSizeInKB < 450
                ) {
                    try {
                        val buf = BufferedWriter(FileWriter(file.absoluteFile, true))
                        buf.write(stringLine)
                        buf.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val buf = BufferedWriter(FileWriter(file.absoluteFile, true))
                        buf.write(stringLine)
                        buf.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            } else {
                // Only this creation path also reports an I/O failure through VISXLog.
                try {
                    val outputStream = context4.openFileOutput("visx_logs.log",Context.MODE_PRIVATE)
                    val outputStreamWriter = OutputStreamWriter(outputStream)
                    outputStreamWriter.write(stringLine)
                    outputStreamWriter.flush()
                    outputStreamWriter.close()
                } catch (e: IOException) {
                    VISXLog.error(e)
                    e.printStackTrace()
                }
            }
        }
    }
}
