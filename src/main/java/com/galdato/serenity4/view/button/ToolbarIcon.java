package com.galdato.serenity4.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galdato.serenity4.R;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * Toolbar icon with a background and an icon.
 */
public class ToolbarIcon extends FrameLayout {
    ImageView iconView;
    ImageView imageView;

    public ToolbarIcon(Context context) {
        super(context);
        init(null);
    }

    /**
     * Initialize the view. Inflate layout, setup element references and apply the custom styles.
     *
     * @param attrs Contains the default style setup.
     */
    protected void init(AttributeSet attrs) {
        LayoutInflater.from(getContext())
                .inflate(R.layout.toolbar_icon, this, true);

        imageView = findViewById(R.id.image);
        iconView = findViewById(R.id.icon);

        // Without attributes, as in the one-argument constructor, the icon and background keep
        // their layout defaults.
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.ToolbarIcon, 0, 0);

            setIcon(a.getResourceId(R.styleable.ToolbarIcon_toolbarIcon_icon, 0));
            setIconColor(a.getColor(R.styleable.ToolbarIcon_toolbarIcon_iconColor, 0));
            setBackgroundColor(a.getColor(R.styleable.ToolbarIcon_toolbarIcon_backgroundColor, 0));
        }
    }

    /**
     * Set the toolbar icon background color.
     *
     * @param color Integer color.
     */
    @Override
    public void setBackgroundColor(int color) {
        // Zero means "not set", so a fully transparent color is ignored and the circle keeps its
        // previous look.
        if (color != 0) {
            // The round background comes from a placeholder cropped to a circle and then tinted by
            // the filter below.
            Picasso.get().load(R.drawable.black_placeholder)
                    .transform(new CropCircleTransformation())
                    .into(imageView);

            imageView.setColorFilter(color);
        }
    }

    /**
     * Set the icon resource ID.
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
        // A color of 0 is ignored, so an existing tint cannot be cleared here.
        if (color != 0) {
            iconView.setColorFilter(color);
        }
    }

    public ToolbarIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ToolbarIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }
}
