/*
 * A plain stand-in for the sportsbook's backend (betting, account and sign-in server), written for
 * this project's tests and tries. It is not the real server: state lives in memory, seeded from
 * stubs/swarm/data.json, and every answer is computed from that state and the request.
 */
package com.renbevia.swarmstub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Requests: POST "/" with {"command", "params", "rid", "session"?}; operator commands: POST
 * "/operator"; images: GET "/images/&lt;alias&gt;.png". Pushes go over the WebSocket server to
 * the sockets subscribed to a game.
 */
public class SwarmServer {

    private static final String HOST = "127.0.0.1";

    private final SwarmState state;
    private final Path imagesDir;
    private HttpServer http;
    private ExecutorService executor;
    private PushServer sockets;

    private SwarmServer(Path dataFile) throws IOException {
        state = new SwarmState(dataFile);
        Path parent = dataFile.toAbsolutePath().getParent();
        imagesDir = parent.resolve("images");
    }

    /** Starts on free ports. */
    public static SwarmServer start(Path dataFile) throws IOException {
        return start(dataFile, 0, 0);
    }

    /** Starts on the given ports (0 picks a free one). */
    public static SwarmServer start(Path dataFile, int httpPort, int wsPort) throws IOException {
        SwarmServer server = new SwarmServer(dataFile);
        server.startHttp(httpPort);
        try {
            server.startSockets(wsPort);
        } catch (IOException e) {
            server.stop();
            throw e;
        }
        return server;
    }

