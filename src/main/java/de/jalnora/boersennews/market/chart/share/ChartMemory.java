/*
 * Captures a chart view as a PNG in the public Pictures directory and serves that file back as a
 * bitmap, a scaled preview, bytes or a content URI for sharing. saveChart checks storage
 * permission and switches the screenshot layout into its share appearance. A posted task then
 * takes the screenshot, restores the layout and writes the file. A single shared instance keeps a
 * flag that is set once a file is written and cleared by removeChart; the file itself stays on
 * disk.
 */
package de.jalnora.boersennews.market.chart.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.app.permission.PermissionManager;
import com.galdato.serenity4.app.version.AppVersionManager;
import com.galdato.serenity4.media.bitmap.Screenshot;
import com.galdato.serenity4.view.image.BitmapLoader;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.chart.ChartView;
import de.jalnora.boersennews.navigation.Navigator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ChartMemory {
    public static final int PREVIEW_WIDTH = 400;
    public static final int PREVIEW_HEIGHT = 400;
    public static final String FILE_NAME = "shareable_chart_%version%.png";
    /**
     * Created lazily by getInstance, so all callers share one hasChart flag.
     */
    static ChartMemory instance;

    /**
     * Set only after saveBitmap writes the file without an exception.
     */
    boolean hasChart;

    protected ChartMemory() {}

    public static ChartMemory getInstance() {
        if (instance == null) {
            instance = new ChartMemory();
        }

        return instance;
    }

    /**
     * Undoes prepareScreenshot: hides the header, the watermark and the whole legend again, and
     * brings the indicator surfaces back.
     */
    protected void cleanupScreenshot(ChartView chartView) {
        View screenshotView = chartView.getScreenshotLayout();
        View titleView = screenshotView.findViewById(R.id.instrument_name);
        View marketPlaceView = screenshotView.findViewById(R.id.market_place);
        View watermarkView = screenshotView.findViewById(R.id.watermark);
        View legendView = screenshotView.findViewById(R.id.legend);

        titleView.setVisibility(View.GONE);
        marketPlaceView.setVisibility(View.GONE);
        watermarkView.setVisibility(View.GONE);
        legendView.setVisibility(View.GONE);

        chartView.showIndicatorSurfaces();
    }

    public Bitmap getChartImage(Context context) {
        return BitmapLoader.get().loadBitmap(getFilePath(context));
    }

    /**
     * Decodes the stored file and re-encodes it as PNG bytes for the image viewer. PNG is
     * lossless, so the quality argument has no effect.
     */
    public byte[] getChartImageByteArray(Context context) {
        Bitmap image = getChartImage(context);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        image.compress(Bitmap.CompressFormat.PNG, 100, stream);

        return stream.toByteArray();
    }

    public File getChartImageFile(Context context) {
        return new File(getFilePath(context));
    }

    public Bitmap getChartImagePreview(Context context) {
        return getChartImage(context, PREVIEW_WIDTH, PREVIEW_HEIGHT);
    }

    public Uri getChartImageUri(Context context) {
        // The authority is the package name plus ".provider", which has to match the app's
        // declared FileProvider for the URI to resolve.
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()+ ".provider", getChartImageFile(context));
    }

    protected String getFilePath(Context context) {
        // The version code goes into the name, so a version code of 57 gives
        // shareable_chart_57.png in the public Pictures directory.
        String fileName = FILE_NAME.replace("%version%", String.valueOf(AppVersionManager.getInstance(context).getVersionCode()));
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + fileName;
        Log.d("ChartMemory", "FilePath: " + filePath);
        return filePath;
    }

    public boolean hasChart() {
        return this.hasChart;
    }

    /**
     * Shows the header and watermark for the capture. The legend block is shown only if the legend
     * has any entry, and each moving-average line is toggled by its own flag.
     */
    protected void prepareScreenshot(ChartView chartView, ChartView.Legend legend) {
        View screenshotView = chartView.getScreenshotLayout();

        screenshotView.findViewById(R.id.instrument_name).setVisibility(View.VISIBLE);
        screenshotView.findViewById(R.id.market_place).setVisibility(View.VISIBLE);
        screenshotView.findViewById(R.id.watermark).setVisibility(View.VISIBLE);

        screenshotView.findViewById(R.id.legend).setVisibility(legend.hasAny() ? View.VISIBLE : View.GONE);
        screenshotView.findViewById(R.id.legend_ma38).setVisibility(legend.hasMA38 ? View.VISIBLE : View.GONE);
        screenshotView.findViewById(R.id.legend_ma100).setVisibility(legend.hasMA100 ? View.VISIBLE : View.GONE);
        screenshotView.findViewById(R.id.legend_ma200).setVisibility(legend.hasMA200 ? View.VISIBLE : View.GONE);

        chartView.hideIndicatorSurfaces();
    }

    public void removeChart() {
        this.hasChart = false;
    }

    /**
     * Returns true when writing may proceed now. From Android 10 on, and below Android 6, no
     * runtime request is made. In between, a missing permission triggers a request with an
     * explanation and returns false, so the caller has to try again after the user answers.
     */
    protected boolean requestStoragePermission(Activity activity) {
        PermissionManager permissionManager = new PermissionManager(activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 doesn't need the external storage permission
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ! permissionManager.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionManager.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getString(R.string.chart_share_permission_explanation));
            return false;
        }

        return true;
    }

    protected void saveBitmap(Context context, Bitmap bitmap) {
        File file = getChartImageFile(context);

        try {
            OutputStream outputStream = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            this.hasChart = true;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true once the capture is scheduled, not when the file exists; the posted task saves
     * the file later.
     */
    public boolean saveChart(Activity activity, ChartView chartView, ChartView.Legend legend) {
        if (requestStoragePermission(activity)) {
            prepareScreenshot(chartView, legend);

            View screenshotView = chartView.getScreenshotLayout();

            // The capture is deferred to a later pass of the UI thread's queue, so it runs after
            // the visibility changes above were requested rather than within the same call.
            screenshotView.post(() -> {
                Bitmap screenshot = Screenshot.take(screenshotView);
                cleanupScreenshot(chartView);
                saveBitmap(activity.getApplicationContext(), screenshot);
            });

            return true;
        } else {
            return false;
        }
    }

    public void showFullChartImage(Context context, FragmentManager fragmentManager) {
        Navigator.get().openImageViewer(fragmentManager, getChartImageByteArray(context));
    }

    public Bitmap getChartImage(Context context, int width, int height) {
        return BitmapLoader.get().loadBitmap(getFilePath(context), width, height);
    }
}
