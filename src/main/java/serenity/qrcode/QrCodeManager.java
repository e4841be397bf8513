package serenity.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import serenity.application.ApplicationManager;

public class QrCodeManager
{
    public static final String CHART_TYPE = "qr";

    public static final int QR_IMAGE_WIDTH = 200;
    public static final int QR_IMAGE_HEIGHT = 200;

    public static final String QR_APP_PACKAGE = "com.google.zxing.client.android";

    /**
     * Return image URL from content
     *
     * @param   code    QR code content
     */
    public String createQrImageUrl(String code) {
        return createQrImageUrl(QR_IMAGE_WIDTH, QR_IMAGE_HEIGHT, code);
    }

    /**
     * Return image URL from content
     *
     * @param   width   QR code image width
     * @param   height  QR code image height
     * @param   code    QR code content
     */
    public String createQrImageUrl(int width, int height, String code) {
        // The base URL already ends in "/", so the request path starts with "//chart". The size
        // reads width first, for example "200x200".
        return "http://chart.apis.google.com/" +
                "/chart?chs=" + width + "x" + height + "&cht=" + CHART_TYPE + "&chl=" + Uri.encode(code);
    }

    /**
     * Is QR scanner installed
     *
     * @param   context Application context
     */
    public boolean isQrScannerInstalled(Context context) {
        return ApplicationManager.getInstance(context).isAppInstalled(QR_APP_PACKAGE);
    }

    /**
     * Launch QR scanner
     *
     * @param   activity    Source activity
     * @param   requestCode Request code
     */
    public void launchQrScanner(Activity activity,int requestCode) {
        // This action is handled only by a scanner app that answers it, so check
        // isQrScannerInstalled before calling this.
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Install QR scanner from Play Store.
     *
     * @param   context Application context
     */
    public void installQrScanner(Context context) {
        ApplicationManager.getInstance(context).startPlayStore(QR_APP_PACKAGE);
    }
}
