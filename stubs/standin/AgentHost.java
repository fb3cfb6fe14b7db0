/*
 * Stand-in for the crash report server (testin) and the push server (tpush). Answers are computed
 * from the request.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgentHost implements StandInServer.Host {
    @Override
    public Object answer(StandInServer.Request request) throws Exception {
        if (request.path.equals("report")) {
            // Push reports: types 1 and 2 are known; every id sent is accepted.
            JSONObject body = new JSONObject(request.body);
            int type = body.getInt("type");
            boolean known = type == 1 || type == 2;
            return new JSONObject().put("ret", known ? 0 : 1).put("accepted", known ? body.getJSONArray("msgIds") : new JSONArray()).toString();
        }
        if ("sdkcatch".equals(request.get("action"))) {
            return new JSONObject().put("en", new JSONObject(request.body).optString("et").isEmpty() ? 1 : 0).toString();
        }
        // submore: each entry needs a known type and a stack (or et) in its data.
        JSONArray entries = new JSONArray(request.body);
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            JSONObject data = entry.getJSONObject("data");
            boolean typed = entry.getString("type").equals("submit") || entry.getString("type").equals("exception");
            if (!typed || (data.optString("stack").isEmpty() && data.optString("et").isEmpty())) {
                return new JSONObject().put("en", 2).put("em", "entry " + i + " has no type or stack").toString();
            }
        }
        return new JSONObject().put("en", 0).put("count", entries.length()).toString();
    }
}
