/*
 * Draws a round button with an optional drop shadow and a centred bitmap icon, and changes the
 * circle's colour while a touch is held. Setting the colour or shadow rebuilds the paints through
 * init, and setting the icon only stores it and redraws. show and hide toggle visibility with a
 * slide animation. The inner OnScrollListener calls them from ScrollView or RecyclerView scroll
 * positions, hiding the button when content scrolls down far enough and showing it when it scrolls
 * back up.
 */
package serenity.layout.view.button;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import serenity.R;
import serenity.data.conversion.ScreenConverter;
import serenity.layout.view.list.ScrollView;

public class CircularButton extends View {

    public static final int ANIMATION_DURATION = 400;

    /**
     * Duration in milliseconds applied to the show and hide slide animations.
     */
    int animationDuration = ANIMATION_DURATION;

    Context context;
    Bitmap bitmap;
    Paint buttonPaint;
    Paint drawablePaint;
    /**
     * Both colours default to white until set from resources, so a default touch shows no visible
     * change.
     */
    int backgroundColor = Color.WHITE;
    int touchColor = Color.WHITE;
    /**
     * Only read once an icon is set; setIcon without an alpha passes 255, meaning fully opaque.
     */
    int bitmapAlpha;
    /**
     * Icon size in dip; 0 for either dimension keeps the bitmap's own pixel size.
     */
    int iconWidth;
    int iconHeight;
    /**
     * False on construction, so the first init draws no shadow.
     */
    boolean hasShadow;

    public CircularButton(Context context) {
        super(context);
        // Stored before init because init converts the shadow sizes with this context.
        this.context = context;
        init();
    }

