/*
 * Draws a white filled shape with a gray strip across its top edge, serving as a toolbar
 * background with a thin top border.
 */
package com.zendelia.sdk.adview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;

public class BrowserControlBackground extends ShapeDrawable {

    private final Paint borderPaint = new Paint();
    private int borderHeight;

    public BrowserControlBackground() {
        super();
        borderPaint.setColor(0xFFAAAAAA);
        borderPaint.setStyle(Paint.Style.FILL);

        super.getPaint().setColor(Color.WHITE);
        super.getPaint().setStyle(Paint.Style.FILL);
    }

    public void setBorderHeight(final int h) {
        borderHeight = h;
    }

    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);
        // The strip is drawn after the white fill, so it sits on top. It spans the full canvas
        // width and is borderHeight pixels tall, so at the default of 0 nothing shows.
        canvas.drawRect(0, 0, canvas.getWidth(), borderHeight, borderPaint);
    }
}
