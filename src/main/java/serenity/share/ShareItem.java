package serenity.share;

public class ShareItem
{
    String subject;
    String message;
    String imageUrl;
    String imageFileName;
    /**
     * Defaults to 100, the top of the JPEG quality range passed to Bitmap.compress.
     */
    int imageCompression = 100;
    int resizeImageWidth;
    int resizeImageHeight;

    /**
     * Return subject
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Set subject
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Return message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Set message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns image attached
     */
    public boolean hasImage() {
        // An image counts as attached whenever a URL is set, even if the file name is null.
        return imageUrl != null;
    }

    /**
     * Return image URL to add
     *
     * @return
     *      URL to fetch. null if image isn't attached.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Return image file name
     */
    public String getImageFileName() {
        return imageFileName;
    }

    /**
     * Specify the image to add to shared data.
     *
     * @param   imageUrl        URL to fetch
     * @param   imageFileName   Name of the file to store in public download folder
     */
    public void setImage(String imageUrl, String imageFileName) {
        // Both values are set together, and a null URL removes the image.
        this.imageUrl = imageUrl;
        this.imageFileName = imageFileName;
    }

    /**
     * Returns image resize width
     */
    public int getResizeImageWidth() {
        return resizeImageWidth;
    }

    /**
     * Specify the size to resize image
     *
     * @param   width   pixels width to resize the image
     * @param   height  pixels height to resize the image
     */
    public void setResizeImage(int width, int height) {
        this.resizeImageWidth = width;
        this.resizeImageHeight = height;
    }

    /**
     * Returns image resize height
     */
    public int getResizeImageHeight() {
        return resizeImageHeight;
    }

    /**
     * Returns if it needs to resize image
     */
    public boolean needToResizeImage() {
        // Only the width decides whether to resize. A positive width with a zero height is still
        // passed on to the resize call.
        return resizeImageWidth > 0;
    }

    /**
     * Returns image compression ratio
     */
    public int getImageCompression() {
        return imageCompression;
    }

    /**
     * Set image compression ratio
     *
     * @param   compression 0:low - 100:high
     */
    public void setImageCompression(int compression) {
        // No range check is done here. Values outside 0 to 100 are rejected when the bitmap is
        // compressed.
        this.imageCompression = compression;
    }
}
