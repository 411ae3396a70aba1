/*
 * Turns each server response into UI feedback and hands its data to the matching receiver.
 * parseOnMessage first re-enables the buttons and hides the loaders tied to the request id. It
 * then either treats a nonzero code as a failure (error text, warning, reconnect or logout, then
 * stop) or validates the data string and routes it by request id to the push parser, the general
 * receiver or the sportsbook receiver. parseOnError maps a transport error type to reconnects and
 * toasts, and acts only while the app is in the foreground.
 */
package com.renbevia.sportsbookModule.utils.networker;

import android.content.Context;

import com.renbevia.networker.validators.ResponseCodeValidator;
import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.activities.WelcomeViewActivity;
import com.renbevia.sportsbookModule.controllers.BetSlipController;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.NetworkController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.utils.JSONUtils;
import com.renbevia.sportsbookModule.utils.LogUtils;
import com.sjl.foreground.Foreground;

import org.json.JSONObject;

public class HttpResponseHandler {

    private MessageReceiver receiver;
    private Update updater;
    private ResponseCodeValidator validator;

    public HttpResponseHandler(Context context) {
        this.receiver = MessageReceiver.getInstance();
        this.updater = Update.getUpdateParser();
        this.validator = ResponseCodeValidator.getInstance(context);
    }

    /**
     * Detects all incoming responses from the server.
     * Validate their status code and detects which type of method we have fired.
     */
    public void parseOnMessage(JSONObject jobject, int rid) {
        try {
            int code = jobject.optInt("code", -1);
            // The request id echoed in the body, kept as text and passed on to the sportsbook
            // receiver; it is -999 when absent.
            String invalidRid = jobject.optString("rid", "-999");

            LogUtils.v("HttpResponseHandler", "response = " + jobject + " rid: " + rid);

            ViewController.getViewController().enableButtons(rid);
            ViewController.getViewController().disableLoaders(rid);
            WelcomeViewActivity.sCanSignIn = true;

            if(code != 0) {
                // With no data object (none, or plain text) the code itself is looked up.
                JSONObject newStatus = jobject.optJSONObject("data");
                // When data is an object, the message comes from its status field rather than the
                // top-level code; a data object without status gives optInt's default of 0.
                String exception = validator.getExceptionInfo(String.valueOf(newStatus != null ? newStatus.optInt("status") : code));

                ViewController.getViewController().stopLoaderGameView();
                // A code the validator has no message for ends handling silently, skipping the
                // reconnect, the warning and the logout.
                if(exception == null){
                    return;
                }
                if(rid == 47 || rid == 67){
                    return;
                }
                // Codes 5, 6, 7 and 1002 get no error message here. 1008 is not excluded, so it
                // shows the error message and then the warning dialog.
                if(code != 5 && code != 6 && code != 7 && code != 1002){
                    System.out.println("CODE is : " + code);
                    ViewController.getViewController().showErrorMsg(exception);
                }

                if(code == 5) {
                    NetworkController.getNetworkController().reconnectToSocket();
                } else if(code == 1002 || code == 1008) {
                    // The warning text is looked up by the top-level code itself, even when the
                    // error message above came from the data status.
                    exception = validator.getExceptionInfo(String.valueOf(code));
                    ViewController.getViewController().showWarningDialog(exception);
                    WelcomeViewActivity.sCanSignIn = true;
                }
                // A failed profile or login request resets the session to logged out.
                if(rid == NetworkController.RID_PROFILE){
                    DataController.getInstance().initLogOutFirstTime();
                }else if(rid == NetworkController.RID_LOGIN){
                    DataController.getInstance().initLogOutFirstTime();
                    ViewController.getViewController().checkClicking();
                }
                return;
            }

            //in some response, return String instead of JSON object
            String response = jobject.optString("data", "null");
            String errorMessage = null;
            // Request ids 47, 76 and 77, and data that is not a JSON object, skip validation, so
            // errorMessage stays null for them.
            if (rid != 47 && rid != 76 && rid != 77 && JSONUtils.isJSONObjectValid(response)) {
                errorMessage = validator.validateBasaltResponseCode(response);
                if(rid == NetworkController.RID_REGISTRATION) {
                    if(validator.getErrorCode().equals("1118")) { // email is used
                        errorMessage = DataController.getResources().getString(R.string.duplicate_email_address);
                    }
                }
            }
            // Request id 24 never shows an error here. Processing goes on after an error, so the
            // data is still routed below.
            if(errorMessage != null && rid != 24){
                if(rid == 7){
                    errorMessage = DataController.getResources().getString(R.string.invalid_email_address);
                }else if(rid == NetworkController.RID_PLACE_BET){
                    BetSlipController.sIsBetBlocked = false;
                }
                ViewController.getViewController().showErrorMsg(errorMessage);
                ViewController.getViewController().stopLoaderGameView();
            }
            // Push data goes to the update parser. Other ids below 30 go to onReceive, and the
            // rest, for example 47, go to the sportsbook receiver along with the body's rid.
            if (rid == NetworkController.RID_PUSH) {
                updater.parseData(response);
            } else if (rid < 30) {
                receiver.onReceive(response, rid);
            } else {
                receiver.onReceiveSportsbookResponse(response, rid, invalidRid);
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            ViewController.getViewController().showErrorMsg("OutOfMemoryError!!!!");
        }
    }

    public boolean isJSONValid(String test) {
        return JSONUtils.isJSONValid(test);
    }

    public void parseOnError(String data, int mType){
        // Errors that arrive while the app is in the background are dropped.
        if(Foreground.get().isForeground()) {
            switch (mType) {
                // Type 0 reconnects at once, types 1 and 2 mark the connection lost, and 4 reports
                // an unknown exception. Any other type, such as 3, does nothing.
                case 0:
                    NetworkController.getNetworkController().reconnectToSocket();
                    break;
                case 1:
                    NetworkController.isConnected = false;
                    if(data != null){
                        if(data.contains("java.net.UnknownHostException")){
                            ViewController.getViewController().showUnknownHostToast();
                        }
                    }
                    break;
                case 2:
                    NetworkController.isConnected = false;
                    if (Foreground.get().isForeground()) {
                        ViewController.getViewController().showNoInternetToast();
                        NetworkController.getNetworkController().reconnectToSocket();
                    }
                    break;
                case 4:
                    ViewController.getViewController().showUnknownException();
                    break;
                default:
                    break;
            }
        }
    }
}
