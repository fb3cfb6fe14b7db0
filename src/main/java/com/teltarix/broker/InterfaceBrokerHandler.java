package com.teltarix.broker;

import android.app.Activity;

import com.google.gson.Gson;
import com.teltarix.KGResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes the game's calls, given as a URI such as Zinny://TeltaRixShop.startPayment and JSON
 * parameters, to the broker registered for that URI, and answers the result as JSON.
 */
public class InterfaceBrokerHandler {

    /** Handles the calls of one URI; blocking, so it runs off the UI thread. */
    public interface InterfaceBroker {
        /**
         * Called on the thread that runs request(); the result it returns is answered as its JSON
         * string.
         */
        KGResult<?> request(Activity activity, InterfaceRequest request);
    }

    /** A call of the game: its parameters parsed from JSON (numbers as Double, objects as maps). */
    public static class InterfaceRequest {
        private final Map<String, Object> parameters;

        InterfaceRequest(Map<String, Object> parameters) {
            this.parameters = parameters;
        }

        public Object getParameter(String name) {
            // A call without "parameters" leaves the map null, so every lookup then gives null.
            return parameters == null ? null : parameters.get(name);
        }
    }

    /**
     * A concurrent map, so brokers may be registered while calls are routed on other threads.
     */
    private static final Map<String, InterfaceBroker> BROKERS = new ConcurrentHashMap<String, InterfaceBroker>();

    private InterfaceBrokerHandler() {
    }

    public static void registerInterfaceBroker(String uri, InterfaceBroker broker) {
        // A later registration for the same URI replaces the earlier broker.
        BROKERS.put(uri, broker);
    }

    /**
     * Runs one call of the game, {"uri": ..., "parameters": {...}}, and returns the result as
     * JSON; an unknown URI gives 404.
     */
    @SuppressWarnings("unchecked")
    public static String request(Activity activity, String json) {
        Map<String, Object> call = new Gson().fromJson(json, Map.class);
        // The URI is matched exactly as given in the call.
        InterfaceBroker broker = BROKERS.get((String) call.get("uri"));
        if (broker == null) {
            return KGResult.getResult(404, "no broker for " + call.get("uri")).toJSONString();
        }
        return broker.request(activity, new InterfaceRequest((Map<String, Object>) call.get("parameters"))).toJSONString();
    }
}
