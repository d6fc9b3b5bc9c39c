/*
 * Part of the shop-server stand-in: the community: articles, comments, likes, favourites, follows, notes, the business school and the material circle;
 * also the shop's web pages (offers, group buy, offline shops, settings, daily tasks, a plain page for any other page path),
 * goods posters and WeChat codes that the app's web screens and support dialog load.
 * Seed: found.json. "articles" holds found notes, material posts and school lessons alike (which one follows from the tree
 * of its category_id: found "cat", "material" or school "commer"); "found" holds the menus, trees, albums, favs, follows and comments.
 * All state lives there (likes, favs, follows, suggestions per user id); uploaded pictures are kept by this instance.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static shopserver.ShopServer.map;
import static shopserver.Goods.str;

class Found {

    static final int PAGE = 6, TALKS = 5, GOODS = 10;
    static final String LOGIN = "请先登录";

    private final ShopServer s;
    private final JsonObject f;
    private final JsonArray articles;
    private final Map<String, JsonObject> cats = new HashMap<>();
    private final Map<String, String> parent = new HashMap<>(), tree = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private Found(ShopServer s) {
        this.s = s;
        f = s.data.getAsJsonObject("found");
        articles = s.data.getAsJsonArray("articles");
        for (String t : new String[]{"cat", "material", "commer"}) index(f.getAsJsonArray(t), "0", t);
        for (JsonElement e : articles) enrich(e.getAsJsonObject());
    }

    static void register(ShopServer s) {
        Found f = new Found(s);
        f.pages();
        s.route("/api/myfound/menu", req -> f.f.get("menu"));
        s.route("/api/myfound/banner", req -> f.f.get("banner"));
        s.route("/api/myfound/cat", req -> f.f.get("cat"));
        s.route("/api/myfound/material", req -> f.f.get("material"));
        s.route("/api/myfound/commer", req -> map("status", 1, "cate", f.f.get("commer")));
        s.route("/api/myfound/add", f::types);
        s.route("/api/myfound/hot", f::hot);
        s.route("/api/myfound/indexapi", req -> map("status", 1, "list", f.list(req, "cat", req.get("cid"))));
        s.route("/api/myfound/mater", req -> map("status", 1, "data", map("list", f.list(req, "material", req.get("type")))));
        s.route("/api/myfound/commer_ajax", req -> map("status", 1, "data", map("list", f.list(req, "commer", req.get("type")))));
        s.route("/api/myfound/attention", f::attention);
        s.route("/api/myfound/att_artilce", f::followed);
        s.route("/api/myfound/show", f::show);
        s.route("/api/myfound/commerdet_ajax", f::lesson);
        s.route("/api/myfound/addzan", f::zan);
        s.route("/api/myfound/is_zan", req -> map("status", f.has(f.article(req.get("id")), "likes", req.user()) ? 1 : 0));
        s.route("/api/myfound/optimize", f::optimize);
        s.route("/api/myfound/comment", f::comments);
        s.route("/api/myfound/apicomment", f::comment);
        s.route("/api/myfound/albumlist", f::albumlist);
        s.route("/api/myfound/addfav", f::fav);
        s.route("/api/myfound/is_fav", req -> map("status", f.favOf(req.user(), req.get("id")) != null ? 1 : 0));
        s.route("/api/myfound/funs", f::follow);
        s.route("/api/myfound/is_funs", req -> {
            JsonObject a = f.article(req.get("id"));
            return map("status", a != null && req.user() != null && f.follows(req.user()).contains(a.get("user_id")) ? 1 : 0);
        });
        s.route("/api/myfound/goods", f::goods);
        s.route("/api/myfound/imgfile", f::upload);
        s.route("/api/myfound/save", f::save);
    }

    // ---- feeds ----

    /** Articles of one tree (found, material or school), of category type or its sub-categories, holding the keyword; newest first, paged. */
    private List<JsonObject> list(ShopServer.Req req, String kind, String type) {
        String kw = req.get("keyword").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : newest()) {
            String cat = str(a, "category_id");
            if (!kind(a).equals(kind) || !(type.isEmpty() || cat.equals(type) || type.equals(parent.get(cat)))) continue;
            if (!kw.isEmpty() && !(str(a, "title") + "\n" + str(a, "content")).toLowerCase(Locale.ROOT).contains(kw)) continue;
            out.add(card(a, req.user()));
        }
        return page(out, req.getInt("page", 1), PAGE);
    }

    /** The most liked found article and the next four. */
    private Object hot(ShopServer.Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : newest()) if (kind(a).equals("cat")) list.add(a);
        list.sort(Comparator.comparingInt(a -> -a.get("zan").getAsInt()));
        List<JsonObject> pro = new ArrayList<>();
        for (int i = 1; i < Math.min(5, list.size()); i++) pro.add(card(list.get(i), req.user()));
        return map("status", 1, "hot", list.isEmpty() ? null : card(list.get(0), req.user()), "pro", pro);
    }

    /** Today's picks: the four newest found articles. */
    private Object attention(ShopServer.Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : newest()) if (kind(a).equals("cat") && out.size() < 4) out.add(card(a, req.user()));
        return map("status", 1, "data", out, "day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    /** Found articles by the authors the user follows. */
    private Object followed(ShopServer.Req req) {
        List<JsonObject> out = new ArrayList<>();
        if (req.user() != null) {
            JsonArray mine = follows(req.user());
            for (JsonObject a : newest()) if (kind(a).equals("cat") && mine.contains(a.get("user_id"))) out.add(card(a, req.user()));
        }
        return map("status", 1, "data", map("list", page(out, req.getInt("page", 1), PAGE)));
    }

    private Object show(ShopServer.Req req) {
        JsonObject a = article(req.get("id"));
        if (a == null) return map("status", 0, "msg", "文章不存在");
        JsonObject d = card(a, req.user());
        List<Object> goods = new ArrayList<>();
        String role = Goods.role(s, req.user());
        for (JsonElement id : a.getAsJsonArray("goods_ids")) {
            JsonObject g = Goods.find(s, id.getAsString());
            if (g != null) goods.add(map("goods_id", str(g, "goods_id"), "goods_img", str(g, "goods_img"), "goods_name", str(g, "goods_name"),
                    "activity_price", Goods.money(Goods.price(g, role, "", str(g, "activity")))));
        }
        d.add("goods", ShopServer.json(goods));
        return map("status", 1, "data", d);
    }

    private Object lesson(ShopServer.Req req) {
        JsonObject a = article(req.get("id"));
        if (a == null) return map("status", 0, "msg", "文章不存在");
        JsonObject d = card(a, req.user());
        d.addProperty("is_opt", has(a, "opts", req.user()) ? 1 : 0);
        return map("status", 1, "data", d);
    }

    private Object types(ShopServer.Req req) {
        List<Object> out = new ArrayList<>();
        for (JsonElement id : f.getAsJsonArray("note_types")) out.add(map("id", id.getAsString(), "name", str(cats.get(id.getAsString()), "name")));
        return out;
    }

    // ---- likes, suggestions, favourites, follows ----

    /** Likes (is "1") or unlikes (is "0") the article id, or its comment mid. */
    private Object zan(ShopServer.Req req) {
        if (req.user() == null) return map("state", 0, "msg", LOGIN);
        String mid = req.get("mid");
        JsonObject o = mid.isEmpty() || mid.equals("0") ? article(req.get("id")) : talk(mid);
        if (o == null) return map("state", 0, "msg", "内容不存在");
        boolean on = req.get("is").equals("1");
        set(o, "likes", "zan", req.user(), on);
        return map("state", 1, "zan", o.get("zan").getAsInt(), "msg", on ? "点赞成功" : "已取消点赞");
    }

    /** Flips the user's "please improve" mark on a lesson. */
    private Object optimize(ShopServer.Req req) {
        if (req.user() == null) return map("state", 0, "msg", LOGIN);
        JsonObject a = article(req.get("fid"));
        if (a == null) return map("state", 0, "msg", "文章不存在");
        boolean on = !has(a, "opts", req.user());
        set(a, "opts", "opt", req.user(), on);
        return map("state", 1, "num", a.get("opt").getAsInt(), "msg", on ? "感谢您的建议" : "已取消建议");
    }

    private Object albumlist(ShopServer.Req req) {
        if (req.user() == null) return map("status", 0, "msg", LOGIN, "data", new ArrayList<>());
        List<Object> out = new ArrayList<>();
        for (JsonObject a : albums(req.user())) out.add(map("id", str(a, "id"), "name", str(a, "name")));
        return map("status", 1, "data", out);
    }

    /** The user's albums; a user without any gets the default ones. */
    private List<JsonObject> albums(String user) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray all = f.getAsJsonArray("albums");
        for (JsonElement e : all) if (str(e.getAsJsonObject(), "user_id").equals(user)) out.add(e.getAsJsonObject());
        if (out.isEmpty()) {
            for (JsonElement name : f.getAsJsonArray("album_names")) {
                JsonObject a = ShopServer.json(map("id", next(all), "user_id", user, "name", name.getAsString())).getAsJsonObject();
                all.add(a);
                out.add(a);
            }
        }
        return out;
    }

    /** Puts the article fid into album aid (is "1") or takes it out of the user's favourites (is "0"). */
    private Object fav(ShopServer.Req req) {
        String user = req.user();
        if (user == null) return map("state", 0, "msg", LOGIN);
        JsonObject a = article(req.get("fid"));
        if (a == null) return map("state", 0, "msg", "文章不存在");
        boolean on = req.get("is").equals("1");
        JsonObject mine = favOf(user, req.get("fid"));
        if (on && mine == null) {
            f.getAsJsonArray("favs").add(ShopServer.json(map("user_id", user, "fid", req.get("fid"), "aid", req.get("aid"))));
            a.addProperty("favorite", a.get("favorite").getAsInt() + 1);
        } else if (!on && mine != null) {
            f.getAsJsonArray("favs").remove(mine);
            a.addProperty("favorite", a.get("favorite").getAsInt() - 1);
        }
        return map("state", 1, "num", a.get("favorite").getAsInt(), "msg", on ? "收藏成功" : "已取消收藏");
    }

    private JsonObject favOf(String user, String fid) {
        for (JsonElement e : f.getAsJsonArray("favs")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "user_id").equals(user) && str(o, "fid").equals(fid)) return o;
        }
        return null;
    }

    /** Follows (flag "1") or unfollows (flag "0") the author to_id. */
    private Object follow(ShopServer.Req req) {
        if (req.user() == null) return map("state", 0, "msg", LOGIN);
        JsonArray mine = follows(req.user());
        JsonPrimitive to = new JsonPrimitive(req.get("to_id"));
        boolean on = req.get("flag").equals("1");
        if (on && !mine.contains(to)) mine.add(to);
        if (!on) mine.remove(to);
        return map("state", 1, "msg", on ? "关注成功" : "已取消关注");
    }

    private JsonArray follows(String user) {
        JsonObject all = f.getAsJsonObject("follows");
        if (!all.has(user)) all.add(user, new JsonArray());
        return all.getAsJsonArray(user);
    }

    // ---- comments ----

    /** Comments on article fid, newest first; with mid, the replies under comment mid, oldest first. */
    private Object comments(ShopServer.Req req) {
        String mid = req.get("mid");
        List<JsonObject> list = talks(req.get("fid"), mid.isEmpty() ? "0" : mid);
        if (mid.isEmpty()) Collections.reverse(list);
        List<Object> out = new ArrayList<>();
        for (JsonObject c : page(list, req.getInt("page", 1), TALKS)) out.add(talk(c, req.user(), true));
        return map("status", 1, "list", out);
    }

    /** Posts a comment on article fid, or with mid a reply under that comment (a reply to a reply goes under its comment). */
    private Object comment(ShopServer.Req req) {
        if (req.user() == null) return map("state", 0, "msg", LOGIN);
        if (article(req.get("fid")) == null) return map("state", 0, "msg", "文章不存在");
        if (req.get("content").trim().isEmpty()) return map("state", 0, "status", 0, "msg", "请输入评论内容");
        JsonObject to = talk(req.get("mid"));
        String up = to == null ? "0" : str(to, "comment_id").equals("0") ? str(to, "id") : str(to, "comment_id");
        JsonArray all = f.getAsJsonArray("comments");
        all.add(ShopServer.json(map("id", next(all), "found_id", req.get("fid"), "comment_id", up, "user_id", req.user(),
                "content", req.get("content"), "created_at", now(), "zan", 0, "likes", new JsonArray())));
        return map("state", 1, "status", 1, "msg", "评论成功");
    }

    private List<JsonObject> talks(String fid, String up) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : f.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "found_id").equals(fid) && str(c, "comment_id").equals(up)) out.add(c);
        }
        return out;
    }

    private JsonObject talk(String id) {
        return Accounts.find(f.getAsJsonArray("comments"), "id", id);
    }

    private Map<String, Object> talk(JsonObject c, String user, boolean child) {
        JsonObject u = user(str(c, "user_id"));
        List<JsonObject> replies = talks(str(c, "found_id"), str(c, "id"));
        Map<String, Object> m = map("id", str(c, "id"), "found_id", str(c, "found_id"), "comment_id", str(c, "comment_id"),
                "user_id", str(c, "user_id"), "nick_name", str(u, "true_name"), "head_photo", str(u, "head_photo"),
                "content", str(c, "content"), "created_at", str(c, "created_at"), "zan", c.get("zan").getAsInt(),
                "is_zan", has(c, "likes", user) ? 1 : 0, "comment_num", String.valueOf(replies.size()));
        if (child) {
            List<Object> list = new ArrayList<>();
            for (JsonObject r : replies) list.add(talk(r, user, false));
            m.put("child", map("count", String.valueOf(replies.size()), "list", list));
        }
        return m;
    }

    // ---- writing a note ----

    /** Goods to link to a note, by name. */
    private Object goods(ShopServer.Req req) {
        String kw = req.get("keyword").trim().toLowerCase(Locale.ROOT);
        String role = Goods.role(s, req.user());
        List<Object> out = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!str(g, "goods_name").toLowerCase(Locale.ROOT).contains(kw)) continue;
            out.add(map("goods_id", str(g, "goods_id"), "goods_name", str(g, "goods_name"), "goods_thumb", str(g, "goods_img"),
                    "activity_price", Goods.money(Goods.price(g, role, "", str(g, "activity")))));
        }
        return map("status", 1, "list", page(out, req.getInt("page", 1), GOODS));
    }

    /** Stores an uploaded picture (a file part, or the "img" field as a base64 data URI) and serves it from its URL. */
    private Object upload(ShopServer.Req req) {
        if (req.user() == null) return map("status", 0, "msg", LOGIN);
        String id = store(req.files.isEmpty() ? decode(req.get("img")) : req.files.values().iterator().next());
        return map("status", 1, "img_id", id, "url", url(req, id), "msg", "上传成功");
    }

    private String store(byte[] bytes) {
        String id = String.valueOf(files.size() + 1);
        files.put(id, bytes);
        s.route("/upload/found/" + id + ".jpg", req -> bytes);
        return id;
    }

    private static byte[] decode(String dataUri) {
        return Base64.getMimeDecoder().decode(dataUri.substring(dataUri.indexOf(',') + 1));
    }

    private static String url(ShopServer.Req req, String id) {
        return "http://" + req.host + "/upload/found/" + id + ".jpg";
    }

    /** Publishes a note: uploaded pictures imgs ("id<>id"), text, category, goods_ids ("g1,g2,") and captioned pictures image/txt ("<>"-joined). */
    private Object save(ShopServer.Req req) {
        if (req.user() == null) return map("state", 0, "msg", LOGIN);
        List<Object> imgs = new ArrayList<>(), imgTxt = new ArrayList<>(), goods = new ArrayList<>();
        for (String id : parts(req.get("imgs"))) imgs.add(url(req, id));
        List<String> pics = parts(req.get("image")), txts = parts(req.get("txt"));
        for (int i = 0; i < pics.size(); i++) imgTxt.add(map("image", url(req, store(decode(pics.get(i)))), "txt", i < txts.size() ? txts.get(i) : ""));
        for (String g : req.get("goods_ids").split(",")) if (!g.trim().isEmpty()) goods.add(g.trim());
        String id = next(articles);
        JsonObject a = ShopServer.json(map("id", id, "user_id", req.user(), "category_id", req.get("category"), "title", req.get("title"),
                "description", req.get("content"), "content", req.get("content"), "created_at", now(), "imgs", imgs, "img_txt", imgTxt,
                "goods_ids", goods, "zan", 0, "likes", new ArrayList<>(), "favorite", 0)).getAsJsonObject();
        enrich(a);
        articles.add(a);
        return map("state", 1, "msg", "发布成功", "id", id);
    }

    private static List<String> parts(String joined) {
        return joined.isEmpty() ? new ArrayList<>() : Arrays.asList(joined.split("<>", -1));
    }

    // ---- the shop's web pages the app's web screens open ----

    /** Offer pages (flash sale, limited time, group buy), the offline shops, the settings and daily-task pages as the visitor
     *  sees them, and a plain page for every other page path (the shop's web front itself isn't rebuilt); goods posters. */
    private void pages() {
        s.route("/second/index.html", req -> offers(req, "秒杀", false));
        s.route("/activity/activitytime.html", req -> offers(req, "限时购", false));
        s.route("/goods/grouplist.html", req -> offers(req, "拼团", true));
        ShopServer.Api offline = req -> {
            List<String> rows = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("shops")) rows.add(str(e.getAsJsonObject(), "shopname") + " <a href=\"tel:" + str(e.getAsJsonObject(), "tel") + "\">" + str(e.getAsJsonObject(), "tel") + "</a>");
            return page(req, "线下门店", rows, null);
        };
        s.route("/offline", offline);
        s.route("/offline/city", offline);
        s.route("/users/userSafe", this::settings);
        s.route("/users/userSafe.html", this::settings);
        s.route("/safe", this::settings);
        s.route("/diamond/task", this::tasks);
        s.fallback(req -> page(req, req.path, new ArrayList<>(), null));
        for (JsonElement e : s.data.getAsJsonArray("goods")) {
            String poster = "/public/share/gid-" + str(e.getAsJsonObject(), "goods_id");
            s.route(poster, req -> ShopServer.png(poster));
            for (JsonElement u : s.data.getAsJsonArray("users")) s.route(poster + "-cod-" + str(u.getAsJsonObject(), "user_name"), req -> ShopServer.png(poster));
        }
    }

    /** The goods in the group-buy activity (the one the home's group tile links to), or in the other activities, linked to
     *  their pages at their activity price; the page is shared with the first one's picture. */
    private String offers(ShopServer.Req req, String title, boolean group) {
        String groupId = "";
        for (JsonElement e : s.data.getAsJsonObject("home_feed").getAsJsonArray("activity")) {
            if (str(e.getAsJsonObject(), "url").equals("/goods/grouplist.html")) groupId = str(e.getAsJsonObject(), "aid");
        }
        List<String> rows = new ArrayList<>();
        String pic = null;
        for (JsonElement e : s.data.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "activity").equals("0") || str(g, "activity").equals(groupId) != group) continue;
            if (pic == null) pic = str(g, "goods_img");
            rows.add("<a href=\"/goods/gid-" + str(g, "goods_id") + ".html\">" + str(g, "goods_name") + " ¥" + str(g, "activity_price") + "</a>");
        }
        return page(req, title, rows, pic);
    }

    /** The settings the centres' 设置 (and the supplier's and agent's 账户安全) open: the account, its profile and security pages, and logging out. */
    private String settings(ShopServer.Req req) {
        JsonObject u = user(req.user());
        List<String> rows = new ArrayList<>();
        if (u != null) {
            rows.add("账号 " + str(u, "user_name"));
            rows.add("<a href=\"/users/userProfile.html\">个人资料</a>");
            rows.add("<a href=\"/safe\">账户安全</a>");
            rows.add("<a href=\"/public/loginout.html\">退出登录</a>");
        }
        return page(req, "设置", rows, null);
    }

    /** The daily tasks the sign-in dialog opens: the user's points and the tasks of the consumer centre's daily group. */
    private String tasks(ShopServer.Req req) {
        JsonObject u = user(req.user());
        List<String> rows = new ArrayList<>();
        if (u != null) {
            rows.add("我的积分 " + str(u, "points"));
            for (JsonElement n : s.data.getAsJsonObject("usercentres").getAsJsonObject("0").getAsJsonArray("nav")) {
                if (!str(n.getAsJsonObject(), "namek").equals("dailytasks")) continue;
                for (JsonElement t : n.getAsJsonObject().getAsJsonArray("value")) {
                    String url = str(t.getAsJsonObject(), "url");
                    if (!url.contains("/users/zhuanhuan")) rows.add("<a href=\"" + url + "\">" + str(t.getAsJsonObject(), "name") + "</a>");
                }
            }
        }
        return page(req, "每日签到", rows, null);
    }

    /** A page greeting the logged-in visitor (or asking them to log in), its rows, and the links and share button the web screens
     *  handle; the share carries pic, or the logo of the host's shop (the main shop's on other hosts). */
    private String page(ShopServer.Req req, String title, List<String> rows, String pic) {
        JsonObject u = user(req.user());
        JsonObject shop = Accounts.shopOf(s, req.host);
        if (pic == null) pic = str(shop != null ? shop : s.data.getAsJsonArray("shops").get(0).getAsJsonObject(), "shop_logo");
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                + (u == null ? "<a href=\"/index?asg=asg\">请先登录</a>" : str(u, "true_name")) + "</p>");
        for (String r : rows) sb.append("<p>").append(r).append("</p>");
        return sb.append("<p><a href=\"/\">首页</a> <a href=\"/cart\">购物车</a> <a href=\"/users\">我的</a> <a href=\"/search\">搜索</a>"
                + " <a href=\"javascript:MobileLaw.share(location.href, document.title, '', '" + pic + "')\">分享</a></p></body></html>").toString();
    }

    // ---- shared helpers ----

    private void index(JsonArray list, String up, String t) {
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            String id = str(c, "id");
            cats.put(id, c);
            parent.put(id, up);
            tree.put(id, t);
            if (c.has("cate")) index(c.getAsJsonArray("cate"), id, t);
        }
    }

    /** The tree an article belongs to: "cat" (found), "material" or "commer" (school); found when its category is unknown. */
    private String kind(JsonObject a) {
        return tree.getOrDefault(str(a, "category_id"), "cat");
    }

    /** Adds what every article list shows from other records: the author, the cover, the pictures and the first linked goods. */
    private void enrich(JsonObject a) {
        JsonObject u = user(str(a, "user_id"));
        a.addProperty("nick_name", str(u, "true_name"));
        a.addProperty("head_photo", str(u, "head_photo"));
        JsonArray imgs = a.getAsJsonArray("imgs");
        a.addProperty("img", imgs.size() > 0 ? imgs.get(0).getAsString() : "");
        a.add("ming", imgs.deepCopy());
        JsonArray ids = a.getAsJsonArray("goods_ids");
        JsonObject g = ids.size() > 0 ? Goods.find(s, ids.get(0).getAsString()) : null;
        if (g != null) a.add("goods", ShopServer.json(map("goods_id", str(g, "goods_id"), "goods_img", str(g, "goods_img"), "goods_name", str(g, "goods_name"))));
    }

    /** An article as the lists show it to this user. */
    private JsonObject card(JsonObject a, String user) {
        JsonObject c = a.deepCopy();
        c.remove("likes");
        c.remove("opts");
        c.addProperty("is_zan", has(a, "likes", user) ? 1 : 0);
        c.addProperty("comment_num", String.valueOf(talks(str(a, "id"), "0").size()));
        c.addProperty("cate_name", str(cats.get(str(a, "category_id")), "name"));
        return c;
    }

    private List<JsonObject> newest() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : articles) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparing((JsonObject a) -> str(a, "created_at")).thenComparing(a -> Integer.parseInt(str(a, "id"))).reversed());
        return out;
    }

    private JsonObject article(String id) {
        return Accounts.find(articles, "id", id);
    }

    private JsonObject user(String id) {
        return Accounts.find(s.data.getAsJsonArray("users"), "user_id", id);
    }

    private boolean has(JsonObject o, String list, String user) {
        return o != null && user != null && o.getAsJsonArray(list).contains(new JsonPrimitive(user));
    }

    /** Puts the user into o's list (or takes them out) and keeps o's count in step. */
    private static void set(JsonObject o, String list, String count, String user, boolean on) {
        JsonArray l = o.getAsJsonArray(list);
        JsonPrimitive u = new JsonPrimitive(user);
        if (on == l.contains(u)) return;
        if (on) l.add(u);
        else l.remove(u);
        o.addProperty(count, o.get(count).getAsInt() + (on ? 1 : -1));
    }

    private static String next(JsonArray list) {
        int max = 0;
        for (JsonElement e : list) max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "id")));
        return String.valueOf(max + 1);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

}
