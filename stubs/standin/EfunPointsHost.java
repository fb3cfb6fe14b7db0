/*
 * Stand-in for the Efun points host (not rebuilt): member info with the points balance, the daily
 * reward (once a day per user) and the unread message count, plus each member's avatar image.
 * Balances and claims are kept in memory per user id; the login type and account name are those
 * the login host recorded for the user.
 */
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class EfunPointsHost implements StandInServer.Host {

    private static final int DAILY_POINTS = 100;
    private final Map<String, Integer> points = new ConcurrentHashMap<>();
    private final Map<String, String> claimedOn = new ConcurrentHashMap<>();

    @Override
    public Object answer(StandInServer.Request request) throws Exception {
        String uid = request.get("uid");
        boolean claimed = LocalDate.now().toString().equals(claimedOn.get(uid));
        switch (request.path) {
            case "member_getMemberInfo.shtml":
                String[] account = EfunLoginHost.ACCOUNTS.get(uid);
                if (account == null || request.get("sign").isEmpty()) {
                    return "{\"code\":\"1002\",\"message\":\"not logged in\"}";
                }
                return "{\"code\":\"1000\",\"loginType\":\"" + account[0] + "\",\"accountName\":\"" + account[1] + "\",\"goldValue\":\""
                        + points.getOrDefault(uid, 0) + "\",\"isSendGold\":" + (claimed ? 1 : 0) + ",\"gotGold\":"
                        + DAILY_POINTS + ",\"nextGotGold\":" + DAILY_POINTS + ",\"icon\":\"http://127.0.0.1:"
                        + StandInServer.PORT + "/points/member_icon.shtml?uid=" + uid + "\"}";
            case "member_memberReward.shtml":
                if (uid.isEmpty() || !"daily_login".equals(request.get("awardType"))) {
                    return "1002";
                }
                if (claimed) {
                    return "1001";
                }
                claimedOn.put(uid, LocalDate.now().toString());
                points.merge(uid, DAILY_POINTS, Integer::sum);
                return "1000";
            case "msg_countUnreadMessage.shtml":
                // Each member has the welcome message, which nothing here marks read.
                return uid.isEmpty() ? "{\"code\":\"1002\"}" : "{\"code\":\"1000\",\"result\":1}";
            case "member_icon.shtml": {
                BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                Color color = new Color(uid.hashCode() & 0xffffff);
                for (int y = 0; y < 48; y++) {
                    for (int x = 0; x < 48; x++) {
                        image.setRGB(x, y, color.getRGB());
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                return png.toByteArray();
            }
            default:
                throw new IllegalArgumentException("unknown points request " + request.path);
        }
    }
}
