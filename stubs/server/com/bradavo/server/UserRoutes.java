/*
 * Part of the stand-in for Choco's backend (stubs/server): sign-in (SMS code, Alipay, WeChat), the profile,
 * bindings, real-name verification and the FAQ. A user signed in by a code is created once and found
 * again next time. SMS codes are kept and printed, as an SMS would deliver them.
 */
package com.bradavo.server;

import com.google.gson.JsonObject;

import java.util.Random;

class UserRoutes {
    private final ChocoServer server;
    private final Random random = new Random();

    UserRoutes(ChocoServer server) {
        this.server = server;
        server.route("POST", "/choco-sms/sms/(login|password)/(\\d{11})", call -> {
            String code = String.format("%06d", random.nextInt(1000000));
            sms().addProperty(call.path(2), code);
            System.out.println("[sms] " + call.path(2) + " 验证码 " + code);
            return Call.ok("发送成功");
        });
        server.route("POST", "/choco-upms/login/mobile/verifyCode", call -> {
            if (!codeMatches(call)) return call.fail(400, "验证码错误");
            JsonObject user = server.row("users", "mobile", call.param("mobile"));
            if (user == null) {
                user = newUser("用户" + call.param("mobile").substring(7));
                user.addProperty("mobile", call.param("mobile"));
            }
            return Call.ok(profile(user));
        });
        server.route("POST", "/choco-upms/login/verify", call ->
                codeMatches(call) ? Call.ok(new JsonObject()) : call.fail(400, "验证码错误"));
        // POST binds a phone to an account without one, PUT changes it
        Route bindMobile = call -> {
            JsonObject user = server.user(call.param("userId"));
            if (user == null || !codeMatches(call)) return call.fail(400, "验证码错误");
            if (server.row("users", "mobile", call.param("mobile")) != null) return call.fail(400, "手机号已被使用");
            user.addProperty("mobile", call.param("mobile"));
            return Call.ok(profile(user));
        };
        server.route("POST", "/choco-upms/login/binding/mobile", bindMobile);
        server.route("PUT", "/choco-upms/login/binding/mobile", bindMobile);

        server.route("GET", "/choco-upms/login/app/alipay/authInfo", call -> {
            String target = "T" + server.nextId();
            server.data.getAsJsonObject("alipay").addProperty("target_" + target, true);
            String info = "apiname=com.alipay.account.auth&app_id=" + server.data.getAsJsonObject("alipay").get("app_id").getAsString()
                    + "&method=alipay.open.auth.sdk.code.get&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + target;
            return Call.ok(info + "&sign=" + PayRoutes.md5(info));
        });
        server.route("POST", "/choco-upms/login/app/alipay/authLogin", call -> {
            String account = alipayAccount(call.param("authCode"));
            if (account == null) return call.fail(400, "授权码无效");
            JsonObject user = server.row("users", "alipayUserId", account);
            if (user == null) user = bind(newUser("支付宝用户"), "alipay", account);
            return Call.ok(profile(user));
        });
        server.route("POST", "/choco-upms/login/app/wechat/authLogin", call -> {
            String openId = wechatAccount(call.param("authCode"));
            if (openId == null) return call.fail(400, "授权码无效");
            JsonObject user = server.row("users", "wechatOpenId", openId);
            if (user == null) user = bind(newUser("微信用户"), "wechat", openId);
            return Call.ok(profile(user));
        });
        server.route("POST", "/choco-upms/login/binding/(wechat|alipay)", call -> {
            JsonObject user = server.user(call.param("userId"));
            boolean wechat = call.path(1).equals("wechat");
            String account = wechat ? wechatAccount(call.param("authCode")) : alipayAccount(call.param("authCode"));
            if (user == null || account == null) return call.fail(400, "授权码无效");
            if (server.row("users", wechat ? "wechatOpenId" : "alipayUserId", account) != null) return call.fail(400, "该账号已绑定其他用户");
            return Call.ok(profile(bind(user, call.path(1), account)));
        });

        server.route("GET", "/choco-upms/user/info/(\\d+)", call -> {
            JsonObject user = server.user(call.path(1));
            if (user == null) return call.fail(404, "用户不存在");
            JsonObject info = profile(user);
            var pending = new com.google.gson.JsonArray();
            for (JsonObject order : server.rows("orders", "userId", call.path(1))) {
                String status = order.get("orderStatus").getAsString();
                if (order.get("kind").getAsString().equals("chargePal") && (status.equals("使用中") || status.equals("未支付"))) {
                    JsonObject mini = new JsonObject();
                    mini.add("orderId", order.get("orderId"));
                    mini.addProperty("status", status);
                    mini.add("borrowTime", order.has("borrowTime") ? order.get("borrowTime") : null);
                    pending.add(mini);
                }
            }
            info.addProperty("unHandledOrderNum", pending.size());
            info.add("unHandleOrderList", pending);
            return Call.ok(info);
        });
        server.route("PUT", "/choco-upms/user/info/(\\d+)", call -> {
            JsonObject user = server.user(call.path(1));
            if (user == null) return call.fail(404, "用户不存在");
            JsonObject change = call.json();
            for (String field : new String[]{"avatar", "nickname", "sex"}) {
                if (change.has(field)) user.add(field, change.get(field));
            }
            return Call.ok("修改成功");
        });
        server.route("POST", "/choco-upms/user/certification/(\\d+)", call -> {
            JsonObject user = server.user(call.path(1));
            JsonObject form = call.json();
            String name = form.has("realName") ? form.get("realName").getAsString() : "";
            String id = form.has("idCardNo") ? form.get("idCardNo").getAsString() : "";
            if (user == null || name.isEmpty() || !id.matches("\\d{17}[0-9Xx]")) return call.fail(400, "数据不匹配");
            user.addProperty("realName", name);
            user.addProperty("idCardNo", id);
            user.addProperty("identityFlag", 1);
            return Call.ok("认证成功");
        });
        server.route("GET", "/choco-upms/user/certification/(\\d)/(\\d+)", call -> {
            JsonObject user = server.user(call.path(2));
            if (user == null || !user.has("realName")) return call.fail(404, "未认证");
            JsonObject cert = new JsonObject();
            cert.add("realName", user.get("realName"));
            cert.add("idCardNo", user.get("idCardNo"));
            return Call.ok(cert);
        });
        server.route("GET", "/choco-upms/commonProblem/list", call -> Call.ok(server.data.get("faq")));
    }

