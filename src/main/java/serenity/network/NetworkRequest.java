/*
 * Holds everything needed to send one HTTP request: target URL, method code, headers, query
 * conditions, form parameters or a raw body, plus retry and error bookkeeping. getRequestUrl
 * appends the query conditions to the URL, and getPostParamListString joins the form parameters
 * into a body string. Only url, method, the retry counter, the error and retry flags and postBody
 * are serialized. Callbacks, headers, the condition and parameter maps, the request number and the
 * last exception are transient, so prepareSerialization must run first to fold the conditions into
 * url before the object is written.
 */
package serenity.network;

import android.support.v4.util.ArrayMap;
import android.util.Base64;

import java.io.Serializable;
import java.net.URLEncoder;

public class NetworkRequest implements Serializable {

    /**
     * Codes stored in method; getMethodString maps each one to its HTTP verb name.
     */
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;
    public static final int METHOD_PUT = 3;
    public static final int METHOD_DELETE = 4;
    public static final int METHOD_PATCH = 5;

    String url;
    /**
     * New requests stay GET until setMethod is called.
     */
    int method = METHOD_GET;
    int currentTry = 0;
    boolean hasError = false;
    boolean needRetry = false;
    transient NetworkException lastException;

    transient NetworkCallbacks callbacks;
    transient ArrayMap<String, String> headerList;
    transient ArrayMap<String, String> conditionList;
    transient ArrayMap<String, String> postParamList;

    transient int requestNumber;
    String postBody;

    public NetworkRequest() {}

    public NetworkRequest(String serverURL) {
        this.url = serverURL;
    }

    public void setCallbacks(NetworkCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public NetworkCallbacks getCallbacks() {
        return callbacks;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    public String getMethodString() {
        switch (method) {
            case METHOD_GET:
                return "GET";

            case METHOD_POST:
                return "POST";

            case METHOD_PUT:
                return "PUT";

            case METHOD_DELETE:
                return "DELETE";

            case METHOD_PATCH:
                return "PATCH";
        }

        // Any code other than the five constants yields null.
        return null;
    }

    public void add(String key, String value) {
        getConditionList().put(key, value);
    }

    public void setConditionList(ArrayMap<String, String> conditionList) {
        this.conditionList = conditionList;
    }

    /**
     * Created lazily so add and getRequestUrl work without a map being set first; a map passed to
     * setConditionList is used as given.
     */
    public ArrayMap<String, String> getConditionList() {
        if(conditionList == null) conditionList = new ArrayMap<String, String>();

        return conditionList;
    }

    /**
     * Joins key=value pairs with "&", URL-encoding values as UTF-8 but not keys; {a:"x y"} gives
     * "a=x+y". The field is read directly, so a list must already exist through add,
     * getConditionList or setConditionList. A pair whose encoding throws is skipped after its
     * stack trace is printed.
     */
    public String getConditionListString() {
        ArrayMap<String, String> list = conditionList;
        String extra = "";

        for(int i = 0; i < list.size(); i++) {
            String key = list.keyAt(i);
            String val = list.valueAt(i);

            try {
                extra += (extra.length() > 0 ? "&" : "") + key+"="+ URLEncoder.encode(val, "UTF-8");
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        return extra;
    }

    public ArrayMap<String, String> getPostParamList() {
        if(postParamList == null) postParamList = new ArrayMap<String, String>();

        return postParamList;
    }

    public void setPostParamList(ArrayMap<String, String> list) {
        this.postParamList = list;
    }

    public void addPostParam(String key, String value) {
        getPostParamList().put(key, value);
    }

    /**
     * Same joining and encoding as getConditionListString, but over the form parameters; the
     * parameter list must likewise already exist.
     */
    public String getPostParamListString() {
        ArrayMap<String, String> list = postParamList;
        String extra = "";

        for(int i = 0; i < list.size(); i++) {
            String key = list.keyAt(i);
            String val = list.valueAt(i);

            try {
                extra += (extra.length() > 0 ? "&" : "") + key+"="+ URLEncoder.encode(val, "UTF-8");
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        return extra;
    }

    /**
     * Goes through the getter, so it creates an empty map instead of failing when none exists.
     */
    public boolean hasPostParams() {
        return !getPostParamList().isEmpty();
    }

    public String getPostBody() {
        return postBody;
    }
    public void setPostBody(String body) { this.postBody = body; }
    /**
     * An empty string still counts as a body; only null means none.
     */
    public boolean hasPostBody() { return postBody != null; }

    public void addHeader(String key, String value) {
        getHeaderList().put(key, value);
    }

    public void setHeaderList(ArrayMap<String, String> list) {
        this.headerList = list;
    }

    public ArrayMap<String, String> getHeaderList() {
        if(headerList == null) headerList = new ArrayMap<String, String>();

        return headerList;
    }

    /**
     * Adds a Basic header whose value is base64 of "username:password". NO_WRAP keeps the encoded
     * text on one line, as a header value needs. The bytes come from the platform default charset,
     * and calling again replaces the earlier header because the map keeps one value per key.
     */
    public void setAuthorization(String username, String password) {
        String credentials = username +":"+ password;
        String base64EncodedCredentials = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
        addHeader("Authorization", "Basic "+ base64EncodedCredentials);
    }

    public void setUserAgent(String userAgent) {
        addHeader("User-Agent", userAgent);
    }

    // get current try
    public int getCurrentTry() {
        return currentTry;
    }

    // set current try
    public void setCurrentTry(int currentTry) {
        this.currentTry = currentTry;
    }

    // add try
    public void nextTry() {
        // Called once per attempt; resetCurrentTry starts the count again at zero.
        currentTry++;
    }

    // reset try
    public void resetCurrentTry() {
        currentTry =0;
    }

    // has error
    public boolean hasError() {
        return hasError;
    }

    // set has error
    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    // reset error
    public void resetError() {
        // Clears the error flag, the retry flag and the stored exception together so a reused
        // request starts with no leftover failure state; currentTry is left as it is.
        hasError = false;
        needRetry = false;
        lastException = null;
    }

    // needs retry
    public boolean needsRetry() {
        return needRetry;
    }

    // set needs retry
    public void setNeedsRetry(boolean needsRetry) {
        this.needRetry = needsRetry;
    }

    // get last exception
    public NetworkException getLastException() {
        return lastException;
    }

    // set last exception
    public void setLastException(NetworkException exception) {
        lastException = exception;
    }


    // set request number
    public void setRequestNumber(int requestNumber) {
        this.requestNumber = requestNumber;
    }

    // get request number
    public int getRequestNumber() {
        return requestNumber;
    }


    public String getRequestUrl() {
        String url = this.url;
        ArrayMap<String, String> list = getConditionList();

        if(!list.isEmpty()) {
            try {
                for(int i = 0; i < list.size(); i++) {
                    String key = list.keyAt(i);
                    String val = list.valueAt(i);

                    // ignore null keys
                    if(key == null) continue;
                    // use empty string on null values
                    if(val == null) val = "";

                    // add ? or & to url
                    // - if url contains a ?, use & to add key and value,
                    // - use ? if not
                    url += (!url.contains("?") ? "?" : "&");
                    url += key +"="+ URLEncoder.encode(val, "UTF-8");
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    // prepare for serialization
    public void prepareSerialization() {
        // Conditions are transient and would be lost when serialized, so they are baked into url
        // first. Clearing them afterwards keeps a later getRequestUrl from appending them a second
        // time.
        url = getRequestUrl();
        getConditionList().clear();
    }


}
