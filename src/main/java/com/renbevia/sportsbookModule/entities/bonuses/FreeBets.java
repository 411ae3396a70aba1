package com.renbevia.sportsbookModule.entities.bonuses;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The free bets of the signed-in user from the last free_bets answer, read by the bonuses screen.
 * The screens that show them listen for changes.
 */
public class FreeBets {

    /** Told on the main thread whenever the list is replaced. */
    public interface Listener {
        void onFreeBetsChanged();
    }

    private static FreeBets instance;

    private final List<Listener> listeners = new ArrayList<>();
    private List<FreeBet> freeBets;

    private FreeBets() {
    }

    public static FreeBets getInstance() {
        if (instance == null) {
            instance = new FreeBets();
        }
        return instance;
    }

    /** Null until the first answer arrives (and after setFreeBets(null), e.g. on sign-out). */
    public List<FreeBet> getFreeBets() {
        return freeBets;
    }

    public void setFreeBets(List<FreeBet> freeBets) {
        this.freeBets = freeBets;
        notifyListeners();
    }

    /** Reads the "data" of the free_bets answer: {"free_bets": [ {...}, ... ]}. */
    public void setFromResponse(String data) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        JsonNode list = mapper.readTree(data).get("free_bets");
        List<FreeBet> parsed = list == null || list.isNull() ? new ArrayList<FreeBet>()
                : mapper.<List<FreeBet>>readValue(list.toString(), new TypeReference<List<FreeBet>>() {
                });
        setFreeBets(parsed);
    }

    /** The stored free bets in the given state, in the server's order. */
    public List<FreeBet> getFreeBetsByState(int state) {
        List<FreeBet> result = new ArrayList<>();
        if (freeBets != null) {
            for (FreeBet freeBet : freeBets) {
                if (freeBet.getState() == state) {
                    result.add(freeBet);
                }
            }
        }
        return result;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onFreeBetsChanged();
        }
    }
}
