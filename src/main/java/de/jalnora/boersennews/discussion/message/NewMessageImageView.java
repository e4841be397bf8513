/*
 * A frame layout that previews the image to attach to a new message: either a chart held by the
 * shared ChartMemory or a bitmap passed in. The view is visible only while isEnabled is true and
 * an image is set. Closing it or calling clear drops the stored chart and hides it. getImage gives
 * the chart's full image when one is stored, otherwise the shown bitmap.
 */
package de.jalnora.boersennews.discussion.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.chart.share.ChartMemory;

import icepick.State;

public class NewMessageImageView extends FrameLayout {

    public static final int MAX_HEIGHT = 800;
    public static final int MAX_WIDTH = 800;


    View closeIcon;
    ImageView imageView;
    /**
     * Saved and restored across state saves by the Icepick injector for this view.
     */
    @State boolean isEnabled;
    ChartMemory chartMemory = ChartMemory.getInstance();


    public NewMessageImageView(Context context) {
        super(context);
        init();
    }

    public void clear() {
        chartMemory.removeChart();
        isEnabled = false;
        updateImage(null);
    }

    public Bitmap getImage() {
        if (chartMemory.hasChart()) {
            return chartMemory.getChartImage(getContext());
        } else if (isEnabled && imageView.getDrawable() instanceof BitmapDrawable) {
            // Only a bitmap drawable, which updateImage sets whenever the view is enabled with an
            // image, is returned.
            return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        }

        return null;
    }

    public boolean hasChartImage() {
        return chartMemory.hasChart();
    }

    protected void init() {
        initLayout();
        // Starts hidden, since isEnabled stays false until a setEnabled call.
        updateImage(null);
    }

    protected void initLayout() {
        View.inflate(getContext(), R.layout.new_message_image_layout, this);

        imageView = findViewById(R.id.image);
        closeIcon = findViewById(R.id.close_icon);
    }

    /**
     * Closing hides the preview and clears isEnabled, so getImage no longer returns a bitmap image.
     */
    protected void onClosed() {
        chartMemory.removeChart();
        isEnabled = false;
        setVisibility(View.GONE);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // Enabling takes effect only when a chart is stored, and its preview is shown; enabling
        // without one leaves the view disabled and hidden.
        if (isEnabled && chartMemory.hasChart()) {
            this.isEnabled = true;
            updateImage(chartMemory.getChartImagePreview(getContext()));
        } else {
            this.isEnabled = false;
            updateImage(null);
        }
    }

    public void setEnabled(boolean isEnabled, Bitmap image) {
        this.isEnabled = isEnabled;
        // An explicit image replaces any stored chart, which would otherwise win in getImage.
        chartMemory.removeChart();
        updateImage(image);
    }

    protected void updateImage(Bitmap image) {
        if (isEnabled && image != null) {
            imageView.setImageBitmap(image);

            // The close listener is attached whenever an image is shown, and a click runs
            // onClosed.
            closeIcon.setOnClickListener(view -> onClosed());
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public NewMessageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewMessageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
