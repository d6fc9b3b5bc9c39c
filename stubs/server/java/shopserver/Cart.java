/*
 * Part of the shop-server stand-in: carts, addresses, ID cards, orders, shipping and payment.
 * State in s.data: cart_lines, orders, pays (lists); addresses, idcards, wallets (user id -> ...).
 * A known user's balance is the user_money/rebate_money of its accounts record; others get wallet_default.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static shopserver.ShopServer.map;

/**
 * Serves cart, order, address, ID-card and payment routes that it registers on a ShopServer, and
 * it keeps all of its state in the server's shared JSON data object, which it mutates in place. A
 * purchase starts as cart lines (addpost) or a buy-now line (autoorder), can be previewed grouped
 * by shop and goods (postorder), and addorder then creates one order per shop, takes the lines out
 * of the cart and their quantities out of stock, and records a single payment carrying a paysn and
 * an md5 over the order ids. payIndex, moneyPay, autoPay and payState look that payment up by md5
 * or paysn among the caller's own payments. One counter, next, supplies the ids of lines, orders,
 * addresses and cards as well as the numeric tail of each paysn, and the region names used in
 * addresses come from an address.json file read once in the constructor.
 */
class Cart {
    private static final String LOGIN = "请先登录";
    private final ShopServer s;
    private final JsonObject d;
    /** Region id -> {name, parent id}, from the app's assets/address.json. */
    private final Map<String, String[]> regions = new HashMap<>();
    private int next = 1000;

    private Cart(ShopServer s) throws Exception {
        this.s = s;
        d = s.data;
        File f = new File("src/main/assets/address.json");
        if (f.exists()) {
            try (InputStreamReader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                walk(JsonParser.parseReader(in).getAsJsonObject());
            }
        }
    }

