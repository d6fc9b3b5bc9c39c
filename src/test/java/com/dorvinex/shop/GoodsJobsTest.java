/*
 * Robolectric tests that drive the goods detail screen, its spec popup, and the screens it opens,
 * against the test server and helpers inherited from ShopTest. A typical test logs in, opens a
 * goods id with openGoods, then clicks views and reads text, toasts, dialogs or started intents.
 * Cart adds and collects are checked in server.data. Clicks go through the tap/pick helpers or are
 * followed by settle() before anything that depends on their network result is asserted. popup()
 * reads the most recent popup window, so each test opens the spec popup before reading from it.
 */
package com.dorvinex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinex.shop.view.act.GoodsArticleList;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.ShangPin_YuLan;
import com.dorvinex.shop.view.act.SouSuo;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.car.DingDanActivity;
import com.dorvinex.shop.view.act.found.found_bean.SearchBean;
import com.dorvinex.shop.view.act.found.found_childs.releasenote.ReleaseNote;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods detail, choosing a spec and adding to the cart, buying now. */
public class GoodsJobsTest extends ShopTest {

    /** Logs in, then stores the shop type of the user's domain as shenfen12, as Tomain.shopname() does from getconfig. */
    private JsonObject logInOnShop(String phone) throws Exception {
        // The login result carries the user's domain, and the config is fetched from that domain
        // rather than from a fixed host.
        JsonObject d = logIn(phone);
        String type = post("http://" + d.get("domain").getAsString() + Constants.Http_BaseTwo + "/api/index/getconfig", "")
                .getAsJsonObject("data").get("shopType").getAsString();
        // A shop type of "0" is stored as "4"; any other value, e.g. "2", is stored unchanged.
        AppPreferences.putString(BaseApp.getContext(), "shenfen12", type.equals("0") ? "4" : type);
        return d;
    }

    /**
     * setup() runs the activity through create, start and resume with the gid extra. settle() then
     * lets the goods request finish, so callers can read the filled views at once.
     */
    private static ShangPin_XiangQing openGoods(String gid) {
        ShangPin_XiangQing a = Robolectric.buildActivity(ShangPin_XiangQing.class,
                new Intent(BaseApp.getContext(), ShangPin_XiangQing.class).putExtra("gid", gid)).setup().get();
        settle();
        return a;
    }

    /**
     * Assumes the id is a TextView under root; a missing id fails with a NullPointerException,
     * another view type with a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Returns the latest popup window shown anywhere in the app, so it must be called after the
     * click that opens the spec popup.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps option `option` of spec group `group` in the open CarPopview. */
    private static void pick(View pop, int group, int option) {
        // Indices are child positions of the laid-out RecyclerViews, not adapter positions, so
        // only rows that were laid out can be picked.
        RecyclerView groups = pop.findViewById(R.id.canshu_recy);
        RecyclerView opts = groups.getChildAt(group).findViewById(R.id.leixing_recy);
        opts.getChildAt(option).performClick();
        settle();
    }

    private static void tap(View root, int id, int times) {
        // Clicks happen back to back and settle runs once after all of them; with times 0 it only
        // settles.
        for (int i = 0; i < times; i++) root.findViewById(id).performClick();
        settle();
    }

