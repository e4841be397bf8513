/*
 * Shows a user's profile image in one inflated layout, picking between a photo loaded by Picasso
 * from a URL, a default avatar and a not-logged-in placeholder, and records the choice in
 * `showing`. A loading overlay of a background view and a progress bar is toggled on its own, and
 * isLoading reads the spinner's visibility. The update overloads choose the image from a User, and
 * an already decoded bitmap takes priority over loading anything.
 */
package de.jalnora.boersennews.user.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.user.User;

public class UserProfilePhotoView extends FrameLayout {
	public enum Showing {
		USER_PHOTO, AVATAR, NOT_LOGGED_IN
	}

	ImageView imageView;
	View loadingBackground;
	ProgressBar loadingAnimation;
	/**
	 * Set by every show method and by update with a bitmap; it stays null until one of them has
	 * run.
	 */
	Showing showing;

	public UserProfilePhotoView(Context context) {
		super(context);
		init();
	}

	public UserProfilePhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UserProfilePhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public Showing getShowing() {
		return showing;
	}

	protected void init() {
		inflate(getContext(), R.layout.user_profile_photo_view, this);
		imageView = findViewById(R.id.image);
		loadingBackground = findViewById(R.id.loading_background);
		loadingAnimation = findViewById(R.id.loading_animation);
		// Tints the indeterminate spinner with the app's loading color; SRC_IN keeps the
		// drawable's shape and replaces only its color.
		loadingAnimation.getIndeterminateDrawable().setColorFilter(
				ContextCompat.getColor(getContext(), R.color.loading_animation), PorterDuff.Mode.SRC_IN);
	}

	public boolean isLoading() {
		return loadingAnimation.getVisibility() == VISIBLE;
	}

	public void showAvatar() {
		Picasso.get().load(R.drawable.avatar).fit().centerCrop().into(imageView);
		showing = Showing.AVATAR;
	}

	public void showNotLoggedIn() {
		Picasso.get().load(R.drawable.avatar_not_logged_in).fit().centerCrop().into(imageView);
		showing = Showing.NOT_LOGGED_IN;
	}

	public void showUserPhoto(String url) {
		// If the URL fails to load, Picasso shows the avatar drawable instead, yet `showing` still
		// reports USER_PHOTO.
		Picasso.get().load(url).error(R.drawable.avatar).fit().centerCrop().into(imageView);
		showing = Showing.USER_PHOTO;
	}

	public void startLoadingAnimation() {
		loadingBackground.setVisibility(VISIBLE);
		loadingAnimation.setVisibility(VISIBLE);
	}

	public void stopLoadingAnimation() {
		loadingAnimation.setVisibility(GONE);
		loadingBackground.setVisibility(GONE);
	}

	public void update(User user) {
		// A null user means no one is logged in; a user without an image URL falls back to the
		// avatar.
		if (user == null) {
			showNotLoggedIn();
		} else if (user.getImage() != null) {
			showUserPhoto(user.getImage());
		} else {
			showAvatar();
		}
	}

	public void update(User user, Bitmap shownBitmap) {
		// A non-null bitmap is set directly without Picasso; a null bitmap defers to update(user).
		if (shownBitmap != null) {
			imageView.setImageBitmap(shownBitmap);
			showing = Showing.USER_PHOTO;
		} else {
			update(user);
		}
	}
}
