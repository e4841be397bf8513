// Stand-in for Google Mobile Ads (play-services-ads, not served here): no ad server is reached;
// every ad request fails with no fill.
package com.google.android.gms.ads;

public class LoadAdError {

    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;

    private final String message;

    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /** The error every request gets here. */
    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        // The real error prints a JSON object instead of this form.
        return "LoadAdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