    static void register(ShopServer s) {
        Cart c;
        try {
            c = new Cart(s);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        s.route("/api/cart/addpost", c::addpost);
        s.route("/api/cart/index", c::index);
        s.route("/api/cart/edit", c::edit);
        s.route("/api/cart/delete", r -> r.user() == null ? fail(LOGIN) : c.remove(c.lines(r.user(), false), r.get("id")));
        s.route("/api/cart/clear", r -> r.user() == null ? fail(LOGIN) : c.remove(c.lines(r.user(), false), null));
        s.route("/api/cart/autoorder", c::autoorder);
        s.route("/api/order/postorder", c::postorder);
        s.route("/api/order/getShipping", c::shipping);
        s.route("/api/order/addorder", c::addorder);
        s.route("/api/address/index", c::addresses);
        s.route("/api/address/add", r -> c.saveAddress(r, false));
        s.route("/api/address/edit", r -> c.saveAddress(r, true));
        s.route("/api/address/delete", c::deleteAddress);
        s.route("/api/doubleCard/index", c::cards);
        s.route("/api/doubleCard/add", c::addCard);
        s.route("/api/doubleCard/edit", c::editCard);
        s.route("/api/doubleCard/delete", c::deleteCard);
        s.route("/api/pay/index", c::payIndex);
        s.route("/api/pay/moneyPaypost", c::moneyPay);
        s.route("/api/pay/autopayPost/type-5", c::autoPay);
        s.route("/api/pay/autopayPost/type-6", c::autoPay);
        s.route("/api/pay/getpaystate", c::payState);
    }

    // ---- cart ----

    /** Adds goods + spec + quantity; the same goods and spec again raises the line's quantity. */
    private Object addpost(ShopServer.Req r) {
        String u = r.user();
        if (u == null) return fail(LOGIN);
        JsonObject line = line(r, u, false);
        if (line.has("msg")) return fail(str(line, "msg"));
        for (JsonObject l : lines(u, false)) {
            if (sameSpec(l, line)) {
                int n = l.get("number").getAsInt() + line.get("number").getAsInt();
                if (n > Goods.stock(goods(str(l, "goods_id")), str(l, "attr"))) return fail("库存不足");
                l.addProperty("number", n);
                return ok("添加成功", map("rec_id", str(l, "rec_id")));
            }
        }
        arr("cart_lines").add(line);
        return ok("添加成功", map("rec_id", str(line, "rec_id")));
    }

    /** The user's cart grouped by shop. */
    private Object index(ShopServer.Req r) {
        String u = r.user();
        if (u == null) return fail(LOGIN);
        Map<String, Map<String, Object>> shops = new LinkedHashMap<>();
        for (JsonObject l : lines(u, false)) {
            JsonObject g = goods(str(l, "goods_id"));
            Map<String, Object> shop = shops.computeIfAbsent(str(g, "adminid"), k -> shop(k, r.host));
            list(shop, "goodslist").add(lineJson(l, g, r.host));
        }
        return ok("", new ArrayList<>(shops.values()));
    }

    private Object edit(ShopServer.Req r) {
        String u = r.user();
        if (u == null) return fail(LOGIN);
        JsonObject l = find(lines(u, false), "rec_id", r.get("id"));
        int n = r.getInt("number", 0);
        if (l == null) return fail("购物车中没有该商品");
        if (n < 1) return fail("数量至少为1");
        if (n > Goods.stock(goods(str(l, "goods_id")), str(l, "attr"))) return fail("库存不足");
        l.addProperty("number", n);
        return ok("修改成功", null);
    }

    /** Removes the line with rec_id id from the given lines, or all of them when id is null. */
    private Object remove(List<JsonObject> ls, String id) {
        boolean any = false;
        for (Iterator<JsonElement> it = arr("cart_lines").iterator(); it.hasNext(); ) {
            JsonElement e = it.next();
            if (ls.contains(e) && (id == null || str(e.getAsJsonObject(), "rec_id").equals(id))) {
                it.remove();
                any = true;
            }
        }
        return any || id == null ? ok("删除成功", null) : fail("购物车中没有该商品");
    }

    // ---- order preview, shipping, order ----

    /** Buy now: one goods + spec + quantity becomes the user's only buy-now line, previewed like a cart. */
    private Object autoorder(ShopServer.Req r) {
        String u = r.user();
        if (u == null) return fail(LOGIN);
        JsonObject line = line(r, u, true);
        if (line.has("msg")) return fail(str(line, "msg"));
        remove(lines(u, true), null);
        arr("cart_lines").add(line);
        return ok("", preview(lines(u, true), r.host));
    }

    private Object postorder(ShopServer.Req r) {
        String u = r.user();
        if (u == null) return fail(LOGIN);
        List<JsonObject> ls = picked(u, r.get("ids"));
        return ls.isEmpty() ? fail("请选择要结算的商品") : ok("", preview(ls, r.host));
    }

    /** Shipping options for num pieces of goods gid. */
    private Object shipping(ShopServer.Req r) {
        List<Object> out = new ArrayList<>();
        int n = Math.max(1, r.getInt("num", 1));
        for (JsonElement e : d.getAsJsonArray("shipping")) {
            JsonObject s = e.getAsJsonObject();
            out.add(map("shipping_id", str(s, "shipping_id"), "name", str(s, "name"), "shipping_name", str(s, "name"),
                    "first_unit", str(s, "first_unit"), "first_fee", str(s, "first_fee"), "next_unit", str(s, "next_unit"),
                    "next_fee", str(s, "next_fee"), "goods_id", r.get("gid"), "total_price", fmt(fee(s, n))));
        }
        return map("error", 0, "status", 1, "message", "", "data", out);
    }

    /** One order per shop from the chosen lines: goods plus shipping; the lines leave the cart and the stock; one payment for all. */
    private Object addorder(ShopServer.Req r) {
        String u = r.user();
        if (u == null) return fail(LOGIN);
        List<JsonObject> ls = picked(u, r.get("rec_id"));
        if (ls.isEmpty()) return fail("请选择要结算的商品");
        JsonObject addr = find(own("addresses", u), "address_id", r.get("address_id"));
        if (addr == null) return fail("请选择收货地址");
        JsonObject sid = json(r.get("sid")), word = json(r.get("word"));
        Map<String, Object> pv = preview(ls, r.host);
        JsonObject card = null;
        double overseas = 0;
        for (JsonObject l : ls) {
            JsonObject g = goods(str(l, "goods_id"));
            if (l.get("number").getAsInt() > Goods.stock(g, str(l, "attr"))) return fail(str(g, "goods_name") + " 库存不足");
            if (overseas(g)) overseas += unit(g, l) * l.get("number").getAsInt();
        }
        if (overseas > 0) {
            card = find(own("idcards", u), "id", r.get("card_id"));
            if (card == null) return fail("您选择的有海外产品,请选择身份证");
            if (card.get("surplus_money").getAsDouble() < overseas) return fail("身份证可用额度不足");
            card.addProperty("surplus_money", new BigDecimal(fmt(card.get("surplus_money").getAsDouble() - overseas)));
        }
        List<String> ids = new ArrayList<>(), sns = new ArrayList<>();
        String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        for (Object c : (List<?>) pv.get("carts")) {
            Map<?, ?> shop = (Map<?, ?>) c;
            double goodsAmount = 0, ship = 0;
            StringBuilder note = new StringBuilder();
            for (Object o : list(shop, "goodslist")) {
                Map<?, ?> group = (Map<?, ?>) o;
                String gid = (String) ((Map<?, ?>) list(group, "list").get(0)).get("goods_id");
                JsonObject rule = find(d.getAsJsonArray("shipping"), "shipping_id", str(sid, gid));
                if (rule == null) rule = d.getAsJsonArray("shipping").get(0).getAsJsonObject();
                goodsAmount += num((String) group.get("price"));
                ship += fee(rule, (Integer) group.get("number"));
                if (!str(word, gid).isEmpty()) note.append(str(word, gid)).append(' ');
            }
            String id = String.valueOf(next++);
            JsonObject order = ShopServer.json(map("order_id", id, "order_sn", now + id, "user_id", u, "shop_id", shop.get("shop_id"),
                    "shop_name", shop.get("shop_name"), "goods", shop.get("goodslist"), "goods_amount", round(goodsAmount),
                    "shipping_fee", round(ship), "order_amount", round(goodsAmount + ship), "address_id", str(addr, "address_id"),
                    "consignee", str(addr, "consignee"), "mobile", str(addr, "mobile"), "address", regionText(addr) + str(addr, "address"),
                    "card_id", card == null ? "" : str(card, "id"), "postscript", note.toString().trim(), "pay_status", "0",
                    "add_time", String.valueOf(System.currentTimeMillis() / 1000))).getAsJsonObject();
            arr("orders").add(order);
            ids.add(id);
            sns.add(str(order, "order_sn"));
        }
        for (JsonObject l : ls) {
            Goods.addStock(goods(str(l, "goods_id")), str(l, "attr"), -l.get("number").getAsInt());
            arr("cart_lines").remove(l);
        }
        String paysn = "P" + now + next++;
        String md5 = md5(paysn + ":" + String.join(",", ids));
        arr("pays").add(ShopServer.json(map("paysn", paysn, "user_id", u, "ids", ids, "sns", sns, "md5", md5, "is_paid", "0",
                "expire", System.currentTimeMillis() + d.get("pay_minutes").getAsLong() * 60000L)));
        return ok("下单成功", map("ids", ids, "md5", md5, "paysn", paysn));
    }

    // ---- payment ----

    /** What the payment owes (ids as JSON array text or a comma list, with its md5), the balance and the pay methods. */
    private Object payIndex(ShopServer.Req r) {
        String u = r.user();
        if (u == null) return fail(LOGIN);
        JsonObject p = find(own(u), "md5", r.get("md5"));
        List<String> ids = Arrays.asList(r.get("ids").replaceAll("[\\[\\]\"\\s]", "").split(","));
        if (p == null || !strings(p.getAsJsonArray("ids")).containsAll(ids) || ids.size() != p.getAsJsonArray("ids").size()) {
            return fail("订单不存在");
        }
        if ("1".equals(str(p, "is_paid"))) return fail("订单已支付");
        long left = p.get("expire").getAsLong() - System.currentTimeMillis();
        if (left <= 0) return fail("订单已超时");
        double[] t = totals(p);
        JsonObject w = wallet(u);
        double rebate = num(str(w, "rebate_money"));
        return ok("", map("paysn", str(p, "paysn"), "md5", str(p, "md5"), "price", t[0], "yf", t[1], "zprice", round(t[0] + t[1]),
                "self_rebate_money", fmt(Math.min(rebate, t[0] + t[1])), "rebate_money", rebate,
                "users", map("user_id", u, "user_money", fmt(num(str(w, "user_money"))), "rebate_money", fmt(rebate)),
                "expiration_time", (int) Math.min(left, Integer.MAX_VALUE), "sns", p.get("sns"), "payurl", d.get("paymethods")));
    }

    /** Pays from the balance and rebate: refused unless they cover the whole amount and the pay password is right. */
    private Object moneyPay(ShopServer.Req r) {
        String u = r.user();
        if (u == null) return fail(LOGIN);
        JsonObject p = payOf(r, u);
        if (p == null) return fail("订单不存在");
        if ("1".equals(str(p, "is_paid"))) return fail("订单已支付");
        JsonObject w = wallet(u);
        double[] t = totals(p);
        double due = round(t[0] + t[1]), um = num(r.get("user_money")), rm = num(r.get("rebate_money"));
        double money = num(str(w, "user_money")), rebate = num(str(w, "rebate_money"));
        if (!payPass(w).equals(r.get("pay_pass"))) return fail("支付密码错误");
        if (um < 0 || rm < 0 || um > money + 0.001 || rm > rebate + 0.001) return fail("余额不足");
        if (um + rm < due - 0.001) return fail("余额不足，请选择其他支付方式");
        rm = round(Math.min(rm, due));
        um = round(Math.min(um, due - rm));
        w.addProperty("user_money", fmt(money - um));
        w.addProperty("rebate_money", fmt(rebate - rm));
        p.addProperty("is_paid", "1");
        p.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        p.addProperty("payment_name", "余额支付");
        p.addProperty("trade_amount", "0.00");
        p.addProperty("user_money", fmt(um));
        p.addProperty("rebate_money", fmt(rm));
        for (JsonElement id : p.getAsJsonArray("ids")) find(arr("orders"), "order_id", id.getAsString()).addProperty("pay_status", "2");
        return map("status", true, "msg", "支付成功");
    }

    /** Starts an Alipay (type 5) or WeChat (type 6) payment; it stays unpaid until the provider reports back. */
    private Object autoPay(ShopServer.Req r) {
        String u = r.user();
        if (u == null) return fail(LOGIN);
        JsonObject p = payOf(r, u);
        if (p == null) return fail("订单不存在");
        if ("1".equals(str(p, "is_paid"))) return fail("订单已支付");
        JsonObject w = wallet(u);
        double[] t = totals(p);
        double um = num(r.get("user_money")), rm = num(r.get("rebate_money"));
        if (um + rm > 0 && !payPass(w).equals(r.get("pay_pass"))) return fail("支付密码错误");
        if (um > num(str(w, "user_money")) + 0.001 || rm > num(str(w, "rebate_money")) + 0.001) return fail("余额不足");
        String cash = fmt(Math.max(0, t[0] + t[1] - um - rm)), stamp = String.valueOf(System.currentTimeMillis() / 1000);
        if (r.path.endsWith("type-5")) {
            return ok("", "out_trade_no=" + str(p, "paysn") + "&subject=" + String.join(",", strings(p.getAsJsonArray("sns")))
                    + "&total_amount=" + cash + "&timestamp=" + stamp);
        }
        String prepay = "wx" + md5(str(p, "paysn") + cash).substring(0, 24);
        return ok("", map("appid", "mall_app", "partnerid", "mall_partner", "prepayid", prepay, "package", "Sign=WXPay",
                "noncestr", md5(stamp).substring(0, 16), "timestamp", stamp, "sign", md5(prepay + stamp).toUpperCase(Locale.US)));
    }

    private Object payState(ShopServer.Req r) {
        String u = r.user();
        if (u == null) return fail(LOGIN);
        JsonObject p = find(own(u), "paysn", r.get("paysn"));
        if (p == null) return fail("订单不存在");
        return ok("", map("is_paid", str(p, "is_paid"), "trade_sn", str(p, "paysn"), "time", str(p, "time"),
                "payment_name", str(p, "payment_name"), "trade_amount", fmt(num(str(p, "trade_amount"))),
                "user_money", fmt(num(str(p, "user_money"))), "rebate_money", fmt(num(str(p, "rebate_money")))));
    }

    // ---- addresses ----

    /** The user's addresses, or message "false" when there is none (the order screen then asks for one). */
    private Object addresses(ShopServer.Req r) {
        String u = r.user();
        if (u == null) return map("error", 1, "msg", LOGIN, "message", LOGIN);
        List<Object> out = new ArrayList<>();
        for (JsonElement e : own("addresses", u)) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            List<Object> names = new ArrayList<>();
            for (String k : new String[]{"province", "city", "district"}) {
                String[] reg = regions.get(str(a, k));
                if (reg != null) names.add(map("region_id", str(a, k), "region_name", reg[0]));
            }
            a.addProperty("addrstring", regionText(a));
            a.add("addarray", ShopServer.json(names));
            out.add(a);
        }
        return map("error", 0, "message", out.isEmpty() ? "false" : out);
    }

