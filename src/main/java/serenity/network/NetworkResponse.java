/*
 * Mutable holder filled field by field through setters; until set, the code reads 0 and the
 * message and content are null.
 */
package serenity.network;

/**
 * Status code, status message and body of one HTTP response.
 */
public class NetworkResponse {

    int code;
    String message;
    String content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
