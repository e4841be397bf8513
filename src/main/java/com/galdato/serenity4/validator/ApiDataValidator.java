/*
 * Validates an API response string by parsing it as JSON and reading the nested "status" object
 * into fields. isValid runs parseResponse and returns the success flag. getMessage and getCode
 * then report the message and error code from the most recent parse, so read them after isValid on
 * the same instance.
 */
package com.galdato.serenity4.validator;

import android.content.Context;

import com.galdato.serenity4.app.log.Log;

import org.json.JSONObject;

public class ApiDataValidator implements DataValidator {
    
    public static final String LOG_NAME = "ApiDataValidator";
    
    Context context;
    
    protected boolean isSuccess;
    protected String message;
    protected int code;
    
    
    public ApiDataValidator(Context context) {
        // Only the application context is kept, so the validator does not hold on to the context
        // it was given.
        this.context = context.getApplicationContext();
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean isValid(Object object) {
        // The cast sits outside parseResponse's try block, so a non-String argument throws
        // ClassCastException to the caller.
        String response = (String) object;
        parseResponse(response);
        return isSuccess;
    }

    public void parseResponse(String response) {
        // On malformed JSON or a missing "status" object, isSuccess becomes false, code keeps its
        // previous value and message is replaced by the exception text.
        try {
            JSONObject json = new JSONObject(response);
            JSONObject status = json.getJSONObject("status");

            // The opt getters fall back to false, an empty string and 0 for absent keys, so
            // {"status":{"success":true}} gives isSuccess true, message "" and code 0.
            isSuccess = status.optBoolean("success");
            message = status.optString("error");
            code = status.optInt("errorCode");
            
            if (isSuccess)
                Log.d(LOG_NAME, "Response is valid");
            else
                Log.d(LOG_NAME, "Response is invalid, Code: " + code + ", Message: " + message);

        } catch (Exception e) {
            isSuccess = false;
            message = e.getMessage();
        }
    }
    
}
