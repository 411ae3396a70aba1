/*
 * A plain stand-in for the sportsbook's backend (betting, account and sign-in server), written for
 * this project's tests and tries. It is not the real server: state lives in memory, seeded from
 * stubs/swarm/data.json, and every answer is computed from that state and the request.
 */
package com.renbevia.swarmstub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The server's state and its commands. Every public method is synchronized; callers get copies.
 */
public class SwarmState {

    static final ObjectMapper JSON = new ObjectMapper();

    /** Names of casino operations by code, in the order of arrays.xml history_transactions_menu_index_*. */
    static final String[] OPERATIONS = {"Bet", "Win", "Refund", "Deposit", "Withdrawal", "Bonus",
            "Transfer to casino", "Transfer from casino", "Correction"};
    static final int OP_TRANSFER_TO_CASINO = 6;
    static final int OP_TRANSFER_FROM_CASINO = 7;

    static final int OUTCOME_UNSETTLED = 0, OUTCOME_LOST = 1, OUTCOME_RETURNED = 2, OUTCOME_WON = 3;
    static final double MAX_BET_LIMIT = 500;

    private static final Pattern RELATIVE_TIME = Pattern.compile("now((?:[+-]\\d+[smhd]?)*)");
    private static final Pattern TIME_TERM = Pattern.compile("([+-])(\\d+)([smhd]?)");

    private static final Comparator<ObjectNode> NEWEST_FIRST = new Comparator<ObjectNode>() {
        @Override
        public int compare(ObjectNode a, ObjectNode b) {
            return Long.compare(b.path("date_time").asLong(), a.path("date_time").asLong());
        }
    };

    private final ObjectNode partnerConfig;
    private final List<ObjectNode> games = new ArrayList<>();
    private final List<ObjectNode> users = new ArrayList<>();
    private final List<ObjectNode> bets = new ArrayList<>();
    private final List<ObjectNode> freeBets = new ArrayList<>();
    private final List<ObjectNode> casinoTransactions = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId;

    /** A refusal answered as code 0 with a negative result. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String text) {
            super(text);
            this.code = code;
        }
    }

    /** A sign-in failure answered as code 12 with a status. */
    static class AuthFailure extends RuntimeException {
        final int status;

        AuthFailure(int status, String text) {
            super(text);
            this.status = status;
        }
    }

    public SwarmState(Path dataFile) throws IOException {
        JsonNode root = JSON.readTree(dataFile.toFile());
        resolveTimes(root, now());
        partnerConfig = (ObjectNode) root.get("partner_config");
        addAll(root.get("games"), games);
        addAll(root.get("users"), users);
        addAll(root.get("bets"), bets);
        addAll(root.get("free_bets"), freeBets);
        addAll(root.get("casino_transactions"), casinoTransactions);
        long max = 0;
        List<ObjectNode> all = new ArrayList<>(users);
        all.addAll(bets);
        all.addAll(freeBets);
        all.addAll(casinoTransactions);
        for (ObjectNode node : all) {
            max = Math.max(max, node.path("id").asLong(0));
        }
        nextId = max + 1;
    }

    private static void addAll(JsonNode array, List<ObjectNode> into) {
        if (array != null) {
            for (JsonNode node : array) {
                into.add((ObjectNode) node);
            }
        }
    }

    /** Replaces texts like "now", "now-2d" or "now-4d+1h" anywhere in the tree with unix seconds. */
    private static void resolveTimes(JsonNode node, long now) {
        if (node.isObject()) {
            Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
            List<String> names = new ArrayList<>();
            while (fields.hasNext()) {
                names.add(fields.next().getKey());
            }
            for (String name : names) {
                JsonNode value = node.get(name);
                Long time = value.isTextual() ? relativeTime(value.asText(), now) : null;
                if (time != null) {
                    ((ObjectNode) node).put(name, time);
                } else {
                    resolveTimes(value, now);
                }
            }
        } else if (node.isArray()) {
            for (JsonNode item : node) {
                resolveTimes(item, now);
            }
        }
    }

