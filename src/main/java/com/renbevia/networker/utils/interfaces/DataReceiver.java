package com.renbevia.networker.utils.interfaces;

/**
 * Receives the answers of a connection, tagged with the call id the request was sent with.
 */
public interface DataReceiver {

    void onMessage(String data, int callId);

    void onError(String data, int callId);
}
