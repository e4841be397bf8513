/*
 * Turns an anchor-point annotation into a text annotation by hosting one TextLabelContainer child
 * view and forwarding the text, font, gravity, rotation and edit-permission properties to it.
 * Selection, theming and the attach and detach life cycle are passed on to the container as well.
 * The container is created in the constructor, so it exists before any forwarded call can reach
 * it. Touch routing and the drag action both depend on whether text editing is allowed, so an
 * editable label is typed into rather than dragged.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.view.MotionEvent;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.drawing.common.FontStyle;

public abstract class TextAnnotationBase extends AnchorPointAnnotation {
// plain fields

    private TextLabelContainer labelContainer;

// .ctor

    protected TextAnnotationBase(Context context) {
        super(context);

        initTextLabel(context);
    }

// private

    private void initTextLabel(Context context) {
        labelContainer = new TextLabelContainer(context);
        // Adding the container as a child view places its label inside the annotation's own layout
        // and drawing.
        addView(labelContainer);
    }

// implementation

    @Override
    public void onSelected() {
        super.onSelected();
        // Selecting the annotation makes the label focusable for editing, and unselecting it makes
        // the label unfocusable and hides the keyboard.
        labelContainer.enableEditing();
    }

    @Override
    public void onUnselected() {
        super.onUnselected();
        labelContainer.disableEditing();
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        labelContainer.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        // super.attachTo runs first, so getServices() here already returns the annotation's
        // attached container, which the label then shares.
        labelContainer.attachTo(getServices());
    }

    @Override
    public void detach() {
        // Teardown runs in the reverse order of attachTo: the label lets go of the shared services
        // before the annotation detaches them.
        labelContainer.detach();
        super.detach();
    }

    public final boolean getCanEditText() {
        return labelContainer.getCanEditText();
    }

    public final FontStyle getFontStyle() {
        return labelContainer.getFontStyle();
    }

    public final float getRotationAngle() {
        return labelContainer.getRotationAngle();
    }

    public final CharSequence getText() {
        return labelContainer.getText();
    }

    public final int getTextGravity() {
        return labelContainer.getTextGravity();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Unless editing is allowed and the annotation is selected, every touch is intercepted, so
        // the annotation handles it instead of the edit field underneath.
        return getCanEditText() && isSelected() ? super.onInterceptTouchEvent(event) : true;
    }

    public final void setCanEditText(boolean value) {
        labelContainer.setCanEditText(value);
    }

    public final void setFontStyle(FontStyle value) {
        labelContainer.setFontStyle(value);
    }

    public final void setRotationAngle(float value) {
        labelContainer.setRotationAngle(value);
    }

    public final void setText(CharSequence value) {
        labelContainer.setText(value);
    }

    public final void setTextGravity(int value) {
        labelContainer.setTextGravity(value);
    }

// inner classes

    protected static abstract class CartesianTextAnnotationPlacementStrategyBase<T extends TextAnnotationBase> extends CartesianAnchorPointAnnotationPlacementStrategyBase<T> {
        protected CartesianTextAnnotationPlacementStrategyBase(TextAnnotationBase annotation, boolean isLowerBoundGripSupported) {
            super(annotation, isLowerBoundGripSupported);
        }

        @Override
        protected IAnnotationAdornerAction createDragAction() {
            // With editable text no drag action is created, so a touch on the label goes to text
            // editing rather than moving the annotation.
            return ((TextAnnotationBase) annotation).getCanEditText() ? null : super.createDragAction();
        }
    }
}
