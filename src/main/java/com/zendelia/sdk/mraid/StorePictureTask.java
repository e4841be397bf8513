package com.zendelia.sdk.mraid;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Asynchronous task for loading a picture and saving it on the device.
 * 
 */
public class StorePictureTask extends AsyncTask<URL, Void, StorePictureTaskOutcome> {

  /**
   * Callback class for communication with {@link StorePictureTask}.
   */
  public interface Callback {
    void onTaskFinished(StorePictureTaskOutcome outcome);
  }

  private final Context context;
  private final Callback callback;

  public StorePictureTask(Context context, Callback callback) {
    this.context = context;
    this.callback = callback;
  }

  @Override
  protected StorePictureTaskOutcome doInBackground(URL... urls) {
    // Exactly one non-null URL is accepted; extra URLs are treated as invalid, not ignored.
    if (urls.length != 1 || urls[0] == null) {
      return StorePictureTaskOutcome.ERROR_INVALID_ARGUMENT;
    }

    // Access the local file system for temporary data storage
    String filename = context.getApplicationContext().getFilesDir().getAbsolutePath();
    filename += "/";
    filename += "adsdk_mraid_tmpfile_";
    // The random suffix is in the range 0 to 999, so two concurrent tasks can pick the same file
    // name and overwrite each other.
    filename += "" + ((int) (Math.random() * 1000.0));

    // Download the image file into the temporary file
    URL fileToDownload = urls[0];
    try {
      int count;

      // This connection is opened but never read from; the bytes come from a second stream opened
      // by openStream below.
      URLConnection conection = fileToDownload.openConnection();
      conection.connect();

      InputStream input = new BufferedInputStream(fileToDownload.openStream());
      OutputStream output = new FileOutputStream(filename);

      byte data[] = new byte[1024];

      while ((count = input.read(data)) != -1) {
        output.write(data, 0, count);
      }

      output.flush();
      output.close();
      input.close();
    }
    catch (IOException e) {
      // On an I/O failure the streams are not closed and a partly written temporary file may
      // remain.
      return StorePictureTaskOutcome.ERROR_CONNECTION;
    }

    // Check that the external storage is mounted
    String state = Environment.getExternalStorageState();
    // This check runs only after the download, so a device without mounted storage still spends
    // the full download.
    if (!state.equals(Environment.MEDIA_MOUNTED)) {
      return StorePictureTaskOutcome.ERROR_NO_SD_CARD;
    }

    // Save the image in the device's gallery
    try {
      // Only a null result and the three listed failures remove the temporary file; on success the
      // file stays in the app's files directory.
      if (MediaStore.Images.Media.insertImage(context.getContentResolver(), filename, "", "") == null) {
        File file = new File(filename);
        file.delete();
        return StorePictureTaskOutcome.ERROR_SAVING;
      }
    }
    catch (FileNotFoundException e) {
      File file = new File(filename);
      file.delete();
      return StorePictureTaskOutcome.ERROR_SAVING;
    }
    catch (NullPointerException e) {
      File file = new File(filename);
      file.delete();
      return StorePictureTaskOutcome.ERROR_SAVING;
    }
    catch (OutOfMemoryError e) {
      File file = new File(filename);
      file.delete();
      return StorePictureTaskOutcome.ERROR_IMAGE_TOO_BIG;
    }
    
    return StorePictureTaskOutcome.SUCCESS;
  }

  @Override
  protected void onPostExecute(StorePictureTaskOutcome outcome) {
    super.onPostExecute(outcome);

    // The callback runs on the UI thread, as onPostExecute always does.
    callback.onTaskFinished(outcome);
  }

}
