/*
 * Models a user loaded from JSON and passed between screens. A few JSON keys differ from the field
 * names (created, isModerator, doi), and the booleans marked @FallbackOnNull tolerate a JSON null.
 * The class is annotated for the parcel wrapper, which copies every field below in a fixed order,
 * and it is also Serializable. The getters for ad settings, statistics and both visibility values
 * never return null; they substitute a fresh object or PUBLIC instead.
 */
package de.jalnora.boersennews.user;

import android.content.Context;

import com.galdato.serenity4.model.Identifiable;
import com.galdato.serenity4.model.Shareable;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.settings.UserAdSettings;
import de.jalnora.boersennews.user.list.UserList;
import de.jalnora.boersennews.user.profile.visibility.VisibilitySettings;

import java.util.Objects;

import java.io.Serializable;

import org.parceler.Parcel;

/**
 * Entity that describes a user.
 */
@Parcel
public class User implements Shareable, Identifiable, Serializable {

	public final static int IMAGE_WIDTH = 800;
    public final static int IMAGE_HEIGHT = 600;
	
    String bio;

    @Json(name = "created")
    String createTime;

    @FallbackOnNull
    boolean isFollowing;

    @FallbackOnNull
    @Json(name = "isModerator")
    boolean isGlobalModerator;

    @FallbackOnNull
    boolean isOnline;

    @FallbackOnNull
    boolean isBlocked;

    @FallbackOnNull
    boolean isAdFree;

    /**
     * The visibility flags start as true, so a user created with new counts as visible until told
     * otherwise.
     */
    @FallbackOnNull
    boolean isPortfolioVisible = true;

    @FallbackOnNull
    boolean isWatchlistVisible = true;

    UserAdSettings adSettings;

    /**
     * May be null; getPortfolioVisibility then reports PUBLIC.
     */
    VisibilitySettings.Visibility portfolioVisibility;

    VisibilitySettings.Visibility watchlistVisibility;

    @FallbackOnNull
    boolean hasBirthday;

    int id;

    String email;

    @FallbackOnNull
    @Json(name = "doi")
    boolean hasDoubleOptIn;

    @FallbackOnNull
    boolean hasEmail;

    @FallbackOnNull
    boolean hasPassword;

    String image;

    String name;

    /**
     * May be null; getStatistic then hands out a new empty statistic.
     */
    UserStatistic statistic;

    /**
     * If not null this describes the list this user object is member of
     */
    UserList.Name listContext;

    /**
     * Gets this users ad behaviour settings.
     *
     * @return The users ad behavior.
     */
    public UserAdSettings getAdSettings() {
        // The default object is created fresh on each call and is not stored back, so edits made
        // to it do not reach this user.
        if (adSettings == null) {
            return new UserAdSettings();
        }
        return adSettings;
    }

    /**
     * Gets the bio of this user
     *
     * @return The bio
     */
    public String getBio() {
        return bio;
    }