    public CircularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Treats the argument as a color resource id rather than a color value, and turns the
        // shadow on.
        setBackgroundColor(color, true);
    }

    public void setBackgroundColor(int color, boolean hasShadow) {
        backgroundColor = context.getResources().getColor(color);
        this.hasShadow = hasShadow;
        // Rebuilds the paints so the new colour and shadow setting take effect.
        init();
    }

    public void setTouchColor(int color) {
        // A resource id; the new colour is used from the next ACTION_DOWN.
        touchColor = context.getResources().getColor(color);
    }

    public void setIcon(int resource) {
        // Width and height 0 keep the natural bitmap size, and 255 means fully opaque.
        setIcon(resource, 0,0, 255);
    }

    public void setIcon(int resource, int width, int height, int alpha) {
        setIcon(context.getResources().getDrawable(resource), width, height, alpha);
    }

    public void setIcon(Drawable drawable) {
        setIcon(drawable, 0,0, 255);
    }

    public void setIcon(Drawable drawable, int width, int height, int alpha) {
        // Only a BitmapDrawable is accepted; any other drawable throws ClassCastException.
        bitmap = ((BitmapDrawable)drawable).getBitmap();
        bitmapAlpha = alpha;
        iconWidth = width;
        iconHeight = height;
        invalidate();
    }

    public boolean hasShadow() {
        return hasShadow;
    }

    public int getIconAlpha() {
        return bitmapAlpha;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTouchColor() {
        return touchColor;
    }

    public Bitmap getIcon() {
        return bitmap;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public void init() {
        setWillNotDraw(false);
        // A software layer makes the paint's shadow layer render on the drawn circle.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaint.setColor(backgroundColor);
        buttonPaint.setStyle(Paint.Style.FILL);

        float shadowRadius = ScreenConverter.dipToPixels(context, 3.33f);
        float shadowOffsetY = ScreenConverter.dipToPixels(context, 0.83f);
        // Shadow of 3.33 dip blur, offset 0.83 dip downward, in translucent black.
        if (hasShadow)
            buttonPaint.setShadowLayer(shadowRadius, 0, shadowOffsetY, Color.argb(100, 0, 0, 0));

        // Recreated on each init, so an alpha set on the old paint is dropped.
        drawablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view must be clickable so that super.onTouchEvent consumes ACTION_DOWN and the later
        // ACTION_UP or ACTION_CANCEL that restores the colour arrives here.
        setClickable(true);

        // Center in X
        float centerX = getWidth() / 2;
        // Center in Y
        float centerY = getHeight() / 2;
        // Radius of circle
        double radius = getWidth() / 2.6d;

        // The radius is the width divided by 2.6, e.g. a 130 px wide view gets radius 50, leaving
        // 15 px on each side for the shadow.
        canvas.drawCircle(centerX, centerY, (float)radius, buttonPaint);

        if (bitmap != null) {
            Bitmap bitmap = this.bitmap;

            if (bitmapAlpha < 255)
                drawablePaint.setAlpha(bitmapAlpha);

            // Scale icon
            if (iconWidth > 0 && iconHeight > 0) {
                int width = (int) ScreenConverter.dipToPixels(context, iconWidth);
                int height = (int) ScreenConverter.dipToPixels(context, iconHeight);
                // The scaled copy is made on every draw and the stored bitmap is left unchanged.
                bitmap = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(this.bitmap, width, height, true)).getBitmap();
            }

            // Integer centring, e.g. a 48 px icon in a 130 px view is drawn at left 41.
            canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2, (getHeight() - bitmap.getHeight()) / 2, drawablePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Releasing or cancelling the touch restores the base colour.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            buttonPaint.setColor(backgroundColor);
            invalidate();
        }
        // Trigger button down
        else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            buttonPaint.setColor(touchColor);
            invalidate();
        }

        // The superclass result drives click handling and whether later events of the gesture
        // arrive.
        return super.onTouchEvent(event);
    }

    public OnScrollListener getOnScrollListener() {
        // Each call returns a fresh listener with its own scroll state.
        return new OnScrollListener();
    }

    public void show() {
        // Only acts from GONE, so repeated calls while visible restart no animation.
        if (getVisibility() == View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
            animation.setDuration(animationDuration);
            startAnimation(animation);
            setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        // Only acts when VISIBLE; the slide-out is started just before the view is set to GONE.
        if (getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
            animation.setDuration(animationDuration);
            startAnimation(animation);
            setVisibility(View.GONE);
        }
    }


    /**
     * Scroll listener for updating view
     */
    public class OnScrollListener extends RecyclerView.OnScrollListener implements ScrollView.Listener {

        /**
         * Movement of at least 32 dip from the last anchor position is needed before the button is
         * toggled.
         */
        public static final int DEFAULT_MIN_DELTA_DIP = 32;

        /**
         * Anchor position where visibility was last toggled; it moves only when a threshold is
         * crossed.
         */
        int oldY = 0;
        /**
         * Running total of RecyclerView deltas, since that callback reports only relative
         * movement.
         */
        int currentY = 0;
        /**
         * Threshold in pixels, compared against distances from the anchor.
         */
        int floatingDelta = (int) ScreenConverter.dipToPixels(getContext(), DEFAULT_MIN_DELTA_DIP);

        public int getFloatingDelta() {
            return floatingDelta;
        }

        public void setFloatingDelta(int floatingDelta) {
            this.floatingDelta = floatingDelta;
        }

        @Override
        public void onScrollChanged(ScrollView scrollView, int positionX, int positionY, int oldPositionX, int oldPositionY) {
            // A ScrollView reports absolute positions, so the Y value is used directly.
            onScrolled(positionY);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            currentY += dy;
            // Clamped at 0, e.g. currentY 5 and dy -10 gives 0 rather than -5.
            currentY = currentY < 0 ? 0 : currentY;
            onScrolled(currentY);
        }

        /**
         * Compares against the anchor, not the previous event, so small scrolls add up until they
         * cross the threshold.
         */
        public void onScrolled(int positionY) {

            // Scrolling down
            if (positionY > oldY) {
                onScrollDown(positionY, positionY - oldY);
            }
            // Scrolling up
            else if (positionY < oldY) {
                onScrollUp(positionY, oldY - positionY);
            }
        }

        public void onScrollDown(int positionY, int dy) {
            // Strictly greater: with a 64 px threshold and anchor 0, a scroll to 50 does nothing
            // and a scroll to 70 hides the button and moves the anchor to 70.
            if (dy > floatingDelta) {
                hide();
                this.oldY = positionY;
            }
        }

        public void onScrollUp(int positionY, int dy) {
            // From anchor 70, scrolling back to 0 gives 70 px up, which shows the button and moves
            // the anchor to 0.
            if (dy > floatingDelta) {
                show();
                this.oldY = positionY;
            }
        }
    }
}
