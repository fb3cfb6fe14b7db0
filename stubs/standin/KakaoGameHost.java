/*
 * Stand-in for the Kakao game platform (not rebuilt), below /kakaogame/ of the local server:
 * login, connect, token check and logout, friends, group chats and KakaoTalk messages. Nothing is
 * stored: the player id comes from the app key and the IdP account, the access token carries
 * the player and its account and is signed from them, friends and chats are derived from the
 * player id, and a friend's allow-message flag from its uuid.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class KakaoGameHost implements StandInServer.Host {

    static final String BASE = "http://127.0.0.1:" + StandInServer.PORT + "/kakaogame/";

    @Override
    public Object answer(StandInServer.Request request) throws Exception {
        String path = request.path;
        if (path.startsWith("thumb/")) {
            return png(sha(path).substring(0, 6));
        }
        if (path.equals("v1/auth/login")) {
            if (!validIdp(request)) {
                return error(401, "invalid idp token");
            }
            String playerId = playerId(request.get("appKey"), request.get("idpCode"), request.get("idpUserId"));
            return authorized(playerId, request.get("idpCode"), request.get("idpUserId"));
        }
        String[] player = player(request.get("access_token"));
        if (player == null) {
            return error(401, "invalid access token");
        }
        switch (path) {
            case "v1/auth/check":
                return authorized(player[0], player[1], player[2]);
            case "v1/auth/connect":
                return validIdp(request) ? authorized(player[0], request.get("idpCode"), request.get("idpUserId")) : error(401, "invalid idp token");
            case "v1/auth/logout":
                // Logout ends nothing here, so the signed token still passes afterwards, unlike on
                // the platform, where logout ends the session.
                return "{\"code\":200}";
            case "v1/friends/players":
                StringBuilder players = new StringBuilder();
                for (int i = 0; i < 3; i++) {
                    String userId = "kakaocapri-" + sha(player[0] + "/friend" + i).substring(0, 12);
                    String friendId = playerId(request.get("appKey"), "kakaocapri", userId);
                    players.append(i == 0 ? "" : ",").append("{\"playerId\":\"").append(friendId).append("\",\"idpProfile\":")
                            .append(profile(friendId, "kakaocapri", userId)).append('}');
                }
                return "{\"code\":200,\"players\":[" + players + "]}";
            case "v1/friends/invitable":
                StringBuilder friends = new StringBuilder();
                for (int i = offset(request); i < end(request, 5); i++) {
                    String userId = "kakaocapri-" + sha(player[0] + "/invitable" + i).substring(0, 12);
                    friends.append(friends.length() == 0 ? "" : ",").append(profile(sha(userId).substring(0, 16), "kakaocapri", userId));
                }
                return "{\"code\":200,\"friends\":[" + friends + "]}";
            case "v1/talk/groupchats":
                StringBuilder chats = new StringBuilder();
                for (int i = offset(request); i < end(request, 2); i++) {
                    String chatId = sha(player[0] + "/chat" + i).substring(0, 12);
                    chats.append(chats.length() == 0 ? "" : ",").append("{\"chatId\":\"").append(chatId).append("\",\"title\":\"Chat ")
                            .append(chatId.substring(0, 4)).append("\",\"thumbnailImageUrl\":\"").append(BASE).append("thumb/").append(chatId).append("\"}");
                }
                return "{\"code\":200,\"groupChats\":[" + chats + "]}";
            case "v1/talk/invite":
            case "v1/talk/game":
                return allowsMessages(request.get("receiver")) ? "{\"code\":200}" : error(7101, "the receiver refuses messages");
            case "v1/talk/groupchat":
                return "{\"code\":200}";
            case "v1/talk/allowmessage":
                return "{\"code\":200,\"allowedMessage\":" + Boolean.parseBoolean(request.get("allow")) + "}";
            default:
                return error(404, "no such API: " + path);
        }
    }

    /** playerId, idpCode and idpUserId of a valid access token, else null. */
    static String[] player(String accessToken) throws Exception {
        int dot = accessToken.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String payload = accessToken.substring(0, dot);
        if (!sha("token:" + payload).equals(accessToken.substring(dot + 1))) {
            return null;
        }
        return new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8).split("\\|");
    }

    static String sha(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static int offset(StandInServer.Request request) {
        return Integer.parseInt(request.get("offset"));
    }

    static int end(StandInServer.Request request, int total) {
        return Math.min(total, offset(request) + Integer.parseInt(request.get("limit")));
    }

    private static boolean validIdp(StandInServer.Request request) throws Exception {
        return sha(request.get("idpCode") + ":" + request.get("idpUserId")).equals(request.get("idpAccessToken"));
    }

    private static String playerId(String appKey, String idpCode, String idpUserId) throws Exception {
        return String.valueOf(Long.parseLong(sha(appKey + "|" + idpCode + "|" + idpUserId).substring(0, 12), 16));
    }

    private static boolean allowsMessages(String uuid) throws Exception {
        return Character.digit(sha(uuid).charAt(0), 16) % 4 != 0;
    }

    private static String authorized(String playerId, String idpCode, String idpUserId) throws Exception {
        String payload = Base64.getUrlEncoder().withoutPadding().encodeToString((playerId + "|" + idpCode + "|" + idpUserId).getBytes(StandardCharsets.UTF_8));
        return "{\"code\":200,\"accessToken\":\"" + payload + "." + sha("token:" + payload) + "\",\"player\":{\"playerId\":\"" + playerId
                + "\",\"idpProfile\":" + profile(playerId, idpCode, idpUserId) + "}}";
    }

    private static String profile(String playerId, String idpCode, String idpUserId) throws Exception {
        if (!idpCode.equals("kakaocapri")) {
            return "{\"idpCode\":\"" + idpCode + "\",\"idpUserId\":\"" + idpUserId + "\"}";
        }
        String uuid = "uuid-" + sha(idpUserId).substring(0, 16);
        return "{\"idpCode\":\"kakaocapri\",\"idpUserId\":\"" + idpUserId + "\",\"nickname\":\"Kakao " + idpUserId.substring(idpUserId.length() - 4)
                + "\",\"uuid\":\"" + uuid + "\",\"thumbnailImageUrl\":\"" + BASE + "thumb/" + playerId + "\",\"talkOs\":\""
                + (sha(idpUserId).charAt(1) < '4' ? "ios" : "android") + "\",\"allowedMessage\":" + allowsMessages(uuid)
                + ",\"remainingGroupMessageCount\":30,\"remainingInviteCount\":30}";
    }

    private static String error(int code, String message) {
        return "{\"code\":" + code + ",\"message\":\"" + message + "\"}";
    }

    /** A 16x16 PNG of one colour (6 hex digits). */
    private static byte[] png(String rgb) throws Exception {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < 16; y++) {
                deflate.write(0);
                for (int x = 0; x < 16; x++) {
                    deflate.write(new byte[]{(byte) Integer.parseInt(rgb.substring(0, 2), 16), (byte) Integer.parseInt(rgb.substring(2, 4), 16),
                            (byte) Integer.parseInt(rgb.substring(4, 6), 16)});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
