package de.jalnora.boersennews.news.detail;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.view.image.ImageGetter;
import com.galdato.serenity4.view.link.LinkHandler;
import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.banner.AdBannerView;
import de.jalnora.boersennews.ad.banner.IsinExtractor;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.bookmark.NewsBookmarkView;

public class FullNewsViewHolder extends RecyclerView.ViewHolder<News> {

    /**
     * NewsDetailAdapter.getItemViewType returns this for news that has text. Because it is also a
     * switch case in onCreateViewHolder, it must differ from every other view type constant there,
     * or the adapter will not compile.
     */
    public static final int VIEW_TYPE = 20022;

    TimeConverter timeConverter = new TimeConverter();

    AdBannerManager adBannerManager;

    ImageView imageView;

    TextView headlineView;

    TextView timeView;

    TextView textPart1View;

    AdBannerView adBanner;

    TextView textPart2View;

    TextView copyrightView;

    NewsBookmarkView bookmarkView;

    public FullNewsViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);

        imageView = view.findViewById(R.id.image);
        headlineView = view.findViewById(R.id.headline);
        timeView = view.findViewById(R.id.time);

        textPart1View = view.findViewById(R.id.text_part_1);
        // Both text parts share this handler, so a tapped link in either half opens the same way.
        textPart1View.setMovementMethod(LinkHandler.with(this::onLinkClick));

        adBanner = view.findViewById(R.id.ad_banner);

        textPart2View = view.findViewById(R.id.text_part_2);
        textPart2View.setMovementMethod(LinkHandler.with(this::onLinkClick));

        copyrightView = view.findViewById(R.id.copyright);

        bookmarkView = view.findViewById(R.id.news_bookmark);

        // Created once per holder and reused on every rebind of the banner.
        adBannerManager = new AdBannerManager(getContext());
    }

    protected void bindAd(News news, boolean showAds) {

        // With ads hidden, the banner view is left untouched rather than updated.
        if (showAds) bindAdBanner(news);
    }

    protected void bindAdBanner(News news) {

        if (news.hasInstruments()) {
            // Instruments referenced by the news are joined into a comma-separated ISIN string and
            // passed with the extra targeting arguments. News without instruments gets the plain
            // banner call.
            String isinCsvString = IsinExtractor.get().getIsinCsvString(news.getInstrumentList());
            adBannerManager.updateBanner(adBanner, R.string.ad_banner_news, 1, "wsokw", isinCsvString);
        } else {
            adBannerManager.updateBanner(adBanner, R.string.ad_banner_news, 1);
        }
    }

    protected void bindHeader(News news) {

        if (news.getImageUrl() != null) {
            // Picasso shows the news drawable until the remote image arrives, and loads that
            // drawable directly when no URL exists. In both cases fit().centerCrop() scales the
            // image to the image view's size.
            Picasso.get().load(news.getImageUrl()).placeholder(R.drawable.news).fit().centerCrop().into(imageView);
        } else {
            Picasso.get().load(R.drawable.news).fit().centerCrop().into(imageView);
        }

        if (news.hasCopyright()) {
            copyrightView.setText(news.getCopyright());
            copyrightView.setVisibility(View.VISIBLE);
        } else {
            copyrightView.setVisibility(View.GONE);
        }

        // Non-bookmarkable news hides the bookmark view.
        if (news.isBookmarkable()) {
            bookmarkView.update(news.getId());
            bookmarkView.setRemovableWithoutConfirmation(true);
        } else {
            bookmarkView.setVisibility(View.GONE);
        }
    }

    protected void bindHeadline(News news) {

        headlineView.setText(Html.fromHtml(news.getHeadline()));
        // The raw time string is parsed by TimeParser first, and TimeConverter then formats the
        // result for display using the holder's context.
        timeView.setText(timeConverter.todayTimeYesterdayTimeWeekdayTimeDateTime(getContext(), TimeParser.get().dateTime(news.getTime())));
    }

    protected void bindText(News news, boolean showAds) {

        // The text is only split around the ad banner when ads are shown
        if (!showAds || news.getTextPart2() == null) {
            textPart1View.setText(Html.fromHtml(news.getText(), new ImageGetter(textPart1View), null));
            textPart2View.setVisibility(View.GONE);
        } else {
            textPart1View.setText(Html.fromHtml(news.getTextPart1(), new ImageGetter(textPart1View), null));
            textPart2View.setText(Html.fromHtml(news.getTextPart2(), new ImageGetter(textPart2View), null));
            textPart2View.setVisibility(View.VISIBLE);
        }
    }

    protected void onLinkClick(String url) {

        BrowserManager.get().openChromeCustomTab(getContext(), url);
    }

    @Override
    public void bind(News item) {

        // Read on every bind, so a changed ad setting applies as soon as the holder is rebound.
        boolean showAds = !AdSettingsManager.with(getContext()).isCPCAdFree();
        bindHeader(item);
        bindHeadline(item);
        bindText(item, showAds);
        bindAd(item, showAds);
    }
}
