/*
 * Edits the profile photo and bio. Pending photo changes are held in the view model so they
 * survive configuration changes, while the two Uri fields are saved through Icepick. Change photo
 * asks the photo manager for a Uri, and the picked result comes back in onActivityResult. That
 * result is decoded to a bitmap at the user image size, reported through the bitmap callbacks. A
 * security error stores the Uri and requests storage permission, and a granted permission retries
 * the decode. Done sends the new photo, the remove flag and the bio in one editProfile call.
 */
package de.jalnora.boersennews.user.profile.edit;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.app.permission.PermissionManager;
import com.galdato.serenity4.media.bitmap.BitmapManager;
import com.galdato.serenity4.media.photo.PhotoManager;
import com.galdato.serenity4.view.link.LinkView;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserActionManager;
import de.jalnora.boersennews.user.profile.UserProfilePhotoView;

import icepick.State;

public class UserEditProfileFragment extends SerenityFragment implements WithoutTabBar,
                                                                        BitmapManager.BitmapActionCallbacks
{
    EditText bioView;
    LinkView changePhotoLinkView;
    PhotoManager photoManager;
    /**
     * Uri handed out by getPhotoFromAnywhere, needed later by getBitmapFromResult to find the
     * picked photo.
     */
    @State Uri photoUri;
    UserProfilePhotoView photoView;
    LinkView removePhotoLinkView;
    /**
     * Uri whose decode failed with a security error, kept so it can be retried once storage
     * permission is granted.
     */
    @State Uri resultUri;
    Toolbar toolbar;
    UserEditProfileViewModel viewModel;

    protected void initButtons()
    {
        final MaterialButton doneButton = getView().findViewById(R.id.done_button);
        doneButton.setOnClickListener(view -> onDoneClick());
    }

    protected void initObservers()
    {
        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), this::onUserChanged);
    }

    protected void initToolbar()
    {
        toolbar = getView().findViewById(R.id.toolbar);

        toolbar.register(this)
               .setTitle(getString(R.string.edit_user_profile))
               .hideSearchIcon();
    }

    protected void initViews()
    {
        photoManager = new PhotoManager(getContext());

        photoView = getView().findViewById(R.id.photo);

        changePhotoLinkView = getView().findViewById(R.id.change_photo_link);
        removePhotoLinkView = getView().findViewById(R.id.remove_photo_link);

        bioView = getView().findViewById(R.id.bio);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // photoUri may have been restored from saved state if the fragment was recreated while the
        // picker was open.
        photoManager.getBitmapFromResult(requestCode, resultCode, intent, photoUri, User.IMAGE_WIDTH, User.IMAGE_HEIGHT, this);
    }

    @Override
    public void onBitmapActionError()
    {
        photoView.stopLoadingAnimation();
        OkDialog.show(getContext(), R.string.photo_error);
    }

    @Override
    public void onBitmapActionSecurityError(Uri resultUri)
    {
        // Stored before requesting permission, because the grant arrives later in
        // onRequestPermissionsResult, which needs this Uri.
        this.resultUri = resultUri;
        photoView.stopLoadingAnimation();

        final PermissionManager permissionManager = new PermissionManager(getContext());
        permissionManager.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            getString(R.string.photo_permission_explanation));
    }

    @Override
    public void onBitmapActionStart()
    {
        photoView.startLoadingAnimation();
    }

    @Override
    public void onBitmapActionSuccess(Bitmap bitmap)
    {
        photoView.stopLoadingAnimation();
        // setNewPhoto also clears a pending removal, so picking a photo after removing one keeps
        // the new photo.
        viewModel.setNewPhoto(bitmap);
        updatePhoto();
    }

    protected void onChangePhotoClick()
    {
        photoUri = photoManager.getPhotoFromAnywhere(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the pending photo and remove flag outlive view and
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(UserEditProfileViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return Layout.forFragment(getContext())
                     .resources(R.layout.outer_layout_with_toolbar, R.layout.user_edit_profile_fragment)
                     .scrollable()
                     .get();
    }

    protected void onDoneClick()
    {
        Keyboard.hide(this);

        final UserActionManager userActionManager = new UserActionManager();
        LoadHandling.withDialog(this, userActionManager.getLoader());
        // For a bio-only change, the photo is null and the remove flag false; the bio field's text
        // is always sent, even if it is unchanged.
        userActionManager.editProfile(viewModel.getNewPhoto(), viewModel.isRemovePhoto(),
                                      bioView.getText().toString(), this::onProfileSaved);
    }

    protected void onLoggedOut()
    {
        Keyboard.hide(this);
        popBackStack();
    }

    protected void onProfileSaved()
    {
        Keyboard.hide(this);
        Toast.success(getContext(), R.string.save_changes_success);
        popBackStack();
    }

    protected void onRemovePhotoClick()
    {
        // Only the local flag changes on confirm; the server learns of the removal when Done is
        // pressed.
        ConfirmDialog.show(getContext(), R.string.remove_photo, R.string.confirm_remove_photo, () -> {
            viewModel.setRemovePhoto();
            updatePhoto();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        final PermissionManager permissionManager = new PermissionManager(getContext());
        final boolean permissionGiven =
                permissionManager.checkPermissionsResult(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions,
                                                         grantResults);

        // Retries only with a pending Uri and a granted permission. resultUri is not cleared, so a
        // later permission result would retry the same Uri.
        if ( (resultUri != null) && permissionGiven ) {
            photoManager.getBitmapFromUri(resultUri, User.IMAGE_WIDTH, User.IMAGE_HEIGHT, this);
        }
    }

    protected void onUserChanged(User user)
    {
        // A non-null user changes nothing here; the form is filled once in onViewCreated, so later
        // user updates do not overwrite edits.
        if ( user == null ) {
            onLoggedOut();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        initObservers();
        initToolbar();
        initViews();
        initButtons();

        // Filled directly rather than from the observer, which only handles logout.
        updateViews();
    }

    protected void updateBio()
    {
        final User user = viewModel.getUserLiveData().getValue();

        // A null bio leaves whatever text the field holds.
        if ( (user == null) || (user.getBio() == null) ) {
            return;
        }

        bioView.setText(user.getBio());
    }

    protected void updatePhoto()
    {
        final User user = viewModel.getUserLiveData().getValue();

        if ( user == null ) {
            return;
        }

        // A pending removal shows the avatar even if the user has a photo. Otherwise the photo
        // view gets the user and the new photo, which may be null.
        if ( viewModel.isRemovePhoto() ) {
            photoView.showAvatar();
        } else {
            photoView.update(user, viewModel.getNewPhoto());
        }

        changePhotoLinkView.setText(R.string.change_photo);
        changePhotoLinkView.setOnClickListener(view -> onChangePhotoClick());

        removePhotoLinkView.setText(R.string.remove_photo);
        removePhotoLinkView.setOnClickListener(view -> onRemovePhotoClick());
        // The remove link is visible only while a user photo is shown, so it hides after a
        // confirmed removal.
        removePhotoLinkView.setVisibility(
                ((photoView.getShowing() == UserProfilePhotoView.Showing.USER_PHOTO) ? View.VISIBLE : View.GONE));

        photoView.setOnClickListener(view -> onChangePhotoClick());
    }

    protected void updateViews()
    {
        updatePhoto();
        updateBio();
    }
}
