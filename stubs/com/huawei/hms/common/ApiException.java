// Stand-in for the HMS base library (com.huawei.hms:base, not served here): the error an HMS call
// ends with.
package com.huawei.hms.common;

public class ApiException extends Exception {

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
    }
}
