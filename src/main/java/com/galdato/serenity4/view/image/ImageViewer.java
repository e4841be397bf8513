/*
 * Full-screen fragment that shows one image, given either as a URL loaded through Picasso or as
 * encoded bytes decoded with BitmapFactory. Each factory stores its source in the arguments bundle
 * under its own key. onCreateView inflates the layout, and then onViewCreated wires the close
 * button to pop the back stack and fills the image view. Both of these steps need the inflated
 * view to exist already.
 */
package com.galdato.serenity4.view.image;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.squareup.picasso.Picasso;

public class ImageViewer extends SerenityFragment implements WithoutTabBar {

    public static ImageViewer newInstance(String imageUrl) {
        Bundle arguments = new Bundle();

        arguments.putString("imageUrl", imageUrl);

        ImageViewer f = new ImageViewer();

        f.setArguments(arguments);

        return f;
    }

    /**
     * The image bytes travel in the arguments bundle, so they are kept with the fragment's saved
     * state.
     */
    public static ImageViewer newInstance(byte[] image) {
        Bundle arguments = new Bundle();

        arguments.putByteArray("image", image);

        ImageViewer f = new ImageViewer();

        f.setArguments(arguments);

        return f;
    }


    /**
     * Uses getView, so it must run only after onCreateView has returned a view.
     */
    protected void initCloseIcon() {
        getView().findViewById(R.id.close).setOnClickListener(v -> popBackStack());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result =
                inflater.inflate(R.layout.image_viewer, container, false);

        return result;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initCloseIcon();

        updateImage();
    }


    protected void updateImage() {
        // Without arguments the image view is left empty.
        if (getArguments() != null) {
            ImageView fullScreenImageView = getView().findViewById(R.id.full_screen_image);


            Bundle arguments = getArguments();

            // The URL key is checked first, so it would win if both keys were present.
            if (arguments.containsKey("imageUrl")) {
                String imageUrl = arguments.getString("imageUrl");

                Picasso.get().load(imageUrl).into(fullScreenImageView);
            } else if (arguments.containsKey("image")) {
                byte[] image = arguments.getByteArray("image");

                // decodeByteArray returns null for bytes it cannot decode, which leaves the image
                // view showing nothing.
                fullScreenImageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
            }
        }
    }


}
