/*
 * Part of the shop-server stand-in: categories, goods with specs, prices and stock, the home feed, goods lists, search and collections.
 * Seed: goods.json (categories tree, suppliers, goods, reviews, home_feed). State kept in s.data: goods click/sales/stock,
 * goods_collects {user: [gid]}, goods_views {user: [gid]}, cat_views {user: [cid]}.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static shopserver.ShopServer.map;

class Goods {

    static final int PAGE = 10;
    static final String IMG = "http://www.mall.example/images/";
    static final String OK = "成功";

    private final ShopServer s;
    private final Map<String, JsonObject> cats = new LinkedHashMap<>();
    private final Map<String, String> parent = new LinkedHashMap<>();

    private Goods(ShopServer s) {
        this.s = s;
        index(s.data.getAsJsonArray("categories"), "0");
        for (JsonElement e : s.data.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            String id = str(g, "goods_id");
            def(g, "goods_img", IMG + "g" + id + ".png");
            if (!g.has("album")) g.add("album", ShopServer.json(new String[]{IMG + "g" + id + ".png", IMG + "g" + id + "_2.png"}));
            if (!g.has("goods_desc")) g.add("goods_desc", ShopServer.json(new String[]{IMG + "g" + id + "_d1.png", IMG + "g" + id + "_d2.png"}));
            for (String k : new String[]{"sku", "piliang", "life", "tags"}) if (!g.has(k)) g.add(k, new JsonArray());
            def(g, "is_word", "0");
            def(g, "is_double", "0");
            def(g, "activity", "0");
            def(g, "activity_bili", "0");
        }
    }

    static void register(ShopServer s) {
        Goods g = new Goods(s);
        s.route("/api/category/child", g::child);
        s.route("/api/category/index", g::catIndex);
        s.route("/api/category/tags", g::tags);
        s.route("/api/category/random", g::random);
        s.route("/api/category/top", g::top);
        s.route("/api/xgoods/xlist", g::xlist);
        s.route("/api/xgoods/userclick", g::userclick);
        s.route("/api/xgoods/catbrowsinghistory", g::catHistory);
        s.route("/api/xgoods/index", g::detail);
        s.route("/api/xgoods/kucun", req -> map("status", total(find(s, req.get("gid"))) > 0 ? "1" : "0"));
        s.route("/api/goods", g::goodsAction);
        s.route("/api/goods/getattrprice", g::attrPrice);
        s.route("/api/goods/comment", g::comments);
        s.route("/api/goods/mater", g::mater);
        s.route("/api/goods/material", g::material);
        s.route("/api/search/ajax", g::suggest);
        s.route("/api/index", g::index);
        s.route("/api/index/menu", req -> map("status", "true", "msg", OK, "data", g.home().get("menu")));
        for (JsonElement e : s.data.getAsJsonArray("goods")) {
            String gid = str(e.getAsJsonObject(), "goods_id");
            s.route("/CollectGoods/goodscount/gid-" + gid, req -> g.collect(req, gid));
        }
    }

    // ---- shared helpers (also for the cart and order side) ----

    static JsonObject find(ShopServer s, String gid) {
        for (JsonElement e : s.data.getAsJsonArray("goods")) {
            if (str(e.getAsJsonObject(), "goods_id").equals(gid)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The identity type (0 member, 1 supplier, 2 shopkeeper, 3 distributor, 4 agent) of a logged-in user; "0" for guests. */
    static String role(ShopServer s, String user) {
        JsonElement users = s.data.get("users");
        if (user == null || users == null || !users.isJsonArray()) return "0";
        for (JsonElement e : users.getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "user_id").equals(user)) return u.has("type") ? str(u, "type") : "0";
        }
        return "0";
    }

    /** Unit price of goods g for a buyer of the given role, with the chosen spec keys ("11,21") and activity id. */
    static double price(JsonObject g, String role, String attr, String activity) {
        boolean vip = role.equals("2") || role.equals("3") || role.equals("4");
        double p = inActivity(g, activity) ? num(g, "activity_price") : num(g, vip ? "vip_price" : "price");
        for (String key : keys(attr)) {
            JsonObject o = option(g, key);
            if (o != null && o.has("price")) p += o.get("price").getAsDouble();
        }
        return p;
    }

    /** Stock of the spec combination attr ("11,21"); for goods without specs, or attr "" / "0", the whole stock. */
    static int stock(JsonObject g, String attr) {
        if (g == null) return 0;
        JsonElement st = g.get("stock");
        if (st.isJsonPrimitive()) return st.getAsInt();
        if (keys(attr).isEmpty()) return total(g);
        JsonElement n = st.getAsJsonObject().get(String.join(",", keys(attr)));
        return n == null ? 0 : n.getAsInt();
    }

    /** Changes the stock of a spec combination by delta (negative when sold). */
    static void addStock(JsonObject g, String attr, int delta) {
        if (g.get("stock").isJsonPrimitive()) g.addProperty("stock", g.get("stock").getAsInt() + delta);
        else g.getAsJsonObject("stock").addProperty(String.join(",", keys(attr)), stock(g, attr) + delta);
    }

    static int total(JsonObject g) {
        if (g == null) return 0;
        JsonElement st = g.get("stock");
        if (st.isJsonPrimitive()) return st.getAsInt();
        int n = 0;
        for (Map.Entry<String, JsonElement> e : st.getAsJsonObject().entrySet()) n += e.getValue().getAsInt();
        return n;
    }

    /** The chosen spec as text, e.g. "Colour:White Size:M". */
    static String attrText(JsonObject g, String attr) {
        List<String> out = new ArrayList<>();
        for (JsonElement grp : g.getAsJsonArray("sku")) {
            for (JsonElement o : grp.getAsJsonObject().getAsJsonArray("options")) {
                if (keys(attr).contains(str(o.getAsJsonObject(), "key"))) {
                    out.add(str(grp.getAsJsonObject(), "label") + ":" + str(o.getAsJsonObject(), "value"));
                }
            }
        }
        return String.join(" ", out);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    // ---- categories ----

    private void index(JsonArray list, String pid) {
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            String id = str(c, "cat_id");
            def(c, "cat_img", IMG + "c" + id + ".png");
            def(c, "cat_advert", IMG + "ad_c" + id + ".png");
            def(c, "alias", "");
            def(c, "is_hot", "1");
            if (!c.has("child")) c.add("child", new JsonArray());
            cats.put(id, c);
            parent.put(id, pid);
            index(c.getAsJsonArray("child"), id);
        }
    }

    /** Children of pid with their subtrees; without pid the top-level categories. */
    private Object child(ShopServer.Req req) {
        String pid = req.get("pid");
        if (pid.isEmpty() || pid.equals("0")) return s.data.getAsJsonArray("categories");
        JsonObject c = cats.get(pid);
        return c == null ? new JsonArray() : c.getAsJsonArray("child");
    }

    private Object catIndex(ShopServer.Req req) {
        List<Object> top = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("categories")) top.add(tree(e.getAsJsonObject()));
        return map("status", "true", "msg", OK, "data", top);
    }

    private Map<String, Object> tree(JsonObject c) {
        List<Object> kids = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("child")) kids.add(tree(e.getAsJsonObject()));
        return map("id", str(c, "cat_id"), "name", str(c, "cat_name"), "children", kids);
    }

    /** True when category id is cid or lies below it; cid "" or "0" takes every category. */
    private boolean under(String id, String cid) {
        if (cid.isEmpty() || cid.equals("0")) return true;
        for (String c = id; c != null && !c.equals("0"); c = parent.get(c)) if (c.equals(cid)) return true;
        return false;
    }

    private String catPath(String id) {
        StringBuilder b = new StringBuilder();
        for (String c = id; c != null && cats.containsKey(c); c = parent.get(c)) b.append(str(cats.get(c), "cat_name")).append(' ');
        return b.toString();
    }

    /** One tile per goods tag (1 new, 2 fine, 3 hot, 4 recommended) with the best-selling goods of cid that has it. */
    private Object tags(ShopServer.Req req) {
        String cid = req.get("cid");
        List<Object> out = new ArrayList<>();
        for (JsonElement e : home().getAsJsonArray("hot")) {
            JsonObject h = e.getAsJsonObject();
            List<JsonObject> gs = select(cid, "", "", str(h, "tag"), "");
            gs.sort(by("volume", "1", "0"));
            JsonObject g = gs.isEmpty() ? null : gs.get(0);
            out.add(map("title", str(h, "title"), "url", "/category/cid-" + cid,
                    "goods", map("goods_id", g == null ? "" : str(g, "goods_id"), "image", g == null ? "" : str(g, "goods_img"))));
        }
        return map("status", "true", "msg", OK, "data", out);
    }

    private Object random(ShopServer.Req req) {
        List<JsonObject> gs = select(req.get("cid"), "", "", req.get("tag"), req.get("word"));
        Collections.shuffle(gs, new Random((req.get("cid") + "/" + req.get("tag") + "/" + req.get("word")).hashCode()));
        String role = role(s, req.user());
        List<Object> out = new ArrayList<>();
        for (JsonObject g : gs.subList(0, Math.min(gs.size(), req.getInt("num", PAGE)))) out.add(item(g, role, req, "_daili"));
        return map("status", "true", "msg", OK, "data", out);
    }

    /** The best sellers of cid with the tag, num per page p, as a bare array. */
    private Object top(ShopServer.Req req) {
        List<JsonObject> gs = select(req.get("cid"), "", "", req.get("tag"), "");
        gs.sort(by("volume", "1", "0"));
        return items(page(gs, req.getInt("p", 1), req.getInt("num", PAGE)), role(s, req.user()), req, "daili");
    }

    private Object catHistory(ShopServer.Req req) {
        String cid = req.get("cid");
        if (!cid.isEmpty()) remember("cat_views", who(req), cid);
        List<Object> child = new ArrayList<>();
        for (String id : recent("cat_views", who(req))) {
            JsonObject c = cats.get(id);
            if (c != null && child.size() < req.getInt("size", 6)) child.add(map("cat_id", id, "cat_name", str(c, "cat_name"), "cat_img", str(c, "cat_img")));
        }
        return map("status", "true", "msg", OK, "data", map("cat_name", "最近浏览", "child", child));
    }

    // ---- goods lists ----

    /** Goods on sale matching category (with subcategories), keywords, supplier, tag ("0" = any) and overseas flag. */
    private List<JsonObject> select(String cid, String keywords, String adminid, String tag, String word) {
        List<JsonObject> out = new ArrayList<>();
        String[] words = keywords.toLowerCase(Locale.ROOT).replace('+', ' ').trim().split("\\s+");
        for (JsonElement e : s.data.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!under(str(g, "cat_id"), cid)) continue;
            if (!adminid.isEmpty() && !str(g, "adminid").equals(adminid)) continue;
            if (!tag.isEmpty() && !tag.equals("0") && !g.getAsJsonArray("tags").contains(new JsonPrimitive(tag))) continue;
            if (word.equals("1") && !str(g, "is_word").equals("1")) continue;
            String text = (str(g, "goods_name") + " " + catPath(str(g, "cat_id")) + " " + str(supplier(g), "shopname")).toLowerCase(Locale.ROOT);
            boolean hit = true;
            for (String w : words) hit &= text.contains(w);
            if (hit) out.add(g);
        }
        return out;
    }

    /** Sort by "volume" (sales), "price" or "click"; order "1" descending, else ascending. Lists without a sort show best sellers first. */
    private Comparator<JsonObject> by(String sort, String order, String role) {
        Comparator<JsonObject> c;
        switch (sort.trim()) {
            case "volume": c = Comparator.comparingDouble(g -> num(g, "sales")); break;
            case "price": c = Comparator.comparingDouble(g -> price(g, role, "", "0")); break;
            case "click": c = Comparator.comparingDouble(g -> num(g, "click")); break;
            default: return (a, b) -> 0;
        }
        return order.trim().equals("1") ? c.reversed() : c;
    }

    private Object xlist(ShopServer.Req req) {
        String cid = req.get("cid");
        List<JsonObject> all = select(cid, req.get("keywords"), req.get("adminid"), req.get("tag"), req.get("word"));
        List<Object> attrlist = new ArrayList<>();
        Map<String, Set<String>> chosen = new LinkedHashMap<>();
        List<String> picked = keys(req.get("attr").replace(';', ','));
        for (Map.Entry<String, Set<String>> a : specValues(all).entrySet()) {
            attrlist.add(map("attr_name", a.getKey(), "attr_value", String.join(",", a.getValue())));
            for (String v : picked) if (a.getValue().contains(v)) chosen.computeIfAbsent(a.getKey(), k -> new LinkedHashSet<>()).add(v);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : all) {
            boolean ok = true;
            for (Map.Entry<String, Set<String>> c : chosen.entrySet()) {
                Set<String> have = specValues(Collections.singletonList(g)).get(c.getKey());
                ok &= have != null && !Collections.disjoint(have, c.getValue());
            }
            if (ok) list.add(g);
        }
        String role = role(s, req.user());
        boolean plain = req.get("sort").trim().isEmpty();
        list.sort(by(plain ? "volume" : req.get("sort"), plain ? "1" : req.get("order"), role));
        JsonObject first = find(s, req.get("gid"));
        if (first != null && list.remove(first)) list.add(0, first);
        int page = Math.max(1, req.getInt("page", 1));
        if (page == 1 && !cid.isEmpty() && !cid.equals("0")) remember("cat_views", who(req), cid);
        return map("status", "true", "msg", OK, "data", map("total", "" + list.size(), "count", "" + list.size(), "page", page,
                "page_size", PAGE, "list", items(page(list, page, PAGE), role, req, "daili"),
                "attrlist", attrlist));
    }

    /** The goods the user opened, newest first, within cid when given. */
    private Object userclick(ShopServer.Req req) {
        List<JsonObject> seen = new ArrayList<>();
        for (String gid : recent("goods_views", who(req))) {
            JsonObject g = find(s, gid);
            if (g != null && under(str(g, "cat_id"), req.get("cid"))) seen.add(g);
        }
        int page = Math.max(1, req.getInt("page", 1));
        return map("status", "true", "msg", OK, "data", map("count", "" + seen.size(), "page", page, "page_size", PAGE,
                "list", items(page(seen, page, PAGE), role(s, req.user()), req, "daili")));
    }

    private Map<String, Set<String>> specValues(List<JsonObject> gs) {
        Map<String, Set<String>> out = new LinkedHashMap<>();
        for (JsonObject g : gs) {
            for (JsonElement grp : g.getAsJsonArray("sku")) {
                Set<String> vals = out.computeIfAbsent(str(grp.getAsJsonObject(), "label"), k -> new LinkedHashSet<>());
                for (JsonElement o : grp.getAsJsonObject().getAsJsonArray("options")) vals.add(str(o.getAsJsonObject(), "value"));
            }
        }
        return out;
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private List<Object> items(List<JsonObject> gs, String role, ShopServer.Req req, String dailiKey) {
        List<Object> out = new ArrayList<>();
        for (JsonObject g : gs) out.add(item(g, role, req, dailiKey));
        return out;
    }

    /** A goods row as the lists read it; the buyer's price and agent data sit under dailiKey ("daili" or "_daili"). */
    private Map<String, Object> item(JsonObject g, String role, ShopServer.Req req, String dailiKey) {
        Map<String, Object> daili = daili(g, role, req);
        return map("goods_id", str(g, "goods_id"), "goods_name", str(g, "goods_name"), "goods_img", str(g, "goods_img"),
                "shopname", str(supplier(g), "shopname"), "is_word", str(g, "is_word"), "market_price", str(g, "market_price"),
                "price", daili.get("price"), "activity_id", daili.get("activity_id"), "activity_price", daili.get("activity_price"),
                dailiKey, daili);
    }

    private Map<String, Object> daili(JsonObject g, String role, ShopServer.Req req) {
        String act = str(g, "activity");
        String user = req.user();
        return map("hash_type", "0", "hash_text", "", "user_type", Integer.parseInt(role),
                "user_id", user != null && user.matches("\\d{1,9}") ? Integer.parseInt(user) : 0,
                "anname", "立即购买", "anurl", "", "dailinum", (int) num(g, "dailinum"), "price_name", "",
                "price", money(price(g, role, "", "0")), "isbuy", 1, "exprice", 0,
                "activity_id", Integer.parseInt(act), "activity_price", money(price(g, role, "", act)));
    }

    // ---- goods detail ----

    private Object detail(ShopServer.Req req) {
        JsonObject g = find(s, req.get("gid"));
        if (g == null) return map("status", "0", "msg", "商品已下架");
        g.addProperty("click", (int) num(g, "click") + 1);
        remember("goods_views", who(req), str(g, "goods_id"));
        String role = role(s, req.user());
        JsonObject shop = supplier(g);
        Map<String, Object> daili = daili(g, role, req);
        List<Object> sku = new ArrayList<>();
        for (JsonElement grp : g.getAsJsonArray("sku")) {
            List<Object> opts = new ArrayList<>();
            for (JsonElement o : grp.getAsJsonObject().getAsJsonArray("options")) {
                String key = str(o.getAsJsonObject(), "key");
                opts.add(map("key", key, "value", str(o.getAsJsonObject(), "value"), "thumb", IMG + "g" + str(g, "goods_id") + "_" + key + ".png"));
            }
            sku.add(map("label", str(grp.getAsJsonObject(), "label"), "options", opts));
        }
        Map<String, Object> data = map("goods_id", str(g, "goods_id"), "goods_name", str(g, "goods_name"), "goods_img", str(g, "goods_img"),
                "goods_number", "" + total(g), "activity", str(g, "activity"),
                "activity_price", daili.get("activity_price"), "activity_bili", str(g, "activity_bili"), "is_double", str(g, "is_double"),
                "is_word", str(g, "is_word"), "sale_number", "" + (int) num(g, "sales"), "comment_total", "" + reviews(str(g, "goods_id")).size(),
                "adminid", str(g, "adminid"), "album", g.get("album"), "goods_desc", g.get("goods_desc"),
                "daili", daili, "shop", map("shop_id", str(shop, "shop_id"), "shopname", str(shop, "shopname"), "good", str(shop, "good"),
                        "goods_desc", str(shop, "goods_desc"), "service", str(shop, "service"), "speed", str(shop, "speed")),
                "sku", sku, "piliang", g.get("piliang"), "life", g.get("life"));
        return map("status", "1", "msg", OK, "data", data);
    }

    /** action=likegoods: goods of the same top category, nearest category first, then by sales. */
    private Object goodsAction(ShopServer.Req req) {
        JsonObject g = find(s, req.get("gid"));
        if (!req.get("action").equals("likegoods") || g == null) return map("status", "false", "msg", "没有该商品", "data", new ArrayList<>());
        String top = str(g, "cat_id");
        while (!parent.get(top).equals("0")) top = parent.get(top);
        List<JsonObject> like = select(top, "", "", "", "");
        like.remove(g);
        String cat = str(g, "cat_id"), up = parent.get(cat);
        like.sort(Comparator.<JsonObject>comparingInt(o -> str(o, "cat_id").equals(cat) ? 0 : under(str(o, "cat_id"), up) ? 1 : 2)
                .thenComparing(by("volume", "1", "0")));
        String role = role(s, req.user());
        List<Object> out = new ArrayList<>();
        for (JsonObject o : like.subList(0, Math.min(6, like.size()))) {
            out.add(map("goods_id", str(o, "goods_id"), "goods_name", str(o, "goods_name"), "goods_img", str(o, "goods_img"), "price", money(price(o, role, "", "0"))));
        }
        return map("status", "true", "msg", OK, "data", out);
    }

    /** Price and stock of the chosen spec combination; status "0" for unknown goods or an incomplete choice. */
    private Object attrPrice(ShopServer.Req req) {
        JsonObject g = find(s, req.get("gid"));
        List<String> keys = keys(req.get("attr"));
        if (g == null || keys.size() != g.getAsJsonArray("sku").size()) return map("status", "0", "msg", "请选择完商品属性");
        for (String k : keys) if (option(g, k) == null) return map("status", "0", "msg", "请选择完商品属性");
        double p = price(g, role(s, req.user()), req.get("attr"), req.get("activity"));
        return map("status", "1", "msg", OK, "data", map("kucun", "" + stock(g, req.get("attr")), "price", money(p)));
    }

    private Object comments(ShopServer.Req req) {
        String gid = req.get("goods_id").isEmpty() ? req.get("gid") : req.get("goods_id");
        List<JsonObject> list = reviews(gid);
        return map("status", "true", "msg", OK, "count", list.size(), "data", list);
    }

    private List<JsonObject> reviews(String gid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("reviews")) if (str(e.getAsJsonObject(), "goods_id").equals(gid)) out.add(e.getAsJsonObject());
        return out;
    }

    /** t "1" collects, "2" uncollects, "0" asks; data.count is how often this user collected the goods (0 or 1). */
    private Object collect(ShopServer.Req req, String gid) {
        String user = req.user();
        if (user == null) return map("status", "false", "msg", "请先登录", "data", map("count", "0"));
        JsonObject all = state("goods_collects");
        if (!all.has(user)) all.add(user, new JsonArray());
        JsonArray mine = all.getAsJsonArray(user);
        JsonPrimitive id = new JsonPrimitive(gid);
        if (req.get("t").equals("1") && !mine.contains(id)) mine.add(id);
        if (req.get("t").equals("2")) mine.remove(id);
        return map("status", "true", "msg", OK, "data", map("count", mine.contains(id) ? "1" : "0"));
    }

    // ---- goods material (community articles that link the goods) ----

    private List<JsonObject> articles(String gid) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement all = s.data.get("articles");
        if (all == null || !all.isJsonArray()) return out;
        for (JsonElement e : all.getAsJsonArray()) {
            JsonElement ids = e.getAsJsonObject().get("goods_ids");
            if (ids != null && ids.isJsonArray() && ids.getAsJsonArray().contains(new JsonPrimitive(gid))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** count 0 none, 1 one article (id = the article), 2 several (id = the goods, for the article list). */
    private Object mater(ShopServer.Req req) {
        String gid = req.get("gid");
        List<JsonObject> list = articles(gid);
        return map("status", "true", "count", Math.min(2, list.size()), "id", list.size() == 1 ? str(list.get(0), "id") : gid);
    }

    /** The articles that link the goods, 10 a page, as the article feeds show them. */
    private Object material(ShopServer.Req req) {
        JsonObject g = find(s, req.get("gid"));
        List<Object> list = new ArrayList<>();
        for (JsonObject a : page(articles(req.get("gid")), Math.max(1, req.getInt("page", 1)), PAGE)) {
            JsonObject author = new JsonObject();
            for (JsonElement u : s.data.getAsJsonArray("users")) if (str(u.getAsJsonObject(), "user_id").equals(str(a, "user_id"))) author = u.getAsJsonObject();
            JsonArray imgs = a.has("imgs") ? a.getAsJsonArray("imgs") : new JsonArray();
            boolean liked = a.has("likes") && a.getAsJsonArray("likes").contains(new JsonPrimitive(who(req)));
            list.add(map("id", str(a, "id"), "user_id", str(a, "user_id"), "category_id", str(a, "category_id"), "title", str(a, "title"),
                    "description", str(a, "description"), "content", str(a, "content"), "created_at", str(a, "created_at"),
                    "img", imgs.size() > 0 ? imgs.get(0).getAsString() : "", "ming", imgs, "favorite", str(a, "favorite"), "zan", str(a, "zan"),
                    "is_zan", liked ? 1 : 0, "nick_name", str(author, "true_name"), "head_photo", str(author, "head_photo"),
                    "goods", map("goods_id", str(g, "goods_id"), "goods_img", str(g, "goods_img"), "goods_name", str(g, "goods_name"))));
        }
        return map("status", "true", "msg", OK, "data", map("list", list));
    }

    // ---- search and home ----

    /** Categories (shop "0") and suppliers (shop "1", cat_id = supplier id) whose names hold the text; for no text the hot second-level categories. */
    private Object suggest(ShopServer.Req req) {
        String kw = req.get("keywords").trim().toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<>();
        for (JsonObject c : cats.values()) {
            boolean hit = kw.isEmpty() ? str(c, "is_hot").equals("1") && "0".equals(parent.get(parent.get(str(c, "cat_id"))))
                    : str(c, "cat_name").toLowerCase(Locale.ROOT).contains(kw);
            if (hit) out.add(map("cat_id", str(c, "cat_id"), "cat_name", str(c, "cat_name"), "shop", "0"));
        }
        for (JsonElement e : s.data.getAsJsonArray("suppliers")) {
            JsonObject sh = e.getAsJsonObject();
            if (!kw.isEmpty() && str(sh, "shopname").toLowerCase(Locale.ROOT).contains(kw)) out.add(map("cat_id", str(sh, "shop_id"), "cat_name", str(sh, "shopname"), "shop", "1"));
        }
        return map("status", "1", "msg", OK, "data", out.subList(0, Math.min(10, out.size())));
    }

    private JsonObject home() {
        return s.data.getAsJsonObject("home_feed");
    }

    private Object index(ShopServer.Req req) {
        String role = role(s, req.user());
        switch (req.get("action")) {
            case "ad": case "ad1": case "hotnews":
                return map("status", "true", "msg", OK, "data", home().get(req.get("action")));
            case "ajaxlikegoods": {
                List<JsonObject> gs = select("", "", "", "", "");
                gs.sort(by("volume", "1", role));
                int p = Math.max(1, req.getInt("p", 1));
                return map("count", "" + gs.size(), "page", p, "size", PAGE, "maxpage", (gs.size() + PAGE - 1) / PAGE,
                        "data", items(page(gs, p, PAGE), role, req, "_daili"), "status", true, "msg", OK);
            }
            case "activegoods": {
                List<Object> hot = new ArrayList<>();
                for (JsonElement e : home().getAsJsonArray("hot")) {
                    JsonObject h = e.getAsJsonObject();
                    List<JsonObject> gs = select("", "", "", str(h, "tag"), "");
                    gs.sort(by("volume", "1", role));
                    if (gs.isEmpty()) continue;
                    JsonObject g = gs.get(0);
                    hot.add(map("goods_id", str(g, "goods_id"), "goods_name", str(g, "goods_name"), "img", str(g, "goods_img"),
                            "shopname", str(supplier(g), "shopname"), "tag", str(h, "tag"), "title", str(h, "title"), "des", str(h, "des"),
                            "des1", str(h, "des1"), "daili", map("price", money(price(g, role, "", "0")), "dailinum", "" + (int) num(g, "dailinum"))));
                }
                List<Object> pinpai = new ArrayList<>();
                for (JsonElement e : s.data.getAsJsonArray("suppliers")) {
                    JsonObject sh = e.getAsJsonObject();
                    List<JsonObject> gs = select("", "", str(sh, "shop_id"), "", "");
                    gs.sort(by("volume", "1", role));
                    List<Object> three = new ArrayList<>();
                    for (JsonObject g : gs.subList(0, Math.min(3, gs.size()))) {
                        three.add(map("goods_id", str(g, "goods_id"), "goods_name", str(g, "goods_name"), "goods_img", str(g, "goods_img"),
                                "goods_url", "/goods/gid-" + str(g, "goods_id") + ".html"));
                    }
                    pinpai.add(map("user_id", str(sh, "shop_id"), "shopname", str(sh, "shopname"), "shop_logo", IMG + "shop" + str(sh, "shop_id") + ".png",
                            "shop_url", "/api/category/adminid-" + str(sh, "shop_id") + ".html", "goods_number", "" + gs.size(), "goods", three));
                }
                return map("status", "true", "msg", OK, "data", map("hotgoods", hot, "tsg", commend("tsg"), "dxpz", commend("dxpz"),
                        "pinpai", pinpai, "haigou", commend("haigou"), "activity", home().get("activity")));
            }
            default:
                return null;
        }
    }

    /** A home section of featured categories, each shown with the category's own name, description and picture. */
    private List<Object> commend(String section) {
        List<Object> out = new ArrayList<>();
        int n = 0;
        for (JsonElement e : home().getAsJsonArray(section)) {
            JsonObject c = cats.get(e.getAsString());
            out.add(map("commend_id", section + (++n), "cate_id", str(c, "cat_id"), "type_id", section, "commend_name", str(c, "cat_name"),
                    "commend_url", "/category/cid-" + str(c, "cat_id"), "commend_desc", str(c, "cat_desc"), "commend_pic", str(c, "cat_img"),
                    "add_time", "0", "end_time", "0"));
        }
        return out;
    }

    // ---- small helpers ----

    private JsonObject supplier(JsonObject g) {
        for (JsonElement e : s.data.getAsJsonArray("suppliers")) {
            if (str(e.getAsJsonObject(), "shop_id").equals(str(g, "adminid"))) return e.getAsJsonObject();
        }
        return new JsonObject();
    }

    private String who(ShopServer.Req req) {
        return req.user() == null ? "guest" : req.user();
    }

    private JsonObject state(String key) {
        if (!s.data.has(key)) s.data.add(key, new JsonObject());
        return s.data.getAsJsonObject(key);
    }

    /** Puts id first in the user's list under key, once. */
    private void remember(String key, String user, String id) {
        JsonObject all = state(key);
        JsonArray old = all.has(user) ? all.getAsJsonArray(user) : new JsonArray();
        JsonArray now = new JsonArray();
        now.add(id);
        for (JsonElement e : old) if (!e.getAsString().equals(id)) now.add(e);
        all.add(user, now);
    }

    private List<String> recent(String key, String user) {
        List<String> out = new ArrayList<>();
        JsonObject all = state(key);
        if (all.has(user)) for (JsonElement e : all.getAsJsonArray(user)) out.add(e.getAsString());
        return out;
    }

    private static boolean inActivity(JsonObject g, String activity) {
        return activity != null && !activity.isEmpty() && !activity.equals("0") && activity.equals(str(g, "activity"));
    }

    private static JsonObject option(JsonObject g, String key) {
        for (JsonElement grp : g.getAsJsonArray("sku")) {
            for (JsonElement o : grp.getAsJsonObject().getAsJsonArray("options")) {
                if (str(o.getAsJsonObject(), "key").equals(key)) return o.getAsJsonObject();
            }
        }
        return null;
    }

    /** Spec keys of an attr text such as "11,21"; "", "0" and "null" mean none. */
    private static List<String> keys(String attr) {
        List<String> out = new ArrayList<>();
        if (attr == null) return out;
        for (String k : attr.split(",")) {
            k = k.trim();
            if (!k.isEmpty() && !k.equals("0") && !k.equals("null")) out.add(k);
        }
        return out;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String k) {
        String v = str(o, k);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    private static void def(JsonObject o, String k, String v) {
        if (!o.has(k)) o.addProperty(k, v);
    }
}
