package com.teltarix;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in player; null while nobody is logged in.
 */
public class KGLocalPlayer extends KGPlayer {

    /**
     * Volatile, because the player is set on task threads and read on the UI thread.
     */
    private static volatile KGLocalPlayer currentPlayer;

    private final String json;

    private KGLocalPlayer(JSONObject json) throws JSONException {
        super(json);
        // The JSON text is fixed at creation. Later changes to the JSONObject do not reach
        // toJSONString.
        this.json = json.toString();
    }

    public static KGLocalPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    /** Sets the player of the platform's answer, or clears it with null. */
    public static void setCurrentPlayer(JSONObject player) throws JSONException {
        // If parsing throws, the assignment never happens and the previous player stays current.
        currentPlayer = player == null ? null : new KGLocalPlayer(player);
    }

    public String toJSONString() {
        return json;
    }

    @Override
    public String toString() {
        return "KGLocalPlayer" + json;
    }
}
