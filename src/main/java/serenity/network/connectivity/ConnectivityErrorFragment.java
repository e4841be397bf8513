/*
 * Shows a connectivity error screen with an image, a text and an optional retry button inside a
 * given container. Callers set the parameters through the setters, then call show(), or call
 * update() again if the view already exists. onViewCreated restores any saved image and text
 * before update() copies the fields into the inflated layout. Image and text survive a state save,
 * but the retry runnable is not saved and is cleared on detach, so a recreated fragment hides the
 * retry button until a runnable is set again.
 */
package serenity.network.connectivity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import serenity.R;
import serenity.layout.Fragment;

public class ConnectivityErrorFragment extends Fragment {
	public static final String FRAGMENT_TAG = "ConnectivityErrorFragment";
	public static final String LOG_NAME = "ConnectivityErrorFragment";

	/**
	 * Zero counts as "no image", so update() leaves the layout's own image in place.
	 */
	int imageResourceId;
	String text;
	Runnable retryRunnable;

	@Override
	public boolean isTrackable() {
		return false;
	}

	public void setImage(int resourceId) {
		this.imageResourceId = resourceId;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setRetryRunnable(Runnable retryRunnable) {
		this.retryRunnable = retryRunnable;
	}

	@Override
	public @Nullable View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.connectivity_error, null, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs before update(), so a saved image and text replace whatever the setters stored
		// before recreation.
		restoreInstanceState(savedInstanceState);
		update();
	}

	/**
	 * To be called when the parameters of this fragment change
	 */
	public void update() {
		// getView() is only non-null once onCreateView has returned, so update() must not be
		// called before the view exists.
		ImageView imageView = (ImageView) getView().findViewById(R.id.error_image);
		TextView textView = (TextView) getView().findViewById(R.id.error_text);
		Button retryButton = (Button) getView().findViewById(R.id.try_again_button);

		if (this.text != null) {
			textView.setText(this.text);
		}

		if (this.imageResourceId != 0) {
			imageView.setImageResource(this.imageResourceId);
		}

		// The button is visible only while a runnable is set; a null runnable removes it from the
		// layout with GONE.
		if (this.retryRunnable != null) {
			registerRetryButton();
			retryButton.setVisibility(View.VISIBLE);
		} else {
			retryButton.setVisibility(View.GONE);
		}
	}

	protected void registerRetryButton() {
		Button retryButton = (Button) getView().findViewById(R.id.try_again_button);
		retryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Reads the field when the button is clicked, so a later setRetryRunnable takes
				// effect without registering the listener again.
				retryRunnable.run();
			}

		});
	}

	public void show(Activity activity, int container) {
		// Removes any fragment already registered under FRAGMENT_TAG before this one is added
		// under the same tag.
		hide(activity);
		Log.d(activity.getString(R.string.log_tag), LOG_NAME + ": Show error fragment");
		FragmentManager manager = activity.getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(container, this, FRAGMENT_TAG);
		// Lets show() run even after the activity has saved its state, at the cost that the change
		// may be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	public void hide() {
		// Needs the fragment to be attached, because it uses getString and getActivity.
		Log.d(getString(R.string.log_tag), LOG_NAME + ": Hide error fragment");
		FragmentManager manager = getActivity().getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.remove(this);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Finds the fragment by FRAGMENT_TAG; a null activity or a missing fragment does nothing.
	 */
	public static void hide(Activity activity) {
		if (activity != null) {
			FragmentManager manager = activity.getFragmentManager();
			ConnectivityErrorFragment fragment = (ConnectivityErrorFragment) manager.findFragmentByTag(FRAGMENT_TAG);
			if (fragment != null) {
				Log.d(activity.getString(R.string.log_tag), LOG_NAME + ": Hide error fragment");
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.remove(fragment);
				transaction.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Only the image and text are stored; the runnable cannot go into the bundle.
		savedInstanceState.putInt("imageResourceId", this.imageResourceId);
		savedInstanceState.putString("text", this.text);
	}

	protected void restoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			this.imageResourceId = savedInstanceState.getInt("imageResourceId");
			this.text = savedInstanceState.getString("text");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the runnable on detach stops this fragment from holding whatever the runnable
		// refers to.
		this.retryRunnable = null;
	}

}
