/*
 * Fluent builders that each create one annotation up front and then set its properties through
 * chained calls. A shared generic base holds the annotation and the settings every annotation type
 * has: coordinate mode, position and editability. Each subclass adds setters for its own type.
 * Constructors are package-private, so builders come from the entry builder, which hands them the
 * context. build returns the same annotation that every earlier call changed.
 */
package com.ixvevio.extensions.builders;

import android.content.Context;

import com.ixvevio.charting.visuals.annotations.AnnotationBase;
import com.ixvevio.charting.visuals.annotations.AnnotationCoordinateMode;
import com.ixvevio.charting.visuals.annotations.BoxAnnotation;
import com.ixvevio.charting.visuals.annotations.LineAnnotation;
import com.ixvevio.charting.visuals.annotations.TextAnnotation;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

/**
 * Builders for the annotation types.
 */
public final class AnnotationBuilder {

    /**
     * No instances; the class only groups the nested builders.
     */
    private AnnotationBuilder() {
    }

    /**
     * TBuilder is the concrete builder itself, so base setters return the subclass type and a
     * chain can go on with its own setters, e.g. withPosition(...).withText(...).
     */
    public abstract static class AnnotationBuilderBase<TAnnotation extends AnnotationBase, TBuilder extends AnnotationBuilderBase<TAnnotation, TBuilder>> {
        protected final TAnnotation annotation;

        protected AnnotationBuilderBase(TAnnotation annotation) {
            this.annotation = annotation;
        }

        /**
         * The unchecked cast holds because each subclass names itself as TBuilder, as
         * BoxAnnotationBuilder does.
         */
        @SuppressWarnings("unchecked")
        protected final TBuilder self() {
            return (TBuilder) this;
        }

        public TBuilder withCoordinateMode(AnnotationCoordinateMode coordinateMode) {
            annotation.setCoordinateMode(coordinateMode);
            return self();
        }

        public TBuilder withPosition(Comparable x1, Comparable y1) {
            annotation.setX1(x1);
            annotation.setY1(y1);
            return self();
        }

        /**
         * Sets the first point through the two-argument overload, then the second, so both pairs
         * end up on the annotation.
         */
        public TBuilder withPosition(Comparable x1, Comparable y1, Comparable x2, Comparable y2) {
            withPosition(x1, y1);
            annotation.setX2(x2);
            annotation.setY2(y2);
            return self();
        }

        public TBuilder withIsEditable(boolean isEditable) {
            annotation.setIsEditable(isEditable);
            return self();
        }

        /**
         * Returns the held object itself with no copy, so setters called after build still change
         * it.
         */
        public TAnnotation build() {
            return annotation;
        }
    }

    public static class BoxAnnotationBuilder extends AnnotationBuilderBase<BoxAnnotation, BoxAnnotationBuilder> {
        BoxAnnotationBuilder(Context context) {
            super(new BoxAnnotation(context));
        }

        public BoxAnnotationBuilder withBackgroundColor(int color) {
            annotation.setBackgroundColor(color);
            return this;
        }
    }

    public static class LineAnnotationBuilder extends AnnotationBuilderBase<LineAnnotation, LineAnnotationBuilder> {
        LineAnnotationBuilder(Context context) {
            super(new LineAnnotation(context));
        }

        /**
         * Parameters come thickness first and colour second, unlike the series builders'
         * withStrokeStyle; the pen is always anti-aliased and its last argument is null.
         */
        public LineAnnotationBuilder withStroke(float thickness, int color) {
            annotation.setStroke(new SolidPenStyle(color, true, thickness, null));
            return this;
        }
    }

    public static class TextAnnotationBuilder extends AnnotationBuilderBase<TextAnnotation, TextAnnotationBuilder> {
        TextAnnotationBuilder(Context context) {
            super(new TextAnnotation(context));
        }

        public TextAnnotationBuilder withFontStyle(float textSize, int textColor) {
            annotation.setFontStyle(new FontStyle(textSize, textColor));
            return this;
        }

        public TextAnnotationBuilder withCanEditText(boolean canEditText) {
            annotation.setCanEditText(canEditText);
            return this;
        }

        public TextAnnotationBuilder withText(CharSequence text) {
            annotation.setText(text);
            return this;
        }
    }
}
