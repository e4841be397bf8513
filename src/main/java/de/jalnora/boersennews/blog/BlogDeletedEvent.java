/*
 * Event carrying the deleted blog; the empty constructor lets the parcel wrapper create it before
 * filling blog, and with is a short factory.
 */
package de.jalnora.boersennews.blog;

import org.parceler.Parcel;

/**
 * Posted on the main bus, and handed back to the opening screen as a fragment result, after a
 * blog was deleted on the server.
 */
@Parcel
public class BlogDeletedEvent {
    Blog blog;

    public BlogDeletedEvent() {
    }

    public BlogDeletedEvent(Blog blog) {
        this.blog = blog;
    }

    public static BlogDeletedEvent with(Blog blog) {
        return new BlogDeletedEvent(blog);
    }

    public Blog getBlog() {
        return blog;
    }
}
