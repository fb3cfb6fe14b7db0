/*
 * Stand-in for the Efun switch host (not rebuilt): answers switch_unify.shtml with one entry per
 * asked type name (keys in lower case), and serves the small pages those entries point at.
 */
package standin;

import org.json.JSONObject;

import java.util.Locale;

public final class EfunSwitchHost implements StandInServer.Host {

    @Override
    public Object answer(StandInServer.Request request) throws Exception {
        if (request.path.startsWith("page/")) {
            return "<html><body><h1>" + request.path.substring(5) + "</h1><p>" + request.get("gameCode")
                    + "</p></body></html>";
        }
        if (!request.path.equals("switch_unify.shtml")) {
            throw new IllegalArgumentException("unknown switch request " + request.path);
        }
        String gameCode = request.get("gameCode");
        JSONObject answer = new JSONObject();
        if (request.get("typeNames").isEmpty()) {
            return answer.put("code", "1001").put("message", "no type names");
        }
        answer.put("code", "1000");
        for (String name : request.get("typeNames").split(",")) {
            String type = name.trim().toLowerCase(Locale.US);
            String page = "http://127.0.0.1:" + StandInServer.PORT + "/switch/page/" + type + "?gameCode=" + gameCode;
            JSONObject entry = new JSONObject();
            switch (type) {
                case "crossappplatform":
                    entry.put("isSetup", true);
                    break;
                case "application":
                    entry.put("popup", new JSONObject().put("url", page + "&kind=popup"));
                    entry.put("phone", new JSONObject().put("url", page + "&kind=phone"));
                    break;
                case "cafe":
                case "social":
                case "service":
                case "invite":
                    entry.put("code", "1000").put("message", "").put("url", page).put("explainUrl", page)
                            .put("artificial", "false").put("audited", "false");
                    break;
                default:
                    entry.put("code", "1001").put("message", "not configured");
            }
            answer.put(type, entry);
        }
        return answer.toString();
    }
}
