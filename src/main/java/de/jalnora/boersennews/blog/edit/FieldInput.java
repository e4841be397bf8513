/*
 * Defines the value an input screen hands back: which blog field was edited, as a Name, plus its
 * new text. Result goes through Parceler, whose reader needs the no-argument constructor.
 */
package de.jalnora.boersennews.blog.edit;

import org.parceler.Parcel;

/**
 * Result of {@link FieldInputFragment}
 */
public class FieldInput {

    @Parcel
    public static class Result {
        Name name;
        String text;

        public Result(){

        }

        public Result(Name name, String text) {
            this.name = name;
            this.text = text;
        }

        public static Result with(Name name, String text){
            return new Result(name, text);
        }

        public Name getName() {
            return name;
        }

        public String getText() {
            return text;
        }

        public void setName(Name name) {
            this.name = name;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Constants are parceled by their names, so renaming one breaks reading a parcel that holds
     * the old name.
     */
    public enum Name {
        BLOG_TITLE,
        BLOG_TEXT,
        BLOG_DISCLAIMER,
        BLOG_ISIN
    }
}
