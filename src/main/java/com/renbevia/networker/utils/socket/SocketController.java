package com.renbevia.networker.utils.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renbevia.networker.utils.interfaces.DataReceiver;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * WebSocket connection to hostName (a ws:// or wss:// address). Every text message and error is
 * handed to the receiver on the main thread with call id 0. Each connect() opens a fresh client,
 * so the controller can be connected again after disconnect().
 */
public class SocketController {

    private static final int CALL_ID = 0;

    private final String hostName;
    private final DataReceiver receiver;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Client client;
    /** Texts sent while the connection is still opening; they go out once it is open. */
    private final List<String> pending = new ArrayList<>();

    public SocketController(Context context, String hostName, DataReceiver receiver) {
        this.hostName = hostName;
        this.receiver = receiver;
    }

    /**
     * Opens the connection in the background; does nothing while a client is open or opening.
     */
    public synchronized void connect() {
        if (client != null && !client.isClosed() && !client.isClosing()) {
            return;
        }
        try {
            client = new Client(new URI(hostName));
            client.connect();
        } catch (Exception e) {
            client = null;
            post(false, e.toString());
        }
    }

    /**
     * Closes the connection; a close asked for here is not reported as an error.
     */
    public synchronized void disconnect() {
        if (client != null) {
            Client old = client;
            client = null;
            pending.clear();
            old.close();
        }
    }

    public synchronized boolean isConnected() {
        return client != null && client.isOpen();
    }

    /**
     * Sends the text, or keeps it until the connection that is opening is open.
     *
     * @return false when there is no connection to send it on
     */
    public synchronized boolean send(String data) {
        if (!isConnected()) {
            if (client != null && !client.isClosed() && !client.isClosing()) {
                pending.add(data);
                return true;
            }
            return false;
        }
        try {
            client.send(data);
            return true;
        } catch (Exception e) {
            post(false, e.toString());
            return false;
        }
    }

    private synchronized boolean isCurrent(Client c) {
        return c == client;
    }

    private void post(final boolean message, final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (message) {
                    receiver.onMessage(text, CALL_ID);
                } else {
                    receiver.onError(text, CALL_ID);
                }
            }
        });
    }

    private class Client extends WebSocketClient {

        Client(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            synchronized (SocketController.this) {
                if (isCurrent(this)) {
                    for (String data : pending) {
                        send(data);
                    }
                    pending.clear();
                }
            }
        }

        @Override
        public void onMessage(String message) {
            if (isCurrent(this)) {
                post(true, message);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            // Only a client that is still the current one closed unasked.
            if (isCurrent(this)) {
                post(false, "Socket closed: " + code + " " + reason);
            }
        }

        @Override
        public void onError(Exception ex) {
            if (isCurrent(this)) {
                post(false, ex.toString());
            }
        }
    }
}
