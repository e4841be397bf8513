/*
 * Event carrying the saved blog; with is a short factory equal to calling the constructor.
 */
package de.jalnora.boersennews.blog;

/**
 * Posted on the main bus after a blog was saved on the server.
 */
public class BlogChangedEvent {
    Blog blog;

    public BlogChangedEvent(Blog blog) {
        this.blog = blog;
    }

    public static BlogChangedEvent with(Blog blog) {
        return new BlogChangedEvent(blog);
    }

    public Blog getBlog() {
        return blog;
    }
}
