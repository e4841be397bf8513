/*
 * Holds one blog post as decoded from JSON, which can be carried as a Parcel or as Serializable.
 * It offers derived views of the post: HTML or line-broken text, a fallback ISIN string built from
 * the attached instruments, a share message and two completeness checks. The getters for the list
 * and the user return empty values instead of null.
 */
package de.jalnora.boersennews.blog;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.galdato.serenity4.converter.StringConverter;
import com.galdato.serenity4.model.Identifiable;
import com.galdato.serenity4.model.Shareable;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.user.User;

import java.util.Objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Blog implements Shareable, Identifiable, Serializable {

	@Json(name = "created")
	String createTime;

	String disclaimer;

	int id;

	@Json(name = "blogInstrumentList")
	List<BlogInstrument> instrumentList;

	String isin;

	String text;

	String title;

	/**
	 * A JSON null for views becomes 0 instead of failing the int field.
	 */
	@Json(name = "views")
	@FallbackOnNull(fallbackInt = 0)
	int viewCount;

	User user;

	public String getCreateTime() {
		return createTime;
	}

	public String getDisclaimer() {
		return disclaimer;
	}

	public Spanned getHtmlText() {
		// Newlines become <br /> first, because HTML rendering treats a bare newline as plain
		// whitespace and would lose the paragraph breaks.
		return this.text != null ? Html.fromHtml(this.text.replaceAll("\\n", "<br />")) : null;
	}

	@Override
	public int getId() {
		return id;
	}

	public List<BlogInstrument> getInstrumentList() {
		// When no list is set, each call returns a fresh empty list, so items added to it are not
		// kept on the Blog.
		return instrumentList != null ? instrumentList : new ArrayList<>();
	}

	public String getIsin() {
		return isin != null ? isin : getIsinFromInstrumentList();
	}

	/**
	 * Returns null when there are no instruments, otherwise their ISINs joined by commas; for
	 * instruments with X1 and X2 the loop yields "X1" and then "X1, X2".
	 */
	protected String getIsinFromInstrumentList() {
		String isin = null;

		if (hasInstrumentList()) {
			isin = "";

			for (BlogInstrument instrument : instrumentList) {
				isin += (isin.length() > 0 ? ", " : "") + instrument.getIsin();
			}
		}

		return isin;
	}

	public String getLineBreakText() {
		String lineSeparator = System.getProperty("line.separator");

		if (lineSeparator != null) {
			return this.text != null ? this.text.replaceAll("\\n", lineSeparator) : null;
		}
		else {
			return this.text;
		}
	}

	@Override
	public String getShareMessage(Context context) {
		// Fills the two placeholders in the localized template: %title% with a slug of the title
		// and %blogId% with the numeric id.
		return context.getString(R.string.blog_share_message)
			.replace("%title%", StringConverter.get().toSlug(title, true))
			.replace("%blogId%", String.valueOf(id));
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public User getUser() {
		// As with getInstrumentList, a missing user yields a new empty User on each call rather
		// than null.
		return user != null ? user : new User();
	}

	public int getViewCount() {
		return viewCount;
	}

	public boolean hasInstrumentList() {
		return instrumentList != null && !instrumentList.isEmpty();
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, createTime, title, text, disclaimer, isin, instrumentList, viewCount, user);
	}

	public boolean isReadyForPreview() {
		return createTime != null &&
			title != null && title.length() > 0 &&
			text != null && text.length() > 0 &&
			user != null;
	}

	/**
	 * Same checks as isReadyForPreview, plus a non-empty disclaimer.
	 */
	public boolean isValid() {
		return createTime != null &&
			title != null && title.length() > 0 &&
			text != null && text.length() > 0 &&
			user != null &&
			disclaimer != null && disclaimer.length() > 0;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDisclaimer(String disclaimer) {
		this.disclaimer = disclaimer;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInstrumentList(List<BlogInstrument> instrumentList) {
		this.instrumentList = instrumentList;
	}

	public void setIsin(String isin) {
		this.isin = isin;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
}