    private void startHttp(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "swarm-http");
                thread.setDaemon(true);
                return thread;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleCommand(exchange);
            }
        });
        http.createContext("/operator", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleOperator(exchange);
            }
        });
        http.createContext("/images/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleImage(exchange);
            }
        });
        http.start();
    }

    private void startSockets(int port) throws IOException {
        sockets = new PushServer(new InetSocketAddress(HOST, port));
        sockets.setReuseAddr(true);
        sockets.start();
        try {
            if (!sockets.started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("WebSocket server did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        if (sockets.failure != null) {
            throw new IOException("WebSocket server failed to start", sockets.failure);
        }
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
        }
        if (sockets != null) {
            try {
                sockets.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public String getHttpUrl() {
        return "http://" + HOST + ":" + http.getAddress().getPort() + "/";
    }

    public String getSocketUrl() {
        return "ws://" + HOST + ":" + sockets.getPort() + "/";
    }

    public String getImagesUrl() {
        return getHttpUrl() + "images/";
    }

    // ---- HTTP ----

    private void handleCommand(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            sendText(exchange, 405, "text/plain", "POST a command");
            return;
        }
        JsonNode request;
        try {
            request = SwarmState.JSON.readTree(readBody(exchange));
        } catch (IOException e) {
            sendText(exchange, 400, "text/plain", "Body is not JSON");
            return;
        }
        if (request == null || !request.isObject()) {
            sendText(exchange, 400, "text/plain", "Body is not a JSON object");
            return;
        }
        int rid = request.path("rid").asInt(0);
        String session = request.hasNonNull("session") ? request.path("session").asText() : null;
        ObjectNode answer = answer(rid);
        try {
            answer.set("data", state.command(request.path("command").asText(), request.path("params"), session));
        } catch (SwarmState.AuthFailure e) {
            answer.put("code", 12);
            answer.putObject("data").put("status", e.status);
        } catch (SwarmState.Refusal e) {
            answer.set("data", refusal(e));
        }
        sendText(exchange, 200, "application/json", answer.toString());
    }

    private static ObjectNode answer(int rid) {
        ObjectNode answer = SwarmState.JSON.createObjectNode();
        answer.put("code", 0);
        answer.put("rid", rid);
        return answer;
    }

    private static ObjectNode refusal(SwarmState.Refusal e) {
        ObjectNode data = SwarmState.JSON.createObjectNode();
        data.put("result", -e.code);
        data.put("result_text", e.getMessage());
        return data;
    }

    private void handleOperator(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            sendText(exchange, 405, "text/plain", "POST an operator command");
            return;
        }
        JsonNode request;
        try {
            request = SwarmState.JSON.readTree(readBody(exchange));
        } catch (IOException e) {
            sendText(exchange, 400, "text/plain", "Body is not JSON");
            return;
        }
        JsonNode params = request == null ? SwarmState.JSON.createObjectNode() : request.path("params");
        String command = request == null ? "" : request.path("command").asText();
        ObjectNode answer = answer(0);
        try {
            if ("change_price".equals(command)) {
                changePrice(params.path("game_id").asText(), params.path("event_id").asText(),
                        params.path("price").asDouble());
            } else if ("post_live_event".equals(command)) {
                postLiveEvent(params.path("game_id").asText(), params.path("event_type").asInt(),
                        params.path("side").asInt());
            } else if ("settle_bet".equals(command)) {
                settleBet(params.path("bet_id").asText(), params.path("outcome").asInt());
            } else {
                throw new SwarmState.Refusal(1, "Unknown operator command " + command);
            }
            answer.putObject("data").put("result", 0);
        } catch (SwarmState.Refusal e) {
            answer.set("data", refusal(e));
        }
        sendText(exchange, 200, "application/json", answer.toString());
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        Path file = imagesDir.resolve(name);
        if (!"GET".equals(exchange.getRequestMethod()) || !name.matches("[A-Za-z0-9_-]+\\.png")
                || !Files.isRegularFile(file)) {
            sendText(exchange, 404, "text/plain", "No image " + name);
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void sendText(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ---- operator commands (also callable from tests) ----

    /** Changes an event's price and pushes it to the game's subscribers. */
    public void changePrice(String gameId, String eventId, double price) {
        state.changePrice(gameId, eventId, price);
        ObjectNode push = SwarmState.JSON.createObjectNode();
        push.put("type", "price");
        push.put("game_id", gameId);
        push.put("event_id", eventId);
        push.put("price", price);
        sockets.push(gameId, push);
    }

    /**
     * Pushes a live match event (event type code, side 1 or 2) to the game's subscribers. Soccer
     * codes are the app's FootballStatsList ids (1 goal, 4 corner, 24 free kick...); tennis codes
     * are 1 point, 2 ace, 3 fault, 4 ball in play.
     */
    public void postLiveEvent(String gameId, int eventType, int side) {
        String sport = state.liveSport(gameId, side);
        ObjectNode push = SwarmState.JSON.createObjectNode();
        push.put("type", "live_event");
        push.put("game_id", gameId);
        push.put("sport", sport);
        push.put("event_type", eventType);
        push.put("side", side);
        sockets.push(gameId, push);
    }

    /** Settles a bet (1 lost, 2 returned, 3 won) and pushes it to every socket. */
    public void settleBet(String betId, int outcome) {
        state.settleBet(betId, outcome);
        ObjectNode push = SwarmState.JSON.createObjectNode();
        push.put("type", "bet_settled");
        push.put("bet_id", betId);
        push.put("outcome", outcome);
        sockets.push(null, push);
    }

    // ---- read-only state for test checks ----

    public double getBalance(String username) {
        return state.getBalance(username);
    }

    public double getCasinoBalance(String username) {
        return state.getCasinoBalance(username);
    }

    public List<ObjectNode> getBets(String username) {
        return state.getBets(username);
    }

    public List<ObjectNode> getFreeBets(String username) {
        return state.getFreeBets(username);
    }

    public List<ObjectNode> getCasinoTransactions(String username) {
        return state.getCasinoTransactions(username);
    }

    public boolean isOver18(String username) {
        return state.isOver18(username);
    }

    public boolean hasSession(String token) {
        return state.hasSession(token);
    }

    public ObjectNode findUserByEmail(String email) {
        return state.findUserByEmail(email);
    }

    /** How many open sockets are subscribed to the game. */
    public int getSubscriberCount(String gameId) {
        return sockets.subscriberCount(gameId);
    }

    // ---- WebSocket pushes ----

    private static class PushServer extends WebSocketServer {

        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception failure;

        PushServer(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            conn.setAttachment(new HashSet<String>());
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            JsonNode request;
            try {
                request = SwarmState.JSON.readTree(message);
            } catch (IOException e) {
                return;
            }
            String command = request.path("command").asText();
            String gameId = request.path("params").path("game_id").asText();
            Set<String> games = conn.getAttachment();
            ObjectNode data = SwarmState.JSON.createObjectNode();
            data.put("game_id", gameId);
            synchronized (this) {
                if ("subscribe".equals(command)) {
                    games.add(gameId);
                    data.put("type", "subscribed");
                } else if ("unsubscribe".equals(command)) {
                    games.remove(gameId);
                    data.put("type", "unsubscribed");
                } else {
                    return;
                }
            }
            ObjectNode answer = answer(request.path("rid").asInt(0));
            answer.set("data", data);
            conn.send(answer.toString());
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                failure = ex;
                started.countDown();
            }
        }

        /** Sends {"code":0,"rid":0,"data":push} to the game's subscribers, or to all when gameId is null. */
        synchronized void push(String gameId, ObjectNode push) {
            ObjectNode message = answer(0);
            message.set("data", push);
            String text = message.toString();
            for (WebSocket conn : getConnections()) {
                Set<String> games = conn.getAttachment();
                if (conn.isOpen() && (gameId == null || (games != null && games.contains(gameId)))) {
                    conn.send(text);
                }
            }
        }

        synchronized int subscriberCount(String gameId) {
            int count = 0;
            for (WebSocket conn : getConnections()) {
                Set<String> games = conn.getAttachment();
                if (conn.isOpen() && games != null && games.contains(gameId)) {
                    count++;
                }
            }
            return count;
        }
    }

    /** Starts the stand-in: args [httpPort [wsPort [dataFile]]], default 8080 8081 stubs/swarm/data.json. */
    public static void main(String[] args) throws IOException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
        Path data = Paths.get(args.length > 2 ? args[2] : "stubs/swarm/data.json");
        SwarmServer server = start(data, httpPort, wsPort);
        System.out.println("Sportsbook stand-in: " + server.getHttpUrl() + " " + server.getSocketUrl()
                + " images " + server.getImagesUrl());
    }
}