    private JsonObject sms() {
        if (!server.data.has("sms")) server.data.add("sms", new JsonObject());
        return server.data.getAsJsonObject("sms");
    }

    /** The code sent to this mobile, used once. */
    private boolean codeMatches(Call call) {
        String mobile = call.param("mobile");
        String code = call.param("code");
        if (mobile == null || code == null || !sms().has(mobile) || !sms().get(mobile).getAsString().equals(code)) return false;
        sms().remove(mobile);
        return true;
    }

    /** "ac_<target_id>_<alipay user>" for a target this server issued, used once. */
    private String alipayAccount(String authCode) {
        String[] parts = authCode == null ? new String[0] : authCode.split("_");
        JsonObject alipay = server.data.getAsJsonObject("alipay");
        if (parts.length != 3 || !parts[0].equals("ac") || alipay.remove("target_" + parts[1]) == null) return null;
        return parts[2];
    }

    private String wechatAccount(String authCode) {
        return authCode != null && authCode.startsWith("wxcode_") ? authCode.substring(7) : null;
    }

    private JsonObject bind(JsonObject user, String channel, String account) {
        user.addProperty(channel.equals("wechat") ? "wechatOpenId" : "alipayUserId", account);
        user.addProperty(channel.equals("wechat") ? "wechatBindingFlag" : "alipayBindingFlag", 1);
        return user;
    }

    private JsonObject newUser(String nickname) {
        long id = 1000;
        for (var row : server.data.getAsJsonArray("users")) id = Math.max(id, row.getAsJsonObject().get("userId").getAsLong());
        JsonObject user = new JsonObject();
        user.addProperty("userId", id + 1);
        user.addProperty("nickname", nickname);
        user.addProperty("avatar", "https://bucket.example/app/head_boy.png");
        user.addProperty("mobile", "");
        user.addProperty("sex", 0);
        user.addProperty("type", "user");
        user.addProperty("identityFlag", 0);
        user.addProperty("wechatBindingFlag", 0);
        user.addProperty("alipayBindingFlag", 0);
        user.addProperty("babaCoin", 0.0);
        user.addProperty("babaBean", 0.0);
        server.data.getAsJsonArray("users").add(user);
        return user;
    }

    /** The profile as the app stores it, without the accounts and the verified identity. */
    static JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        for (String hidden : new String[]{"wechatOpenId", "alipayUserId", "realName", "idCardNo"}) profile.remove(hidden);
        return profile;
    }
}
