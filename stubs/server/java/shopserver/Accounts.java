/*
 * Part of the shop-server stand-in: accounts, shops and roles, logins and SMS codes, the shop config, the user centres and identities.
 * Seed accounts.json: "users" (user_name is the phone; identities [{type 0-4, shop, figures}], a consumer identity with the
 * sub-domain its login gets of the shop ("domain"; the shop's own one, www, is the visitors'); type = the identity in use;
 * parent_id = who invited them), "shops" (one per sub-domain), "pages" (web pages by path: title, paragraphs), "userlevels",
 * and "usercentres": per identity type the centre's lists, where "{key}" in a text is filled from the user's figures.
 * Order counts come from "orders" entries (user_id, shop_id, pay_status, shipping_status, order_status) and the cart count
 * from the Cart area's "cart_lines" (user_id; buy-now lines aside) when another area keeps them.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Accounts {
    /** The salts the app's screens hash the phone with when they prove an SMS code. */
    static final String[] SALTS = {"LOGIN_SALT_PLACEHOLDER", "SALT_PLACEHOLDER"};
    static final Pattern KEY = Pattern.compile("\\{(\\w+)\\}");

    final ShopServer s;
    final JsonArray users, shops;
    final JsonObject pages;
    /** Phone -> the SMS code sent to it and not used yet (kept in the shop's data as "smscodes"). */
    final JsonObject codes = new JsonObject();
    final Random random = new Random();

    Accounts(ShopServer s) {
        this.s = s;
        users = s.data.getAsJsonArray("users");
        shops = s.data.getAsJsonArray("shops");
        pages = s.data.getAsJsonObject("pages");
        s.data.add("smscodes", codes);
    }

    static void register(ShopServer s) {
        Accounts a = new Accounts(s);
        s.route("/api/index/getconfig", a::config);
        s.route("/api/index/getshop", a::roles);
        s.route("/api/public/login", a::login);
        s.route("/api/public/loginout", req -> {
            if (req.cookie != null) s.sessions.remove(req.cookie);
            return ok("退出成功", null);
        });
        s.route("/api/index/msg", a::sms);
        s.route("/api/public/phonelogin", a::phoneLogin);
        s.route("/api/public/AjaxsetPass", a::setPass);
        s.route("/api/public/register", req -> a.register(req, false));
        s.route("/api/public/yuncangregister", req -> a.register(req, true));
        s.route("/api/users/index", a::centre);
        s.route("/api/users/zhuanhuan", a::switchIdentity);
        for (String page : a.pages.keySet()) s.route(page, a::page);
        s.route("/api/loginnotuse/koubei", req -> req.user() == null ? ShopServer.map("status", "0", "msg", "请先登录")
                : ShopServer.map("status", "1", "data", "ECS_ID=" + req.cookie));
    }

    /** The config of the shop whose sub-domain the request came to. */
    Object config(ShopServer.Req req) {
        JsonObject shop = shopOf(s, req.host);
        return shop == null ? fail("店铺不存在") : ok("成功", shop);
    }

    /** The shop of a host: by the shop's sub-domain, or by the sub-domain a consumer identity logs in under. */
    static JsonObject shopOf(ShopServer s, String host) {
        String domain = host.split("[.:]")[0];
        JsonArray shops = s.data.getAsJsonArray("shops");
        for (JsonElement u : s.data.getAsJsonArray("users")) {
            JsonObject id = find(u.getAsJsonObject().getAsJsonArray("identities"), "domain", domain);
            if (id != null) return find(shops, "shopId", str(id, "shop"));
        }
        return find(shops, "domain", domain);
    }

    /** The shops and roles a phone can log in as. */
    Object roles(ShopServer.Req req) {
        JsonObject u = find(users, "user_name", req.get("mobile"));
        if (u == null) return fail("该手机号未注册");
        List<Object> out = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("identities")) {
            JsonObject shop = find(shops, "shopId", str(e.getAsJsonObject(), "shop"));
            out.add(ShopServer.map("type", str(e.getAsJsonObject(), "type"), "shopid", str(shop, "shopId"),
                    "shopname", str(shop, "shopname"), "logo", str(shop, "shop_logo")));
        }
        return ok("成功", out);
    }

    /** Logs in as the identity on the shop picked from getshop ("shopid"), else as the current one. */
    Object login(ShopServer.Req req) {
        JsonObject u = find(users, "user_name", req.get("phone"));
        if (u == null) return fail("账号不存在");
        if (!str(u, "password").equals(req.get("password"))) return fail("密码错误");
        JsonObject picked = find(u.getAsJsonArray("identities"), "shop", req.get("shopid"));
        if (picked != null) u.addProperty("type", str(picked, "type"));
        return session(u, "登录成功");
    }

    Object sms(ShopServer.Req req) {
        String phone = req.get("phone");
        if (!phone.matches("\\d{11}")) return ShopServer.map("status", "0", "msg", "手机号格式不正确", "data", ShopServer.map("errormsg", "手机号格式不正确"));
        String code = String.format("%06d", random.nextInt(1000000));
        codes.addProperty(phone, code);
        return ShopServer.map("status", "1", "msg", "发送成功", "data", ShopServer.map("code", code));
    }

    Object phoneLogin(ShopServer.Req req) {
        JsonObject u = find(users, "user_name", req.get("phone"));
        if (u == null) return fail("该手机号未注册");
        if (!codes.has(req.get("phone")) || !proved(req)) return fail("验证码错误");
        codes.remove(req.get("phone"));
        return session(u, "登录成功");
    }

    /** A web page of the shop (agreements, password help) from the seed's "pages": title and paragraphs. */
    Object page(ShopServer.Req req) {
        JsonObject p = pages.getAsJsonObject(req.path.toLowerCase());
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(p, "title")
                + "</title></head><body><h1>" + str(p, "title") + "</h1>");
        for (JsonElement e : p.getAsJsonArray("text")) sb.append("<p>").append(e.getAsString()).append("</p>");
        return sb.append("</body></html>").toString();
    }

    /** Sets the password of the user logged in with that phone. */
    Object setPass(ShopServer.Req req) {
        JsonObject u = user(req);
        if (u == null || !str(u, "user_name").equals(req.get("phone"))) return fail("请先登录");
        if (!proved(req)) return fail("验证失败");
        if (req.get("password").isEmpty()) return fail("请输入密码");
        u.addProperty("password", req.get("password"));
        return ok("设置成功", null);
    }

    /** A new account; a cloud-warehouse one opens its own shop and keeps it. */
    Object register(ShopServer.Req req, boolean shopKeeper) {
        String phone = req.get("phone");
        if (!phone.matches("\\d{11}")) return fail("手机号格式不正确");
        if (find(users, "user_name", phone) != null) return fail("该手机号已注册");
        if (!codes.has(phone) || !proved(req)) return fail("验证码错误");
        if (req.get("password").isEmpty()) return fail("请输入密码");
        if (shopKeeper && req.get("shopname").isEmpty()) return fail("请填写店铺名称");
        JsonObject identity = new JsonObject();
        identity.addProperty("type", shopKeeper ? "2" : "0");
        identity.addProperty("shop", shopKeeper ? String.valueOf(shops.size() + 1) : "1");
        if (!shopKeeper) identity.addProperty("domain", "u" + (users.size() + 1));
        if (shopKeeper) {
            JsonObject shop = new JsonObject();
            shop.addProperty("shopId", str(identity, "shop"));
            shop.addProperty("shopname", req.get("shopname"));
            shop.addProperty("domain", "shop" + str(identity, "shop"));
            shop.addProperty("shopType", "2");
            shop.addProperty("theme_name", "default");
            for (String key : new String[]{"shop_logo", "qq", "weixin", "shop_wxcode"}) shop.addProperty(key, "");
            shop.addProperty("tel", phone);
            shops.add(shop);
        }
        JsonObject u = new JsonObject();
        u.addProperty("user_id", String.valueOf(users.size() + 1));
        u.addProperty("user_name", phone);
        u.addProperty("password", req.get("password"));
        u.addProperty("true_name", phone);
        u.addProperty("user_money", "0.00");
        u.addProperty("points", "0");
        u.addProperty("parent_id", "0");
        u.addProperty("type", str(identity, "type"));
        JsonArray ids = new JsonArray();
        ids.add(identity);
        u.add("identities", ids);
        users.add(u);
        codes.remove(phone);
        return ok("注册成功", null);
    }

    /** Moves the logged-in user on to their next identity, with a new session for it. */
    Object switchIdentity(ShopServer.Req req) {
        JsonObject u = user(req);
        if (u == null) return fail("请先登录");
        JsonArray ids = u.getAsJsonArray("identities");
        if (ids.size() < 2) return fail("没有可切换的身份");
        int i = 0;
        while (!str(ids.get(i).getAsJsonObject(), "type").equals(str(u, "type"))) i++;
        u.addProperty("type", str(ids.get((i + 1) % ids.size()).getAsJsonObject(), "type"));
        s.sessions.remove(req.cookie);
        return session(u, "转换成功");
    }

    /** The user centre of identity `type`; every account has the consumer centre (0). */
    Object centre(ShopServer.Req req) {
        JsonObject u = user(req);
        if (u == null) return fail("请先登录");
        String type = req.get("type");
        JsonObject id = find(u.getAsJsonArray("identities"), "type", type);
        if (id == null && type.equals("0")) id = new JsonObject();
        JsonObject tpl = s.data.getAsJsonObject("usercentres").getAsJsonObject(type);
        if (id == null || tpl == null) return fail("没有该身份");
        Map<String, String> v = figures(u, id);
        int points = Integer.parseInt(v.get("points"));
        Map<String, Object> profile = ShopServer.map("head_photo", str(u, "head_photo"), "true_name", str(u, "true_name"),
                "user_name", str(u, "user_name"), "isbn_number", str(id, "isbn_number"), "level_num", String.valueOf(points),
                "level", level(points), "shoplevel", ShopServer.map("shoplevelnum", v.get("growth"),
                        "fenzhi", level(Integer.parseInt(v.get("growth"))).get("fenzhi")));
        boolean canSwitch = u.getAsJsonArray("identities").size() > 1;
        return ok("成功", ShopServer.map("profile", profile, "list", fill(tpl, v, canSwitch)));
    }

    /** The user's and identity's figures, with the counts worked out from the shop's data. */
    Map<String, String> figures(JsonObject u, JsonObject id) {
        Map<String, String> v = new HashMap<>();
        for (JsonObject o : new JsonObject[]{u, id}) {
            o.entrySet().forEach(e -> {
                if (e.getValue().isJsonPrimitive()) v.put(e.getKey(), e.getValue().getAsString());
            });
        }
        String uid = str(u, "user_id");
        int[] team = new int[3];
        for (JsonElement e : users) {
            if (!str(e.getAsJsonObject(), "parent_id").equals(uid)) continue;
            team[0]++;
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("identities")) {
                String t = str(i.getAsJsonObject(), "type");
                if (t.equals("2")) team[1]++;
                if (t.equals("3")) team[2]++;
            }
        }
        v.put("fans", String.valueOf(team[0]));
        v.put("team2", String.valueOf(team[1]));
        v.put("team3", String.valueOf(team[2]));
        int[] mine = new int[5], shop = new int[5];
        for (JsonObject o : rows("orders")) {
            int state = str(o, "order_status").equals("4") ? 4 : str(o, "pay_status").equals("0") ? 0
                    : str(o, "shipping_status").equals("2") ? 3 : str(o, "shipping_status").equals("1") ? 2 : 1;
            if (str(o, "user_id").equals(uid)) mine[state]++;
            if (id.has("shop") && str(o, "shop_id").equals(str(id, "shop"))) shop[state]++;
        }
        for (int i = 0; i < 5; i++) {
            v.put("order" + i, String.valueOf(mine[i]));
            v.put("shoporder" + i, String.valueOf(shop[i]));
        }
        int cart = 0;
        for (JsonObject o : rows("cart_lines")) if (str(o, "user_id").equals(uid) && !o.get("now").getAsBoolean()) cart++;
        v.put("cart", String.valueOf(cart));
        v.putIfAbsent("growth", "0");
        v.put("gap", String.valueOf(Math.max(0, 500 - Integer.parseInt(v.getOrDefault("sales", "0")))));
        return v;
    }

    /** The entries of another area's list in the shop's data, if it keeps one. */
    List<JsonObject> rows(String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement list = s.data.get(key);
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The level reached with `points`, its threshold and the next level's name. */
    Map<String, Object> level(int points) {
        JsonArray levels = s.data.getAsJsonArray("userlevels");
        int i = 0;
        while (i < levels.size() - 1 && points >= levels.get(i).getAsJsonObject().get("fenzhi").getAsInt()) i++;
        JsonObject l = levels.get(i).getAsJsonObject();
        return ShopServer.map("name", str(l, "name"), "fenzhi", str(l, "fenzhi"), "image", str(l, "image"),
                "nextname", i + 1 < levels.size() ? str(levels.get(i + 1).getAsJsonObject(), "name") : "");
    }

    /** A copy of a centre template with "{key}" filled in, without the switch entry when there is nothing to switch to. */
    static JsonElement fill(JsonElement e, Map<String, String> v, boolean canSwitch) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                if (canSwitch || !(x.isJsonObject() && str(x.getAsJsonObject(), "url").contains("/users/zhuanhuan"))) out.add(fill(x, v, canSwitch));
            }
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> out.add(x.getKey(), fill(x.getValue(), v, canSwitch)));
            return out;
        }
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) return e;
        Matcher m = KEY.matcher(e.getAsString());
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(v.getOrDefault(m.group(1), "0")));
        m.appendTail(sb);
        return new JsonPrimitive(sb.toString());
    }

    /** Logs the user in as their current identity: a new session cookie and what the app stores of it. */
    Object session(JsonObject u, String msg) {
        JsonObject id = identity(u);
        JsonObject shop = find(shops, "shopId", str(id, "shop"));
        String token = token();
        s.sessions.put(token, str(u, "user_id"));
        return ok(msg, ShopServer.map("type", str(id, "type"), "shopname", str(shop, "shopname"),
                "shenfen", str(id, "type").equals("0") ? "0" : "1", "domain", id.has("domain") ? str(id, "domain") : str(shop, "domain"),
                "apptoken", token(), "cookie", token, "userid", str(u, "user_id")));
    }

    /** Whether `code` is the phone's MD5 proof under one of the app's salts. */
    static boolean proved(ShopServer.Req req) {
        for (String salt : SALTS) if (md5(req.get("phone") + salt).equals(req.get("code"))) return true;
        return false;
    }

    JsonObject user(ShopServer.Req req) {
        String id = req.user();
        return id == null ? null : find(users, "user_id", id);
    }

    static JsonObject identity(JsonObject u) {
        return find(u.getAsJsonArray("identities"), "type", str(u, "type"));
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static Map<String, Object> ok(String msg, Object data) {
        return ShopServer.map("status", "true", "msg", msg, "data", data);
    }

    static Map<String, Object> fail(String msg) {
        return ShopServer.map("status", "false", "msg", msg);
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
