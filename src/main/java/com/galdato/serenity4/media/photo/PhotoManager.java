/*
 * Lets an activity or fragment obtain a photo from the gallery, the camera, or a chooser offering
 * both, and turns the returned result into an upright, scaled bitmap. Camera flows first create an
 * empty temporary JPEG in the app's external pictures folder, shared through a FileProvider, and
 * return its URI. The caller keeps that URI and later passes it to getBitmapFromResult as
 * pendingUri. Every launch uses REQUEST_CODE, and getBitmapFromResult ignores results that carry
 * any other code.
 */
package com.galdato.serenity4.media.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.media.bitmap.BitmapManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoManager {

    public static final int REQUEST_CODE = 3001;
    Context context;

    public PhotoManager(Context context) {
        // Strings and the FileProvider use the application context; the activity or fragment is
        // used only to start the launch.
        this.context = context.getApplicationContext();
    }

    /**
     * Appends one copy of the intent for each activity that can handle it, each copy pinned to
     * that app's package, and returns the same list. An app with two matching activities therefore
     * appears twice.
     */
    protected List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent) {
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent targetedIntent = new Intent(intent);
            targetedIntent.setPackage(packageName);
            list.add(targetedIntent);
        }
        return list;
    }

    public Intent createPhotoSourceIntent(Uri pendingUri) {
        List<Intent> packages = new ArrayList<>();
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.putExtra("return-data", true);
        // The camera app writes the photo to pendingUri, so the result may carry no data URI.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, pendingUri);
        packages = addIntentsToList(context, packages, galleryIntent);
        packages = addIntentsToList(context, packages, cameraIntent);
        Intent chooserIntent = null;
        // The last targeted intent becomes the chooser's main target and the rest become initial
        // intents, so each appears once. Camera intents were added last, so the main target is a
        // camera app when one exists. For example, gallery apps G1 and G2 plus camera C1 give a
        // chooser for C1 with G1 and G2 as extra entries. With no handlers at all, null is
        // returned.
        if (packages.size() > 0) {
            chooserIntent = Intent.createChooser(packages.remove(packages.size() - 1),
                                                 context.getString(R.string.choose_photo_app));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                   packages.toArray(new Parcelable[]{}));
        }
        return chooserIntent;
    }

    public Uri createTemporaryImageFileUri() {
        Uri pictureFileUri = null;
        try {
            // createTempFile puts a random part between prefix and suffix, so each call makes a
            // new empty file that nothing here deletes.
            File pictureFile = File.createTempFile("temp_image", ".jpg",
                                                   context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            // The authority is the package name plus ".provider". A FileProvider must be declared
            // with that authority, or getUriForFile throws and null is returned.
            pictureFileUri = FileProvider.getUriForFile(context, context.getApplicationContext()
                                                         .getPackageName() + ".provider", pictureFile);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return pictureFileUri;
    }

    /**
     * Does nothing, and no callback fires, for another request code or a result that is not OK. If
     * the result has no data URI, as when the camera wrote to EXTRA_OUTPUT, pendingUri is used
     * instead.
     */
    public void getBitmapFromResult(int requestCode, int resultCode, Intent data, Uri pendingUri,
                                    int maxWidth, int maxHeight,
                                    BitmapManager.BitmapActionCallbacks callbacks) {
        if (requestCode == PhotoManager.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri contentUri = null;
                if (data != null) {
                    contentUri = data.getData();
                }
                if (contentUri == null) {
                    contentUri = pendingUri;
                }
                getBitmapFromUri(contentUri, maxWidth, maxHeight, callbacks);
            }
        }
    }

    /**
     * Wraps the caller's callbacks so a loaded bitmap has its orientation fixed, then is scaled
     * to maxWidth by maxHeight with its original recycled, before success.
     */
    public void getBitmapFromUri(final Uri contentUri, final int maxWidth, final int maxHeight,
                                 final BitmapManager.BitmapActionCallbacks callbacks) {
        final BitmapManager bitmapManager = new BitmapManager(context);
        // These callbacks arrive on the main thread, so the orientation read and the scaling in
        // onBitmapActionSuccess also run there.
        bitmapManager.loadFromUri(contentUri, new BitmapManager.BitmapActionCallbacks() {
            @Override
            public void onBitmapActionError() {
                callbacks.onBitmapActionError();
            }

            @Override
            public void onBitmapActionSecurityError(Uri uri) {
                callbacks.onBitmapActionSecurityError(uri);
            }

            @Override
            public void onBitmapActionStart() {
                callbacks.onBitmapActionStart();
            }

            @Override
            public void onBitmapActionSuccess(Bitmap bitmap) {
                // Orientation is fixed before scaling, so the crop uses the upright
                // dimensions.
                Bitmap fixedImage = bitmapManager.fixOrientation(bitmap, contentUri);
                Bitmap scaledImage = bitmapManager.scaleImage(fixedImage, maxWidth, maxHeight, true);
                // A null scale result is reported as an error, so the caller's success callback
                // never receives null.
                if (scaledImage != null) {
                    callbacks.onBitmapActionSuccess(scaledImage);
                } else {
                    callbacks.onBitmapActionError();
                }
            }
        });
    }

    /**
     * Returns the pending URI even when no app can handle the chooser and an error dialog is shown
     * instead. The URI is null if the temporary file could not be made.
     */
    public Uri getPhotoFromAnywhere(Activity activity) {
        Uri pendingUri = createTemporaryImageFileUri();
        Intent intent = createPhotoSourceIntent(pendingUri);
        if (intent != null) {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } else {
            OkDialog.show(activity, R.string.photo_choice_error_message);
        }
        return pendingUri;
    }

    /**
     * Returns whether a gallery app exists. No pending URI is needed, because the picked image
     * arrives as the result's data URI.
     */
    public boolean selectPhotoFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(Intent.createChooser(
                    intent, context.getString(R.string.choose_app)), REQUEST_CODE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the URI to pass to getBitmapFromResult, or null when no camera app resolves. The
     * temporary file is created before that check, so it exists in either case.
     */
    public Uri takePhotoWithCamera(Activity activity) {
        Uri pendingUri = createTemporaryImageFileUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingUri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(Intent.createChooser(
                    intent, context.getString(R.string.choose_app)), REQUEST_CODE);
            return pendingUri;
        } else {
            return null;
        }
    }

    /**
     * Same flow as the activity version, but started from the fragment, so the fragment's own
     * result callback receives REQUEST_CODE.
     */
    public Uri getPhotoFromAnywhere(Fragment fragment) {
        Uri pendingUri = createTemporaryImageFileUri();
        Intent intent = createPhotoSourceIntent(pendingUri);
        if (intent != null) {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } else {
            OkDialog.show(fragment.getContext(), R.string.photo_choice_error_message);
        }
        return pendingUri;
    }

    public boolean selectPhotoFromGallery(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The fragment must be attached, since getActivity supplies the package manager.
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            fragment.startActivityForResult(Intent.createChooser(
                    intent, context.getString(R.string.choose_app)), REQUEST_CODE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as the activity version, started from the fragment so the fragment receives the result.
     */
    public Uri takePhotoWithCamera(Fragment fragment) {
        Uri pendingUri = createTemporaryImageFileUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingUri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fragment.startActivityForResult(Intent.createChooser(
                    intent, context.getString(R.string.choose_app)), REQUEST_CODE);
            return pendingUri;
        } else {
            return null;
        }
    }

}
