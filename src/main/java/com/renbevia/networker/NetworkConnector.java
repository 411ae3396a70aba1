package com.renbevia.networker;

/**
 * A connection that can send a request; its answer goes to the connection's DataReceiver with the
 * same call id.
 */
public interface NetworkConnector {

    void sendData(String data, int callId);
}