    /** Adds an address (the first one is the default, listed first) or edits address id. */
    private Object saveAddress(ShopServer.Req r, boolean edit) {
        String u = r.user();
        if (u == null) return map("error", 1, "msg", LOGIN);
        JsonObject a = edit ? find(own("addresses", u), "address_id", r.get("id")) : new JsonObject();
        if (a == null) return map("error", 1, "msg", "地址不存在");
        if (r.get("name").isEmpty() || r.get("phone").isEmpty() || r.get("addr").isEmpty()) return map("error", 1, "msg", "请填写完整的收货信息");
        if (!edit) {
            a.addProperty("address_id", String.valueOf(next++));
            own("addresses", u).add(a);
        }
        a.addProperty("consignee", r.get("name"));
        a.addProperty("mobile", r.get("phone"));
        a.addProperty("province", r.get("convice"));
        a.addProperty("city", r.get("city"));
        a.addProperty("district", r.get("area"));
        a.addProperty("address", r.get("addr"));
        a.addProperty("zipcode", r.get("code").isEmpty() ? "0" : r.get("code"));
        return map("error", 0, "msg", edit ? "修改成功" : "添加成功");
    }

    private Object deleteAddress(ShopServer.Req r) {
        String u = r.user();
        if (u == null) return map("error", 1, "msg", LOGIN);
        JsonObject a = find(own("addresses", u), "address_id", r.get("id"));
        if (a == null) return map("error", 1, "msg", "地址不存在");
        own("addresses", u).remove(a);
        return map("error", 0, "msg", "删除成功");
    }

