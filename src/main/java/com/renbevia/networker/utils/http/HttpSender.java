/*
 * An AsyncTask that sends one HTTP request described by an HttpObject and passes the reply to a
 * DataReceiver. doInBackground first checks connectivity, then opens a connection to the host plus
 * path, sets method, headers and timeouts, writes the body as UTF-8 and reads the reply. The error
 * field is shared by the background step and onPostExecute: if it is set, the receiver's onError
 * gets it with the call id, otherwise onMessage gets the body. Strings passed to execute are
 * ignored.
 */
package com.renbevia.networker.utils.http;

import android.content.Context;
import android.os.AsyncTask;

import com.renbevia.networker.entity.HttpObject;
import com.renbevia.networker.utils.ConnectionChecker;
import com.renbevia.networker.utils.interfaces.DataReceiver;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpSender extends AsyncTask<String, Void, String> {


    /**
     * receiver data receiver.
     */
    private DataReceiver receiver;

    /**
     * object contains connection data.
     */
    private HttpObject data;

    /**
     * connectionChecker holds instance of ConnectionChecker class .
     */
    private ConnectionChecker connectionChecker;


    private final Context context;

    /**
     * Why the request failed, or null; onPostExecute hands it to onError instead of a message.
     */
    private String error;

    /**
     * Timeouts in milliseconds: up to 10 s waiting for data and 15 s to connect.
     */
    private int READ_TIMEOUT = 10000;
    private int CONNECT_TIMEOUT = 15000;

    public HttpSender(HttpObject data, DataReceiver receiver, Context context) {
        this.receiver = receiver;
        connectionChecker = new ConnectionChecker();
        this.data = data;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // With no active network no request is made; the null result plus the set error make
        // onPostExecute call onError.
        if (!connectionChecker.isConnectionExist(context)) {
            error = "No Internet Connection";
            return null;
        }
        return httpWithData();
    }

    private String httpWithData() {
        // Send data
        StringBuffer stringBuffer = new StringBuffer();

        HttpURLConnection urlConnection = null;
        try {
            // The URL is a plain join of host name and path, so one of them must carry the
            // separating slash.
            URL url = new URL(data.getHostName() + data.getPath());
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setReadTimeout(READ_TIMEOUT);
            urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
            urlConnection.setRequestMethod(data.getRequestMethods().toString());
            urlConnection.setDoOutput(false);
            // Each map entry becomes a request header; headers must be set before the output
            // stream opens the connection.
            for (Map.Entry<String, String> entry : data.getPropertys().entrySet()) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            OutputStream os = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            String queryString = data.getData();
            // The body from getData is written whatever the request method is; a null body throws
            // here and becomes the error text.
            writer.write(queryString);
            writer.flush();
            writer.close();
            os.close();
            InputStream inputStream;
            // get stream
            if (urlConnection.getResponseCode() >= 400) {
                inputStream = urlConnection.getErrorStream();
            } else {
                inputStream = urlConnection.getInputStream();
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

            String inputLine;
            // readLine drops line breaks, so a body "a\nb" arrives as "ab".
            while ((inputLine = in.readLine()) != null) {
                stringBuffer.append(inputLine);
            }
            in.close();
            urlConnection.connect();
        } catch (Exception e) {
            // The text read so far is dropped: onPostExecute reports the error instead.
            error = e.toString();
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                // Runs on success and on failure, so the connection is released either way.
                urlConnection.disconnect();
            }
        }

        // Returns an empty string when nothing was read.
        return stringBuffer.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread: the response body goes to onMessage, a failure to onError.
        if (error != null) {
            receiver.onError(error, data.getCallId());
        } else {
            receiver.onMessage(result, data.getCallId());
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }
}
