/*
 * Stand-in for the Efun login host (not rebuilt): third-party login or registration, and the
 * account withdrawal and its cancel. The user id is derived from the platform and the platform id,
 * the sign from user id, game code and the request's timestamp; withdrawn users and each user's
 * login type and platform id (read by the points host) are kept in memory.
 */
package standin;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

public final class EfunLoginHost implements StandInServer.Host {

    private final Set<String> withdrawn = ConcurrentHashMap.newKeySet();
    /** Per user id: the login type (thirdPlate) and the platform id of the last login. */
    static final Map<String, String[]> ACCOUNTS = new ConcurrentHashMap<>();

    @Override
    public Object answer(StandInServer.Request request) throws Exception {
        JSONObject answer = new JSONObject();
        switch (request.path) {
            case "third_platLoginOrReg.shtml": {
                String platformId = request.get("thirdPlateId");
                if (platformId.isEmpty()) {
                    return answer.put("code", "1001").put("message", "thirdPlateId is empty");
                }
                CRC32 crc = new CRC32();
                crc.update((request.get("thirdPlate") + ":" + platformId).getBytes(StandardCharsets.UTF_8));
                String userId = String.valueOf(crc.getValue() + 1);
                String timestamp = request.get("timestamp");
                ACCOUNTS.put(userId, new String[]{request.get("thirdPlate"), platformId});
                return answer.put("code", "1000").put("message", "login success").put("userId", userId)
                        .put("timestamp", timestamp).put("sign", md5(userId + request.get("gameCode") + timestamp))
                        .put("unregister", withdrawn.contains(userId) ? "1" : "0");
            }
            case "third_kakaoApplayRemove.shtml":
                withdrawn.add(request.get("userId"));
                return answer.put("code", "1000").put("message", "withdrawal pending").put("userId", request.get("userId"));
            case "third_kakaoCancelRemove.shtml":
                answer.put("userId", request.get("userId"));
                return withdrawn.remove(request.get("userId"))
                        ? answer.put("code", "1000").put("message", "withdrawal cancelled")
                        : answer.put("code", "1002").put("message", "no withdrawal pending");
            default:
                throw new IllegalArgumentException("unknown login request " + request.path);
        }
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