    // ---- ID cards ----

    private Object cards(ShopServer.Req r) {
        String u = r.user();
        return u == null ? map("error", 1, "message", LOGIN) : map("error", 0, "message", own("idcards", u));
    }

    private Object addCard(ShopServer.Req r) {
        String u = r.user();
        if (u == null) return map("error", 1, "message", LOGIN);
        if (r.get("name").trim().isEmpty()) return map("error", 1, "message", "请输入姓名");
        if (!r.get("card").matches("\\d{17}[\\dXx]")) return map("error", 1, "message", "请输入正确的身份证号");
        own("idcards", u).add(ShopServer.json(map("id", String.valueOf(next++), "user_truemane", r.get("name").trim(),
                "user_usercaed", r.get("card").toUpperCase(Locale.US), "surplus_money", d.get("card_quota").getAsBigDecimal())));
        return map("error", 0, "message", "添加成功");
    }

    private Object editCard(ShopServer.Req r) {
        String u = r.user();
        if (u == null) return map("error", 1, "message", LOGIN);
        JsonObject c = find(own("idcards", u), "id", r.get("id"));
        if (c == null) return map("error", 1, "message", "身份证不存在");
        if (r.get("name").trim().isEmpty()) return map("error", 1, "message", "请输入姓名");
        c.addProperty("user_truemane", r.get("name").trim());
        return map("error", 0, "message", "修改成功");
    }