    private static Long relativeTime(String text, long now) {
        Matcher m = RELATIVE_TIME.matcher(text);
        if (!m.matches()) {
            return null;
        }
        long time = now;
        Matcher term = TIME_TERM.matcher(m.group(1));
        while (term.find()) {
            long n = Long.parseLong(term.group(2));
            String unit = term.group(3);
            long seconds = "d".equals(unit) ? n * 86400 : "h".equals(unit) ? n * 3600 : "m".equals(unit) ? n * 60 : n;
            time += "-".equals(term.group(1)) ? -seconds : seconds;
        }
        return time;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static double money(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String moneyText(double value) {
        return String.format(Locale.US, "%.2f", money(value));
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    // ---- lookups ----

    ObjectNode game(String gameId) {
        for (ObjectNode game : games) {
            if (game.path("id").asText().equals(gameId)) {
                return game;
            }
        }
        return null;
    }

    /** {game, market, event} for an event id, or null. */
    private ObjectNode[] findEvent(String eventId) {
        for (ObjectNode game : games) {
            for (JsonNode market : markets(game)) {
                for (JsonNode event : market.path("events")) {
                    if (event.path("id").asText().equals(eventId)) {
                        return new ObjectNode[]{game, (ObjectNode) market, (ObjectNode) event};
                    }
                }
            }
        }
        return null;
    }

    /**
     * The game's markets; a race card adds one more, named after the race, whose events are its
     * runners: id "raceId-cloth number", named after the horse, with no price (starting price).
     */
    private static List<JsonNode> markets(ObjectNode game) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode market : game.path("markets")) {
            list.add(market);
        }
        String card = game.path("race_card").asText("");
        if (!card.isEmpty()) {
            try {
                Element race = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new StringReader(card))).getElementsByTagName("Race").item(0);
                ObjectNode market = JSON.createObjectNode();
                market.put("name", race.getElementsByTagName("Title").item(0).getTextContent());
                ArrayNode runners = market.putArray("events");
                NodeList horses = race.getElementsByTagName("Horse");
                for (int i = 0; i < horses.getLength(); i++) {
                    Element horse = (Element) horses.item(i);
                    Element cloth = (Element) horse.getElementsByTagName("Cloth").item(0);
                    runners.addObject().put("id", race.getAttribute("id") + "-" + cloth.getAttribute("number"))
                            .put("name", horse.getAttribute("name"));
                }
                list.add(market);
            } catch (Exception e) {
                throw new IllegalStateException("Bad race card of game " + game.path("id").asText(), e);
            }
        }
        return list;
    }

    private ObjectNode user(String username) {
        for (ObjectNode user : users) {
            if (user.path("username").asText().equals(username)) {
                return user;
            }
        }
        return null;
    }

    private ObjectNode userByLogin(String login) {
        for (ObjectNode user : users) {
            if (user.path("username").asText().equals(login)
                    || user.path("email").asText().equalsIgnoreCase(login)) {
                return user;
            }
        }
        return null;
    }

    private ObjectNode bet(String betId) {
        for (ObjectNode bet : bets) {
            if (bet.path("id").asText().equals(betId)) {
                return bet;
            }
        }
        return null;
    }

    private ObjectNode sessionUser(String token) {
        String username = token == null ? null : sessions.get(token);
        ObjectNode user = username == null ? null : user(username);
        if (user == null) {
            throw new AuthFailure(1001, "Not signed in");
        }
        return user;
    }

    /** A copy without the owner's username, as the client sees it. */
    private static ObjectNode owned(ObjectNode node) {
        ObjectNode copy = node.deepCopy();
        copy.remove("username");
        return copy;
    }

    // ---- commands ----

    /** Runs one client command and returns its data object; throws Refusal or AuthFailure. */
    public synchronized ObjectNode command(String command, JsonNode params, String session) {
        if (params == null || !params.isObject()) {
            params = JSON.createObjectNode();
        }
        switch (command == null ? "" : command) {
            case "get_partner_config":
                return partnerConfig.deepCopy();
            case "get_games":
                return getGames();
            case "get_game":
                return getGame(params.path("game_id").asText());
            case "login":
                return login(params.path("username").asText(""), params.path("password").asText(""));
            case "get_user":
                ObjectNode answer = JSON.createObjectNode();
                answer.set("data", profileData(sessionUser(session)));
                return answer;
            case "logout":
                sessionUser(session);
                sessions.remove(session);
                return result();
            case "register_user":
                return register(params.path("user_info"));
            case "do_bet":
                return doBet(sessionUser(session), params);
            case "get_max_bet":
                return maxBet(sessionUser(session), params.path("event_id").asText());
            case "bet_history":
                return betHistory(sessionUser(session), params);
            case "bet_history_totals":
                return betTotals(sessionUser(session), params);
            case "casino_transactions":
                return casinoHistory(sessionUser(session), params);
            case "transfer":
                return transfer(sessionUser(session), params);
            case "free_bets":
                return freeBets(sessionUser(session));
            case "ticket_status":
                return ticketStatus(params.path("ticket").asText());
            case "over_18":
                sessionUser(session).put("over_18", true);
                return result();
            default:
                throw new Refusal(1, "Unknown command " + command);
        }
    }

    private static ObjectNode result() {
        return JSON.createObjectNode().put("result", 0);
    }

    private ObjectNode gameJson(ObjectNode game) {
        return game.deepCopy();
    }

    private ObjectNode getGames() {
        ObjectNode data = JSON.createObjectNode();
        ArrayNode list = data.putArray("games");
        for (ObjectNode game : games) {
            list.add(gameJson(game));
        }
        return data;
    }

    private ObjectNode getGame(String gameId) {
        ObjectNode game = game(gameId);
        if (game == null) {
            throw new Refusal(1009, "Game " + gameId + " not found");
        }
        ObjectNode data = JSON.createObjectNode();
        data.set("game", gameJson(game));
        return data;
    }

    private ObjectNode login(String login, String password) {
        ObjectNode user = login.isEmpty() || password.isEmpty() ? null : userByLogin(login);
        if (user == null || !user.path("password").asText().equals(password)) {
            throw new AuthFailure(1002, "Wrong login or password");
        }
        return signIn(user);
    }

    private ObjectNode signIn(ObjectNode user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        sessions.put(token.toString(), user.path("username").asText());
        ObjectNode data = result();
        data.put("auth_token", token.toString());
        data.set("data", profileData(user));
        return data;
    }

    private ObjectNode profileData(ObjectNode user) {
        ObjectNode profile = user.deepCopy();
        profile.remove("password");
        profile.put("user_id", user.path("id").asText());
        boolean hasFreeBets = false;
        for (ObjectNode freeBet : freeBets) {
            hasFreeBets |= freeBet.path("username").equals(user.path("username"))
                    && freeBet.path("state").asInt() == 0;
        }
        profile.put("has_free_bets", hasFreeBets);
        ObjectNode data = JSON.createObjectNode();
        data.putArray("profile").add(profile);
        return data;
    }

    private ObjectNode register(JsonNode info) {
        String username = info.path("username").asText("").trim();
        String email = info.path("email").asText("").trim();
        String password = info.path("password").asText("");
        if (username.isEmpty() || email.isEmpty() || password.isEmpty()) {
            throw new Refusal(1010, "Username, email and password are required");
        }
        if (userByLogin(email) != null) {
            throw new Refusal(1118, "Email is already registered");
        }
        if (user(username) != null) {
            throw new Refusal(1119, "Username is already taken");
        }
        ObjectNode user = JSON.createObjectNode();
        String id = newId();
        user.put("id", id);
        user.put("unique_id", id);
        Iterator<Map.Entry<String, JsonNode>> fields = info.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            if (field.getValue().isValueNode()) {
                user.set(field.getKey(), field.getValue());
            }
        }
        user.put("username", username);
        user.put("email", email);
        user.put("name", info.path("first_name").asText(username));
        if (info.has("gender")) {
            user.put("sex", info.path("gender").asText());
        }
        user.put("currency_name", info.path("currency_name").asText("EUR"));
        user.put("balance", 0.0);
        user.put("casino_balance", 0.0);
        user.put("unread_count", 0);
        user.put("is_verified", false);
        user.put("over_18", false);
        users.add(user);
        return signIn(user);
    }

    private ObjectNode doBet(ObjectNode user, JsonNode params) {
        JsonNode selection = params.path("bets").path(0);
        String eventId = selection.path("event_id").asText();
        ObjectNode[] found = findEvent(eventId);
        if (found == null || found[0].path("is_blocked").asBoolean()
                || found[2].path("deleted").asBoolean()) {
            throw new Refusal(1009, "Event " + eventId + " is blocked or unknown");
        }
        ObjectNode game = found[0], market = found[1], event = found[2];
        double amount = params.path("amount").asDouble(0);
        ObjectNode freeBet = null;
        if (params.hasNonNull("bonus_id")) {
            String bonusId = params.path("bonus_id").asText();
            for (ObjectNode candidate : freeBets) {
                if (candidate.path("id").asText().equals(bonusId)
                        && candidate.path("username").equals(user.path("username"))
                        && candidate.path("state").asInt() == 0) {
                    freeBet = candidate;
                }
            }
            if (freeBet == null) {
                throw new Refusal(1120, "Free bet not available");
            }
            amount = freeBet.path("amount").asDouble();
        }
        if (!(amount > 0)) {
            throw new Refusal(1010, "Invalid amount");
        }
        double balance = user.path("balance").asDouble();
        if (freeBet == null && balance < amount) {
            throw new Refusal(1005, "Insufficient balance");
        }
        // A runner has no price: it is bet at starting price and settled later by the operator.
        boolean startingPrice = !event.has("price");
        double price = params.path("is_offer").asBoolean() && selection.has("price")
                ? selection.path("price").asDouble() : event.path("price").asDouble();

        ObjectNode bet = JSON.createObjectNode();
        String betId = newId();
        bet.put("id", betId);
        bet.put("username", user.path("username").asText());
        bet.put("date_time", now());
        bet.put("k", startingPrice ? "SP" : String.format(Locale.US, "%.2f", price));
        bet.put("amount", moneyText(amount));
        bet.put("possible_win", moneyText(startingPrice ? 0 : amount * price));
        bet.put("outcome", OUTCOME_UNSETTLED);
        bet.put("type", params.path("type").asInt(1));
        bet.put("currency", user.path("currency_name").asText());
        bet.put("super_bet", params.path("is_super_bet").asBoolean() ? "1" : "0");
        if (freeBet != null) {
            bet.put("bonus_bet_amount", moneyText(amount));
            bet.put("bonus_id", freeBet.path("id").asText());
            freeBet.put("state", 1);
            freeBet.put("bet_id", betId);
        } else {
            user.put("balance", money(balance - amount));
        }
        ObjectNode betEvent = bet.putArray("events").addObject();
        betEvent.put("selection_id", eventId);
        betEvent.put("game_id", game.path("id").asText());
        betEvent.put("team1", game.path("team1_name").asText());
        betEvent.put("team2", game.path("team2_name").asText());
        betEvent.put("sport_name", game.path("sport").path("name").asText());
        betEvent.put("competition_name", game.path("competition").path("name").asText());
        betEvent.put("market_name", market.path("name").asText());
        betEvent.put("event_name", event.path("name").asText());
        betEvent.put("coeff", bet.path("k").asText());
        betEvent.put("outcome", OUTCOME_UNSETTLED);
        betEvent.put("game_start_date", game.path("start_ts").asLong());
        betEvent.put("is_live", game.path("type").asInt() == 1);
        bets.add(bet);

        ObjectNode data = result();
        data.put("bet_id", betId);
        data.put("event_id", eventId);
        data.put("balance", user.path("balance").asDouble());
        return data;
    }

    private ObjectNode maxBet(ObjectNode user, String eventId) {
        if (findEvent(eventId) == null) {
            throw new Refusal(1009, "Event " + eventId + " is blocked or unknown");
        }
        ObjectNode data = result();
        data.put("event_id", eventId);
        data.put("max_bet", money(Math.min(user.path("balance").asDouble(), MAX_BET_LIMIT)));
        return data;
    }

    /** The user's bets with date_time in [from_date, to_date], newest first. */
    private List<ObjectNode> betsInRange(ObjectNode user, JsonNode params) {
        long from = params.path("from_date").asLong(0);
        long to = params.path("to_date").asLong(Long.MAX_VALUE);
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode bet : bets) {
            long time = bet.path("date_time").asLong();
            if (bet.path("username").equals(user.path("username")) && time >= from && time <= to) {
                found.add(bet);
            }
        }
        Collections.sort(found, NEWEST_FIRST);
        return found;
    }

    private ObjectNode betHistory(ObjectNode user, JsonNode params) {
        ObjectNode data = JSON.createObjectNode();
        ArrayNode list = data.putArray("bets");
        for (ObjectNode bet : betsInRange(user, params)) {
            if (params.has("outcome") && bet.path("outcome").asInt() != params.path("outcome").asInt()) {
                continue;
            }
            if (params.has("bet_type") && bet.path("type").asInt() != params.path("bet_type").asInt()) {
                continue;
            }
            list.add(owned(bet));
        }
        return data;
    }

    private ObjectNode betTotals(ObjectNode user, JsonNode params) {
        double stakes = 0, settledStakes = 0, winnings = 0;
        for (ObjectNode bet : betsInRange(user, params)) {
            double amount = bet.path("amount").asDouble();
            stakes += amount;
            if (bet.path("outcome").asInt() != OUTCOME_UNSETTLED) {
                settledStakes += amount;
                winnings += bet.path("payout").asDouble(0);
            }
        }
        ObjectNode data = JSON.createObjectNode();
        data.put("amount_total", money(stakes));
        data.put("winning_amount_total", money(winnings));
        data.put("profit_total", money(winnings - settledStakes));
        return data;
    }

    private ObjectNode casinoHistory(ObjectNode user, JsonNode params) {
        long from = params.path("from_date").asLong(0);
        long to = params.path("to_date").asLong(Long.MAX_VALUE);
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode transaction : casinoTransactions) {
            long time = transaction.path("date_time").asLong();
            if (transaction.path("username").equals(user.path("username")) && time >= from && time <= to) {
                ObjectNode copy = owned(transaction);
                int operation = copy.path("operation").asInt();
                copy.put("operation_name", operation >= 0 && operation < OPERATIONS.length
                        ? OPERATIONS[operation] : String.valueOf(operation));
                found.add(copy);
            }
        }
        Collections.sort(found, NEWEST_FIRST);
        ObjectNode data = JSON.createObjectNode();
        data.putArray("history").addAll(found);
        return data;
    }

    private ObjectNode transfer(ObjectNode user, JsonNode params) {
        double amount = params.path("amount").asDouble(0);
        String from = params.path("from").asText();
        String to = params.path("to").asText();
        boolean toCasino = "Sport".equals(from) && "Casino".equals(to);
        if (!toCasino && !("Casino".equals(from) && "Sport".equals(to))) {
            throw new Refusal(1010, "Unknown transfer direction " + from + " to " + to);
        }
        if (amount < 1) {
            throw new Refusal(1010, "Invalid amount");
        }
        double balance = user.path("balance").asDouble();
        double casino = user.path("casino_balance").asDouble();
        if (amount > (toCasino ? balance : casino)) {
            throw new Refusal(1005, "Insufficient balance");
        }
        balance = money(toCasino ? balance - amount : balance + amount);
        casino = money(toCasino ? casino + amount : casino - amount);
        user.put("balance", balance);
        user.put("casino_balance", casino);

        ObjectNode transaction = JSON.createObjectNode();
        transaction.put("id", newId());
        transaction.put("username", user.path("username").asText());
        transaction.put("date_time", now());
        transaction.put("operation", toCasino ? OP_TRANSFER_TO_CASINO : OP_TRANSFER_FROM_CASINO);
        transaction.put("game", "");
        transaction.put("amount", money(amount));
        transaction.put("balance", casino);
        casinoTransactions.add(transaction);

        ObjectNode data = result();
        data.put("status", "ok");
        data.put("balance", balance);
        data.put("casino_balance", casino);
        return data;
    }

    private ObjectNode freeBets(ObjectNode user) {
        ObjectNode data = JSON.createObjectNode();
        data.putArray("free_bets").addAll(ownedBy(freeBets, user.path("username").asText()));
        return data;
    }

    private ObjectNode ticketStatus(String ticket) {
        ObjectNode bet = bet(ticket.trim());
        if (bet == null) {
            throw new Refusal(2400, "Ticket " + ticket + " not found");
        }
        ObjectNode data = result();
        data.set("bet", owned(bet));
        return data;
    }

    // ---- operator ----

    /** Sets an event's price; returns the game id. */
    public synchronized String changePrice(String gameId, String eventId, double price) {
        ObjectNode[] found = findEvent(eventId);
        if (found == null || !found[0].path("id").asText().equals(gameId)) {
            throw new Refusal(1009, "Event " + eventId + " not in game " + gameId);
        }
        if (!(price > 1)) {
            throw new Refusal(1010, "Invalid price " + price);
        }
        found[2].put("price", price);
        return gameId;
    }

    /** The sport alias of a live game, for a live event push. */
    public synchronized String liveSport(String gameId, int side) {
        ObjectNode game = game(gameId);
        if (game == null || game.path("type").asInt() != 1) {
            throw new Refusal(1009, "No live game " + gameId);
        }
        if (side != 1 && side != 2) {
            throw new Refusal(1010, "Side must be 1 or 2");
        }
        return game.path("sport").path("alias").asText();
    }

    /** Settles an unsettled bet: won pays possible_win, returned pays the stake, lost pays nothing. */
    public synchronized void settleBet(String betId, int outcome) {
        ObjectNode bet = bet(betId);
        if (bet == null) {
            throw new Refusal(2400, "Ticket " + betId + " not found");
        }
        if (outcome != OUTCOME_LOST && outcome != OUTCOME_RETURNED && outcome != OUTCOME_WON) {
            throw new Refusal(1010, "Outcome must be 1, 2 or 3");
        }
        if (bet.path("outcome").asInt() != OUTCOME_UNSETTLED) {
            throw new Refusal(1, "Bet " + betId + " is already settled");
        }
        double payout = outcome == OUTCOME_WON ? bet.path("possible_win").asDouble()
                : outcome == OUTCOME_RETURNED ? bet.path("amount").asDouble() : 0;
        ObjectNode user = user(bet.path("username").asText());
        user.put("balance", money(user.path("balance").asDouble() + payout));
        bet.put("outcome", outcome);
        bet.put("payout", moneyText(payout));
        for (JsonNode event : bet.path("events")) {
            ((ObjectNode) event).put("outcome", outcome);
        }
    }

    // ---- read-only views for test checks ----

    public synchronized double getBalance(String username) {
        return requireUser(username).path("balance").asDouble();
    }

    public synchronized double getCasinoBalance(String username) {
        return requireUser(username).path("casino_balance").asDouble();
    }

    public synchronized boolean isOver18(String username) {
        return requireUser(username).path("over_18").asBoolean();
    }

    public synchronized List<ObjectNode> getBets(String username) {
        return ownedBy(bets, username);
    }

    public synchronized List<ObjectNode> getFreeBets(String username) {
        return ownedBy(freeBets, username);
    }

    public synchronized List<ObjectNode> getCasinoTransactions(String username) {
        return ownedBy(casinoTransactions, username);
    }

    private static List<ObjectNode> ownedBy(List<ObjectNode> nodes, String username) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode node : nodes) {
            if (node.path("username").asText().equals(username)) {
                list.add(owned(node));
            }
        }
        return list;
    }

    public synchronized boolean hasSession(String token) {
        return token != null && sessions.containsKey(token);
    }

    /** The user's profile (without password) for an email, or null. */
    public synchronized ObjectNode findUserByEmail(String email) {
        for (ObjectNode user : users) {
            if (user.path("email").asText().equalsIgnoreCase(email)) {
                ObjectNode copy = user.deepCopy();
                copy.remove("password");
                return copy;
            }
        }
        return null;
    }

    private ObjectNode requireUser(String username) {
        ObjectNode user = user(username);
        if (user == null) {
            throw new IllegalArgumentException("No user " + username);
        }
        return user;
    }
}
