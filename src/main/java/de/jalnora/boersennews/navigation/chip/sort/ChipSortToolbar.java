/*
 * Toolbar for the chip sort screen with back, reset and title controls. Each constructor inflates
 * the layout and wires the back and reset clicks at once, but those handlers use the fragment
 * field, which only register sets. register also wires the title click. Reset asks for
 * confirmation before calling resetChipList, and only does so when the registered fragment is a
 * ChipSortFragment.
 */
package de.jalnora.boersennews.navigation.chip.sort;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.LayoutResetter;

import de.jalnora.boersennews.R;

public class ChipSortToolbar extends FrameLayout {
    View backIcon;
    SerenityFragment fragment;
    View resetIcon;
    TextView titleView;

    public ChipSortToolbar(Context context) {
        super(context);
        init();
    }

    public ChipSortToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChipSortToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        initLayout();
        initClickListeners();
    }

    protected void initClickListeners() {
        backIcon.setOnClickListener((View view) -> {
            onBackClick();
        });
        resetIcon.setOnClickListener((View view) -> {
            onResetClick();
        });
    }

    protected void initLayout() {
        // attachToRoot is true, so the inflated views become children of this FrameLayout, and the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.chip_sort_toolbar, this, true);

        backIcon = findViewById(R.id.back);
        resetIcon = findViewById(R.id.reset_icon);
        titleView = (TextView) findViewById(R.id.title);
    }

    protected void initTitleClickListener() {
        titleView.setOnClickListener((View view) -> onTitleClick());
    }

    protected void onBackClick() {
        Keyboard.hide(fragment);
        // Popping the parent manager's back stack closes this screen.
        fragment.getParentFragmentManager().popBackStack();
    }

    /**
     * The confirm dialog's callback runs resetChipList only after the user agrees.
     */
    protected void onResetClick() {
        if (fragment instanceof ChipSortFragment) {
            ConfirmDialog.show(
                    getContext(),
                    R.string.sort_chips_reset_title,
                    R.string.sort_chips_reset_text,
                    () -> {
                        ((ChipSortFragment) fragment).resetChipList();
                    }
            );
        }
    }

    protected void onTitleClick() {
        Keyboard.hide(fragment);
        LayoutResetter.with(fragment).tryBest();
    }

    /**
     * Returns this, so calls can be chained, as setTitle does after it in ChipSortFragment.
     */
    public ChipSortToolbar register(SerenityFragment fragment) {
        this.fragment = fragment;

        initTitleClickListener();

        return this;
    }

    public ChipSortToolbar setTitle(int resourceID) {
        setTitle(getContext().getString(resourceID));

        return this;
    }

    public ChipSortToolbar setTitle(String title) {
        // The title goes through Html.fromHtml, so markup in the string is rendered.
        this.titleView.setText(Html.fromHtml(title));

        return this;
    }
}