    private Object deleteCard(ShopServer.Req r) {
        String u = r.user();
        if (u == null) return map("error", 1, "message", LOGIN);
        JsonObject c = find(own("idcards", u), "id", r.get("id"));
        if (c == null) return map("error", 1, "message", "身份证不存在");
        own("idcards", u).remove(c);
        return map("error", 0, "message", "删除成功");
    }

    // ---- goods, lines and totals ----

    /** A new cart line from gid/attr/number/activity/piliang/life, or {msg} when they don't make one. */
    private JsonObject line(ShopServer.Req r, String u, boolean now) {
        JsonObject g = goods(r.get("gid"));
        if (g == null) return ShopServer.json(map("msg", "商品不存在")).getAsJsonObject();
        JsonArray sku = g.getAsJsonArray("sku"), piliang = g.getAsJsonArray("piliang");
        String attr = sku.size() == 0 ? "" : r.get("attr").replace(" ", "");
        String[] keys = attr.split(",");
        boolean okSpec = sku.size() == 0 || keys.length == sku.size();
        for (int i = 0; okSpec && i < sku.size(); i++) okSpec = find(sku.get(i).getAsJsonObject().getAsJsonArray("options"), "key", keys[i]) != null;
        int n = r.getInt("number", 0);
        String msg = !okSpec ? "请选择完商品属性" : piliang.size() > 0 && find(piliang, "id", r.get("piliang")) == null ? "请选择商品属性"
                : n < 1 ? "请选择数量" : n > Goods.stock(g, attr) ? "库存不足" : null;
        if (msg != null) return ShopServer.json(map("msg", msg)).getAsJsonObject();
        return ShopServer.json(map("rec_id", String.valueOf(next++), "user_id", u, "goods_id", str(g, "goods_id"), "attr", attr,
                "activity", r.get("activity"), "piliang", piliang.size() > 0 ? r.get("piliang") : "",
                "life", find(g.getAsJsonArray("life"), "id", r.get("life")) != null ? r.get("life") : "", "number", n, "now", now)).getAsJsonObject();
    }

