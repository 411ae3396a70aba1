/*
 * Turns each sendData call into one JSON HTTP request. It builds an HttpObject from the stored
 * host and method, fixed JSON headers and an empty path, then starts a new HttpSender task.
 * Nothing is kept between calls, so separate requests are told apart only by their call id.
 */
package com.renbevia.networker.utils.http;

import android.content.Context;
import android.os.AsyncTask;

import com.renbevia.networker.NetworkConnector;
import com.renbevia.networker.entity.HttpObject;
import com.renbevia.networker.utils.ConnectionType;
import com.renbevia.networker.utils.interfaces.DataReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends each request as its own HttpSender task to the host given at construction; the answer
 * goes to the receiver with the request's call id.
 */
public class HttpController implements NetworkConnector {

    private final Context context;
    private final String hostName;
    private final DataReceiver receiver;
    private final RequestMethods methods;

    public HttpController(ConnectionType type, Context context, String hostName, DataReceiver receiver, RequestMethods methods) {
        this.context = context;
        this.hostName = hostName;
        this.receiver = receiver;
        this.methods = methods;
    }

    @Override
    public void sendData(String json, int callId) {
        Map<String, String> properties = new HashMap<>();
        // These headers declare the body as UTF-8 JSON and ask for JSON back.
        properties.put("Content-Type", "application/json; charset=UTF-8");
        properties.put("Accept", "application/json");
        // With an empty path, the request goes to the host string alone.
        HttpObject httpObject = new HttpObject(hostName, "", json, callId, properties, methods);
        // THREAD_POOL_EXECUTOR lets the tasks run concurrently rather than one after another as
        // plain execute() would, so requests may finish in any order.
        new HttpSender(httpObject, receiver, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
