/*
 * Holds pending photo edits for the profile screen across configuration changes. The two setters
 * keep newPhoto and removePhoto exclusive, each clearing the other.
 */
package de.jalnora.boersennews.user.profile.edit;

import android.graphics.Bitmap;

import androidx.lifecycle.ViewModel;

import de.jalnora.boersennews.user.UserLiveData;

public class UserEditProfileViewModel extends ViewModel
{
    Bitmap newPhoto;
    boolean removePhoto;

    public Bitmap getNewPhoto()
    {
        return newPhoto;
    }

    /**
     * Nothing is stored here; every call returns the shared singleton.
     */
    public UserLiveData getUserLiveData()
    {
        return UserLiveData.getInstance();
    }

    public boolean isRemovePhoto()
    {
        return removePhoto;
    }

    public void setNewPhoto(Bitmap newPhoto)
    {
        this.newPhoto = newPhoto;
        removePhoto = false;
    }

    public void setRemovePhoto()
    {
        newPhoto = null;
        removePhoto = true;
    }
}