    private static boolean sameSpec(JsonObject a, JsonObject b) {
        for (String k : new String[]{"goods_id", "attr", "activity", "piliang", "life"}) if (!str(a, k).equals(str(b, k))) return false;
        return true;
    }

    private JsonObject goods(String gid) {
        return Goods.find(s, gid);
    }

    /** Unit price of a line for its user, as the goods side prices it. */
    private double unit(JsonObject g, JsonObject l) {
        return round(Goods.price(g, Goods.role(s, str(l, "user_id")), str(l, "attr"), str(l, "activity")));
    }

    /** The chosen {sku group, option} pairs of a comma-joined key list. */
    private static List<JsonObject[]> options(JsonObject g, String attr) {
        List<JsonObject[]> out = new ArrayList<>();
        if (attr.isEmpty()) return out;
        String[] keys = attr.split(",");
        JsonArray sku = g.getAsJsonArray("sku");
        for (int i = 0; i < keys.length && i < sku.size(); i++) {
            JsonObject grp = sku.get(i).getAsJsonObject();
            JsonObject o = find(grp.getAsJsonArray("options"), "key", keys[i]);
            if (o != null) out.add(new JsonObject[]{grp, o});
        }
        return out;
    }

    private Map<String, Object> lineJson(JsonObject l, JsonObject g, String host) {
        List<Object> attr = new ArrayList<>();
        for (JsonObject[] o : options(g, str(l, "attr"))) {
            attr.add(map("goods_attr_id", str(o[1], "key"), "attr_name", str(o[0], "label"), "attr_value", str(o[1], "value"),
                    "attr_price", num(str(o[1], "price")), "imgurl", str(o[1], "thumb")));
        }
        int n = l.get("number").getAsInt();
        String gid = str(g, "goods_id"), img = str(g, "goods_img"), act = str(l, "activity").isEmpty() ? "0" : str(l, "activity");
        Object piliang = "0";
        JsonObject pl = find(g.getAsJsonArray("piliang"), "id", str(l, "piliang"));
        if (pl != null) {
            JsonObject life = find(g.getAsJsonArray("life"), "id", str(l, "life"));
            piliang = map("goods_id", gid, "id", str(pl, "id"), "name", str(pl, "name"), "num", String.valueOf(n),
                    "price", fmt(unit(g, l)), "shipping", "0", "kucun", String.valueOf(Goods.stock(g, str(l, "attr"))),
                    "life", life == null ? "" : str(life, "life"));
        }
        return map("rec_id", str(l, "rec_id"), "goods_id", gid, "goods_name", str(g, "goods_name"), "goods_img", img,
                "original_img", img, "price", fmt(unit(g, l)), "market_price", str(g, "market_price"), "shopid", str(g, "adminid"),
                "adminid", str(g, "adminid"), "cart_number", String.valueOf(n), "goods_attr", str(l, "attr"), "activity", act,
                "activity_id", act, "is_double", str(g, "is_double"),
                "url", "http://" + host + "/goods/gid-" + gid + ".html", "attr", attr, "piliang", piliang);
    }

