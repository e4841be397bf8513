/*
 * Tells the list which Blog rows are the same item, by id, and whether a row needs redrawing, by
 * hashing only author image and name, time, title and view count.
 */
package de.jalnora.boersennews.blog;

import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class BlogDiff extends RecyclerView.Diff<Blog> {

	protected int getHash(Blog blog) {
		return Objects.hash(
			blog.getUser().getImage(),
			blog.getUser().getName(),
			blog.getCreateTime(),
			blog.getTitle(),
			blog.getViewCount()
		);
	}

	@Override
	public boolean areContentsTheSame(Blog oldItem, Blog newItem) {
		return getHash(oldItem) == getHash(newItem);
	}

	@Override
	public boolean areItemsTheSame(Blog oldItem, Blog newItem) {
		return oldItem.getId() == newItem.getId();
	}
}
