/*
 * Shows a round user picture or a placeholder inside a frame inflated from a layout, and remembers
 * which kind it last drew. update picks the picture: a user with a thumbnail gets the photo, a
 * user without one gets the avatar, and no user gets the not-logged-in image. Passing a fragment
 * also makes the picture clickable; a click opens the profile unless the fragment handles clicks
 * itself. highResolution chooses between the full image and the thumbnail.
 */
package de.jalnora.boersennews.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class UserPhotoView extends FrameLayout {
    /**
     * Target of every Picasso load; it is found in init.
     */
    ImageView imageView;
    /**
     * When true, showUserPhoto loads the full image with centre cropping instead of the thumbnail.
     */
    boolean highResolution;
    /**
     * Kind of picture last requested; null until one of the show methods runs.
     */
    Showing showing;

    public UserPhotoView(Context context) {
        super(context);
        init();
    }

    public UserPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public Showing getShowing() {
        return showing;
    }

    protected void init() {
        // Adds the layout to this frame; the image view must exist before any show method is
        // called.
        inflate(getContext(), R.layout.user_photo_view, this);
        imageView = findViewById(R.id.image);
    }

    public boolean isHighResolution() {
        return highResolution;
    }

    /**
     * A fragment implementing OnUserPhotoClickListener gets every click, even with a null user.
     * Otherwise a null user does nothing, and any other fragment must be a SerenityFragment for
     * the cast below.
     */
    protected void onPhotoClick(Fragment fragment, User user) {
        Keyboard.hide(fragment);
        if (fragment instanceof OnUserPhotoClickListener) {
            ((OnUserPhotoClickListener) fragment).onUserPhotoClick(user);
        } else if (user != null) {
            Navigator.get().openUserProfile(((SerenityFragment) fragment).getTabFragmentManager(), user.getId(), user.getName());
        }
    }

    public void setHighResolution(boolean highResolution) {
        this.highResolution = highResolution;
    }

    public void showAvatar() {
        Picasso.get()
                .load(R.drawable.no_photo)
                .fit()
                .transform(new CropCircleTransformation())
                .into(imageView);
        showing = Showing.AVATAR;
    }

    public void showLogo() {
        showLogo(null);
    }

    public void showNotLoggedIn() {
        Picasso.get()
                .load(R.drawable.not_logged_in)
                .fit()
                .transform(new CropCircleTransformation())
                .into(imageView);
        showing = Showing.NOT_LOGGED_IN;
    }

    public void showUserPhoto(@NonNull User user) {
        if (highResolution) {
            Picasso.get()
                    .load(user.getImage())
                    .error(R.drawable.no_photo)
                    .fit()
                    .centerCrop()
                    .transform(new CropCircleTransformation())
                    .into(imageView);
        } else {
            Picasso.get()
                    .load(user.getThumbnail())
                    .error(R.drawable.no_photo)
                    .fit()
                    .transform(new CropCircleTransformation())
                    .into(imageView);
        }
        showing = Showing.USER_PHOTO;
    }

    public void update(@Nullable User user) {
        update(user, null);
    }

    public void showLogo(@Nullable View.OnClickListener clickListener) {
        Picasso.get()
                .load(R.drawable.logo_icon)
                .fit()
                .transform(new CropCircleTransformation())
                .into(imageView);
        showing = Showing.LOGO;
        // A null listener removes any click handling set earlier.
        imageView.setOnClickListener(clickListener);
    }

    public void update(@Nullable User user, Fragment fragment) {
        if (user != null) {
            // The thumbnail decides the choice even in high-resolution mode, where the full image
            // is then loaded instead.
            if (user.getThumbnail() != null) {
                showUserPhoto(user);
            } else {
                showAvatar();
            }
        } else {
            showNotLoggedIn();
        }
        // Without a fragment, any click listener set earlier stays in place.
        if (fragment != null) {
            imageView.setOnClickListener(view -> onPhotoClick(fragment, user));
        }
    }

    public enum Showing {
        USER_PHOTO,
        AVATAR,
        NOT_LOGGED_IN,
        LOGO
    }

    public interface OnUserPhotoClickListener {
        void onUserPhotoClick(User user);
    }
}
