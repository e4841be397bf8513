/*
 * FrameLayout that inflates its own market place ad layout. On update it fills the image and title
 * from an ad, reports one view, and wires the click area to track the click and open the ad
 * through MarketPlaceAdHelper. Every constructor calls init, so the child views exist before
 * update is called.
 */
package de.jalnora.boersennews.ad.marketplace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;

public class MarketPlaceAdView extends FrameLayout {

    View clickArea;
    ImageView imageView;
    TextView titleView;

    public MarketPlaceAdView(Context context) {
        super(context);
        init();
    }

    public MarketPlaceAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarketPlaceAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        // Because attachToRoot is true, the layout is added into this frame and inflate returns
        // the frame itself, so root is this view and the lookups search its new children.
        ViewGroup root = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.market_place_ad_view, this, true);
        clickArea = root.findViewById(R.id.click_area);
        imageView = root.findViewById(R.id.image);
        titleView = root.findViewById(R.id.title);
    }

    public void update(MarketPlaceAd ad) {
        // With no image URL, the image view is left unchanged and keeps whatever it showed before.
        if (ad.getImageUrl() != null) {
            Picasso.get().load(ad.getImageUrl()).into(imageView);
        }

        titleView.setText(ad.getTitle());

        MarketPlaceAdHelper helper = MarketPlaceAdHelper.with(getContext(), ad);
        // Each call to update reports a view, so updating twice with the same ad reports it twice.
        helper.trackView();
        clickArea.setOnClickListener(v -> helper.performClick());
    }

}
