/*
 * Turns server response codes into message strings taken from Android string-array resources. Each
 * code list lines up by index with a message array, so a code's position in one selects its text
 * in the other. getInstance creates the shared instance once but reloads every array from the
 * given context on each call, so it must run before any lookup; the arrays are static and shared
 * by all callers. validateBasaltResponseCode also records the last failing code for getErrorCode.
 */
package com.renbevia.networker.validators;

import android.content.Context;

import com.renbevia.networker.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This class is used for parsing and checking responseCode messages from swarm or basalt server.
 * </p>
 */
public class ResponseCodeValidator {

    private static ResponseCodeValidator validator = null;
    /**
     * swarmCodes pairs by index with swarmCodeInfo, and swarmExceptionIndexes with
     * swarmExceptions.
     */
    private static List<String> swarmCodes;
    private static List<String> swarmExceptionIndexes;
    private static List<String> basaltExceptionIndexes;
    private static String[] swarmCodeInfo;
    private static String[] swarmExceptions;
    /**
     * First entry of basalt_exceptions, used as the prefix of the fallback text for unknown codes.
     */
    private static String serviceUnreachable;
    private static String[] basaltExceptions;
    /**
     * Code from the last failing validateBasaltResponseCode call, without its minus sign; left
     * unchanged by calls that find no error.
     */
    private String errorCode = "";

    private ResponseCodeValidator() {
    }

    private void init(Context context) {
        swarmCodes = Arrays.asList(context.getResources().getStringArray(R.array.swarm_codes));
        swarmExceptionIndexes = Arrays.asList(context.getResources().getStringArray(R.array.swarm_exception_indexes));
        basaltExceptionIndexes = Arrays.asList(context.getResources().getStringArray(R.array.basalt_exception_indexes));
        swarmCodeInfo = context.getResources().getStringArray(R.array.swarm_code_info);
        swarmExceptions = context.getResources().getStringArray(R.array.swarm_exceptions);
        basaltExceptions = context.getResources().getStringArray(R.array.basalt_exceptions);
        serviceUnreachable = context.getResources().getStringArray(R.array.basalt_exceptions)[0];
    }

    public static ResponseCodeValidator getInstance(Context context) {
        if (validator == null) {
            validator = new ResponseCodeValidator();
        }
        // Called every time, not only on creation, so the arrays follow the resources of the
        // latest context, such as a changed locale.
        validator.init(context);
        return validator;
    }

    /**
     * An unlisted code, or one whose entry is a single space or "-", gives the fallback; for code
     * "12" that is the unreachable text followed by ": code 12".
     */
    public String getSwarmCodeinfo(String swarmCode) {
        int index = swarmCodes.indexOf(swarmCode);
        System.out.println(":index: " + index);
        if (index >= 0) {
            String index_value = swarmCodeInfo[index];
            System.out.println(":index_value: " + index_value);
            if (index_value.equals(" ") || index_value.equals("-"))
                return serviceUnreachable + ": code " + swarmCode;
            else return index_value;
        }
        return serviceUnreachable + ": code " + swarmCode;
    }

    /**
     * Same lookup and fallback as getSwarmCodeinfo, over the exception lists.
     */
    public String getExceptionInfo(String swarmCode) {
        int index = swarmExceptionIndexes.indexOf(swarmCode);
        System.out.println(":index: " + index);
        if (index >= 0) {
            String index_value = swarmExceptions[index];
            System.out.println(":index_value: " + index_value);
            if (index_value.equals(" ") || index_value.equals("-"))
                return serviceUnreachable + ": code " + swarmCode;
            else
                return index_value;
        }
        return serviceUnreachable + ": code " + swarmCode;
    }

    /**
     * This method is called to parse the object contains from server.
     *
     * @return object contains.
     */
    public String validateGameResponseCode(String jsondata) throws JSONException {
        JSONObject jobj;
        jobj = new JSONObject(jsondata);
        // Gives the literal text "null" when there is no "message" key; text that is not JSON
        // throws.
        return jobj.optString("message", "null");
    }


    public String validateSwarmResponseCode(JSONObject data) {

        // With no "msg" the result is null; a code not in the exception list is returned as is.
        String swarmCode = data.optString("msg", null);
        String statusMessage = swarmCode;

        if (swarmCode != null && !swarmCode.isEmpty()) {
            int index = swarmExceptionIndexes.indexOf(swarmCode);
            if (index >= 0) {
                statusMessage = swarmExceptions[index];
            }
        }
        return statusMessage;
    }

    public String validateBasaltResponseCode(String returnStr) {
        JSONObject jobj;
        String statusMessage = null;

        try {
            // Null, empty or "null" text returns null without parsing.
            if (returnStr != null && !returnStr.isEmpty() && !returnStr.equalsIgnoreCase("null")) {
                jobj = new JSONObject(returnStr);
                Object basaltResultKeyStr = jobj.opt("result");

                if (basaltResultKeyStr != null && !basaltResultKeyStr.toString().isEmpty()) {
                    // Only a nonzero integer counts as an error: result -5 sets errorCode "5" and
                    // returns result_text, or "null" if absent. Zero or a non-integer returns
                    // null.
                    if (isValidInteger(basaltResultKeyStr.toString())) {
                        if (!basaltResultKeyStr.toString().equals("0") && !basaltResultKeyStr.toString().equals("-0")) {

                            String errorCodeStr = basaltResultKeyStr.toString();
                            if (errorCodeStr.startsWith("-")) {
                                errorCodeStr = errorCodeStr.substring(1);
                            }
                            statusMessage = new JSONObject(returnStr).optString("result_text", "null");
                            errorCode = errorCodeStr;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable th) {

        }
        return statusMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Only values in int range pass, so "99999999999" is treated as no error.
     */
    private boolean isValidInteger(String numString) {
        try {
            Integer.parseInt(numString);
        } catch (Exception nfe) {
            return false;
        }
        return true;


    }
}