    private JsonArray cartLines() {
        // Gives an empty array while the server has stored no cart line yet, so tests can assert a
        // size of 0 before any add.
        JsonElement e = server.data.get("cart_lines");
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    @Test
    public void detailShowsGoodsTabsAndSimilarGoods() throws Exception {
        logInOnShop("13900000003");
        ShangPin_XiangQing a = openGoods("1001");
        assertEquals("纯棉T恤", text(a, R.id.xiangqing_Name));
        assertEquals("¥49", text(a, R.id.xiangqing_JiaGe));
        assertEquals("月销量 320", text(a, R.id.xiangqing_YueXiaoLiang));
        assertEquals("累计评价 3", text(a, R.id.xiangqing_LeiJiPingJia));
        assertEquals("阳光服饰", text(a, R.id.xiangqing_DianPu_Name));
        assertEquals("好评率98%", text(a, R.id.xiangqing_HaoPingLv));
        assertEquals("4.9", text(a, R.id.xiangqing_MiaoShuDu));
        assertEquals("颜色/尺码", text(a, R.id.home_detail_search_color));

        // Switches through the detail, review and goods tabs, checking the picture and review
        // counts loaded for goods 1001.
        a.findViewById(R.id.XiangQing).performClick();
        settle();
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.xiangqing_imgs)).getChildCount());
        a.findViewById(R.id.PingJia).performClick();
        settle();
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.pingjia_list)).getChildCount());
        a.findViewById(R.id.ShangPin).performClick();
        settle();

        RecyclerView like = a.findViewById(R.id.xiangqing_CaiNiLike);
        assertTrue(like.getChildCount() > 0);
        String likeName = text(like.getChildAt(0), R.id.like_name);
        like.getChildAt(0).performClick();
        // The started intent is only recorded, not run, so the next detail screen is built by hand
        // from its gid extra.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShangPin_XiangQing.class.getName(), next.getComponent().getClassName());
        ShangPin_XiangQing b = openGoods(next.getStringExtra("gid"));
        assertEquals(likeName, text(b, R.id.xiangqing_Name));
        // Opening a similar goods also finishes the current detail screen.
        assertTrue(a.isFinishing());
    }

    /** The detail tab opened before the goods data has come shows the goods' pictures once it comes. */
    @Test
    public void detailTabOpenedEarlyShowsThePicturesWhenTheGoodsCome() throws Exception {
        // The latch from hold keeps the goods response back until it is counted down.
        java.util.concurrent.CountDownLatch goods = hold("/api/xgoods/index");
        ShangPin_XiangQing a = Robolectric.buildActivity(ShangPin_XiangQing.class,
                new Intent(BaseApp.getContext(), ShangPin_XiangQing.class).putExtra("gid", "1001")).setup().get();
        a.findViewById(R.id.XiangQing).performClick();
        // Runs the tab click on the main looper while the goods data is still held, so the tab
        // opens with no pictures yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        goods.countDown();
        settle();
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.xiangqing_imgs)).getChildCount());
    }

    @Test
    public void detailActions() throws Exception {
        // Plain logIn without the shop type, since collecting and the menus do not depend on it
        // here.
        JsonObject user = logIn("13900000003");
        ShangPin_XiangQing a = openGoods("1001");
        TextView collect = a.findViewById(R.id.detail_txt_collect);
        ImageView icon = a.findViewById(R.id.detail_img_collect);
        assertEquals("收藏", collect.getText().toString());
        // The collect button toggles; each state is checked in the label, the icon resource and
        // the server's collect list for this userid.
        a.findViewById(R.id.xiangqing_shouCang_oncliik).performClick();
        settle();
        assertEquals("已收藏", collect.getText().toString());
        assertEquals(R.mipmap.icon_collect_yes, shadowOf(icon.getDrawable()).getCreatedFromResId());
        String uid = user.get("userid").getAsString();
        assertTrue(server.data.getAsJsonObject("goods_collects").getAsJsonArray(uid).toString().contains("1001"));
        a.findViewById(R.id.xiangqing_shouCang_oncliik).performClick();
        settle();
        assertEquals("收藏", collect.getText().toString());
        assertEquals(R.mipmap.icon_collect_no, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(server.data.getAsJsonObject("goods_collects").getAsJsonArray(uid).toString().contains("1001"));

        a.findViewById(R.id.keFu_Onc).performClick();
        settle();
        Dialog kefu = ShadowDialog.getLatestDialog();
        assertTrue(kefu instanceof AlertDialog && kefu.isShowing() && kefu.findViewById(R.id.wx_img) != null);
        kefu.dismiss();

        // The share board opens without settle, and must be a different dialog from the dismissed
        // service dialog.
        a.findViewById(R.id.FenXiang_Onc).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board != kefu && board.isShowing());
        board.dismiss();

        a.findViewById(R.id.xuanfu).performClick();
        Intent articles = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsArticleList.class.getName(), articles.getComponent().getClassName());
        GoodsArticleList list = Robolectric.buildActivity(GoodsArticleList.class, articles).setup().get();
        settle();
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.followfg_rcv)).getAdapter().getItemCount());

        // The three arrays are read by the same index: menu item, expected screen, and expected
        // "id" extra, which is null for home and search.
        Class<?>[] targets = {Tomain.class, SouSuo.class, Tomain.class, Tomain.class};
        String[] ids = {null, null, "cart", "users"};
        int[] items = {R.id.home, R.id.sousuo, R.id.car, R.id.me};
        for (int i = 0; i < items.length; i++) {
            // The menu popup is opened again on each pass, because popup() returns only the newest
            // one.
            a.findViewById(R.id.dian_onc).performClick();
            popup().findViewById(items[i]).performClick();
            Intent go = shadowOf(a).getNextStartedActivity();
            assertEquals(targets[i].getName(), go.getComponent().getClassName());
            assertEquals(ids[i], go.getStringExtra("id"));
        }

        // For goods 1008 the same button opens the note editor with the goods as a SearchBean
        // instead of the article list.
        ShangPin_XiangQing chopsticks = openGoods("1008");
        chopsticks.findViewById(R.id.xuanfu).performClick();
        Intent note = shadowOf(chopsticks).getNextStartedActivity();
        assertEquals(ReleaseNote.class.getName(), note.getComponent().getClassName());
        assertEquals("竹筷", ((SearchBean) note.getSerializableExtra("searchBean")).getGoods_name());
        ReleaseNote release = Robolectric.buildActivity(ReleaseNote.class, note).setup().get();
        assertEquals("竹筷", text(((RecyclerView) release.findViewById(R.id.release_note_goods)).getChildAt(0), R.id.textView));
    }

    /** The shop buttons tapped before the goods data has come ask to wait; once it has come, they open the shop. */
    @Test
    public void shopButtonsWaitForTheGoodsData() throws Exception {
        logIn("13900000003");
        java.util.concurrent.CountDownLatch detail = hold("/api/xgoods/index");
        ShangPin_XiangQing a = Robolectric.buildActivity(ShangPin_XiangQing.class,
                new Intent(BaseApp.getContext(), ShangPin_XiangQing.class).putExtra("gid", "1001")).setup().get();
        // Both shop buttons are tapped while the data is held; only the latest toast is compared,
        // and the screen must stay open.
        a.findViewById(R.id.xiangqing_AllShangPin_onclick).performClick();
        a.findViewById(R.id.xiangqing_FuWu_DianJi).performClick();
        assertEquals("稍等哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        detail.countDown();
        settle();
        a.findViewById(R.id.xiangqing_FuWu_DianJi).performClick();
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(ShangPin_YuLan.class.getName(), shop.getComponent().getClassName());
        // Once the data has come, the shop screen is opened with key adminid and the shop id 201.
        assertEquals("adminid", shop.getStringExtra("KEY"));
        assertEquals("201", shop.getStringExtra("VALUE"));
    }

    @Test
    public void chooseSpecAndAddToCart() throws Exception {
        JsonObject user = logInOnShop("13900000003");
        ShangPin_XiangQing a = openGoods("1001");
        a.findViewById(R.id.JiaRuGouWuChe_Onc).performClick();
        settle();
        View pop = popup();
        // On opening, the popup preselects the first option of each group and stores them as
        // attr10 and attr11.
        assertEquals("11", AppPreferences.getString(a, "attr10"));
        assertEquals("21", AppPreferences.getString(a, "attr11"));
        assertEquals("¥49.00", text(pop, R.id.money));
        assertEquals("12", text(pop, R.id.KuCun));
        // Option 22 in the second group changes the price from 49.00 to 54.00 and the stock from
        // 12 to 6.
        pick(pop, 1, 1);
        assertEquals("¥54.00", text(pop, R.id.money));
        assertEquals("6", text(pop, R.id.KuCun));
        // Quantity starts at 1, so two plus taps give 3.
        tap(pop, R.id.num_jia, 2);
        assertEquals("3", text(pop, R.id.goumai_num));
        tap(pop, R.id.JiaRuGouWuChe_Onc, 1);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("添加购物车成功", text(done.getWindow().getDecorView(), R.id.simple_dia_content));
        JsonArray lines = cartLines();
        assertEquals(1, lines.size());
        JsonObject line = lines.get(0).getAsJsonObject();
        assertEquals(user.get("userid").getAsString(), line.get("user_id").getAsString());
        assertEquals("1001", line.get("goods_id").getAsString());
        // The cart line joins the chosen option ids in group order: 11 from the preselection, 22
        // from the pick.
        assertEquals("11,22", line.get("attr").getAsString());
        assertEquals(3, line.get("number").getAsInt());
        // The cancel button of the success dialog leads to the main screen on its cart page.
        done.findViewById(R.id.simple_dia_cancel).performClick();
        Intent cart = shadowOf(a).getNextStartedActivity();
        assertEquals(Tomain.class.getName(), cart.getComponent().getClassName());
        assertEquals("cart", cart.getStringExtra("id"));
    }

    @Test
    public void buyNowOpensOrderPreview() throws Exception {
        logInOnShop("13900000003");
        // Posts an address for the logged-in user before the order preview is built.
        post("http://www.mall.example/api/address/add", "name=王磊&phone=13900000003&convice=2&city=3&area=6&addr=建国路1号&code=");
        ShangPin_XiangQing a = openGoods("1001");
        a.findViewById(R.id.LiJiGouMai_Onc).performClick();
        settle();
        View pop = popup();
        // Picks options 12 and 22, then one plus tap for a quantity of 2. The order screen gets
        // these as its attr and number extras along with type "2".
        pick(pop, 0, 1);
        pick(pop, 1, 1);
        tap(pop, R.id.num_jia, 1);
        pop.findViewById(R.id.LiJiGouMai_Onc).performClick();
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(DingDanActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("2", buy.getStringExtra("type"));
        assertEquals("1001", buy.getStringExtra("gid"));
        assertEquals("12,22", buy.getStringExtra("attr"));
        assertEquals("2", buy.getStringExtra("number"));
        DingDanActivity order = Robolectric.buildActivity(DingDanActivity.class, buy).setup().get();
        settle();
        assertEquals("2", text(order, R.id.tv_jianshu));
        assertEquals("¥118.00", text(order, R.id.tv_total_money));

        // A second user, the consumer named in the last assertion, repeats the buy-now flow
        // without changing the quantity.
        logInOnShop("13900000001");
        ShangPin_XiangQing c = openGoods("1001");
        c.findViewById(R.id.LiJiGouMai_Onc).performClick();
        settle();
        View cpop = popup();
        pick(cpop, 0, 1);
        pick(cpop, 1, 1);
        cpop.findViewById(R.id.LiJiGouMai_Onc).performClick();
        assertEquals("a logged-in consumer buys now too", DingDanActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void priceFollowsTheBuyersRole() throws Exception {
        logInOnShop("13900000001");
        // The same goods 1001 shows ¥59 for this user and ¥49 for 13900000003, as in the first
        // test.
        assertEquals("¥59", text(openGoods("1001"), R.id.xiangqing_JiaGe));
        logInOnShop("13900000003");
        ShangPin_XiangQing nuts = openGoods("1013");
        // Goods 1013 also shows the extra line and the earnings text for this user.
        assertEquals("¥33.90", text(nuts, R.id.xiangqing_JiaGe));
        assertEquals(" 15个豆", text(nuts, R.id.shuoming));
        assertEquals(" / 赚¥3", text(nuts, R.id.xiangqing_JiaGe2));
    }

    @Test
    public void quantityIsLimitedToTheStockOfTheChosenSpec() throws Exception {
        logInOnShop("13900000003");
        ShangPin_XiangQing a = openGoods("1001");
        a.findViewById(R.id.JiaRuGouWuChe_Onc).performClick();
        settle();
        View pop = popup();
        // Options 12 and 21 have stock 0, so the add is refused with a toast.
        pick(pop, 0, 1);
        pick(pop, 1, 0);
        assertEquals("0", text(pop, R.id.KuCun));
        tap(pop, R.id.JiaRuGouWuChe_Onc, 1);
        assertEquals("商品库存不足请重新选择。", ShadowToast.getTextOfLatestToast());
        pick(pop, 0, 0);
        pick(pop, 1, 1);
        // From 1, eight plus taps would reach 9, but the count stops at the stock of 6, and 6 is
        // what is sent.
        tap(pop, R.id.num_jia, 8);
        assertEquals("6", text(pop, R.id.goumai_num));
        tap(pop, R.id.JiaRuGouWuChe_Onc, 1);
        assertEquals(6, cartLines().get(0).getAsJsonObject().get("number").getAsInt());
    }

    /** 9 chosen at stock 12, then a spec with stock 6 and one more tap: 6 is shown and 6 goes to the cart. */
    @Test
    public void aSpecWithLessStockCapsTheQuantitySent() throws Exception {
        logInOnShop("13900000003");
        ShangPin_XiangQing a = openGoods("1001");
        a.findViewById(R.id.JiaRuGouWuChe_Onc).performClick();
        settle();
        View pop = popup();
        tap(pop, R.id.num_jia, 8);
        assertEquals("9", text(pop, R.id.goumai_num));
        // Switching to a spec with stock 6 leaves the shown 9 until the next plus tap, which
        // brings it down to 6.
        pick(pop, 1, 1);
        assertEquals("6", text(pop, R.id.KuCun));
        tap(pop, R.id.num_jia, 1);
        assertEquals("6", text(pop, R.id.goumai_num));
        tap(pop, R.id.JiaRuGouWuChe_Onc, 1);
        assertEquals(6, cartLines().get(0).getAsJsonObject().get("number").getAsInt());
    }

    @Test
    public void evenOnlyGoodsRefuseAnOddQuantity() throws Exception {
        logInOnShop("13900000003");
        // Goods 1008 starts at quantity 1, so both add and buy now are refused, nothing starts and
        // no line is stored; one plus tap makes it 2, which is accepted.
        ShangPin_XiangQing a = openGoods("1008");
        a.findViewById(R.id.JiaRuGouWuChe_Onc).performClick();
        settle();
        View pop = popup();
        tap(pop, R.id.JiaRuGouWuChe_Onc, 1);
        assertEquals("该商品仅支持偶数购买！", ShadowToast.getTextOfLatestToast());
        tap(pop, R.id.LiJiGouMai_Onc, 1);
        assertEquals("该商品仅支持偶数购买！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals(0, cartLines().size());
        tap(pop, R.id.num_jia, 1);
        tap(pop, R.id.JiaRuGouWuChe_Onc, 1);
        assertEquals(2, cartLines().get(0).getAsJsonObject().get("number").getAsInt());
    }

    @Test
    public void batchGoodsNeedABatch() throws Exception {
        logInOnShop("13900000003");
        ShangPin_XiangQing a = openGoods("1013");
        a.findViewById(R.id.JiaRuGouWuChe_Onc).performClick();
        settle();
        View pop = popup();
        // Goods 1013 shows the batch section, and both actions are refused until a choice is made
        // in it.
        assertEquals(View.VISIBLE, pop.findViewById(R.id.attrr_ll).getVisibility());
        tap(pop, R.id.JiaRuGouWuChe_Onc, 1);
        assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
        tap(pop, R.id.LiJiGouMai_Onc, 1);
        assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cartLines().size());
        ((RecyclerView) pop.findViewById(R.id.mRecyclerView)).getChildAt(1).performClick();
        ((RecyclerView) pop.findViewById(R.id.mRecyclerView2)).getChildAt(0).performClick();
        // The two clicks above choose the second row of the first list and the first row of the
        // second. They come back in the cart line as piliang "2" and life "1".
        settle();
        tap(pop, R.id.JiaRuGouWuChe_Onc, 1);
        JsonObject line = cartLines().get(0).getAsJsonObject();
        assertEquals("2", line.get("piliang").getAsString());
        assertEquals("1", line.get("life").getAsString());
    }

    @Test
    public void guestsSeeNoPriceAndCannotAddOrBuy() {
        ShangPin_XiangQing a = openGoods("1001");
        assertEquals("纯棉T恤", text(a, R.id.xiangqing_Name));
        // A guest sees the goods name but an empty price.
        assertEquals("", text(a, R.id.xiangqing_JiaGe));
        a.findViewById(R.id.JiaRuGouWuChe_Onc).performClick();
        settle();
        View pop = popup();
        tap(pop, R.id.JiaRuGouWuChe_Onc, 1);
        assertEquals("添加失败请确保已经登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cartLines().size());
        // Buy now as a guest opens the main screen with id "loginnotuse" instead of the order
        // screen.
        tap(pop, R.id.LiJiGouMai_Onc, 1);
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(Tomain.class.getName(), login.getComponent().getClassName());
        assertEquals("loginnotuse", login.getStringExtra("id"));
    }
}
