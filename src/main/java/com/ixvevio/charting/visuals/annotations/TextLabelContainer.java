/*
 * Provides a rotatable label view that wraps an inflated EditText and keeps it in step with a set
 * of smart properties for text, font style, gravity and edit permission. Text and gravity changes
 * are posted to the main thread before they reach the EditText, while font style is applied to it
 * directly. The host calls attachTo to link the label to shared services, which also supplies the
 * annotation interaction service. It calls enableEditing and disableEditing as the annotation
 * gains and loses selection. Touch handling combines the edit permission with the editing flag,
 * and while the interaction service reports that an interaction is in progress, touches are
 * consumed.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixvevio.charting.R;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.layout.RotationLayout;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyInteger;
import com.ixvevio.core.utility.Dispatcher;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.FontStyle;

public class TextLabelContainer extends RotationLayout implements IThemeable, IServiceProvider, IAttachable, IInvalidatableElement {
// plain fields

    private final Runnable invisibleRunnable = new Dispatcher.InvisibleRunnable(this);
    private final Runnable visibleRunnable = new Dispatcher.VisibleRunnable(this);
    private final Runnable invalidateRunnable = new Dispatcher.InvalidateRunnable(this);

    private final EditText editText;

    private final AttachableServiceContainer services = new AttachableServiceContainer();
    /**
     * Cached at attach time and cleared on detach; onTouchEvent treats a null value as no
     * interaction in progress.
     */
    private IAnnotationInteractionService interactionService;

    /**
     * Set by enableEditing and cleared by disableEditing; text input passes through only when this
     * flag and canEditText are both true.
     */
    private boolean editing;

// properties

    protected final SmartProperty text = new SmartProperty(
        new SmartProperty.IPropertyChangeListener() {
            @Override
            public void onPropertyChanged(Object oldValue, Object newValue) {
                final CharSequence text = (CharSequence)newValue;
                // The listener can fire off the main thread, so the EditText update is posted
                // there, because Android views may only be changed on that thread.
                Dispatcher.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        editText.setText(text);
                    }
                });
            }
        }
    );

    protected final SmartProperty fontStyle = new SmartProperty(
        new SmartProperty.IPropertyChangeListener() {
            @Override
            public void onPropertyChanged(Object oldValue, Object newValue) {
                FontStyle fontStyle = (FontStyle) Guard.castOrNull(newValue, FontStyle.class);
                if (fontStyle != null) {
                    // A value that is not a FontStyle, null included, is ignored by castOrNull, so
                    // the EditText keeps its last applied style.
                    fontStyle.applyToView(editText);
                }
            }
        },
        FontStyle.DEFAULT
    );

    protected final SmartPropertyInteger textGravity = new SmartPropertyInteger(
        new SmartPropertyInteger.IPropertyChangeListener() {
            @Override
            public void onPropertyChanged(int oldValue, final int newValue) {
                Dispatcher.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        editText.setGravity(newValue);
                    }
                });
            }
        }
    );

    protected final SmartPropertyBoolean canEditText = new SmartPropertyBoolean(
        new SmartPropertyBoolean.IPropertyChangeListener() {
            @Override
            public void onPropertyChanged(boolean oldValue, boolean newValue) {
            }
        },
        false
    );

// .ctor

    public TextLabelContainer(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing true attaches the inflated layout to this view, so findViewById below can find
        // the edit field inside it.
        inflater.inflate(R.layout.text_label_container, this, true);

        editText = (EditText)findViewById(R.id.text_label_edit_text);
    }

// implementation

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        // The label uses the theme's tooltip font style, passed on through setValueIfUpdatable
        // rather than setValue.
        fontStyle.setValueIfUpdatable(themeProvider.getTooltipFontStyle());
    }

    @Override
    public void attachTo(IServiceContainer services) {
        this.services.attachTo(services);
        // The service is looked up on the container passed in, not on the local wrapper.
        interactionService = (IAnnotationInteractionService) services.getService(IAnnotationInteractionService.class);
    }

    public void enableEditing() {
        editing = true;
        editText.setFocusable(true);
        // Both focus flags are needed: setFocusable alone does not let a touch give the field
        // focus and bring up the keyboard.
        editText.setFocusableInTouchMode(true);
    }

    @Override
    public void detach() {
        interactionService = null;
        services.detach();
    }

    public void disableEditing() {
        editing = false;
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding the soft keyboard after focus is removed keeps the keyboard from staying open
        // over an unselected annotation.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public final boolean getCanEditText() {
        return canEditText.getValue();
    }

    public final FontStyle getFontStyle() {
        return (FontStyle)fontStyle.getValue();
    }

    @Override
    public final IServiceContainer getServices() {
        return services;
    }

    public final CharSequence getText() {
        return (CharSequence)text.getValue();
    }

    public final int getTextGravity() {
        return textGravity.getValue();
    }

    @Override
    public void invalidateElement() {
        // Invalidation is posted to the main thread, so this may be called from any thread.
        Dispatcher.runOnMainThread(invalidateRunnable);
    }

    @Override
    public final boolean isAttached() {
        return services.isAttached();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting returns true unless text may be edited and editing is enabled, so a label
        // that is not being edited takes every touch itself instead of the EditText.
        return getCanEditText() && editing ? super.onInterceptTouchEvent(event) : true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The field is copied into a local first, so a detach that clears it between the null
        // check and the call cannot cause a null dereference.
        IAnnotationInteractionService interactionService = this.interactionService;
        return interactionService != null && interactionService.isInteracting() || super.onTouchEvent(event);
    }

    public final void setCanEditText(boolean value) {
        canEditText.setValue(value);
    }

    public final void setFontStyle(FontStyle value) {
        fontStyle.setValue(value);
    }

    public final void setText(CharSequence value) {
        text.setValue(value);
    }

    public final void setTextGravity(int value) {
        textGravity.setValue(value);
    }
}
