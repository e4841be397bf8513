/*
 * Builds a toolbar view with a back icon, a settings icon and a title. Construction only inflates
 * the layout and finds the three views. Click handling and the back icon's visibility are set up
 * later by register, which stores the fragment and settings listener that every handler uses. So
 * register must run before the first tap. Each click first hides the keyboard for the fragment. It
 * then pops the fragment's back stack, forwards to the settings listener, or asks LayoutResetter
 * to reset the fragment's layout. Setters return the toolbar so calls can be chained.
 */
package de.jalnora.boersennews.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.LayoutResetter;

import de.jalnora.boersennews.R;

public class SettingsToolbar extends FrameLayout {

    View backIcon;

    SerenityFragment fragment;

    View.OnClickListener onSettingsClickListener;

    View settingsIcon;

    TextView titleView;

    public SettingsToolbar(Context context) {
        super(context);
        init();
    }

    public SettingsToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SettingsToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * INVISIBLE rather than GONE, so the icon keeps taking up its space in the layout.
     */
    public void hideSettingsIcon() {
        settingsIcon.setVisibility(INVISIBLE);
    }

    protected void init() {
        initLayout();
    }

    protected void initClickListeners() {
        backIcon.setOnClickListener(view -> {
            onBackClick();
        });
        settingsIcon.setOnClickListener(view -> {
            onSettingsClick();
        });
    }

    protected void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.settings_toolbar, this, true);

        backIcon = findViewById(R.id.back);
        settingsIcon = findViewById(R.id.settings);
        titleView = findViewById(R.id.title);
    }

    protected void initNavigation() {
        showBackIcon();
    }

    protected void initTitleClickListener() {
        titleView.setOnClickListener(view -> {
            onTitleClick();
        });
    }

    protected void onBackClick() {
        Keyboard.hide(fragment);

        fragment.popBackStack();
    }

    protected void onSettingsClick() {
        Keyboard.hide(fragment);

        // The listener is whatever register received, so register must be given a non-null
        // listener or this call throws when the icon is tapped.
        onSettingsClickListener.onClick(settingsIcon);
    }

    protected void onTitleClick() {
        Keyboard.hide(fragment);

        LayoutResetter.with(fragment).tryBest();
    }

    public SettingsToolbar register(SerenityFragment fragment, View.OnClickListener onSettingsClickListener) {
        this.fragment = fragment;
        this.onSettingsClickListener = onSettingsClickListener;

        // The fragment and listener are assigned first because the listeners attached below reach
        // them only through these fields.
        initNavigation();
        initClickListeners();
        initTitleClickListener();

        return this;
    }

    /**
     * Resolves the resource against this view's context and delegates to the String overload.
     */
    public SettingsToolbar setTitle(int titleResId) {
        String title = getContext().getString(titleResId);
        return setTitle(title);
    }

    public SettingsToolbar setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public SettingsToolbar showBackIcon() {
        backIcon.setVisibility(VISIBLE);
        return this;
    }

}
