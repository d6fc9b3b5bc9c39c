/*
 * Drives the home tab of the shop app under Robolectric. Each test builds the Tomain activity,
 * waits until its tabs or feed are filled, clicks views and then checks the Intent the app started
 * next. The static helpers find fragments inside the home_main fragment tagged "mhomeFrag", scroll
 * RecyclerViews until a row is bound, and read TextViews. logIn, server, hold, webPage, href and
 * waitFor come from ShopTest. next() takes intents off the application's started-activity queue,
 * so the intents must be read in the same order as the clicks that caused them.
 */
package com.dorvinex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvinex.shop.view.act.Me.HomeMeWebActivity;
import com.dorvinex.shop.view.act.SaoYiSao;
import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.ShangPin_YuLan;
import com.dorvinex.shop.view.act.SouSuo;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.classify.fragment.Classify_Fragment_Common;
import com.dorvinex.shop.view.act.fenlei.putong.newFenLei;
import com.dorvinex.shop.view.act.home_basewebview;
import com.dorvinex.shop.view.act.home_tuijian;
import com.dorvinex.shop.view.frag.home;
import com.dorvinex.shop.view.frag.home_main;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The home tab: category tabs, the home feed, its menu, the partner-code scan and a category tab. */
public class HomeJobsTest extends ShopTest {

    /** Like waitFor, but lets the main looper's clock run too (these screens post delayed work). */
    static void await(BooleanSupplier condition) {
        // The 50 ms step is fixed here, so every wait in this class advances the clock by the same
        // amount. scrollToEnd passes a condition that is already true, only so that posted work
        // gets time to run after each scroll.
        waitFor(Duration.ofMillis(50), condition);
    }

    static Application app() {
        // This is the Robolectric application. Its shadow records the activities started, the
        // popups shown and the permissions granted, and the tests below read all three.
        return RuntimeEnvironment.getApplication();
    }

    /** The next screen the app started, or null. */
    static Intent next() {
        // Robolectric removes the intent from its queue. After one click, the first call returns
        // that click's intent and a second call returns null, which the permission test relies on.
        return shadowOf(app()).getNextStartedActivity();
    }

    static Tomain startApp() {
        // setup() runs create, start, resume and visible, so the activity's views exist before
        // findViewById is called.
        Tomain main = Robolectric.buildActivity(Tomain.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tl_tab);
        // More than one tab means the categories have been added. Tests that need the exact count
        // of 5 wait for it themselves.
        await(() -> tabs.getTabCount() > 1);
        return main;
    }

