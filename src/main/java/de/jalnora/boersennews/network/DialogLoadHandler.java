/*
 * Extends the library dialog load handler to show error dialogs for failed API statuses in
 * user-triggered responses. register binds a new handler to a fragment's loader. onSuccessful
 * checks the body: if it is an ApiResponse whose status is not successful, it logs a warning and
 * hands the status to showErrorDialog. That method picks the auth dialog or the generic dialog,
 * using the mapped message.
 */
package de.jalnora.boersennews.network;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.galdato.serenity4.app.dialog.ErrorDialog;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;
import com.galdato.serenity4.model.loader.network.state.Successful;

import de.jalnora.boersennews.app.dialog.AuthErrorDialog;

public class DialogLoadHandler extends com.galdato.serenity4.model.loader.network.DialogLoadHandler {

  public DialogLoadHandler(Context context) {
    super(context);
  }

  public static DialogLoadHandler register(Fragment targetFragment, Loader loader) {
    DialogLoadHandler dialogLoadHandler = new DialogLoadHandler(targetFragment.getContext());

    // Uses the view lifecycle when the fragment already has a view, so observing stops with that
    // view; otherwise it falls back to the fragment itself.
    LifecycleOwner lifecycleOwner = targetFragment.getView() != null ? targetFragment.getViewLifecycleOwner() : targetFragment;

    dialogLoadHandler.observe(lifecycleOwner, loader);

    return dialogLoadHandler;
  }

  @Override
  protected void onSuccessful(LoaderState loaderState) {
    Successful successful = (Successful) loaderState;

    if (successful.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
      hideEverything();

      if (successful.getResponse().body() instanceof ApiResponse) {
        ApiResponse apiResponse = (ApiResponse) successful.getResponse().body();
        if (!apiResponse.getStatus().isSuccess()) {
          LogStore.w("DialogLoadHandler", apiResponse.getStatus().getErrorMessage() + " (Code " + apiResponse.getStatus().getErrorCode() + ")");
          showErrorDialog(apiResponse.getStatus());
        }
      }
    }

    // Set after the check, so showErrorDialog still sees the state from before this success and
    // shows a dialog only when that state was LOADING.
    previousState = LoaderState.State.SUCCESSFUL;
  }

  protected void showErrorDialog(Status status) {
    if (previousState == LoaderState.State.LOADING) {
      String message = ErrorCodeMapper.with(context).getMessage(status);

      if (status.getErrorCode() == ErrorCodeMapper.ERROR_AUTH) {
        AuthErrorDialog.with(context).show(null, message);
      } else {
        ErrorDialog.with(context).show(null, message);
      }
    }
  }
}
