/*
 * Drives the goods list, search and web container screens under Robolectric against the routed
 * server and checks what they show and which screens they start. Lists are opened by the KEY and
 * VALUE intent extras, then waited on until the first page is bound. Helpers page through a list
 * by scrolling to the end and settling between requests, and read rows back as goods names. Sort,
 * refresh and filter checks load every page, run the action and wait for the list to fall back to
 * its first page. Web checks unwrap the page's platform WebView and feed URLs to its client to see
 * which intent each link starts.
 */
package com.dorvinex.shop;

import static com.dorvinex.shop.HomeJobsTest.app;
import static com.dorvinex.shop.HomeJobsTest.await;
import static com.dorvinex.shop.HomeJobsTest.clickText;
import static com.dorvinex.shop.HomeJobsTest.feed;
import static com.dorvinex.shop.HomeJobsTest.next;
import static com.dorvinex.shop.HomeJobsTest.scrollToEnd;
import static com.dorvinex.shop.HomeJobsTest.startApp;
import static com.dorvinex.shop.HomeJobsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinex.shop.view.act.Me.user_center.ShangSchool;
import com.dorvinex.shop.view.act.Me.user_center.SourceMaterialCircle;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.ShangPin_YuLan;
import com.dorvinex.shop.view.act.SouSuo;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.car.PayActivity;
import com.dorvinex.shop.view.act.home_basewebview;
import com.lzy.okgo.OkGo;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The goods list, search and the web container. */
public class GoodsListJobsTest extends ShopTest {

    /**
     * Builds and sets up ShangPin_YuLan, then waits until the adapter exists and holds at least
     * one row, so callers can read rows at once. A list whose query yields nothing never meets
     * that condition, so the no-match case builds the activity directly instead.
     */
    static ShangPin_YuLan openList(Intent intent) {
        ShangPin_YuLan list = Robolectric.buildActivity(ShangPin_YuLan.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.shangpin_recy);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * The screen takes its query kind from KEY (cid, keywords, tag or adminid here) and its value
     * from VALUE; list("cid", "0") is the 21-goods list that the paging checks rely on.
     */
    static Intent list(String key, String value) {
        return new Intent(app(), ShangPin_YuLan.class).putExtra("KEY", key).putExtra("VALUE", value);
    }

    /** Names of the first n rows as shown. */
    static List<String> names(ShangPin_YuLan list, int n) {
        RecyclerView rv = list.findViewById(R.id.shangpin_recy);
        List<String> out = new ArrayList<>();
        // Each row goes through the settling row(), so the stock request its binding made is
        // answered before the name is read.
        for (int i = 0; i < n; i++) out.add(name(row(rv, i)));
        return out;
    }

    /** A row's goods name without the badge image some names start with. */
    static String name(View row) {
        return text(row, R.id.shangpin_yulan_name).replace("\uFFFC", "");
    }

    /** A row once what its binding asked for (its stock) has been answered. */
    static View row(RecyclerView rv, int position) {
        // settle() after fetching the bound view lets the stock request started by binding finish,
        // so the stock image checked later reflects the server's answer.
        View row = HomeJobsTest.row(rv, position);
        settle();
        return row;
    }

    /** Scrolls to the end, letting each requested page arrive before scrolling on, until all 21 goods are in. */
    static void loadAll(ShangPin_YuLan list) {
        RecyclerView rv = list.findViewById(R.id.shangpin_recy);
        // Each pass settles first, so a page already requested lands before the count. Scrolling
        // only while fewer than 21 goods are in keeps it from asking past the last page. With
        // pages of 10 the count goes 10, 20, 21 over two scrolls. The fixed 21 means this fits
        // only the cid 0 list.
        await(() -> {
            settle();
            if (goods(list) < 21) scrollToEnd(rv);
            return goods(list) == 21;
        });
    }

    static int goods(ShangPin_YuLan list) {
        // The adapter carries one row past the goods, the end row whose ll_end shows once paging
        // is over, so one is subtracted: with all 21 goods in, getItemCount is 22 and row 21 is
        // that end row.
        return ((RecyclerView) list.findViewById(R.id.shangpin_recy)).getAdapter().getItemCount() - 1;
    }

    @Test
    public void goodsListOfAShopShowsStockSwitchesLayoutAndOpensAGoods() throws Exception {
        // Row 10 of the home feed opens a shop's goods list keyed by adminid.
        Tomain main = startApp();
        row(feed(main), 10).performClick();
        Intent shop = next();
        assertEquals("adminid", shop.getStringExtra("KEY"));
        ShangPin_YuLan list = openList(shop);
        RecyclerView rv = list.findViewById(R.id.shangpin_recy);
        // gl_txt_num_btt shows the list's total; this shop has 10 goods, exactly one full page.
        assertEquals("10", text(list.getWindow().getDecorView(), R.id.gl_txt_num_btt));
        assertEquals(10, goods(list));
        List<String> shown = names(list, 10);
        assertEquals("每日坚果500g", shown.get(0));
        // The position of this goods is looked up so the stock check does not depend on where the
        // order puts it: it shows the stock image, the first goods does not.
        int pan = shown.indexOf("不粘煎锅");
        assertEquals(View.VISIBLE, row(rv, pan).findViewById(R.id.shangpin_yulan_img_kc).getVisibility());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.shangpin_yulan_img_kc).getVisibility());

