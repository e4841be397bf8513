package de.jalnora.boersennews.ad.plista;

import com.galdato.serenity4.converter.Md5Encoder;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.network.Api;

import java.util.Objects;

/**
 * Represents a common plista request JSON body for all widgets.
 * In most cases you want to define a plista widget (and an object id) and call
 * {@link #with(Widget, String)} to get your customized body object. All
 * options can be overridden afterwards.
 */
public class PlistaRequest {
    // maximum length of the recommendation description
    public static final int    DESCRIPTION_LENGTH = 255;
    // target height of the recommendation image
    public static final int    IMAGE_HEIGHT       = 600;
    // target width of the recommendation image
    public static final int    IMAGE_WIDTH        = 800;
    // plista param to identify the client and the client settings
    public static final String PUBLIC_KEY         = "YOUR_PLISTA_PUBLIC_KEY";
    // maximum length of the recommendation title
    public static final int    TITLE_LENGTH       = 255;

    /**
     * Creates a request body for the given widget and object.
     *
     * @param widget   a plista widget
     * @param objectId the article id perhaps as hashed md5 string.
     * @return the request object, its defaults can be overridden in any way.
     */
    public static PlistaRequest with(Widget widget, String objectId) {
        // Every call builds a new body, so overriding defaults on one request never affects
        // another.
        return new PlistaRequest(widget, objectId);
    }

    // what widget are you looking for?
    @Json(name = "widget_name") String widgetName;
    // total count of plista widgets/articles you wish to get back
    @Json(name = "article_count") int    totalCount;
    // how much plista widgets/articles are defined as ads
    @Json(name = "max_ad_count") int    adCount;
    // the article id perhaps as hashed md5 string.
    @Json(name = "object_id") String objectId;
    // GDPR flag
    @Json(name = "gdpr") int    gdpr       = 0;
    // sandbox flag
    @Json(name = "sandbox_mode") int    sandboxMode = 0;

    /**
     * Device, recommendation and app each get fresh default objects per request, so setters on one
     * request's nested objects stay local to it.
     */
    Device         device         = new Device();
    Recommendation recommendation = new Recommendation();
    App            app            = new App();

    /**
     * Constructor to get a customized body
     *
     * @param widget   use a predefined widget identifier (will set
     *                 WidgetName, TotalCount and AdCount
     * @param objectId the article id perhaps as hashed md5 string.
     */
    public PlistaRequest(Widget widget, String objectId) {
        // The plista widget name comes from Widget.toString(), not from the enum constant name;
        // e.g. NEWS_DETAIL is sent as "app".
        this.widgetName = widget.toString();

        int articleCount = widget.getArticleCount();
        int adCount = widget.getAdCount();
        // article_count is the total of non-ad articles and ads. For NEWS_DETAIL that is 3 + 3 = 6
        // with max_ad_count 3; for the other widgets it is 0 + 1 = 1 with max_ad_count 1.
        int totalCount = articleCount + adCount;
        this.totalCount = totalCount;
        this.adCount = adCount;

        this.objectId = objectId;
    }

    public int getAdCount() {
        return adCount;
    }

    public App getApp() {
        return app;
    }

    /**
     * Derived rather than stored: with totalCount 6 and adCount 3 this returns 3. Changing only
     * one of the two setters shifts this value as well.
     */
    public int getArticleCount() {
        return totalCount - adCount;
    }

    public int getArticleFallback() {
        return articleFallback;
    }

    public Device getDevice() {
        return device;
    }