    private Map<String, Object> shop(String id, String host) {
        JsonObject sup = find(d.getAsJsonArray("suppliers"), "shop_id", id);
        String name = sup == null ? "" : str(sup, "shopname"), url = "http://" + host + "/shop/adminid-" + id;
        return map("shop_id", id, "shop_name", name, "shop_url", url, "id", id, "name", name, "url", url, "goodslist", new ArrayList<>());
    }

    /** Order preview: shops, each with one group per goods (pieces, subtotal, lines); total pieces; whether any is overseas. */
    private Map<String, Object> preview(List<JsonObject> ls, String host) {
        Map<String, Map<String, Object>> shops = new LinkedHashMap<>(), groups = new LinkedHashMap<>();
        int number = 0;
        boolean overseas = false;
        for (JsonObject l : ls) {
            JsonObject g = goods(str(l, "goods_id"));
            String shopId = str(g, "adminid");
            Map<String, Object> shop = shops.computeIfAbsent(shopId, k -> shop(k, host));
            Map<String, Object> grp = groups.get(shopId + "/" + str(g, "goods_id"));
            if (grp == null) {
                grp = map("number", 0, "price", 0.0, "list", new ArrayList<>());
                groups.put(shopId + "/" + str(g, "goods_id"), grp);
                list(shop, "goodslist").add(grp);
            }
            int n = l.get("number").getAsInt();
            grp.put("number", (Integer) grp.get("number") + n);
            grp.put("price", (Double) grp.get("price") + unit(g, l) * n);
            list(grp, "list").add(lineJson(l, g, host));
            number += n;
            overseas |= overseas(g);
        }
        for (Map<String, Object> grp : groups.values()) grp.put("price", fmt((Double) grp.get("price")));
        return map("is_double", overseas ? "1" : "0", "number", number, "carts", new ArrayList<>(shops.values()));
    }

    /** World-shop goods ship from abroad and need an ID card (the goods' own is_double means "even quantities only"). */
    private static boolean overseas(JsonObject g) {
        return "1".equals(str(g, "is_word"));
    }

    private static double fee(JsonObject rule, int n) {
        int first = Integer.parseInt(str(rule, "first_unit")), step = Integer.parseInt(str(rule, "next_unit"));
        return round(num(str(rule, "first_fee")) + (n > first ? Math.ceil((n - first) / (double) step) * num(str(rule, "next_fee")) : 0));
    }

