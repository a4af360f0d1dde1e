/*
 * Stand-in: the ad SDK's image server: the ad image and icon of a stand-in native ad, each a plain solid PNG of
 * the size in the URL (image blue, icon orange); and the app a download ad promotes (a few bytes named by its slot).
 */
package localstub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

final class AdRoutes {

    private AdRoutes() {
    }

    static void register(StubServer server) {
        server.route("/ad/image", call -> png(call, new Color(0x1E88E5)));
        server.route("/ad/icon", call -> png(call, new Color(0xFB8C00)));
        server.route("/ad/app", call -> {
            StubServer.Reply reply = new StubServer.Reply();
            reply.contentType = "application/vnd.android.package-archive";
            reply.body = ("app " + call.query.get("slot")).getBytes("UTF-8");
            return reply;
        });
    }

    private static StubServer.Reply png(StubServer.Call call, Color color) throws Exception {
        int w = Math.max(1, Integer.parseInt(call.query.getOrDefault("w", "64")));
        int h = Math.max(1, Integer.parseInt(call.query.getOrDefault("h", "64")));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        StubServer.Reply reply = new StubServer.Reply();
        reply.contentType = "image/png";
        reply.body = out.toByteArray();
        return reply;
    }
}