        // Paging past a single full page asks for page 2, gets nothing and shows the end-of-list
        // toast; the count stays 10.
        scrollToEnd(rv);
        await(() -> "没有更多数据哦！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, goods(list));

        // The layout toggle turns the two-column grid into one column; a row clicked in the new
        // layout still opens the detail screen with its gid, 1010.
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        list.findViewById(R.id.BuJu_QieHuan).performClick();
        assertEquals(1, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        row(rv, pan).performClick();
        Intent detail = next();
        assertEquals(ShangPin_XiangQing.class.getName(), detail.getComponent().getClassName());
        assertEquals("1010", detail.getStringExtra("gid"));
    }

    /** The pull-down gesture's effect: SwipeRefreshLayout calls its listener. */
    static void pullToRefresh(ShangPin_YuLan list) {
        // Reads the private mListener field and calls onRefresh directly, the call a finished pull
        // makes. If the support library has no such field the lookup throws and the test fails
        // through the AssertionError.
        try {
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(list.findViewById(R.id.shuaxin))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }


    /** Loads every page, runs the action, waits for the list to start over and gives its first names. */
    static List<String> restart(ShangPin_YuLan list, Runnable action) {
        // Loading all 21 first makes the drop below 21 the sign that the action reset the list to
        // its first page; without it a list still on page 1 would pass at once. The wait ends only
        // once the list has restarted.
        loadAll(list);
        action.run();
        await(() -> goods(list) < 21);
        return names(list, 3);
    }

    /** The 11th row, the first of page 2, once every page is loaded again. */
    static String eleventh(ShangPin_YuLan list) {
        // Paging again after a restart shows whether page 2 is fetched in the current order, since
        // row 10 is the first goods of page 2.
        loadAll(list);
        return name(row(list.findViewById(R.id.shangpin_recy), 10));
    }

    @Test
    public void sortsByPriceBothWaysAndByClicksAndEachOrderPagesOnFromItsStart() throws Exception {
        ShangPin_YuLan list = openList(list("cid", "0"));
        // The default order of the cid 0 list, which popu_onClick1 brings back at the end.
        assertEquals(Arrays.asList("每日坚果500g", "竹筷", "婴儿奶粉800g"), names(list, 3));
        View price = list.findViewById(R.id.popu_onClick2);

        // The first click on the price tab gives one order and the second another. A refresh keeps
        // the order the list had, so its first names match the second price order. ShaiXuan gives
        // a further order. After each, a page 2 fetched in a stale order would show as a wrong
        // 11th name.
        assertEquals(Arrays.asList("竹筷", "黄油饼干", "黑巧克力"), restart(list, price::performClick));
        assertEquals("记忆棉枕头", eleventh(list));
        assertEquals(Arrays.asList("婴儿奶粉800g", "羊毛毯", "补水面霜"), restart(list, price::performClick));
        assertEquals(Arrays.asList("婴儿奶粉800g", "羊毛毯", "补水面霜"), restart(list, () -> pullToRefresh(list)));
        assertEquals("哑光口红", eleventh(list));
        assertEquals(Arrays.asList("每日坚果500g", "婴儿奶粉800g", "纯棉T恤"), restart(list, list.findViewById(R.id.ShaiXuan)::performClick));
        assertEquals("黑巧克力", eleventh(list));
        assertEquals(Arrays.asList("每日坚果500g", "竹筷", "婴儿奶粉800g"), restart(list, list.findViewById(R.id.popu_onClick1)::performClick));
        assertEquals("哑光口红", eleventh(list));
    }

    @Test
    public void pagesToTheEndOfTheListAndThenStops() throws Exception {
        ShangPin_YuLan list = openList(list("cid", "0"));
        RecyclerView rv = list.findViewById(R.id.shangpin_recy);
        // With 21 goods gl_txt_num_btt reads 21; once pages of 10, 10 and 1 goods are in,
        // gl_txt_num reads 3.
        assertEquals("21", text(list.getWindow().getDecorView(), R.id.gl_txt_num_btt));
        loadAll(list);
        assertEquals("3", text(list.getWindow().getDecorView(), R.id.gl_txt_num));
        // Row 21 is the extra end row, and its ll_end is shown.
        assertEquals(View.VISIBLE, row(rv, 21).findViewById(R.id.ll_end).getVisibility());
        // A further scroll at the end adds nothing and leaves earlier rows where they were.
        scrollToEnd(rv);
        assertEquals(21, goods(list));
        assertEquals("黑巧克力", name(row(rv, 3)));
    }

    @Test
    public void filtersByKeywordTagAndAttributesAndSaysWhenNothingMatches() throws Exception {
        // Keyword T恤 returns exactly two goods, tag 1 returns seven.
        assertEquals(Arrays.asList("纯棉T恤", "条纹T恤"), names(openList(list("keywords", "T恤")), 2));
        assertEquals(2, goods(openList(list("keywords", "T恤"))));
        assertEquals(7, goods(openList(list("tag", "1"))));

        // Category 11 has four goods, the base for the attribute filter.
        ShangPin_YuLan shirts = openList(list("cid", "11"));
        assertEquals(4, goods(shirts));
        shirts.findViewById(R.id.glist_ll_select).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        await(() -> true);
        View pane = filter.getWindow().getDecorView();
        // L and 白色 are each clicked twice; the outcome equals picking XL alone, one goods, the
        // same count the XL filter gives in a later check.
        clickText(pane, "XL");
        clickText(pane, "L");
        clickText(pane, "L");
        clickText(pane, "白色");
        clickText(pane, "白色");
        pane.findViewById(R.id.goods_txt_agree).performClick();
        await(() -> goods(shirts) == 1);
        assertEquals("亚麻衬衫", names(shirts, 1).get(0));
        // Reopening the dialog and pressing reset then agree drops the attribute and brings back
        // all four goods.
        shirts.findViewById(R.id.glist_ll_select).performClick();
        View reset = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        reset.findViewById(R.id.goods_txt_reset).performClick();
        reset.findViewById(R.id.goods_txt_agree).performClick();
        await(() -> goods(shirts) == 4);

        // Built without openList, whose wait for rows would never end on an empty result.
        ShangPin_YuLan none = Robolectric.buildActivity(ShangPin_YuLan.class, list("keywords", "火箭")).setup().get();
        await(() -> "没有想要的数据哦！".equals(ShadowToast.getTextOfLatestToast()));
        // On the empty list the price tab is clicked and is left not clickable.
        none.findViewById(R.id.popu_onClick2).performClick();
        assertTrue(!none.findViewById(R.id.popu_onClick2).isClickable());
    }

    /** Picks the value in the attribute filter dialog and applies it. */
    static void filter(ShangPin_YuLan list, String value) {
        // Opens the dialog, clicks the value and confirms; settle() lets the filtered request be
        // answered before the caller reads rows.
        list.findViewById(R.id.glist_ll_select).performClick();
        View pane = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        await(() -> true);
        clickText(pane, value);
        pane.findViewById(R.id.goods_txt_agree).performClick();
        settle();
    }

    /** The parameters of every request the app sends to path from now on. */
    List<java.util.Map<String, String>> record(String path) throws Exception {
        // Keeps the route's real handler and puts a wrapper in front that copies each request's
        // parameters before passing the request on, so the answers are unchanged. Only requests
        // sent after this call are recorded. A CopyOnWriteArrayList lets the test loop over
        // entries while the handler adds to them.
        shopserver.ShopServer.Api real = realRoute(path);
        List<java.util.Map<String, String>> sent = new java.util.concurrent.CopyOnWriteArrayList<>();
        server.route(path, req -> {
            sent.add(new java.util.HashMap<>(req.params));
            return real.handle(req);
        });
        return sent;
    }

    @Test
    public void loadMoreGoesOnFromTheListThatPutItsGoodsFirst() throws Exception {
        // yl_gid 1018 asks for that goods to be put first. Paging must carry on from that list: 21
        // distinct names out of 21 goods mean the goods put first is not repeated later and none
        // is lost.
        ShangPin_YuLan list = openList(list("cid", "0").putExtra("yl_gid", "1018"));
        loadAll(list);
        List<String> shown = names(list, 21);
        assertEquals("哑光口红", shown.get(0));
        assertEquals(21, new java.util.HashSet<>(shown).size());
    }

    @Test
    public void aFilteredListKeepsThePriceOrderAndTheVolumeTabAsksForVolumeOrder() throws Exception {
        ShangPin_YuLan shirts = openList(list("cid", "11"));
        View price = shirts.findViewById(R.id.popu_onClick2);
        // Two clicks on the price tab give the second price order, named dearFirst below.
        price.performClick();
        settle();
        price.performClick();
        settle();
        List<String> dearFirst = Arrays.asList("牛津纺衬衫", "亚麻衬衫", "条纹T恤", "纯棉T恤");
        assertEquals(dearFirst, names(shirts, 4));
        // Filtering by M keeps all four goods and keeps that order.
        filter(shirts, "M");
        assertEquals(dearFirst, names(shirts, 4));
        // Recording starts only now, so sent.get(0) is the request made by the volume tab.
        List<java.util.Map<String, String>> sent = record("/api/xgoods/xlist");
        shirts.findViewById(R.id.popu_onClick1).performClick();
        settle();
        assertEquals("volume", sent.get(0).get("sort"));
        assertEquals("1", sent.get(0).get("order"));
        assertEquals(Arrays.asList("纯棉T恤", "条纹T恤", "亚麻衬衫", "牛津纺衬衫"), names(shirts, 4));
    }

    @Test
    public void refreshOnTheVolumeSortAndTheSortTabsKeepTheFilter() throws Exception {
        ShangPin_YuLan shirts = openList(list("cid", "11"));
        // The XL filter leaves one goods.
        filter(shirts, "XL");
        assertEquals(1, goods(shirts));
        // Requests are recorded from here on, so every entry comes from the refresh.
        List<java.util.Map<String, String>> sent = record("/api/xgoods/xlist");
        pullToRefresh(shirts);
        // Waiting for the first request and then settling lets the refresh's remaining requests
        // arrive before they are compared.
        await(() -> !sent.isEmpty());
        settle();
        for (java.util.Map<String, String> asked : sent) {
            assertEquals("both refresh requests ask for the filtered list", sent.get(0).get("attr"), asked.get("attr"));
        }
        // attr must be present, so the equal values cannot come from every request lacking the
        // filter.
        assertTrue(sent.get(0).get("attr") != null);
        assertEquals(1, goods(shirts));
        // The price tab then sorts the same filtered list, still one goods.
        shirts.findViewById(R.id.popu_onClick2).performClick();
        settle();
        assertEquals(1, goods(shirts));
        assertEquals("亚麻衬衫", names(shirts, 1).get(0));
    }

    static SouSuo openSearch(Intent intent) {
        return Robolectric.buildActivity(SouSuo.class, intent).setup().get();
    }

    /**
     * Setting the text is enough for the screen to react, as the suggestion and hot word checks
     * show.
     */
    static void type(SouSuo search, String text) {
        ((EditText) search.findViewById(R.id.edit)).setText(text);
    }

    @Test
    public void searchSuggestsAsYouTypeAndSearchesIntoTheGoodsList() throws Exception {
        Tomain main = startApp();
        // The home search button opens SouSuo; typing a shop name yields one suggestion, which
        // opens that shop's goods list by adminid 203 and closes the search.
        main.findViewById(R.id.search).performClick();
        Intent open = next();
        assertEquals(SouSuo.class.getName(), open.getComponent().getClassName());

        SouSuo search = openSearch(open);
        RecyclerView suggestions = search.findViewById(R.id.sousuo_recycle);
        type(search, "环球");
        await(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() == 1);
        row(suggestions, 0).performClick();
        Intent shop = next();
        assertEquals(ShangPin_YuLan.class.getName(), shop.getComponent().getClassName());
        assertEquals("adminid", shop.getStringExtra("KEY"));
        assertEquals("203", shop.getStringExtra("VALUE"));
        assertTrue(search.isFinishing());

        // A second search screen from the same intent: an empty search is refused with a toast,
        // then a keyword opens the list by keywords.
        search = openSearch(open);
        search.findViewById(R.id.lineLaySearch).performClick();
        assertEquals("请输入搜索关键字！", ShadowToast.getTextOfLatestToast());
        type(search, "坚果");
        search.findViewById(R.id.lineLaySearch).performClick();
        Intent found = next();
        assertEquals("keywords", found.getStringExtra("KEY"));
        assertEquals("坚果", found.getStringExtra("VALUE"));
        assertEquals("每日坚果500g", names(openList(found), 1).get(0));
    }

    @Test
    public void hotWordsFollowTheTypingAndHistoryKeepsSearchesUntilCleared() throws Exception {
        SouSuo search = openSearch(new Intent());
        ViewGroup hot = search.findViewById(R.id.flowlayout_hot);
        // Typing narrows the hot words to the matching ones, one for 茶; clearing the text brings
        // back all eight.
        type(search, "茶");
        await(() -> hot.getChildCount() == 1);
        type(search, "");
        await(() -> hot.getChildCount() == 8);
        type(search, "茶");
        await(() -> hot.getChildCount() == 1);
        assertEquals("茶叶", ((TextView) hot.getChildAt(0)).getText().toString());
        // Tapping a hot word searches it as a keyword and, as the history check later shows,
        // records it in the history.
        hot.getChildAt(0).performClick();
        Intent tag = next();
        assertEquals("keywords", tag.getStringExtra("KEY"));
        assertEquals("茶叶", tag.getStringExtra("VALUE"));
        settle();
        // Confirming the clear dialog removes every hot word.
        search.findViewById(R.id.clean_hot).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> hot.getChildCount() == 0);

        // A typed search is recorded too; a fresh screen lists history newest first, 饼干 at 0 and
        // the earlier 茶叶 at 1.
        type(search, "饼干");
        search.findViewById(R.id.lineLaySearch).performClick();
        next();
        search = openSearch(new Intent());
        ViewGroup history = search.findViewById(R.id.flowlayout_hot_two);
        assertEquals(2, history.getChildCount());
        assertEquals("饼干", ((TextView) history.getChildAt(0)).getText().toString());
        history.getChildAt(1).performClick();
        assertEquals("茶叶", next().getStringExtra("VALUE"));
        // Clearing history is confirmed in a dialog, and the history stays empty on a new screen,
        // so it is removed from storage and not only from the view.
        search.findViewById(R.id.iv_delete_history_record).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> history.getChildCount() == 0);
        assertEquals(0, ((ViewGroup) openSearch(new Intent()).findViewById(R.id.flowlayout_hot_two)).getChildCount());
    }

