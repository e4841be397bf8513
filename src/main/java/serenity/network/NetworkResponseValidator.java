/*
 * Decides whether a server reply counts as a success by parsing it as JSON and reading the
 * "success", "error" and "code" fields of its nested "status" object. Results stay in fields, so
 * getMessage and getCode report the latest parse.
 */
package serenity.network;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import serenity.R;
import serenity.data.DataValidator;

public class NetworkResponseValidator implements DataValidator {

    Context context;
    protected String message;
    protected int code;
    protected boolean isSuccess;

    public static final String LOG_NAME = "NetworkResponseValidator";

    public NetworkResponseValidator(Context context) {
        // Keeps the application context so the validator does not hold a shorter-lived one such as
        // an Activity.
        this.context = context.getApplicationContext();
    }


    @Override
    public boolean isValid(Object data) {
        // parse response
        parseResponse((String) data);

        // return if response is valid
        return isSuccess;
    }

    /**
     * Missing fields fall back to false, "" and 0. Any failure, such as non-JSON text or no
     * "status" object, marks the reply invalid with the exception's message and leaves code
     * unchanged.
     */
    public void parseResponse(String data) {
        try {
            JSONObject json = new JSONObject(data);
            JSONObject status = json.getJSONObject("status");

            isSuccess = status.optBoolean("success");
            message = status.optString("error");
            code = status.optInt("code");

            if(isSuccess) {
                Log.d(context.getString(R.string.log_tag), LOG_NAME +": Response is valid");
            } else {
                Log.d(context.getString(R.string.log_tag), LOG_NAME +": Response is invalid, Code: "+ code +", Message: "+ message);
            }
        } catch(Exception ex) {
            isSuccess = false;
            message = ex.getMessage();
        }
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

}
