/*
 * Downloads an image on a background thread, saves it in a temporary file in the app's files
 * directory, and inserts it into the device image gallery through MediaStore. Creating the task
 * starts the work immediately. The worker sets outcome and then posts notifyCallback to the main
 * looper, which hands the result to the Callback. Each stage maps its failure to a different
 * StorePictureTaskOutcome: URL checks, download, external storage state and gallery insertion.
 */
package com.zendelia.visx.sdk.mraid.storepicture

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import com.zendelia.visx.sdk.logger.VISXLog
import java.io.BufferedInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.concurrent.Executors

class StorePictureTask(
    val url: URL?,
    val context: Context,
    val callback: Callback
) {
    /**
     * The value is null until downloadAndSave has finished. It is set on the worker thread before
     * the main-thread post that reads it.
     */
    var outcome: StorePictureTaskOutcome? = null

    init {
        start()
    }

    fun start() {
        // Each task gets its own single-thread executor, and the one runnable it runs is
        // downloadAndSave.
        val executorService = Executors.newSingleThreadExecutor()
        //    NOTE: download is performed in a separate thread
        executorService.execute(Runnable { this.downloadAndSave() })
    }

    private fun downloadAndSave() {
        /**
         * download resource in a temp file
         */
        outcome = run {
            // A null URL, an empty URL string, or a scheme other than http or https all produce
            // ERROR_INVALID_ARGUMENT before any network access.
            if (url == null) {
                return@run StorePictureTaskOutcome.ERROR_INVALID_ARGUMENT
            }
            if (url.toString() == "") {
                return@run StorePictureTaskOutcome.ERROR_INVALID_ARGUMENT
            }
            val protocol = url.protocol?.lowercase()
            if (protocol != "http" && protocol != "https") {
                return@run StorePictureTaskOutcome.ERROR_INVALID_ARGUMENT
            }
            // Opens a connection only to read the headers and returns the first Content-Type
            // value. It returns an empty string when the header is missing or any exception is
            // thrown.
            fun getContentType(imageUrlString: String?): String {
                var contentType = ""
                try {
                    val url = URL(imageUrlString)
                    val fields = url.openConnection().headerFields
                    for (i in 0 until fields.size) {
                        if (fields["Content-Type"] != null && fields["Content-Type"]?.get(0) != null) {
                            contentType = fields["Content-Type"]!![0]
                        }
                    }
                } catch (exc: Exception) {
                    Log.e("VISX-SDK", "getContentType with error: $exc")
                }
                return contentType
            }
            // The name takes a random number from 0 to 999 and the extension MimeTypeMap gives for
            // the content type. For example, "image/png" gives
            // ".../visx_sdk_mraid_tmpfile_427.png". For an unknown or empty type the extension is
            // null, and the string template writes it as "null".
            val outputFile =
                "${context.applicationContext.filesDir.absolutePath}/visx_sdk_mraid_tmpfile_${(Math.random() * 1000).toInt()}.${
                    MimeTypeMap.getSingleton()
                        .getExtensionFromMimeType(getContentType(url.toString()))
                }"

            try {
                val connection = url.openConnection()
                connection.setRequestProperty(
                    "Content-Type",
                    "image/*"
                )
                connection.setRequestProperty(
                    "Accept",
                    "image/*"
                )
                connection.connect()
                val inputStream = BufferedInputStream(url.openStream())
                val destinationStream = FileOutputStream(outputFile)
                val dataBuffer = ByteArray(1024)
                var byteCount: Int
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while (inputStream.read(dataBuffer).also { byteCount = it } != -1) {
                    destinationStream.write(dataBuffer, 0, byteCount)
                }
                destinationStream.flush()
                destinationStream.close()
                inputStream.close()
            } catch (e: IOException) {
                // Any IOException, whether from the network or from opening the output file, is
                // reported as a connection error.
                return@run StorePictureTaskOutcome.ERROR_CONNECTION
            }
            // External storage is checked only after the download has finished.
            if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                return@run StorePictureTaskOutcome.ERROR_NO_SD_CARD
            }
            try {
                // The temporary file is inserted with an empty title and description. Each caught
                // failure deletes the temporary file before returning its outcome.
                MediaStore.Images.Media.insertImage(context.contentResolver, outputFile, "", "")
            } catch (exception: FileNotFoundException) {
                File(outputFile).delete()
                VISXLog.error("FileNotFoundException " + exception)
                return@run StorePictureTaskOutcome.ERROR_SAVING
            } catch (exception: NullPointerException) {
                File(outputFile).delete()
                VISXLog.error("NullPointerException " + exception)
                return@run StorePictureTaskOutcome.ERROR_SAVING
            } catch (exception: OutOfMemoryError) {
                File(outputFile).delete()
                VISXLog.error("OutOfMemoryError " + exception)
                // Running out of memory while inserting gets its own outcome, ERROR_IMAGE_TOO_BIG.
                // The other caught exceptions map to ERROR_SAVING.
                return@run StorePictureTaskOutcome.ERROR_IMAGE_TOO_BIG
            } catch (exception: IllegalArgumentException) {
                File(outputFile).delete()
                VISXLog.error("IllegalArgumentException " + exception)
                return@run StorePictureTaskOutcome.ERROR_SAVING
            }
            StorePictureTaskOutcome.SUCCESS
        }
        // NOTE: callback is run on the UI thread
        Handler(Looper.getMainLooper()).post { this.notifyCallback() }
    }

    private fun notifyCallback() {
        callback.onTaskFinished(outcome)
    }

    /**
     * Implemented by StorePictureHandler. It receives exactly one call per task, on the main
     * thread.
     */
    interface Callback {
        fun onTaskFinished(outcome: StorePictureTaskOutcome?)
    }
}
