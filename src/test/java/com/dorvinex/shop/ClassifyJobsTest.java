/*
 * Drives category browsing under Robolectric against the fake shop server, whose data or routes
 * some tests change before a screen opens. It covers the main screen's Classify tab (vertical
 * tabs, a grid or list page per category, and per-user recently browsed categories), the
 * sub-category screen newFenLei (tabs, pager, paged goods, switch menu, retry after a failed page)
 * and WorldClassifyActivity. Pages are found as fragments by their "cid" argument, even inside
 * child fragment managers. Taps, swipes and pulls are dispatched as touch events or listener
 * calls, and every screen change is read from the intent the shadow recorded.
 */
package com.dorvinex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.ShangPin_YuLan;
import com.dorvinex.shop.view.act.SouSuo;
import com.dorvinex.shop.view.act.Tomain;
import com.dorvinex.shop.view.act.classify.ClassifyItemTwoFragment;
import com.dorvinex.shop.view.act.fenlei.putong.newFenLei;
import com.dorvinex.shop.view.act.worldshop.classify.WorldClassifyActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import shopserver.ShopServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class ClassifyJobsTest extends ShopTest {

    // ---- the Classify tab ----

    @Test
    public void classifyTabShowsSubCategoriesAndOpensTheirGoods() {
        Tomain main = openClassify();
        VerticalTabLayout tabs = main.findViewById(R.id.classy_tl_tab);
        // Nine tabs are shown, the first being 上衣, whose page is category "11".
        assertEquals(9, tabs.getTabCount());
        assertEquals("上衣", ((TextView) tabs.getTabAt(0).getChildAt(0)).getText().toString());
        View page = page(main, "11");
        GridView grid = page.findViewById(R.id.classy_gv_all);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals("上衣", text(page, R.id.classy_gv_all_name));
        // The page shows 11's two sub-categories in its grid.
        assertEquals(2, grid.getAdapter().getCount());

        // Tapping the first cell opens the goods list for 111; tapping the page's title opens the
        // list for 11 itself.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertGoodsList(main, "111");
        page.findViewById(R.id.classy_gv_all_name).performClick();
        assertGoodsList(main, "11");
        // The search icon opens SouSuo; back hides the classify fragment "mClassify" and shows
        // "mhomeFrag" again.
        main.findViewById(R.id.classy_img_pop).performClick();
        assertEquals(SouSuo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.classy_img_back).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mClassify").isHidden());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("mhomeFrag").isHidden());
    }

    @Test
    public void classifyPageIsAGridOrAListByTheShapeOfTheChildren() {
        // Adds category 13, with no children, under category "1". Coming after 12, it becomes tab
        // 2 and moves the kitchen page 21 to tab 3.
        JsonObject empty = new JsonObject();
        empty.addProperty("cat_id", "13");
        empty.addProperty("cat_name", "配饰");
        empty.add("child", new JsonArray());
        category("1").getAsJsonArray("child").add(empty);
        Tomain main = openClassify();
        VerticalTabLayout tabs = main.findViewById(R.id.classy_tl_tab);

        // 厨房: 餐具 has no children but the last one, 锅具, has: a list of rows, each with its own grid
        tabs.getTabAt(3).performClick();
        View kitchen = page(main, "21");
        ListView list = kitchen.findViewById(R.id.classy_lv_all);
        waitFor(() -> list.getAdapter() != null);
        // In list form the grid is hidden, and the list has one row per sub-category: two here.
        assertEquals(View.GONE, kitchen.findViewById(R.id.classy_gv_all).getVisibility());
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("锅具", text(list.getChildAt(1), R.id.item_one_txt_title));
        GridView pots = list.getChildAt(1).findViewById(R.id.item_one_gv);
        assertEquals(2, pots.getAdapter().getCount());
        // Tapping the second cell of the pots grid opens list 2112, while the 餐具 row's grid has no
        // cells.
        pots.performItemClick(pots.getChildAt(1), 1, 1);
        assertGoodsList(main, "2112");
        assertEquals(0, ((GridView) list.getChildAt(0).findViewById(R.id.item_one_gv)).getAdapter().getCount());

        // a category without children shows the empty notice
        tabs.getTabAt(2).performClick();
        View none = page(main, "13");
        // The page for 13 shows the wushuju notice instead of the list.
        waitFor(() -> none.findViewById(R.id.wushuju).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.classy_lv_all).getVisibility());
    }

    @Test
    public void classifyPagesFollowTheCategoriesWhenTheTreeHasChanged() {
        // Stores a stale tree under "classifychilddata" with a single category 9. The screen must
        // still settle on the server's nine tabs, with page 11 showing 上衣.
        AppPreferences.putString(BaseApp.getContext(), "classifychilddata",
                "[{\"cat_id\":\"9\",\"cat_name\":\"旧分类\",\"child\":[{\"cat_id\":\"91\",\"cat_name\":\"旧子类\",\"child\":[]}]}]");
        Tomain main = openClassify();
        VerticalTabLayout tabs = main.findViewById(R.id.classy_tl_tab);
        waitFor(() -> tabs.getTabCount() == 9);
        assertEquals("上衣", ((TextView) tabs.getTabAt(0).getChildAt(0)).getText().toString());
        View page = page(main, "11");
        waitFor(() -> "上衣".equals(text(page, R.id.classy_gv_all_name)));
    }

    @Test
    public void recentlyBrowsedCategoriesAreKeptForEachUser() throws Exception {
        // The returned userid is the key this user's record has in cat_views.
        String user = logIn("13900000001").get("userid").getAsString();
        Tomain main = openClassify();
        VerticalTabLayout tabs = main.findViewById(R.id.classy_tl_tab);
        tabs.getTabAt(1).performClick();
        GridView trousers = page(main, "12").findViewById(R.id.classy_gv_all);
        waitFor(() -> trousers.getAdapter() != null);
        // Opening a trousers cell and then its list screen records the view. This user's record
        // must then begin with 121.
        trousers.performItemClick(trousers.getChildAt(0), 0, 0);
        Robolectric.buildActivity(ShangPin_YuLan.class, shadowOf(main).getNextStartedActivity()).setup();
        waitFor(() -> server.data.has("cat_views") && server.data.getAsJsonObject("cat_views").get(user).toString().startsWith("[\"121\""));

        tabs.getTabAt(4).performClick();
        View page = page(main, "31");
        // Tab 4 is category 31, whose page shows the history section once records exist.
        waitFor(() -> page.findViewById(R.id.classify_ll_history).getVisibility() == View.VISIBLE);
        assertEquals("最近浏览", text(page, R.id.classify_one_txt_history));
        GridView history = page.findViewById(R.id.classify_one_gv_history);
        // The first history cell is built through the adapter and read as 牛仔裤; tapping position 0
        // opens list 121.
        assertEquals("牛仔裤", text(history.getAdapter().getView(0, null, history), R.id.item_classify_two_txt));
        history.performItemClick(null, 0, 0);
        assertGoodsList(main, "121");

        // For a second user, the history must not contain 牛仔裤. The loop also passes when that
        // history has no adapter at all.
        logIn("13900000002");
        Tomain other = openClassify();
        View otherPage = page(other, "11");
        waitFor(() -> ((GridView) otherPage.findViewById(R.id.classy_gv_all)).getAdapter() != null);
        GridView seen = otherPage.findViewById(R.id.classify_one_gv_history);
        for (int i = 0; seen.getAdapter() != null && i < seen.getAdapter().getCount(); i++) {
            assertFalse("牛仔裤".equals(text(seen.getAdapter().getView(i, null, seen), R.id.item_classify_two_txt)));
        }
    }

    // ---- sub-categories ----

    @Test
    public void subCategoryScreenShowsTheTabsTheirPagersAndGoods() {
        Tomain main = Robolectric.buildActivity(Tomain.class, new Intent()).setup().get();
        TabLayout homeTabs = main.findViewById(R.id.tl_tab);
        // The home tabs appear only as the clock runs, hence waitClock. Tab 2 then shows 床品, and
        // clickUp taps its clickable ancestor.
        waitClock(() -> homeTabs.getTabCount() == 5);
        homeTabs.getTabAt(2).select();
        View[] slot = new View[1];
        waitFor(() -> (slot[0] = find(main.getWindow().getDecorView(), "床品")) != null);
        clickUp(slot[0]);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(newFenLei.class.getName(), intent.getComponent().getClassName());

        newFenLei sub = Robolectric.buildActivity(newFenLei.class, intent).setup().get();
        TabLayout tabs = sub.findViewById(R.id.tlMain);
        // newFenLei shows two tabs under the title 家居, with 厨房 first. The pager opens on item 1,
        // not on the first tab.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("家居", text(sub.getWindow().getDecorView(), R.id.title_name));
        assertEquals("厨房", tabs.getTabAt(0).getText().toString());
        assertEquals(1, ((ViewPager) sub.findViewById(R.id.vpMain)).getCurrentItem());

        tabs.getTabAt(0).select();
        View kitchen = page(sub, "21");
        RecyclerView goods = kitchen.findViewById(R.id.like_gv);
        // Four goods plus one more item; the test waits until the pan cell is bound.
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 4 + 1 && names(goods).contains("不粘煎锅"));
        View pan = cell(goods, "不粘煎锅");
        // qq4_img_kc is shown on the pan but not on 竹筷, which is priced at ¥12.
        waitFor(() -> pan.findViewById(R.id.qq4_img_kc).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cell(goods, "竹筷").findViewById(R.id.qq4_img_kc).getVisibility());
        assertEquals("¥12", text(cell(goods, "竹筷"), R.id.qq4_price1));
        // Tapping the pan opens the detail screen for gid 1010.
        pan.performClick();
        Intent detail = shadowOf(sub).getNextStartedActivity();
        assertEquals(ShangPin_XiangQing.class.getName(), detail.getComponent().getClassName());
        assertEquals("1010", detail.getStringExtra("gid"));

        // 锅具 in the kitchen page's viewPager_title row opens goods list 211.
        clickUp(find(kitchen.findViewById(R.id.viewPager_title), "锅具"));
        assertGoodsList(sub, "211");

        // Search opens SouSuo and finishes this screen.
        sub.findViewById(R.id.sousuo).performClick();
        assertEquals(SouSuo.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sub.isFinishing());
    }

    @Test
    public void subCategoryGoodsLoadPageByPageToTheEndAndRefreshToPageOne() {
        // Adds 19 goods to 111, so the goods come in pages of 10: 10, then 20, then 23.
        addGoods("111", 19);
        newFenLei sub = Robolectric.buildActivity(newFenLei.class, new Intent().putExtra("cat_id", "1").putExtra("selectid", "11")).setup().get();
        waitFor(() -> ((TabLayout) sub.findViewById(R.id.tlMain)).getTabCount() == 2);
        View page = page(sub, "11");
        RecyclerView goods = page.findViewById(R.id.like_gv);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 10 && names(goods).contains("纯棉T恤"));

        // Each swipe loads the next page. At 23 goods one more item appears, the end row with its
        // 没有更多了 text, and further swipes add nothing.
        waitFor(() -> swipeUp(goods) && goods.getAdapter().getItemCount() == 20);
        waitFor(() -> swipeUp(goods) && goods.getAdapter().getItemCount() == 23 + 1);
        waitFor(() -> swipeUp(goods) && find(goods, "— 没有更多了 —") != null);
        assertEquals(23 + 1, goods.getAdapter().getItemCount());

        // Back at the top, a pull-down on refreshLayout reloads only page one: 10 items.
        goods.scrollToPosition(0);
        pullDown(page.findViewById(R.id.refreshLayout));
        waitClock(() -> goods.getAdapter().getItemCount() == 10);
    }

    @Test
    public void subCategoryMenuSwitchesToAnotherCategory() {
        newFenLei sub = Robolectric.buildActivity(newFenLei.class, new Intent().putExtra("cat_id", "1").putExtra("selectid", "11")).setup().get();
        TabLayout tabs = sub.findViewById(R.id.tlMain);
        waitFor(() -> tabs.getTabCount() == 2);
        sub.findViewById(R.id.fenlei_popo_onc).performClick();
        View menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView choices = menu.findViewById(R.id.yulan_re1);
        // The switch menu lists three choices.
        assertEquals(3, choices.getAdapter().getItemCount());
        waitFor(() -> find(menu, "食品") != null);
        // Choosing 食品 switches the title and tabs to that category, with 零食 first.
        clickUp(find(menu, "食品"));
        waitFor(() -> "食品".equals(text(sub.getWindow().getDecorView(), R.id.title_name)));
        assertEquals("零食", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void subCategoryMenuTappedBeforeTheCategoriesArriveThenASwitchOpensTheFirstTab() throws Exception {
        // hold keeps the /api/category/child reply back until the latch is counted down, so the
        // menu opens empty and is closed with out.
        java.util.concurrent.CountDownLatch reply = hold("/api/category/child");
        newFenLei sub = Robolectric.buildActivity(newFenLei.class, new Intent().putExtra("cat_id", "1").putExtra("selectid", "12")).setup().get();
        sub.findViewById(R.id.fenlei_popo_onc).performClick();
        View early = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(0, ((RecyclerView) early.findViewById(R.id.yulan_re1)).getAdapter().getItemCount());
        early.findViewById(R.id.out).performClick();
        // Once the reply is let through, the tabs arrive and the pager opens item 1 for selectid
        // 12.
        reply.countDown();
        TabLayout tabs = sub.findViewById(R.id.tlMain);
        ViewPager pager = sub.findViewById(R.id.vpMain);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals(1, pager.getCurrentItem());

        sub.findViewById(R.id.fenlei_popo_onc).performClick();
        View menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> find(menu, "食品") != null);
        clickUp(find(menu, "食品"));
        waitFor(() -> "食品".equals(text(sub.getWindow().getDecorView(), R.id.title_name)));
        // After a switch from the menu, the pager starts again at item 0.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("零食", tabs.getTabAt(0).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void subCategoryGoodsAskAgainForAPageThatFailedToLoad() throws Exception {
        addGoods("111", 19);
        // Reads the server's routes map by reflection to keep the real /api/xgoods/xlist handler.
        // It then routes through a wrapper that answers null once, for the first request of page
        // 2, and passes every other request on; compareAndSet makes that failure happen only once.
        java.lang.reflect.Field routes = ShopServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        ShopServer.Api xlist = ((java.util.Map<String, ShopServer.Api>) routes.get(server)).get("/api/xgoods/xlist");
        java.util.concurrent.atomic.AtomicBoolean failed = new java.util.concurrent.atomic.AtomicBoolean();
        server.route("/api/xgoods/xlist", req -> "2".equals(req.get("page")) && failed.compareAndSet(false, true) ? null : xlist.handle(req));
        newFenLei sub = Robolectric.buildActivity(newFenLei.class, new Intent().putExtra("cat_id", "1").putExtra("selectid", "11")).setup().get();
        waitFor(() -> ((TabLayout) sub.findViewById(R.id.tlMain)).getTabCount() == 2);
        View page = page(sub, "11");
        RecyclerView goods = page.findViewById(R.id.like_gv);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 10);

        // Swipes until the failing request is made, then swipes on refreshLayout until page 2
        // arrives on the retry, then on for the last page and its end row.
        waitFor(() -> swipeUp(goods) && failed.get());
        waitFor(() -> swipeUp(page.findViewById(R.id.refreshLayout)) && goods.getAdapter().getItemCount() == 20);
        waitFor(() -> swipeUp(goods) && goods.getAdapter().getItemCount() == 23 + 1);
    }

    // ---- the world-shop category screen ----

    @Test
    public void worldClassifyShowsTheHotCategoriesAndTheirGoods() {
        // Opened from an empty intent: two hot categories, 美妆 and 母婴.
        WorldClassifyActivity world = Robolectric.buildActivity(WorldClassifyActivity.class, new Intent()).setup().get();
        TabLayout tabs = world.findViewById(R.id.world_classify_tab);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("美妆", tabs.getTabAt(0).getText().toString());
        assertEquals("母婴", tabs.getTabAt(1).getText().toString());

        View page = page(world, "18670");
        RecyclerView list = page.findViewById(R.id.new_fen_recycler);
        // Tapping 哑光口红 opens the detail screen for gid 1018; tapping 护肤 opens goods list 186701.
        waitFor(() -> find(list, "哑光口红") != null);
        clickUp(find(list, "哑光口红"));
        Intent detail = shadowOf(world).getNextStartedActivity();
        assertEquals(ShangPin_XiangQing.class.getName(), detail.getComponent().getClassName());
        assertEquals("1018", detail.getStringExtra("gid"));
        waitFor(() -> find(list, "护肤") != null);
        clickUp(find(list, "护肤"));
        assertGoodsList(world, "186701");

        world.findViewById(R.id.world_classify_ll_back).performClick();
        assertTrue(world.isFinishing());
    }

    @Test
    public void worldCategoryGoodsLoadEveryPageAndRefreshStartsAgain() {
        // Adds 21 goods to 186701.
        addGoods("186701", 21);
        WorldClassifyActivity world = Robolectric.buildActivity(WorldClassifyActivity.class, new Intent()).setup().get();
        waitFor(() -> ((TabLayout) world.findViewById(R.id.world_classify_tab)).getTabCount() == 2);
        View page = page(world, "18670");
        RecyclerView list = page.findViewById(R.id.new_fen_recycler);
        // The list holds six items besides the goods, and pages of 10 give 16, 26 and then 29
        // items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10 + 6);
        waitFor(() -> swipeUp(list) && list.getAdapter().getItemCount() == 20 + 6);
        waitFor(() -> swipeUp(list) && list.getAdapter().getItemCount() == 23 + 6);
        List<String> seen = new ArrayList<>();
        // The goods sit at positions 5 to count − 2, with five items before and one after. At 29
        // items that is 5..27, or 23 names, each bound by scrolling it into view. All 23 must
        // differ, so no page repeats another.
        for (int i = 5; i < list.getAdapter().getItemCount() - 1; i++) {
            int at = i;
            list.scrollToPosition(at);
            waitFor(() -> list.findViewHolderForAdapterPosition(at) != null);
            seen.add(text(list.findViewHolderForAdapterPosition(at).itemView, R.id.qq4_name1).trim());
        }
        assertEquals(23, seen.stream().distinct().count());

        // A pull calls the refresh listener, after which the list is back to 16 items and paging
        // works again.
        list.scrollToPosition(0);
        pull(page.findViewById(R.id.shuaxin));
        waitFor(() -> list.getAdapter().getItemCount() == 10 + 6);
        waitFor(() -> swipeUp(list) && list.getAdapter().getItemCount() == 20 + 6);
    }

    // ---- helpers ----

    private Tomain openClassify() {
        Tomain main = Robolectric.buildActivity(Tomain.class, new Intent()).setup().get();
        main.findViewById(R.id.fenlei).performClick();
        // Waits for the classify tab layout to exist with more than one tab.
        waitFor(() -> main.findViewById(R.id.classy_tl_tab) != null && ((VerticalTabLayout) main.findViewById(R.id.classy_tl_tab)).getTabCount() > 1);
        return main;
    }

    /** The view of the page (a fragment made for category cid) once it is there. */
    private static View page(android.support.v4.app.FragmentActivity activity, String cid) {
        Fragment[] found = new Fragment[1];
        // Polls, because pager pages are created as they load.
        waitFor(() -> (found[0] = page(activity.getSupportFragmentManager(), cid)) != null);
        return found[0].getView();
    }

    /** The page for cid among the manager's fragments or the pages they hold in their own (child) managers. */
    private static Fragment page(android.support.v4.app.FragmentManager manager, String cid) {
        // Matches a fragment that has a view and whose "cid" argument equals cid, searching each
        // added fragment's child manager too. The last match found wins, a child manager's match
        // replaces its parent's, and null means none.
        Fragment found = null;
        for (Fragment f : manager.getFragments()) {
            if (f.getView() != null && f.getArguments() != null && cid.equals(f.getArguments().getString("cid"))) found = f;
            Fragment held = f.isAdded() ? page(f.getChildFragmentManager(), cid) : null;
            if (held != null) found = held;
        }
        return found;
    }

    private static void assertGoodsList(Activity activity, String cid) {
        // Takes the next started intent off the queue and checks it opens the goods list with KEY
        // "cid" and VALUE cid.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShangPin_YuLan.class.getName(), next.getComponent().getClassName());
        assertEquals("cid", next.getStringExtra("KEY"));
        assertEquals(cid, next.getStringExtra("VALUE"));
    }

    /** Runs the main looper with its clock going (for screens that wait before showing), until the condition holds. */
    private static void waitClock(BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll moves the main looper's clock on by 100 ms before checking.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private JsonObject category(String id) {
        // Searches only the top-level categories and returns null when none matches.
        for (JsonElement e : server.data.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("cat_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Puts n more goods (copies of a goods of the shop, with their own ids and names) into category cat. */
    private void addGoods(String cat, int n) {
        // Copies the first goods with deepCopy, so the model is left as it was. addGoods("111",
        // 19) adds ids 5001 to 5019, named 样品1 to 样品19.
        JsonArray all = server.data.getAsJsonArray("goods");
        JsonObject model = all.get(0).getAsJsonObject();
        for (int i = 1; i <= n; i++) {
            JsonObject g = model.deepCopy();
            g.addProperty("goods_id", String.valueOf(5000 + i));
            g.addProperty("goods_name", "样品" + i);
            g.addProperty("cat_id", cat);
            all.add(g);
        }
    }

    /** A finger dragged up across the list (scrolling it towards its end); true when done. */
    private static boolean swipeUp(View v) {
        // Down at y 350, then moves up 10 px at a time to y 0, timed t+60 to t+400, then up at
        // t+2000. Returning true lets it lead a waitFor condition and repeat on every poll until
        // the rest holds.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 350, 0));
        for (int y = 340; y >= 0; y -= 10) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 0, 0));
        return true;
    }

    /** The end of a pull on a SwipeRefreshLayout: it calls its listener (Robolectric doesn't run the spinner's animation that does it). */
    private static void pull(View refresh) {
        try {
            // Reads the private mListener field; a missing field ends the test with an
            // AssertionError.
            java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger dragged down across the view from its top (pull to refresh). */
    private static void pullDown(View v) {
        waitFor(() -> true);
        long t = SystemClock.uptimeMillis();
        // Down at y 10, moves down 20 px at a time to y 800 at t+y ms, then up at t+820.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 800; y += 20) v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 820, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Only attached children are read, trimmed; items without qq4_name1, such as the end row,
        // are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.qq4_name1);
            if (name != null) out.add(name.getText().toString().trim());
        }
        return out;
    }

    private static View cell(RecyclerView list, String name) {
        // Only bound children count; if the name is not among them, it throws an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.qq4_name1);
            if (t != null && t.getText().toString().trim().equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no goods " + name);
    }

    /** A shown TextView under root with the text. */
    private static View find(View root, String text) {
        // Depth-first; the first shown TextView whose trimmed text matches exactly is returned.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps v, or the nearest view around it that takes taps. */
    private static void clickUp(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // v is now the tapped view or its nearest ancestor with a click listener; reaching the
        // root instead fails the cast, since its parent is not a View.
        v.performClick();
    }
}