    /** {goods amount, shipping} of a payment's orders. */
    private double[] totals(JsonObject p) {
        double[] t = new double[2];
        for (String id : strings(p.getAsJsonArray("ids"))) {
            JsonObject o = find(arr("orders"), "order_id", id);
            t[0] += o.get("goods_amount").getAsDouble();
            t[1] += o.get("shipping_fee").getAsDouble();
        }
        return new double[]{round(t[0]), round(t[1])};
    }

    private JsonObject payOf(ShopServer.Req r, String u) {
        JsonObject p = find(own(u), "paysn", r.get("paysn"));
        return p != null && str(p, "md5").equals(r.get("md5")) ? p : null;
    }

    private String regionText(JsonObject a) {
        StringBuilder b = new StringBuilder();
        for (String k : new String[]{"province", "city", "district"}) {
            String[] reg = regions.get(str(a, k));
            if (reg != null) b.append(reg[0]).append(' ');
        }
        return b.toString();
    }

    private void walk(JsonObject children) {
        for (Map.Entry<String, JsonElement> e : children.entrySet()) {
            JsonObject reg = e.getValue().getAsJsonObject();
            regions.put(str(reg, "region_id"), new String[]{str(reg, "region_name"), str(reg, "parent_id")});
            if (reg.has("child") && reg.get("child").isJsonObject()) walk(reg.getAsJsonObject("child"));
        }
    }

    // ---- users, wallets, storage ----

    /** The user's balance record: the accounts user when there is one, else a wallet made from wallet_default. */
    private JsonObject wallet(String u) {
        JsonObject w = d.has("users") ? find(d.getAsJsonArray("users"), "user_id", u) : null;
        if (w != null) return w;
        if (!d.has("wallets")) d.add("wallets", new JsonObject());
        JsonObject all = d.getAsJsonObject("wallets");
        if (!all.has(u)) all.add(u, d.getAsJsonObject("wallet_default").deepCopy());
        return all.getAsJsonObject(u);
    }

    private String payPass(JsonObject w) {
        return w.has("pay_pass") ? str(w, "pay_pass") : str(d.getAsJsonObject("wallet_default"), "pay_pass");
    }

    /** The user's cart lines (now: buy-now lines instead). */
    private List<JsonObject> lines(String u, boolean now) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr("cart_lines")) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "user_id").equals(u) && l.get("now").getAsBoolean() == now) out.add(l);
        }
        return out;
    }

    /** The user's lines (cart or buy-now) whose rec_ids are in a comma list. */
    private List<JsonObject> picked(String u, String ids) {
        List<String> want = Arrays.asList(ids.replace(" ", "").split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr("cart_lines")) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "user_id").equals(u) && want.contains(str(l, "rec_id"))) out.add(l);
        }
        return out;
    }

    private JsonArray arr(String key) {
        if (!d.has(key)) d.add(key, new JsonArray());
        return d.getAsJsonArray(key);
    }

    /** The user's payments. */
    private JsonArray own(String u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("pays")) if (str(e.getAsJsonObject(), "user_id").equals(u)) out.add(e);
        return out;
    }

    /** The user's list under key (addresses, idcards), created empty on first use. */
    private JsonArray own(String key, String u) {
        if (!d.has(key)) d.add(key, new JsonObject());
        JsonObject all = d.getAsJsonObject(key);
        if (!all.has(u)) all.add(u, new JsonArray());
        return all.getAsJsonArray(u);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<?, ?> m, String key) {
        return (List<Object>) m.get(key);
    }

    private static JsonObject find(Iterable<?> list, String key, String value) {
        if (list == null) return null;
        for (Object e : list) {
            JsonObject o = e instanceof JsonObject ? (JsonObject) e : null;
            if (o != null && str(o, key).equals(value)) return o;
        }
        return null;
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    private static JsonObject json(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String md5(String text) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, h));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return map("status", true, "msg", msg, "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return map("status", false, "msg", msg);
    }
}
