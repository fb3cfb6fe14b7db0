/*
 * Stand-in for the adPOPcorn and Pluslock servers (the offerwall host and the ad, image and
 * video URLs). Answers are computed from the request.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import javax.imageio.ImageIO;

public class AdpopcornHost implements StandInServer.Host {
    @Override
    public Object answer(StandInServer.Request request) throws Exception {
        // img/<w>x<h>/<rrggbb>.png: a solid PNG of that size and colour.
        if (request.path.startsWith("img/")) {
            String[] parts = request.path.split("/");
            String[] size = parts[1].split("x");
            BufferedImage image = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
            int rgb = Integer.parseInt(parts[2].replace(".png", ""), 16);
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        }
        // video/<n>: n bytes drawn from the digest of the path.
        if (request.path.startsWith("video/")) {
            byte[] seed = MessageDigest.getInstance("MD5").digest(request.path.getBytes("UTF-8"));
            // The body repeats the 16-byte MD5 of the path; for example, video/40 gives it twice
            // plus 8 bytes, so it is not media data as a real video URL returns.
            byte[] video = new byte[Integer.parseInt(request.path.substring(6))];
            for (int i = 0; i < video.length; i++) {
                video[i] = seed[i % seed.length];
            }
            return video;
        }
        JSONObject reply = new JSONObject().put("Result", true).put("Method", request.method).put("Path", request.path);
        if (request.path.endsWith("/offerwall")) {
            JSONObject body = new JSONObject(request.body);
            // Asked from "wait<ms>": answered that many milliseconds late.
            if (body.getString("ExtraFrom").startsWith("wait")) {
                Thread.sleep(Long.parseLong(body.getString("ExtraFrom").substring(4)));
            }
            int page = body.getInt("PageIndex");
            JSONArray campaigns = new JSONArray();
            // Every page holds three campaigns keyed package-page-index, rather than a real
            // offerwall's listings.
            for (int i = 0; i < 3; i++) {
                campaigns.put(new JSONObject().put("Key", body.getString("PackageName") + "-" + page + "-" + i));
            }
            return reply.put("PageIndex", page).put("ADID", body.getString("ADID")).put("Campaigns", campaigns).toString();
        }
        if ("GET".equals(request.method)) {
            return reply.put("Query", new JSONObject(request.params)).toString();
        }
        return reply.put("Echo", request.body.startsWith("{") ? new JSONObject(request.body) : request.body).toString();
    }
}