    static <T extends Fragment> T tab(Tomain main, Class<T> type) {
        // The home tab's pages are children of home_main, so the lookup goes through the fragment
        // tagged "mhomeFrag". The cast throws if that tag holds a different fragment.
        home_main hm = (home_main) main.getSupportFragmentManager().findFragmentByTag("mhomeFrag");
        // Returns the first child of the requested type. Category tabs share a single class, so
        // they are picked by cid through category() instead.
        for (Fragment f : hm.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Home feed adapter once the network sections (not the built-in sample) are painted. */
    static RecyclerView feed(Tomain main) {
        RecyclerView rv = tab(main, home.class).getView().findViewById(R.id.home_recycler);
        // The count 29 comes from the server's fixture data. The back-to-top test waits for 29
        // again after the list reloads.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 29);
        return rv;
    }

    static View row(RecyclerView rv, int position) {
        // Scrolling alone does not bind a holder: one appears only after a layout pass. For that
        // reason the holder is awaited rather than read straight away, and the position must be
        // inside the adapter's count.
        rv.scrollToPosition(position);
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls down row by row, as a finger would, until the list stops growing. */
    static void scrollToEnd(RecyclerView rv) {
        // getItemCount() is read again on every pass, so rows appended by paging during the scroll
        // extend the loop. It ends only once p catches up with a count that has stopped growing;
        // in the feed test the count grows from 29 to 40.
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            rv.scrollToPosition(p);
            // The condition is already true. The call only gives a load-more request, triggered by
            // the scroll, time to run before the next position.
            await(() -> true);
        }
    }

    static String text(View root, int id) {
        // Throws a ClassCastException if the view is not a TextView, and a NullPointerException if
        // the id is not found under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeTabsComeFromTheCategoriesAndTheGridJumpsToOne() throws Exception {
        logIn("13900000001");
        Tomain main = Robolectric.buildActivity(Tomain.class).setup().get();
        // The grid popup is opened before any tab has arrived. At that point its grid holds a
        // single entry, and the test checks that this early state does not fail.
        main.findViewById(R.id.sy_img_grid).performClick();
        PopupWindow early = shadowOf(app()).getLatestPopupWindow();
        assertEquals(1, ((GridView) early.getContentView().findViewById(R.id.sy_yulan_re1)).getCount());
        early.dismiss();

        TabLayout tabs = main.findViewById(R.id.tl_tab);
        // With this user logged in, the categories produce 5 tabs; only tabs 0 and 4 are checked
        // by title.
        await(() -> tabs.getTabCount() == 5);
        assertEquals("为您优选", tabs.getTabAt(0).getText());
        assertEquals("全球购", tabs.getTabAt(4).getText());
        // The shop name label lies outside the ViewPager, so it is searched from the root view. It
        // must show the value stored under the shopname12 preference.
        assertEquals(AppPreferences.getString(main, "shopname12"), text(main.findViewById(R.id.vp_content).getRootView(), R.id.name));

        // The popup is reopened after the tabs have loaded. Its grid now has one entry per tab, 5
        // in all.
        main.findViewById(R.id.sy_img_grid).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        GridView grid = pop.getContentView().findViewById(R.id.sy_yulan_re1);
        assertEquals(5, grid.getCount());
        // The view passed is null, so the item listener must rely only on the position. Position 3
        // has to move the pager to page 3 and select the tab with the same title.
        grid.performItemClick(null, 3, 3);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_content)).getCurrentItem());
        assertEquals("食品", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
    }

    @Test
    public void homeFeedPaintsItsSectionsAndEachCellOpensItsScreen() throws Exception {
        Tomain main = startApp();
        RecyclerView rv = feed(main);
        View header = row(rv, 0);
        // The banner widget keeps its ViewPager as its first child. The adapter has one page for
        // each of the 4 banner items.
        ViewPager banner = (ViewPager) ((ViewGroup) header.findViewById(R.id.banner2)).getChildAt(0);
        assertEquals(4, banner.getAdapter().getCount());
        ViewGroup news = header.findViewById(R.id.marqueeView2);
        // The marquee adds its text views after a delay, so their count is awaited before child 1
        // is read.
        await(() -> news.getChildCount() == 3);
        assertEquals("衬衫上新啦", ((TextView) news.getChildAt(1)).getText().toString());
        assertEquals(5, ((RecyclerView) header.findViewById(R.id.home_recy)).getAdapter().getItemCount());
        assertEquals("新品上市", text(header, R.id.hot_title21));
        assertEquals("限时购", text(header, R.id.home_hot_one_title));

        // Each click below is followed by a call to next(), which removes the intent that click
        // started. Clicking twice before reading would pair the wrong intent with the wrong cell.
        banner.getChildAt(0).performClick();
        assertEquals("1001", next().getStringExtra("gid"));
        news.getChildAt(1).performClick();
        assertList(next(), "cid", "11");
        header.findViewById(R.id.hot_onck21).performClick();
        Intent hot = next();
        assertList(hot, "tag", "1");
        // Besides the tag filter, the hot block passes its items as a string-array extra named
        // info, with 6 entries here.
        assertEquals(6, hot.getStringArrayListExtra("info").size());

        // Rows 1, 6, 9 and 14 are cells of different sections. Three of them open the list
        // filtered by cid, and row 9 opens it by adminid.
        row(rv, 1).performClick();
        assertList(next(), "cid", "111");
        row(rv, 6).performClick();
        assertList(next(), "cid", "212");
        row(rv, 9).performClick();
        assertList(next(), "adminid", "201");
        row(rv, 14).performClick();
        assertList(next(), "cid", "18670");
        // Row 18 is the first guess-you-like product. Clicking it opens the detail screen with
        // that product's gid.
        View like = row(rv, 18);
        assertEquals("每日坚果500g", text(like, R.id.home_like_shangpin_name));
        like.performClick();
        Intent detail = next();
        assertEquals(ShangPin_XiangQing.class.getName(), detail.getComponent().getClassName());
        assertEquals("1013", detail.getStringExtra("gid"));
    }

