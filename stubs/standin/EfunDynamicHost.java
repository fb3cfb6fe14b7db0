/*
 * Stand-in for the Efun dynamic-domain host (not rebuilt): answers GET /dynamic/<gameCode>.json with
 * the base URLs of the game's pay, login, social (FB) and log hosts, all on this local server.
 */
package standin;

import org.json.JSONObject;

public final class EfunDynamicHost implements StandInServer.Host {

    @Override
    public Object answer(StandInServer.Request request) throws Exception {
        if (!request.path.endsWith(".json")) {
            throw new IllegalArgumentException("no settings at " + request.path);
        }
        String gameCode = request.path.substring(0, request.path.length() - ".json".length());
        String base = "http://127.0.0.1:" + StandInServer.PORT + "/";
        JSONObject settings = new JSONObject();
        settings.put("gameCode", gameCode);
        for (String[] host : new String[][]{{"Pay", "pay"}, {"Login", "login"}, {"Fb", "fb"}, {"Log", "log"}}) {
            settings.put("efun" + host[0] + "PreferredUrl", base + host[1] + "/");
            settings.put("efun" + host[0] + "SpareUrl", base + host[1] + "/");
        }
        return settings.toString();
    }
}
