package com.galdato.serenity4.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * A round icon view that is clickable with a background ripple animation.
 */
public class RoundIcon extends FrameLayout {
    View container;
    ImageView iconView;
    ImageView imageView;

    public RoundIcon(Context context) {
        super(context);
        init(null);
    }

    /**
     * Disable click action and background animation.
     */
    public void disableClick() {
        setOnClickListener(null);
        // Clearing the background also drops a custom ripple; enableClick restores only the
        // default one.
        container.setBackground(null);
    }

    /**
     * Enable click action and background animation.
     *
     * @param listener Click listener.
     */
    public void enableClick(OnClickListener listener) {
        setOnClickListener(listener);

        // This replaces any ripple given through roundIcon_ripple with the default borderless
        // ripple.
        container.setBackground(
                ContextCompat.getDrawable(getContext(), R.drawable.borderless_ripple));
    }

    /**
     * Initialize the view. Inflate layout, setup element references and apply the custom styles.
     *
     * @param attrs Contains the default style setup.
     */
    protected void init(AttributeSet attrs) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.round_icon, this, true);

        container = view.findViewById(R.id._container);
        imageView = view.findViewById(R.id._image);
        iconView = view.findViewById(R.id._icon);

        // Only the XML constructors pass attributes; the one-argument constructor keeps the layout
        // defaults.
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.RoundIcon, 0, 0);

            // The ripple is applied first, so a later enableClick or disableClick replaces it.
            setRipple(a.getDrawable(R.styleable.RoundIcon_roundIcon_ripple));
            setIcon(a.getResourceId(R.styleable.RoundIcon_roundIcon_icon, 0));
            setIconColor(a.getColor(R.styleable.RoundIcon_roundIcon_iconColor, 0));
            // Missing or zero sizes are ignored by setIconSize, so the layout's own icon size
            // stays.
            setIconSize(a.getDimensionPixelSize(R.styleable.RoundIcon_roundIcon_iconSize, 0));
            setBackgroundColor(a.getColor(R.styleable.RoundIcon_roundIcon_backgroundColor, 0));
        }
    }

    /**
     * Set the circle background color.
     *
     * @param color Integer color.
     */
    @Override
    public void setBackgroundColor(int color) {
        // Zero is treated as "not set", so a fully transparent black (0x00000000) can never be
        // applied this way and leaves the circle unchanged.
        if (color != 0) {
            // The circle is drawn by loading a placeholder into imageView, cropping it round and
            // tinting it with the color filter below.
            Picasso.get().load(R.drawable.black_placeholder)
                    .transform(new CropCircleTransformation())
                    .into(imageView);

            // The tint replaces the placeholder's color, so the circle shows the requested color,
            // not the placeholder's.
            imageView.setColorFilter(color);
        }
    }

    /**
     * Set the icon resource ID. Icon color and size can be modified.
     *
     * @param resId Icon resource ID.
     */
    public void setIcon(int resId) {
        if (resId != 0) {
            iconView.setImageResource(resId);
        }
    }

    /**
     * Set the icon color.
     *
     * @param color Icon color.
     */
    public void setIconColor(int color) {
        // A color of 0 is ignored, so a filter that is already set cannot be removed through this
        // method.
        if (color != 0) {
            iconView.setColorFilter(color);
        }
    }

    /**
     * Set the icon size.
     *
     * @param size Size of the icon.
     */
    public void setIconSize(int size) {
        if (size > 0) {
            // This mutates the existing layout params, so the icon must already have them from the
            // inflated layout; requestLayout makes the new size take effect.
            iconView.getLayoutParams().width = size;
            iconView.getLayoutParams().height = size;
            iconView.requestLayout();
        }
    }

    /**
     * Set the ripple Drawable.
     *
     * @param ripple Drawable object for the ripple.
     */
    public void setRipple(Drawable ripple) {
        if (ripple != null) {
            container.setBackground(ripple);
        }
    }

    public RoundIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RoundIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }
}
