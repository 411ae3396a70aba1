package com.renbevia.loginregistration.utils;

import android.util.Log;

import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.History;
import com.renbevia.loginregistration.entity.Message;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserCasinoBalance;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This class is used for parsing account json strings.
 * </p>
 */
public class LoginRegJsonParser {

    /**
     * Single shared instance, created on the first getJsonParser call. The mapper it sets up is
     * static, so every converter needs getJsonParser to have run once.
     */
    private static LoginRegJsonParser jsonParser = null;

    private static ObjectMapper objectMapper;
    private static final Logger logger = Logger.getLogger(LoginRegJsonParser.class.getName());


    /**
     * Private, so instances come only from getJsonParser. Constructing it also assigns the static
     * objectMapper that all converters use.
     */
    private LoginRegJsonParser() {
        objectMapper = new ObjectMapper();
    }

    /**
     * Creates the instance on the first call and returns the same object on later calls.
     */
    public static LoginRegJsonParser getJsonParser() {
        if (jsonParser == null) {
            jsonParser = new LoginRegJsonParser();
        }
        return jsonParser;
    }

    /**
     * Method is called to convert json string to user profile list entity .
     *
     * @param data string data.
     * @return list of user profiles.
     * @throws IOException if data wasn't valid or validation of json string failed.
     */
    public List<RegistrationUserProfile> convertUserProfile(String data) throws IOException {
        JsonNode node = objectMapper.readTree(data);
        // Expects the profile array under data.profile. If either key is absent, get returns null
        // and the next call throws NullPointerException, not IOException.
        JsonNode arrNode = node.get("data").get("profile");

        // The subtree is written back to text and parsed again so Jackson can bind it to the
        // generic list type.
        return objectMapper.readValue(arrNode.toString(), new TypeReference<List<RegistrationUserProfile>>() {
        });
    }

    /**
     * Method is called to convert json string to user profile entity .
     *
     * @param data string data.
     * @return user profile object, or null if parsing failed.
     */
    public RegistrationUserProfile convertSettingsProfile(String data) {
        try {
            // Parse failures are printed and turned into null, so callers check for null instead
            // of catching.
            return objectMapper.readValue(data, RegistrationUserProfile.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Method is called to convert json string to user balance entity .
     *
     * @param data string data.
     * @return UserCasinoBalance object.
     * @throws IOException if data wasn't valid or validation of json string failed.
     */
    public UserCasinoBalance convertUserBalance(String data) throws IOException {
        Log.e("Barev", data);
        JSONObject balance = null;
        try {
            // Reads data.profile and then the object under its one key, the user's profile id.
            JSONObject profile = new JSONObject(data).getJSONObject("data").getJSONObject("profile");
            balance = profile.getJSONObject(profile.keys().next());

        } catch (JSONException | NoSuchElementException e) {
            throw new IOException(e);
        }

        return objectMapper.readValue(balance.toString(), UserCasinoBalance.class);
    }


    /**
     * Method is called to convert json string to list of transaction history.
     *
     * @param data string data.
     * @return List<History> object.
     * @throws IOException if data wasn't valid or validation of json string failed.
     */
    public List<History> convertTransactionHistory(String data) throws IOException {
        JsonNode node = objectMapper.readTree(data);
        // History is read from the top-level "history" key, not from under data.
        JsonNode arrNode = node.get("history");
        return objectMapper.readValue(arrNode.toString(), new TypeReference<List<History>>() {
        });
    }

    /**
     * Method is called to convert json string to DepositLimits object.
     *
     * @param data string data.
     * @return DepositLimits object.
     * @throws IOException if data wasn't valid or validation of json string failed.
     */
    public DepositLimits convertDepositLimits(String data) throws IOException {

        return objectMapper.readValue(data, DepositLimits.class);
    }


    /**
     * Method is called to convert json string to list of message entity .
     *
     * @param data string data.
     * @return List<message> object, or null if there are no messages.
     * @throws IOException if data wasn't valid or validation of json string failed.
     */
    public List<Message> convertMessages(String data) throws IOException {
        JsonNode node = objectMapper.readTree(data);
        JsonNode arrNode = node.get("messages");

        // A missing "messages" key gives null rather than an empty list, so callers must handle
        // both.
        if (arrNode != null) {
            return objectMapper.readValue(arrNode.toString(), new TypeReference<List<Message>>() {
            });
        }
        return null;
    }


    /**
     * Method is called to convert json string to list of user profile entities .
     *
     * @param data string data.
     * @return list of user profiles, or null if parsing failed.
     */
    public ArrayList<UserProfileGlobal> parseUserProfile(String data) {
        try {
            JsonNode node = objectMapper.readTree(data);
            JsonNode arrNode = node.get("data").get("profile");
            // The cast works because Jackson builds an ArrayList for a List target. Any error,
            // including a missing data or profile key, returns null.
            return (ArrayList<UserProfileGlobal>) objectMapper.readValue(arrNode.toString(), new TypeReference<List<UserProfileGlobal>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
