/*
 * Picks an image for a new message and hands the decoded bitmap to the message image view.
 * uploadImage starts the photo picker and keeps its URI. The host fragment must then forward
 * onActivityResult here, which decodes the result within NewMessageImageView's size bounds, with
 * this helper as the callback. On success the image view is enabled with the bitmap. On a security
 * error the URI is kept and storage write permission is requested. The host must forward
 * onRequestPermissionsResult, which decodes the kept URI again once permission is granted. The
 * fragment is held weakly, and every callback that needs it checks hasFragment first.
 */
package de.jalnora.boersennews.discussion.message;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.permission.PermissionManager;
import com.galdato.serenity4.media.bitmap.BitmapManager;
import com.galdato.serenity4.media.photo.PhotoManager;

import de.jalnora.boersennews.R;

import java.lang.ref.WeakReference;

public class ImageUploadHelper implements BitmapManager.BitmapActionCallbacks {
    PhotoManager photoManager;
    NewMessageImageView newMessageImageView;
    Uri imageUri;
    Uri imageResultUri;
    /**
     * Weak so this helper does not keep a closed fragment in memory; get() returns null once the
     * fragment has been collected.
     */
    WeakReference<Fragment> fragmentReference;

    public ImageUploadHelper(Fragment fragment, NewMessageImageView newMessageImageView) {
        fragmentReference = new WeakReference<>(fragment);
        this.newMessageImageView = newMessageImageView;
        photoManager = new PhotoManager(fragment.getContext());
    }

    public static ImageUploadHelper with(Fragment fragment, NewMessageImageView newMessageImageView) {
        return new ImageUploadHelper(fragment, newMessageImageView);
    }

    /**
     * Throws NullPointerException when the fragment is gone, so callers check hasFragment before
     * calling it.
     */
    protected Context getContext() {
        return getFragment().getContext();
    }

    protected Fragment getFragment() {
        return fragmentReference.get();
    }

    protected boolean hasFragment() {
        return fragmentReference != null && fragmentReference.get() != null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // imageUri is the value stored by uploadImage, so this only has a URI to pass after
        // uploadImage has run with a live fragment.
        photoManager.getBitmapFromResult(requestCode, resultCode, data, imageUri, NewMessageImageView.MAX_WIDTH, NewMessageImageView.MAX_HEIGHT, this);
    }

    @Override
    public void onBitmapActionError() {
        if (hasFragment()) {
            OkDialog.show(getContext(), R.string.photo_error);
        }
    }

    @Override
    public void onBitmapActionSecurityError(Uri uri) {
        // Stored before the fragment check so onRequestPermissionsResult can decode the same URI
        // once permission arrives.
        imageResultUri = uri;

        if (hasFragment()) {
            new PermissionManager(getContext()).requestPermission(getFragment(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getFragment().getString(R.string.image_upload_permission_explanation));
        }
    }

    @Override
    public void onBitmapActionStart() {

    }

    @Override
    public void onBitmapActionSuccess(Bitmap resultBitmap) {
        // Runs only on success; starting, error and permission paths leave the image view
        // unchanged.
        newMessageImageView.setEnabled(true, resultBitmap);
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (hasFragment()) {
            PermissionManager permissionManager = new PermissionManager(getContext());
            boolean permissionGranted = permissionManager.checkPermissionsResult(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions, grantResults);

            // Both a pending URI and a grant are needed; a denial or a result without an earlier
            // security error does nothing.
            if (imageResultUri != null && permissionGranted) {
                photoManager.getBitmapFromUri(imageResultUri, NewMessageImageView.MAX_WIDTH, NewMessageImageView.MAX_HEIGHT, this);
            }
        }
    }

    public void uploadImage() {
        if (hasFragment()) {
            // Keeps the URI for the later onActivityResult; if the fragment is gone, no picker
            // starts and imageUri stays unchanged.
            imageUri = photoManager.getPhotoFromAnywhere(getFragment());
        }
    }
}
