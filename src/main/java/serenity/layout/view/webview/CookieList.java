package serenity.layout.view.webview;

import java.util.ArrayList;

/**
 * A list of cookies, each tied to the URL it was read for.
 */
public class CookieList extends ArrayList<Cookie> {

    /**
     * Parse a list of cookies from a string
     * with key=value; keyX=valueX format
     *
     * @param url URL the Cookie belongs to
     * @param cookieString String with cookie(s)
     * @return List of cookies
     */
    public static CookieList createFromString(String url, String cookieString) {
        CookieList list = new CookieList();

        if (cookieString != null) {
            try {
                // Uses the "; " separator that CookieManager.getCookie returns.
                String[] cookieArray = cookieString.split("; ");
                String[] keyValue;

                for (int i = 0; i < cookieArray.length; i++) {
                    // split only at the first '=' so values may contain '='
                    keyValue = cookieArray[i].split("=", 2);

                    // A pair without "=" has no index 1 and throws. The catch then keeps only the
                    // cookies parsed before it.
                    list.add(new Cookie(url, keyValue[0], keyValue[1]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }
}