    static void assertList(Intent i, String key, String value) {
        // Every cell that opens a list starts ShangPin_YuLan with KEY naming the filter and VALUE
        // holding its value; for example, row 1 gives KEY cid and VALUE 111.
        assertEquals(ShangPin_YuLan.class.getName(), i.getComponent().getClassName());
        assertEquals(key, i.getStringExtra("KEY"));
        assertEquals(value, i.getStringExtra("VALUE"));
    }

    @Test
    public void guessYouLikePagesToTheEndAndBackToTopStartsOver() throws Exception {
        Tomain main = startApp();
        RecyclerView rv = feed(main);
        scrollToEnd(rv);
        // 19 + 21 = 40 is the final size. The list starts at 29 and grows as scrollToEnd triggers
        // further pages until the server has no more.
        assertEquals(19 + 21, rv.getAdapter().getItemCount());
        // Row 39 is the last position, so it is the footer, and its end marker must be visible.
        View footer = row(rv, 39);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.ll_end).getVisibility());
        // Paging only appends: the first liked product is still at row 18.
        assertEquals("每日坚果500g", text(row(rv, 18), R.id.home_like_shangpin_name));

        home feed = tab(main, home.class);
        View fab = feed.getView().findViewById(R.id.fab);
        // Scrolling to row 30 must make the back-to-top button visible. The wait gives the looper
        // time to run the scroll listener.
        rv.scrollToPosition(30);
        await(() -> fab.getVisibility() == View.VISIBLE);
        fab.performClick();
        // Back to top reloads the feed. The count drops from 40 to the first page's 29, and the
        // list is shown from row 0.
        await(() -> rv.getAdapter().getItemCount() == 29);
        assertEquals(0, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void homeFeedPaintsTheLastFetchedFeedWhileTheNetworkIsDown() throws Exception {
        // The first launch fetches the full feed. After that, the three feed endpoints are routed
        // to a handler that returns null.
        feed(startApp());
        for (String path : new String[]{"/api/index", "/api/index/menu", "/api/xgoods/userclick"}) server.route(path, req -> null);
        Tomain again = startApp();
        RecyclerView rv = tab(again, home.class).getView().findViewById(R.id.home_recycler);
        // The second launch must still reach 29 rows, with the same product at row 18, even though
        // those endpoints give no answer.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 29);
        assertEquals("每日坚果500g", text(row(rv, 18), R.id.home_like_shangpin_name));
    }

    @Test
    public void menuSharesTheShopOpensPagesTheSupportDialogAndTheGroupList() throws Exception {
        // logIn returns the user's JSON. Its domain value is used to build the page URLs the menu
        // is expected to open.
        String domain = logIn("13900000003").get("domain").getAsString();
        Tomain main = startApp();
        // The menu is the RecyclerView inside the feed header (row 0). Its cells are clicked in
        // order, from 0 to 4.
        RecyclerView menu = row(feed(main), 0).findViewById(R.id.home_recy);

        row(menu, 0).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        // The share board's QQ entry is clicked, then the test waits for the toast the share shows
        // on failure.
        clickText(board.getWindow().getDecorView(), "QQ");
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("分失败了"));

        row(menu, 1).performClick();
        Intent group = next();
        assertEquals(home_tuijian.class.getName(), group.getComponent().getClassName());
        assertEquals("pintuan", group.getStringExtra("typ"));

        row(menu, 2).performClick();
        Intent offline = next();
        assertEquals(home_basewebview.class.getName(), offline.getComponent().getClassName());
        assertEquals("http://" + domain + ".mall.example/offline/city", offline.getStringExtra("url"));
        // The page served for that URL must contain the shop's name with a tel link to the
        // logged-in phone.
        assertTrue(webPage(offline.getStringExtra("url")).contains("小王的店 <a href=\"tel:13900000003\">"));

        row(menu, 3).performClick();
        Dialog kefu = ShadowDialog.getLatestDialog();
        // The support dialog shows the QQ number from this user's fixture data.
        assertEquals("客服QQ :  10003", text(kefu.getWindow().getDecorView(), R.id.qq_tv));

        row(menu, 4).performClick();
        Intent second = next();
        assertEquals(HomeMeWebActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("http://" + domain + ".mall.example/second/index.html", second.getStringExtra("url"));
    }

    /** A guest opens the menu's 秒杀 and the feed's 限时购 and 拼团 tiles: each web screen loads its page, which asks to log in. */
    @Test
    public void guestOpensTheOfferPagesFromTheHomeTab() throws Exception {
        // No one is logged in here, so each offer page opens as a guest.
        View header = row(feed(startApp()), 0);
        // The three tiles are the fifth menu cell and two tiles of the header's hot block.
        View[] tiles = {row(header.findViewById(R.id.home_recy), 4), header.findViewById(R.id.home_hot_one), header.findViewById(R.id.home_hot_threee)};
        // The arrays are indexed together by t: the first two screens keep their web view under
        // base_web, the third under webView_me.
        int[] webs = {R.id.base_web, R.id.base_web, R.id.webView_me};
        for (int t = 0; t < tiles.length; t++) {
            tiles[t].performClick();
            Intent i = next();
            // The started intent is turned back into a running activity through its component
            // class name, so the test does not fix which screen class each tile opens.
            android.app.Activity page = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(android.app.Activity.class), i).setup().get();
            // The SDK WebView wraps a platform WebView, returned by getView(). That inner view's
            // shadow records the last URL loaded.
            String url = shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(webs[t])).getView()).getLastLoadedUrl();
            assertTrue(url, webPage(url).contains("请先登录"));
        }
    }

    static void clickText(View root, String text) {
        // Depth-first search. A match is clicked and that branch stops, but the parent's loop goes
        // on through the siblings, so every TextView with that exact text is clicked.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    @Test
    public void groupListLoadsWithTheSessionAndRoutesItsLinks() throws Exception {
        JsonObject me = logIn("13900000003");
        // The host is built from the logged-in user's domain plus .shop.example. Both the page URL
        // and the cookie lookup use it.
        String host = "http://" + me.get("domain").getAsString() + ".shop.example";
        home_tuijian page = Robolectric.buildActivity(home_tuijian.class, new Intent().putExtra("typ", "pintuan")).setup().get();
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webView_me)).getView();
        assertEquals(host + "/goods/grouplist.html", shadowOf(web).getLastLoadedUrl());
        // The cookie for the page must be exactly ECS_ID= followed by the session value that logIn
        // returned.
        assertEquals("ECS_ID=" + me.get("cookie").getAsString(), CookieManager.getInstance().getCookie(host + "/goods/grouplist.html"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Each pair is a path on the host and the id extra that Tomain must receive; for example,
        // /category gives classy_new.
        String[][] routes = {{"/cart", "cart"}, {"/category", "classy_new"}, {"/users", "users"}, {"/home.html", "home1"}, {"/regs/loginnotuse.html", "loginnotuse"}};
        for (String[] r : routes) {
            // true means the client handled the link itself rather than letting the WebView load
            // it.
            assertTrue(client.shouldOverrideUrlLoading(web, host + r[0]));
            Intent tab = next();
            // The path is used as the assertion message, so a failure names the route that broke.
            assertEquals(r[0], Tomain.class.getName(), tab.getComponent().getClassName());
            assertEquals(r[0], r[1], tab.getStringExtra("id"));
        }
        // /search starts SouSuo. A goods page, by contrast, is loaded in the same WebView, as the
        // last-loaded URL shows.
        client.shouldOverrideUrlLoading(web, host + "/search");
        assertEquals(SouSuo.class.getName(), next().getComponent().getClassName());
        client.shouldOverrideUrlLoading(web, host + "/goods/gid-1001.html");
        assertEquals(host + "/goods/gid-1001.html", shadowOf(web).getLastLoadedUrl());
        String html = webPage(host + "/goods/grouplist.html");
        assertTrue("the visitor is known", html.contains("王磊"));
        // href from ShopTest returns the link attached to the given text. Here it must point to
        // goods 1016.
        assertEquals("the group activity's goods", "/goods/gid-1016.html", href(html, "咖啡豆1kg ¥119.00"));
    }

    /** The group list's 分享 reaches the bridge on the page's JavaScript thread; the share board opens on the screen and shares. */
    @Test
    public void groupListSharesFromThePageBridge() throws Exception {
        logIn("13900000003");
        home_tuijian page = Robolectric.buildActivity(home_tuijian.class, new Intent().putExtra("typ", "pintuan")).setup().get();
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webView_me)).getView();
        // The expected share arguments are the page URL, the title and the logo picture. ShopTest
        // drives the bridge call and the share board.
        shareFromTheBridgeThread(web, shadowOf(web).getLastLoadedUrl(), "拼团", "http://www.mall.example/images/logo.png");
    }

    @Test
    public void partnerCodeScanAsksForTheCookieAndOpensTheScannerWithTheCamera() throws Exception {
        // The scanner must receive the session cookie in the same ECS_ID= form that the WebViews
        // use.
        String cookie = "ECS_ID=" + logIn("13900000001").get("cookie").getAsString();
        Tomain main = startApp();
        feed(main);
        View scan = tab(main, home.class).getView().findViewById(R.id.fenlei);

        scan.performClick();
        // Without the camera permission, the first tap only requests it. The request shows up both
        // as the last requested permission and as a started ACTION_REQUEST_PERMISSIONS intent, and
        // nothing else is started.
        await(() -> shadowOf(main).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        assertNull(next());

        // Once the permission is granted, a second tap starts the scanner with typ yhzzjs and the
        // cookie.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        scan.performClick();
        // peekNextStartedActivity does not take the intent off the queue, so next() can still
        // return it below.
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent scanner = next();
        assertEquals(SaoYiSao.class.getName(), scanner.getComponent().getClassName());
        assertEquals("yhzzjs", scanner.getStringExtra("typ"));
        assertEquals(cookie, scanner.getStringExtra("cookie"));
    }

    @Test
    public void categoryTabShowsItsGoodsTagsAndChildCategories() throws Exception {
        Tomain main = startApp();
        ((TabLayout) main.findViewById(R.id.tl_tab)).getTabAt(1).select();
        // The fragment is matched by its cid argument 1. If several fragments match, the loop
        // keeps the last one.
        Classify_Fragment_Common clothes = null;
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("mhomeFrag").getChildFragmentManager().getFragments()) {
            if (f instanceof Classify_Fragment_Common && "1".equals(f.getArguments().getString("cid"))) clothes = (Classify_Fragment_Common) f;
        }
        RecyclerView rv = clothes.getView().findViewById(R.id.new_fen_recycler);
        // 5 leading rows, then 6 goods starting at row 5, then the footer at row 11.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 5 + 6 + 1);
        assertEquals("纯棉T恤", text(row(rv, 5), R.id.qq4_name1));
        assertEquals(View.VISIBLE, row(rv, 11).findViewById(R.id.ll_end).getVisibility());
        row(rv, 6).performClick();
        assertEquals("1005", next().getStringExtra("gid"));

        View header = row(rv, 0);
        View tile = header.findViewById(R.id.ms_o1);
        // The tag tiles are filled after the list is, so the tile's title is awaited before it is
        // clicked.
        await(() -> "新品上市".equals(text(tile, R.id.name1)));
        tile.performClick();
        Intent tagged = next();
        assertList(tagged, "cid", "1");
        // Besides cid 1, the tag tile passes the tag value as VALUE1 and a goods id as yl_gid.
        assertEquals("1", tagged.getStringExtra("VALUE1"));
        assertEquals("1001", tagged.getStringExtra("yl_gid"));

        ViewPager children = header.findViewById(R.id.viewPager_Title);
        await(() -> children.getChildCount() > 0 && "上衣".equals(text(children.getChildAt(0), R.id.name1)));
        // The page shows the child categories in slots. The first slot reads 上衣, the third slot is
        // hidden, and the second slot opens 裤装 with selectid 12 under cat_id 1.
        assertEquals(View.GONE, children.getChildAt(0).findViewById(R.id.visi3).getVisibility());
        children.getChildAt(0).findViewById(R.id.visi2).performClick();
        Intent sub = next();
        assertEquals(newFenLei.class.getName(), sub.getComponent().getClassName());
        assertEquals("12", sub.getStringExtra("selectid"));
        assertEquals("裤装", sub.getStringExtra("shop_name"));
        assertEquals("1", sub.getStringExtra("cat_id"));
    }

    /** A category tab still loading when logging out rebuilds the tabs: its late answer is kept, the app runs on. */
    @Test
    public void loggingOutWhileACategoryTabLoadsKeepsTheAppRunning() throws Exception {
        logIn("13900000001");
        org.robolectric.android.controller.ActivityController<Tomain> c = Robolectric.buildActivity(Tomain.class).setup();
        TabLayout tabs = c.get().findViewById(R.id.tl_tab);
        await(() -> tabs.getTabCount() == 5);
        // Opening home_basewebview on /loginout logs out and starts Tomain. Passing that intent to
        // newIntent rebuilds the tabs.
        home_basewebview out = Robolectric.buildActivity(home_basewebview.class, new Intent().putExtra("url", "/loginout")).setup().get();
        c.newIntent(shadowOf(out).getNextStartedActivity());
        // The test waits until OkGo's OkHttp dispatcher has no running or queued calls. That way
        // the logout requests have finished before the held request is made.
        okhttp3.Dispatcher d = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);

        // hold returns a latch; the xlist reply is kept back until countDown.
        java.util.concurrent.CountDownLatch reply = hold("/api/xgoods/xlist");
        tabs.getTabAt(4).select();
        // 192664 is the cid of tab 4's category fragment, which is loading at this point.
        Fragment loading = category(c.get(), "192664");
        // After two seconds of looper time the fragment is detached (getContext() is null) while
        // its request is still unanswered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(loading.getContext());
        reply.countDown();
        await(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        // Once the reply is released, the late answer is still stored under
        // homeclassifydata192664, and the app keeps running.
        await(() -> AppPreferences.getString(app(), "homeclassifydata192664") != null);
    }

    /** On the first start (nothing cached yet) a category tab loads more past the server's first page. */
    @Test
    public void categoryTabLoadsMoreOnTheFirstStart() throws Exception {
        com.google.gson.JsonArray goods = server.data.getAsJsonArray("goods");
        // Adds 14 copies of the first goods item, with ids 5001 to 5014 and cat_id 111, so that
        // category 1 has more goods than the server's first page holds.
        for (int i = 1; i <= 14; i++) {
            JsonObject g = goods.get(0).getAsJsonObject().deepCopy();
            g.addProperty("goods_id", String.valueOf(5000 + i));
            g.addProperty("cat_id", "111");
            goods.add(g);
        }
        Tomain main = startApp();
        await(() -> category(main, "1") != null);
        RecyclerView rv = category(main, "1").getView().findViewById(R.id.new_fen_recycler);
        // First page: 5 leading rows, 10 goods and the footer, 16 rows in total.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 5 + 10 + 1);
        scrollToEnd(rv);
        // Scrolling to the end loads the next page of 10 goods, bringing the count to 26.
        await(() -> rv.getAdapter().getItemCount() == 5 + 20 + 1);
    }

    /** The home tab's category fragment for cid, or null. */
    static Fragment category(Tomain main, String cid) {
        Fragment found = null;
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("mhomeFrag").getChildFragmentManager().getFragments()) {
            // Keeps the last fragment that matches; returns null when no category tab has that
            // cid.
            if (f instanceof Classify_Fragment_Common && cid.equals(f.getArguments().getString("cid"))) found = f;
        }
        return found;
    }
}
