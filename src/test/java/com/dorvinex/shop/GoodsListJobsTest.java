package com.dorvinex.shop;

import static com.dorvinex.shop.HomeJobsTest.app;
import static com.dorvinex.shop.HomeJobsTest.await;
import static com.dorvinex.shop.HomeJobsTest.clickText;
import static com.dorvinex.shop.HomeJobsTest.feed;
import static com.dorvinex.shop.HomeJobsTest.next;
import static com.dorvinex.shop.HomeJobsTest.row;
import static com.dorvinex.shop.HomeJobsTest.scrollToEnd;
import static com.dorvinex.shop.HomeJobsTest.startApp;
import static com.dorvinex.shop.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinex.shop.view.act.ShangPin_XiangQing;
import com.dorvinex.shop.view.act.ShangPin_YuLan;
import com.dorvinex.shop.view.act.Tomain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs C6-C8: the goods list, search and the web container. */
public class GoodsListJobsTest extends ShopTest {

    static ShangPin_YuLan openList(Intent intent) {
        ShangPin_YuLan list = Robolectric.buildActivity(ShangPin_YuLan.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.shangpin_recy);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return list;
    }

    static Intent list(String key, String value) {
        return new Intent(app(), ShangPin_YuLan.class).putExtra("KEY", key).putExtra("VALUE", value);
    }

    /** Names of the first n rows as shown. */
    static List<String> names(ShangPin_YuLan list, int n) {
        RecyclerView rv = list.findViewById(R.id.shangpin_recy);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) out.add(name(row(rv, i)));
        return out;
    }

    /** A row's goods name without the badge image some names start with. */
    static String name(View row) {
        return text(row, R.id.shangpin_yulan_name).replace("\uFFFC", "");
    }

    static int goods(ShangPin_YuLan list) {
        return ((RecyclerView) list.findViewById(R.id.shangpin_recy)).getAdapter().getItemCount() - 1;
    }

    @Test
    public void goodsListOfAShopShowsStockSwitchesLayoutAndOpensAGoods() throws Exception {
        Tomain main = startApp();
        row(feed(main), 10).performClick();
        Intent shop = next();
        assertEquals("adminid", shop.getStringExtra("KEY"));
        ShangPin_YuLan list = openList(shop);
        RecyclerView rv = list.findViewById(R.id.shangpin_recy);
        assertEquals("10", text(list.getWindow().getDecorView(), R.id.gl_txt_num_btt));
        assertEquals(10, goods(list));
        List<String> shown = names(list, 10);
        assertEquals("每日坚果500g", shown.get(0));
        int pan = shown.indexOf("不粘煎锅");
        assertEquals(View.VISIBLE, row(rv, pan).findViewById(R.id.shangpin_yulan_img_kc).getVisibility());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.shangpin_yulan_img_kc).getVisibility());

        scrollToEnd(rv);
        await(() -> "没有更多数据哦！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, goods(list));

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
        RecyclerView rv = list.findViewById(R.id.shangpin_recy);
        scrollToEnd(rv);
        await(() -> goods(list) == 21);
        action.run();
        await(() -> goods(list) < 21);
        return names(list, 3);
    }

    /** The 11th row, the first of page 2, once every page is loaded again. */
    static String eleventh(ShangPin_YuLan list) {
        RecyclerView rv = list.findViewById(R.id.shangpin_recy);
        scrollToEnd(rv);
        await(() -> goods(list) == 21);
        return name(row(rv, 10));
    }

    @Test
    public void sortsByPriceBothWaysAndByClicksAndEachOrderPagesOnFromItsStart() throws Exception {
        ShangPin_YuLan list = openList(list("cid", "0"));
        assertEquals(java.util.Arrays.asList("每日坚果500g", "竹筷", "婴儿奶粉800g"), names(list, 3));
        View price = list.findViewById(R.id.popu_onClick2);

        assertEquals(java.util.Arrays.asList("竹筷", "黄油饼干", "黑巧克力"), restart(list, price::performClick));
        assertEquals("记忆棉枕头", eleventh(list));
        assertEquals(java.util.Arrays.asList("婴儿奶粉800g", "羊毛毯", "补水面霜"), restart(list, price::performClick));
        assertEquals(java.util.Arrays.asList("婴儿奶粉800g", "羊毛毯", "补水面霜"), restart(list, () -> pullToRefresh(list)));
        assertEquals("哑光口红", eleventh(list));
        assertEquals(java.util.Arrays.asList("每日坚果500g", "婴儿奶粉800g", "纯棉T恤"), restart(list, list.findViewById(R.id.ShaiXuan)::performClick));
        assertEquals("黑巧克力", eleventh(list));
        assertEquals(java.util.Arrays.asList("每日坚果500g", "竹筷", "婴儿奶粉800g"), restart(list, list.findViewById(R.id.popu_onClick1)::performClick));
        assertEquals("条纹T恤", eleventh(list));
    }

    @Test
    public void pagesToTheEndOfTheListAndThenStops() throws Exception {
        ShangPin_YuLan list = openList(list("cid", "0"));
        RecyclerView rv = list.findViewById(R.id.shangpin_recy);
        assertEquals("21", text(list.getWindow().getDecorView(), R.id.gl_txt_num_btt));
        scrollToEnd(rv);
        await(() -> goods(list) == 21);
        assertEquals("3", text(list.getWindow().getDecorView(), R.id.gl_txt_num));
        assertEquals(View.VISIBLE, row(rv, 21).findViewById(R.id.ll_end).getVisibility());
        scrollToEnd(rv);
        assertEquals(21, goods(list));
        assertEquals("黑巧克力", name(row(rv, 3)));
    }

    @Test
    public void filtersByKeywordTagAndAttributesAndSaysWhenNothingMatches() throws Exception {
        assertEquals(java.util.Arrays.asList("纯棉T恤", "条纹T恤"), names(openList(list("keywords", "T恤")), 2));
        assertEquals(2, goods(openList(list("keywords", "T恤"))));
        assertEquals(7, goods(openList(list("tag", "1"))));

        ShangPin_YuLan shirts = openList(list("cid", "11"));
        assertEquals(4, goods(shirts));
        shirts.findViewById(R.id.glist_ll_select).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        await(() -> true);
        View pane = filter.getWindow().getDecorView();
        clickText(pane, "XL");
        clickText(pane, "L");
        clickText(pane, "L");
        clickText(pane, "白色");
        clickText(pane, "白色");
        pane.findViewById(R.id.goods_txt_agree).performClick();
        await(() -> goods(shirts) == 1);
        assertEquals("亚麻衬衫", names(shirts, 1).get(0));

        ShangPin_YuLan none = Robolectric.buildActivity(ShangPin_YuLan.class, list("keywords", "火箭")).setup().get();
        await(() -> "没有想要的数据哦！".equals(ShadowToast.getTextOfLatestToast()));
        none.findViewById(R.id.popu_onClick2).performClick();
        assertTrue(!none.findViewById(R.id.popu_onClick2).isClickable());
    }
}
