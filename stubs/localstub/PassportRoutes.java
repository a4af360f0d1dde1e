/*
 * Stand-in: the passport server's paths the LuckyCat login calls. /passport/auth/login/ signs in with a WeChat
 * code that the WeChat stand-in made (one user per WeChat app id, made at its first login); a code that is
 * unknown or used is refused. /passport/mobile/send_code/ texts a 4-digit code to a phone (kept here as the
 * phone's last SMS); asking again while a code is pending wants a captcha. /passport/mobile/sms_login/ signs in
 * with phone and code; after a wrong code the phone's next try wants a captcha. A captcha is a PNG of 4 letters,
 * sent base64 with error 1105. Replies have the passport shape {"message": "success"|"error", "data": {...}}.
 */
package localstub;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

public final class PassportRoutes {
    private static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private static final Map<String, String> sms = new ConcurrentHashMap<>();
    private static final Map<String, String> captchas = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    private PassportRoutes() {
    }

    static void register(StubServer server) {
        server.route("/passport/auth/login/", PassportRoutes::platformLogin);
        server.route("/passport/mobile/send_code/", PassportRoutes::sendCode);
        server.route("/passport/mobile/sms_login/", PassportRoutes::smsLogin);
    }

    /** The last code texted to a phone, as the phone's owner reads it. */
    public static String lastSms(String mobile) {
        return sms.get(mobile);
    }

    /** The letters of the captcha a phone was last shown, as its user reads them off the image. */
    public static String captchaText(String mobile) {
        return captchas.get(mobile);
    }

    private static StubServer.Reply platformLogin(StubServer.Call call) throws Exception {
        String appId = WechatAuth.redeem(call.param("code"));
        if (!"weixin".equals(call.param("platform")) || appId == null) {
            return error(1011, "授权失败", null);
        }
        return success(user("weixin:" + appId));
    }

    private static StubServer.Reply sendCode(StubServer.Call call) throws Exception {
        String mobile = call.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return error(1, "手机号错误", null);
        }
        if (sms.containsKey(mobile) && !captchaSolved(mobile, call.param("captcha"))) {
            return error(1105, "请输入图片验证码", mobile);
        }
        sms.put(mobile, String.format("%04d", random.nextInt(10000)));
        return success(new JSONObject().put("mobile", mobile));
    }

    private static StubServer.Reply smsLogin(StubServer.Call call) throws Exception {
        String mobile = call.param("mobile");
        if (captchas.containsKey(mobile) && !captchaSolved(mobile, call.param("captcha"))) {
            return error(1105, "请输入图片验证码", mobile);
        }
        String code = mobile == null ? null : sms.get(mobile);
        if (code == null || !code.equals(call.param("code"))) {
            if (code != null) {
                captchas.put(mobile, "");
            }
            return error(1202, "验证码错误", null);
        }
        sms.remove(mobile);
        return success(user("mobile:" + mobile));
    }

    /** Whether the answer matches the phone's captcha; a wrong or missing answer makes a new one. */
    private static boolean captchaSolved(String mobile, String answer) {
        String text = captchas.get(mobile);
        if (text != null && !text.isEmpty() && text.equalsIgnoreCase(answer)) {
            captchas.remove(mobile);
            return true;
        }
        return false;
    }

    private static JSONObject user(String account) throws JSONException {
        return users.computeIfAbsent(account, key -> {
            try {
                long id = 10000L + users.size() + 1;
                return new JSONObject().put("user_id", id).put("screen_name", "用户" + id)
                        .put("avatar_url", "http://127.0.0.1/avatar/" + id + ".png");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static StubServer.Reply success(JSONObject data) throws JSONException {
        return StubServer.Reply.json(new JSONObject().put("message", "success").put("data", data).toString());
    }

    /** An error reply; with a phone, it carries a new captcha for that phone. */
    private static StubServer.Reply error(int code, String description, String captchaFor) throws Exception {
        JSONObject data = new JSONObject().put("error_code", code).put("description", description);
        if (captchaFor != null) {
            data.put("captcha", captcha(captchaFor));
        }
        return StubServer.Reply.json(new JSONObject().put("message", "error").put("data", data).toString());
    }

    private static String captcha(String mobile) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append((char) ('a' + random.nextInt(26)));
        }
        captchas.put(mobile, text.toString());
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 36);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(text.toString(), 12, 26);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
