package com.renbevia.networker;

import android.content.Context;

import com.renbevia.networker.utils.ConnectionType;
import com.renbevia.networker.utils.http.HttpController;
import com.renbevia.networker.utils.http.RequestMethods;
import com.renbevia.networker.utils.interfaces.DataReceiver;
import com.renbevia.networker.utils.socket.SocketController;

/**
 * <p>
 * This class is used as main class of networker project, here we can initialize connection by type of connection method.
 * </p>
 */
public class MainConnectionHandler {

    /** httpController instance of HttpController class*/
    public static HttpController httpController;

    public MainConnectionHandler() {
    }

    /**
     * This method is to initilized Network Connector .
     *
     * @param type       network connection type (WebSocket, Http, Https) of the request.
     * @param context    context instance.
     * @param hostName   host name of the server.
     * @param receiver come data receiver instance for handling data from received from server.
     * @param methods RequestMethods type of request.
     * @return NetworkConnector object.
     */
    public NetworkConnector initConnection(ConnectionType type, Context context, String hostName, DataReceiver receiver, RequestMethods methods) {
        // Only HTTP and HTTPS produce a connector. Any other type returns null.
        switch (type) {
            case HTTP:
            case HTTPS:
                // The controller is also kept in the static httpController field, replacing any
                // earlier one, so that field always holds the most recent HTTP connection made
                // here.
                httpController = new HttpController(type, context, hostName, receiver, methods);
                return httpController;
        }
        return null;
    }

    /**
     * This method is to initilized Network Connector .
     *
     * @param type       network connection type (WebSocket, Http, Https) of the request.
     * @param context    context instance.
     * @param hostName   host name of the server.
     * @param receiver come data receiver instance for handling data from received from server.
     * @param methods RequestMethods type of request.
     * @return HttpController object.
     */
    public HttpController initHttpConnection(ConnectionType type, Context context, String hostName, DataReceiver receiver, RequestMethods methods) {

        // Unlike initConnection, this does not check the type and leaves the static httpController
        // field unchanged.
        return new HttpController(type, context, hostName, receiver, methods);

    }

    /**
     * This method is to initilized Network Connector .
     *
     * @param context    context instance.
     * @param hostName   host name of the server.
     * @param receiver come data receiver instance for handling data from received from server.
     * @return SocketController object.
     */
    public SocketController initSocketController(Context context, String hostName, DataReceiver receiver) {
        // A new socket controller is created on every call, and nothing here keeps a reference to
        // it.
        return new SocketController(context, hostName, receiver);
    }


}