    static home_basewebview openPage(Intent intent) {
        return Robolectric.buildActivity(home_basewebview.class, intent).setup().get();
    }

    static WebView web(home_basewebview page) {
        // The page's view is a com.tencent.smtt.sdk.WebView; getView gives the platform WebView
        // inside it, whose shadow records loads, clients and JavaScript interfaces.
        return (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.base_web)).getView();
    }

    static Intent follow(WebView web, String url) {
        // Hands the URL to the page's WebViewClient as if the page navigated, then returns the
        // intent started, which is null when the link is not routed and the WebView loads it
        // itself, as the help page shows.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        return next();
    }

    static void assertTab(Intent i, String id) {
        // Routed tab links start Tomain with the tab name in the id extra.
        assertEquals(Tomain.class.getName(), i.getComponent().getClassName());
        assertEquals(id, i.getStringExtra("id"));
    }

    @Test
    public void webPageLoadsWithTheSessionSharesAndRoutesLinksToScreens() throws Exception {
        // Logs in on the server first; its session id is expected as the page's ECS_ID cookie.
        String cookie = "ECS_ID=" + logIn("13900000001").get("cookie").getAsString();
        Tomain main = startApp();
        main.findViewById(R.id.bt_login).performClick();
        Intent open = next();
        // The main screen's login button opens the web container at the relative path /offline.
        assertEquals("/offline", open.getStringExtra("url"));
        home_basewebview page = openPage(open);
        WebView web = web(page);
        // Relative paths are prefixed with the domain stored under domain12 and
        // Constants.Http_BaseTwo; every link below uses that same base.
        String shop = "http://" + AppPreferences.getString(app(), "domain12") + Constants.Http_BaseTwo;
        assertEquals(shop + "/offline", shadowOf(web).getLastLoadedUrl());
        assertEquals(cookie, CookieManager.getInstance().getCookie(shop + "/offline"));

        // Goods links open the detail screen by gid; cart, users, the root and found open Tomain
        // tabs, found mapping to classy; search opens SouSuo.
        Intent goods = follow(web, shop + "/goods/gid-1001.html");
        assertEquals(ShangPin_XiangQing.class.getName(), goods.getComponent().getClassName());
        assertEquals("1001", goods.getStringExtra("gid"));
        assertTab(follow(web, shop + "/cart"), "cart");
        assertTab(follow(web, shop + "/users"), "users");
        assertTab(follow(web, shop + "/"), "home");
        assertTab(follow(web, shop + "/found"), "classy");
        assertEquals(SouSuo.class.getName(), follow(web, shop + "/search").getComponent().getClassName());
        // An unrouted link starts nothing and is loaded in place.
        assertEquals(null, follow(web, shop + "/article/help.html"));
        assertEquals(shop + "/article/help.html", shadowOf(web).getLastLoadedUrl());

        // Calls the page's MobileLaw bridge by reflection, as page script would, then picks WEIXIN
        // on the share board; the share ends in a toast starting with that text.
        Object js = shadowOf(web).getJavascriptInterface("MobileLaw");
        js.getClass().getMethod("share", String.class, String.class, String.class, String.class)
                .invoke(js, shop + "/article/help.html", "帮助", "", "http://www.mall.example/images/help.png");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "WEIXIN");
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("分失败了"));

        // A pay link passes its ids and md5 query values to PayActivity and closes the page.
        Intent pay = follow(web, shop + "/pay?ids=5,6&md5=abc");
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("5,6", pay.getStringExtra("ids"));
        assertEquals("abc", pay.getStringExtra("md5"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void webLinksOpenSharedGoodsSchoolMaterialLoginAndDownloadTheApp() throws Exception {
        logIn("13900000001");
        String shop = "http://www.mall.example";
        WebView web = web(openPage(new Intent().putExtra("url", "/users/index.html")));
        // A goods link with a cod suffix still yields gid 1001.
        assertEquals("1001", follow(web, shop + "/goods/gid-1001-cod-13900000001.html").getStringExtra("gid"));
        // Both login link forms open the loginnotuse tab; the logout link opens home and stores
        // is_login as 0.
        assertTab(follow(web, shop + "/public/login.html"), "loginnotuse");
        assertTab(follow(web, shop + "/index/loginnotuse"), "loginnotuse");
        assertTab(follow(web, shop + "/loginout.html"), "home");
        assertEquals("0", AppPreferences.getString(app(), "is_login"));

        // The download link starts nothing at once; the ACTION_VIEW intent comes later, hence the
        // wait before reading it.
        assertEquals(null, follow(web, shop + "/public/loadapk/sid-1"));
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, next().getAction());

        Intent[] opened = new Intent[3];
        String[] urls = {shop + "/myfound/commer", shop + "/myfound/material", shop + "/found/index"};
        // Each URL given as the start page is routed straight away: the page finishes and the
        // matching screen starts.
        for (int i = 0; i < urls.length; i++) {
            home_basewebview page = openPage(new Intent().putExtra("url", urls[i]));
            assertTrue(page.isFinishing());
            opened[i] = next();
        }
        assertEquals(ShangSchool.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("commer", opened[0].getStringExtra("page"));
        assertEquals(SourceMaterialCircle.class.getName(), opened[1].getComponent().getClassName());
        assertTab(opened[2], "classy");
    }

    /** A page whose location can't be found asks once more and loads once more, then stays as it is. */
    @Test
    public void webPageStopsAskingForTheLocationAfterItFailsAgain() throws Exception {
        logIn("13900000001");
        // Location permission is granted so the page asks for the location. about:blank is loaded
        // after the first 3 s, so a further reload within the next 3 s would replace it and the
        // final check would fail.
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        WebView web = web(openPage(new Intent().putExtra("url", "http://www.mall.example/second/index.html")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        web.loadUrl("about:blank");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }

    /** A page's share link runs on the WebView's bridge thread, not the screen's; the share board still opens and shares. */
    @Test
    public void webPageShareLinkOpensTheShareBoardFromTheBridgeThread() throws Exception {
        logIn("13900000001");
        String url = "http://www.mall.example/second/index.html";
        WebView web = web(openPage(new Intent().putExtra("url", url)));
        String share = href(webPage(url), "分享");
        // Takes the picture argument from the share link: the text after the first '', ' up to the
        // last quote, so share('u', 't', '', 'p.png') gives p.png.
        String pic = share.substring(share.indexOf("'', '") + 5, share.lastIndexOf("'"));
        shareFromTheBridgeThread(web, url, "秒杀", pic);
    }

    /** A page's photo input without the camera permission or a camera app is answered empty at once; the page's next picture inputs still pick. */
    @Test
    public void webPageUploadWithoutTheCameraAnswersEmptyAndLaterUploadsPick() throws Exception {
        logIn("13900000001");
        home_basewebview page = openPage(new Intent().putExtra("url", "http://www.mall.example/second/index.html"));
        WebView web = web(page);
        // Camera permission denied: the chooser must answer the page with null at once.
        shadowOf(app()).denyPermissions(android.Manifest.permission.CAMERA);
        // capture is an array so the anonymous chooser parameters read its current value; it is
        // switched off later to ask for a gallery pick.
        boolean[] capture = {true};
        android.webkit.WebChromeClient.FileChooserParams params = new android.webkit.WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return capture[0]; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        // sent starts as a non-null array so a null answer can be told apart from no answer at
        // all.
        android.net.Uri[][] sent = {{android.net.Uri.EMPTY}};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> sent[0] = uris, params);
        assertEquals("no camera: the page hears nothing was picked", null, sent[0]);
        // With permission but no app resolving ACTION_IMAGE_CAPTURE, the answer is again null.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        sent[0] = new android.net.Uri[]{android.net.Uri.EMPTY};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> sent[0] = uris, params);
        assertEquals("no camera app: the same", null, sent[0]);
        // Registers a camera activity so the capture intent resolves.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Take";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // FileProvider keeps the folders it read in a static cache, and each test has its own storage folder.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> sent[0] = uris, params);
        // The capture intent carries the output Uri the app made; one byte is written there as a
        // camera would, so the photo exists.
        Intent take = shadowOf(page).getNextStartedActivityForResult().intent;
        android.net.Uri photo = take.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = app().getContentResolver().openOutputStream(photo)) {
            out.write(1);
        }
        // The camera answers with an empty intent, and the page still gets the photo Uri that was
        // handed out.
        shadowOf(page).receiveResult(take, android.app.Activity.RESULT_OK, new Intent());
        assertArrayEquals("a camera app that answers an empty intent: the photo it wrote", new android.net.Uri[]{photo}, sent[0]);
        // With capture off the chooser starts a pick, and the Uri in the result data reaches the
        // page as a one-element array.
        capture[0] = false;
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> sent[0] = uris, params);
        android.net.Uri picture = android.net.Uri.parse("content://media/external/images/media/7");
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(Arrays.asList(picture), Arrays.asList(sent[0]));
        // The single-Uri openFileChooser callback on the com.tencent.smtt.sdk client gets the
        // picked Uri too.
        android.net.Uri[] one = {android.net.Uri.EMPTY};
        ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.base_web)).getWebChromeClient()
                .openFileChooser(uri -> one[0] = uri, "image/*", "");
        pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, one[0]);
    }
}