    public int getGdpr() {
        return gdpr;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public Recommendation getRecommendation() {
        return recommendation;
    }

    public int getSandboxMode() {
        return sandboxMode;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getWidgetName() {
        return widgetName;
    }

    /**
     * This does not touch totalCount, so raising adCount alone lowers getArticleCount().
     */
    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setArticleFallback(int articleFallback) {
        this.articleFallback = articleFallback;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setGdpr(int gdpr) {
        this.gdpr = gdpr;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setRecommendation(Recommendation recommendation) {
        this.recommendation = recommendation;
    }

    public void setSandboxMode(int sandboxMode) {
        this.sandboxMode = sandboxMode;
    }

    /**
     * Sets the count that is sent as article_count, ads included; it is not the non-ad article
     * count.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    @Override
    public int hashCode() {
        // articleFallback is not part of the hash, so two requests that differ only in that flag
        // hash the same.
        return Objects.hash(
                publicKey,
                widgetName,
                totalCount,
                adCount,
                objectId,
                gdpr,
                sandboxMode,
                device,
                recommendation,
                app
        );
    }
    // plista param to identify the client and the client settings
    @Json(name = "public_key") String  publicKey        = PUBLIC_KEY;
    // article fallback flag
    @Json(name = "article_fallback") int    articleFallback = 0;

    /**
     * What name have your app?
     */
    public static class App {
        // what name has your app
        String name    = "b\u00f6rsenNEWS";
        // where can I find your app in store?
        @Json(name = "store_url") String storeUrl = "https://play.google.com/store/apps/details?id=de.jalnora.boersennews";
        // the app bundle id
        @Json(name = "bundle") String appId   = "de.jalnora.boersennews";

        /**
         * appId is serialized as "bundle".
         */
        public String getAppId() {
            return appId;
        }

        public String getName() {
            return name;
        }

        public String getStoreUrl() {
            return storeUrl;
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, storeUrl, appId);
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStoreUrl(String storeUrl) {
            this.storeUrl = storeUrl;
        }
    }

    /**
     * What kind of device are you using
     */
    public static class Device {
        // do you wish to track the news server side
        @Json(name = "server_side_tracker") int    serverSideTracker = 1;
        // always md5 encoded device uniqueId, will be auto detected
        @Json(name = "didmd5") String encodedDeviceId    = Md5Encoder.encode(Api.uniqueId);
        // the actual user agent string, will be auto detected
        @Json(name = "ua") String userAgent       = Api.deviceName + " (" + Md5Encoder.encode(Api.uniqueId) + ")";

        public String getEncodedDeviceId() {
            return encodedDeviceId;
        }

        public int getServerSideTracker() {
            return serverSideTracker;
        }

        public String getUserAgent() {
            return userAgent;
        }

        @Override
        public int hashCode() {
            return Objects.hash(serverSideTracker, encodedDeviceId, userAgent);
        }

        public void setEncodedDeviceId(String encodedDeviceId) {
            this.encodedDeviceId = encodedDeviceId;
        }

        public void setServerSideTracker(int serverSideTracker) {
            this.serverSideTracker = serverSideTracker;
        }

        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }
    }

    /**
     * What kind of content are you looking for
     */
    public static class Recommendation {
        // do you wish to get a picture of the recommended article?
        Image image = new Image();
        // do you wish to get a text description (headline, teaser) to the recommended article?
        Text  text  = new Text();

        public Image getImage() {
            return image;
        }

        public Text getText() {
            return text;
        }

        @Override
        public int hashCode() {
            return Objects.hash(image, text);
        }

        public void setImage(Image image) {
            this.image = image;
        }

        public void setText(Text text) {
            this.text = text;
        }
    }

    /**
     * What will be the size of the preview image
     */
    public static class Image {
        // integer value defined in px define the target width of your image
        int width  = IMAGE_WIDTH;
        // integer value defined in px define the target height of your image
        int height = IMAGE_HEIGHT;

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        @Override
        public int hashCode() {
            return Objects.hash(width, height);
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * What will be the size of the article texts
     */
    public static class Text {
        // maximum length of the title
        int title       = TITLE_LENGTH;
        // maximum length of the description
        int description = DESCRIPTION_LENGTH;

        public int getDescription() {
            return description;
        }

        public int getTitle() {
            return title;
        }

        @Override
        public int hashCode() {
            return Objects.hash(title, description);
        }

        public void setDescription(int description) {
            this.description = description;
        }

        public void setTitle(int title) {
            this.title = title;
        }
    }

    /**
     * Collect widget related data
     */
    public enum Widget {
        NEWS_DETAIL,
        NEWS_LIST,
        HOME_NEWS_LIST,
        DISCUSSION;

        // how much ads do you expect?
        public int getAdCount() {
            // Only NEWS_DETAIL asks for more than one ad; every other widget, including any
            // constant added later, falls into default and gets 1.
            switch (this) {
                case NEWS_DETAIL:
                    return 3;

                default:
                    return 1;
            }
        }

        // how much articles (non-ad) do you expect?
        public int getArticleCount() {
            // Only NEWS_DETAIL asks for regular articles; the in-feed and discussion widgets
            // request ads only.
            switch (this) {
                case NEWS_DETAIL:
                    return 3;

                default:
                    return 0;
            }
        }

        // the plista widget name
        @Override
        public String toString() {
            switch (this) {
                case NEWS_LIST:
                    return "infeed_news";
                case HOME_NEWS_LIST:
                    return "infeed_heute_news";
                case NEWS_DETAIL:
                    return "app";
                case DISCUSSION:
                    return "innerArticle_community";
            }

            // Reached only for a constant with no case above, which would then send the constant
            // name as the widget name.
            return super.toString();
        }
    }
}