    /**
     * Gets the time when this user was created.
     *
     * @return the creating time.
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * Gets the user's email address.
     *
     * @return The users email address.
     */
    public String getEmail() {
        return email;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Gets the URL of the image that visualizes this user
     *
     * @return A URL or null, if there is no image available, respectively
     */
    public String getImage() {
        return image;
    }

    public UserList.Name getListContext() {
        return listContext;
    }

    /**
     * Gets the user name
     *
     * @return The user name
     */
    public String getName() {
        return name;
    }

    public VisibilitySettings.Visibility getPortfolioVisibility() {
        // A null field means no visibility was set, and that case is reported as PUBLIC.
        return portfolioVisibility != null ? portfolioVisibility : VisibilitySettings.Visibility.PUBLIC;
    }

    @Override
    public String getShareMessage(Context context) {
        // Looks up the share text resource and replaces every %userId% placeholder with the
        // numeric ID. For ID 42, each placeholder becomes 42.
        return context
                .getString(R.string.user_share_message)
                .replace("%userId%", String.valueOf(id));
    }

    /**
     * Gets the statistics for this user
     *
     * @return The statistics
     */
    public UserStatistic getStatistic() {
        // As with ad settings, the empty statistic is not stored, so counters changed on it are
        // lost once it is discarded.
        if (statistic == null) {
            return new UserStatistic();
        }
        return statistic;
    }

    /**
     * Gets the URL of the image thumbnail that visualizes this user
     *
     * @return A URL or null, if there is no image available, respectively
     */
    public String getThumbnail() {
        // Derives the thumbnail URL by replacing every .jpg with -thumb.jpg. For a/b.jpg the
        // result is a/b-thumb.jpg, and an image URL without .jpg comes back unchanged.
        return getImage() != null ? getImage().replace(".jpg", "-thumb.jpg") : null;
    }

    public VisibilitySettings.Visibility getWatchlistVisibility() {
        return watchlistVisibility != null ? watchlistVisibility : VisibilitySettings.Visibility.PUBLIC;
    }

    /**
     * Gets a value indicating if this user has a birth date.
     *
     * @return {@code true}, {@code false} otherwise.
     */
    public boolean hasBirthday() {
        return hasBirthday;
    }

    /**
     * Returns <tt>true</tt> if this user has confirmed his email address.
     *
     * @return <tt>true</tt> if this user has double opt-in.
     */
    public boolean hasDoubleOptIn() {
        // Double opt-in only counts when the user also has an email. A stored true with hasEmail
        // false still yields false.
        return hasEmail && hasDoubleOptIn;
    }

    /**
     * @return <tt>true</tt> if this user did not sign up by a non-native authentication
     */
    public boolean hasEmail() {
        return hasEmail;
    }

    public boolean hasImage() {
        return image != null;
    }

    /**
     * Gets a value indicating if this user has password.
     *
     * @return {@code true}, {@code false} otherwise.
     */
    public boolean hasPassword() {
        return hasPassword;
    }

    @Override
    public int hashCode() {
        // Covers every field copied by the parcel wrapper, so any change to the user changes its
        // hash. A new field is left out of the hash unless it is added here.
        return Objects.hash(id, name, image, bio, email, createTime, statistic, adSettings, isFollowing, isOnline, hasBirthday, isGlobalModerator, isBlocked, isAdFree, hasDoubleOptIn, hasEmail, hasPassword, watchlistVisibility, portfolioVisibility, isWatchlistVisible, isPortfolioVisible, listContext);
    }

    public boolean isAdFree() {
        return isAdFree;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public boolean isBot() {
        // Compares the name with bot ignoring case, so Bot and BOT also match. The name must not
        // be null here.
        return getName().equalsIgnoreCase("bot");
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public boolean isGlobalModerator() {
        return isGlobalModerator;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isPortfolioVisible() {
        return isPortfolioVisible;
    }

    public boolean isWatchlistVisible() {
        return isWatchlistVisible;
    }

    public void setAdFree(boolean adFree) {
        isAdFree = adFree;
    }

    /**
     * Sets this users ad setting informations.
     *
     * @param settings The ad settings.
     */
    public void setAdSettings(UserAdSettings settings) {
        this.adSettings = settings;
    }

    /**
     * Sets the bio of this user
     *
     * @param bio The bio
     */
    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    /**
     * Sets the time when this user was created.
     *
     * @param time the creation time.
     */
    public void setCreateTime(String time) {
        createTime = time;
    }

    /**
     * Sets the user's email address.
     *
     * @param email An email address.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Indicates if this user is followed by the current global user
     *
     * @param following <tt>true</tt> if this user is followed by the current
     *                  global user, <tt>false</tt> otherwise
     */
    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    /**
     * Indicates if this user is a global moderator
     *
     * @param globalModerator <tt>true</tt> if this user is a global moderator
     */
    public void setGlobalModerator(boolean globalModerator) {
        isGlobalModerator = globalModerator;
    }

    /**
     * Sets a value indicating if this user has a birth date.
     *
     * @param hasBirthday {@code true} when this user has a birth date, {@code false} otherwise.
     */
    public void setHasBirthday(boolean hasBirthday) {
        this.hasBirthday = hasBirthday;
    }

    /**
     * Sets a value indicating whether the user has confirmed the email address.
     *
     * @param hasDoubleOptIn {@code true} when the user email is confirmed,
     *                       {@code false} otherwise.
     */
    public void setHasDoubleOptIn(boolean hasDoubleOptIn) {
        // hasDoubleOptIn() also checks hasEmail, so setting this alone does not make it report
        // true.
        this.hasDoubleOptIn = hasDoubleOptIn;
    }

    /**
     * @param hasEmail <tt>true</tt> if this user did not sign up by non-native authentication
     */
    public void setHasEmail(boolean hasEmail) {
        this.hasEmail = hasEmail;
    }

    /**
     * Sets an indicator of whether the user has a password.
     *
     * @param hasPassword {@code true} the if user has a password, {@code false} otherwise.
     */
    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sets the image that visualizes this user
     *
     * @param image An image - represented by a string
     */
    public void setImage(String image) {
        this.image = image;
    }

    public void setListContext(UserList.Name listContext) {
        this.listContext = listContext;
    }

    /**
     * Sets the user name
     *
     * @param name The user name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Indicates if this user is online
     *
     * @param online <tt>true</tt> if this user is currently online
     */
    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setPortfolioVisibility(VisibilitySettings.Visibility portfolioVisibility) {
        // Passing null makes getPortfolioVisibility fall back to PUBLIC.
        this.portfolioVisibility = portfolioVisibility;
    }

    public void setPortfolioVisible(boolean portfolioVisible) {
        this.isPortfolioVisible = portfolioVisible;
    }

    /**
     * Sets the statistics for this user
     *
     * @param statistic The statistics
     */
    public void setStatistic(UserStatistic statistic) {
        this.statistic = statistic;
    }

    public void setWatchlistVisibility(VisibilitySettings.Visibility watchlistVisibility) {
        // Passing null makes getWatchlistVisibility fall back to PUBLIC.
        this.watchlistVisibility = watchlistVisibility;
    }

    public void setWatchlistVisible(boolean watchlistVisible) {
        this.isWatchlistVisible = watchlistVisible;
    }

}
