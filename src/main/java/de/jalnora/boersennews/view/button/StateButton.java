/*
 * A selectable button built from an inflated layout: a clickable background, a state background
 * showing the selected or unselected drawable, a main icon, an optional left icon and a title.
 * State lives in fields, and each setter that changes them calls updateViews to push them to the
 * child views. XML attributes are applied after inflation, and selection changes reach a
 * SelectListener once setOnSelectListener has installed the click handler.
 */
package de.jalnora.boersennews.view.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;

public class StateButton extends FrameLayout {

    /**
     * Called on every setSelected call with the new state, including calls that leave it
     * unchanged.
     */
    public interface SelectListener {
        void onButtonSelectChanged(StateButton stateButton, boolean isSelected);
    }

    View background, stateBackground;
    ImageView iconView, leftIconView;
    TextView titleView;

    SelectListener listener;
    /**
     * Zero in icon, leftIcon or titleColor means unset: updateViews then skips the matching view,
     * so a title color of 0 is never applied.
     */
    int icon, leftIcon, leftIconTint, titleColor;
    String title;
    boolean isSelected, isDeselectable, hasIcon, hasLeftIcon;

    public StateButton(Context context) {
        super(context);
        init(null);
    }

    public StateButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StateButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    /**
     * Layout must come first, because applying attributes calls set and updateViews, which use the
     * child views.
     */
    protected void init(AttributeSet attrs) {
        initLayout();
        intAttributes(attrs);
    }

    protected void initLayout() {
        inflate(getContext(), R.layout.state_button, this);

        background = findViewById(R.id.background);
        stateBackground = findViewById(R.id.state_background);
        iconView = findViewById(R.id.icon);
        leftIconView = findViewById(R.id.left_icon);
        titleView = findViewById(R.id.title);

        updateViews();
    }

    /**
     * Indices 0 to 7 are positions within R.styleable.StateButton and must match that array's
     * order.
     */
    protected void intAttributes(AttributeSet attrs) {
        if(attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.StateButton, 0, 0);

            int icon = typedArray.getResourceId(2, 0);
            int leftIcon = typedArray.getResourceId(3, 0);

            boolean hasIcon = typedArray.getBoolean(0, true);
            boolean hasLeftIcon = typedArray.getBoolean(1, false);

            int leftIconTint = typedArray.getColor(4, Color.TRANSPARENT);

            boolean isSelected = typedArray.getBoolean(5, false);

            String title = typedArray.getString(6);

            int titleColor = typedArray.getColor(7, 0);

            set(icon, title, isSelected);

            // Zero is the default when the attribute is missing, so it is treated as not given.
            if(titleColor != 0) {
                setTitleColor(titleColor);
            }

            // Applied after set, because the three-argument set forces hasIcon back to true.
            if(!hasIcon) {
                setHasIcon(false);
            }

            if(hasLeftIcon) {
                setLeftIcon(leftIcon, leftIconTint);
            }
        }
    }

    /**
     * Unlike the three-argument set, this leaves hasIcon and the selection unchanged.
     */
    public void set(int icon, String title) {
        this.icon = icon;
        this.title = title;

        updateViews();
    }

    public void set(int icon, String title, boolean isSelected) {
        hasIcon = true;

        this.icon = icon;
        this.title = title;
        this.isSelected = isSelected;

        updateViews();
    }

    public void setTitleColor(int color) {
        this.titleColor = color;

        updateViews();
    }

    /**
     * Refreshes the drawables and then notifies the listener even if the value did not change;
     * View's own selected state is not updated.
     */
    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;

        updateViews();

        if(listener != null) {
            listener.onButtonSelectChanged(this, this.isSelected);
        }
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public void setDeselectable(boolean deselectable) {
        isDeselectable = deselectable;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;

        updateViews();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;

        updateViews();
    }

    public int getTitleColor() {
        return titleColor;
    }

    public boolean hasIcon() {
        return hasIcon;
    }

    /**
     * Changes visibility directly; updateViews applies this flag again only while icon is nonzero.
     */
    public void setHasIcon(boolean hasIcon) {
        this.hasIcon = hasIcon;
        iconView.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
    }

    public void setLeftIcon(int icon, int tintColor) {
        hasLeftIcon = true;
        leftIcon = icon;
        leftIconTint = tintColor;

        updateViews();
    }

    public void setLeftIconTint(int tintColor) {
        leftIconTint = tintColor;

        updateViews();
    }

    public boolean hasLeftIcon() {
        return hasLeftIcon;
    }

    public void setHasLeftIcon(boolean hasLeftIcon) {
        this.hasLeftIcon = hasLeftIcon;
        leftIconView.setVisibility(hasLeftIcon ? View.VISIBLE : View.GONE);
    }

    /**
     * The click handler is chosen from isDeselectable at the time of this call, so setDeselectable
     * only takes effect if called first. Clicks are taken by the background view, and without this
     * call they change nothing.
     */
    public void setOnSelectListener(SelectListener listener) {
        this.listener = listener;

        if(isDeselectable) {
            background.setOnClickListener((view) -> {setSelected(!isSelected);});
        } else {
            background.setOnClickListener((view) -> {setSelected(true);});
        }
    }

    /**
     * Icons are loaded by resource id through Picasso. The state background is replaced on every
     * call, while icons, title and title color are applied only when set.
     */
    protected void updateViews() {
        if(icon != 0) {
            Picasso.get().load(icon).into(iconView);
            iconView.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
        }

        if(title != null) {
            titleView.setText(title);

            if(titleColor != 0) {
                titleView.setTextColor(titleColor);
            }
        }

        if(isSelected) {
            stateBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.state_button_selected_background));
        } else {
            stateBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.state_button_background));
        }

        if(leftIcon != 0) {
            Picasso.get().load(leftIcon).into(leftIconView);
            // Read from XML without a value, this tint is transparent.
            leftIconView.setImageTintList(ColorStateList.valueOf(leftIconTint));
            leftIconView.setVisibility(hasLeftIcon ? View.VISIBLE : View.GONE);
        }
    }
}
